package com.syberen.app133687

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ActionMenuView
import android.widget.Button
import android.widget.TextView
import com.syberen.app133687.Home.activity.HomeActivity
import com.syberen.app133687.Home.activity.NoStoreFoundActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/** The README's start command: the stand-in, the launcher and its Retry into HomeActivity, each screen saved as a PNG under target/ and its texts printed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    private fun show(activity: Activity, name: String): List<String> {
        val view = activity.window.decorView
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(File("target/$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        println("$name screen (target/$name.png): $texts")
        return texts
    }

    @Test
    fun startsTheLauncherAndRetryReachesHome() {
        val server = startStore()
        try {
            val launcher = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
            assertTrue(show(launcher, "launcher").contains(launcher.getString(R.string.retry)))
            launcher.findViewById<Button>(R.id.retry).performClick()
            waitFor("the store") { launcher.isFinishing }
            val next = shadowOf(launcher).nextStartedActivity
            assertEquals(HomeActivity::class.java.name, next.component!!.className)
            val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
            waitFor("the dashboard") { home.findViewById<ViewGroup>(R.id.dashboard_sections)?.childCount ?: 0 > 0 }
            assertTrue(show(home, "home").contains("New arrivals"))
            val menu = home.findViewById<ActionMenuView>(R.id.bottom_menu).menu
            println("home menu: " + (0 until menu.size()).map { menu.getItem(it).title })
            assertEquals("Shop", menu.getItem(1).title)
        } finally {
            server.stop()
        }
    }
}
