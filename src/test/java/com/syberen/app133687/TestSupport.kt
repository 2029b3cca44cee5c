package com.syberen.app133687

import android.os.Looper
import com.syberen.app133687.RoomDatabase.AppDataBase
import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.drawer.data.BaseItem
import com.syberen.app133687.structure.MultiLevelListView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.StoreServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/** Starts the store stand-in on a free port, over the shipped data or a copy with some files replaced, and points API at it. */
fun startStore(replaced: Map<String, String> = emptyMap()): StoreServer {
    var data: Path = Paths.get("stubs", "data")
    if (replaced.isNotEmpty()) {
        val copy = Files.createTempDirectory("store")
        Files.list(data).filter { Files.isRegularFile(it) }.forEach { Files.copy(it, copy.resolve(it.fileName)) }
        replaced.forEach { (name, json) -> Files.write(copy.resolve("$name.json"), json.toByteArray()) }
        data = copy
    }
    val server = StoreServer(0, data)
    API.baseUrl = "http://127.0.0.1:${server.port()}/"
    return server
}

/** Runs the main looper until the condition holds, as Ion's callbacks arrive there. */
fun waitFor(what: String, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    var done = condition()
    while (!done && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
        done = condition()
    }
    assertTrue("timed out waiting for $what", done)
}

/** Runs Room work on a worker thread, as Room refuses the main thread, and returns its result. */
fun <T> offMain(block: () -> T): T {
    var result: Result<T>? = null
    val thread = Thread { result = runCatching(block) }
    thread.start()
    thread.join()
    return result!!.getOrThrow()
}

/** Drops the process-wide database object, so each test opens the database of its own app. */
fun freshDatabase() {
    val field = AppDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as AppDataBase?)?.close()
    field.set(null, null)
}

/** The rows that a multi-level list shows, by name. */
fun rows(list: MultiLevelListView): List<String?> {
    val adapter = (list.getChildAt(0) as ListView).adapter
    return (0 until adapter.count).map { (adapter.getItem(it) as BaseItem).name }
}

/** Taps the row that shows this name. */
fun tapRow(list: MultiLevelListView, name: String) {
    val view = list.getChildAt(0) as ListView
    val position = rows(list).indexOf(name)
    view.performItemClick(view.adapter.getView(position, null, view), position, position.toLong())
}

/** Saves the stand-in's store for this country, as the store job would, with its links on the stand-in that API points at. */
fun saveStore(country: String = "US") {
    val stores = String(Files.readAllBytes(Paths.get("stubs", "data", "stores.json"))).replace("{host}", API.baseUrl.trimEnd('/'))
    val entry = (com.google.gson.JsonParser.parseString(stores).asJsonArray)
        .map { it.asJsonObject }.first { it["countrycodes"].asJsonArray.any { c -> c.asString == country } }
    SharedPreference.getInstance().selectedStore = com.google.gson.Gson().fromJson(entry["store"], StoreData::class.java)
}

/** Whether Glide has finished loading the image it holds for this view. */
fun glideDone(view: View) = (view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? com.bumptech.glide.request.Request)?.isComplete == true

/** Binds row [position] of a RecyclerView's adapter into a fresh holder of its type and returns the row's view. */
@Suppress("UNCHECKED_CAST")
fun bindRow(list: RecyclerView, position: Int): View {
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
    adapter.bindViewHolder(holder, position)
    return holder.itemView
}
