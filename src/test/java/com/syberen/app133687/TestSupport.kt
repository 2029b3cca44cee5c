package com.syberen.app133687

import android.os.Looper
import com.syberen.app133687.Utils.Network.API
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
