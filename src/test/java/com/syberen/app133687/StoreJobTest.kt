package com.syberen.app133687

import android.Manifest
import android.content.Intent
import android.widget.Button
import com.syberen.app133687.Home.activity.ErrorActivity
import com.syberen.app133687.Home.activity.HomeActivity
import com.syberen.app133687.Home.activity.NoStoreFoundActivity
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.StoreServer

@RunWith(RobolectricTestRunner::class)
class StoreJobTest {
    private var server: StoreServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    /** The launcher of a user who has already let the app use the location. */
    private fun launcher(): NoStoreFoundActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
    }

    private fun nextStarted(activity: NoStoreFoundActivity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun retryFetchesTheStoreOfTheDetectedCountryOrTheDefault() {
        server = startStore()
        for ((country, name, symbol, colour) in listOf(
            listOf("", "Main Street Store", "$", "#1565C0"),
            listOf("IN", "Bazaar Store", "\u20b9", "#2E7D32"))) {
            SharedPreference.getInstance().selectedStore = null
            SharedPreference.getInstance().putString(Constants.DETECTED_COUNTRY, country)
            val activity = launcher()
            activity.findViewById<Button>(R.id.retry).performClick()
            waitFor("the store") { activity.isFinishing }
            assertEquals(HomeActivity::class.java.name, nextStarted(activity)!!.component!!.className)
            SharedPreference.init(RuntimeEnvironment.getApplication())
            val saved = SharedPreference.getInstance().selectedStore!!
            assertEquals(name, saved.name)
            assertEquals(colour, saved.theme!!.base_style!!.header_primary_color)
            assertEquals(5, saved.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.count { it.status == 1 })
            assertEquals(symbol, SharedPreference.getInstance().getString(Constants.currencySymbolKey))
        }
    }

    @Test
    fun savedStoreOpensHomeWithoutARequest() {
        SharedPreference.getInstance().selectedStore = StoreData().also { it.name = "Saved" }
        val activity = launcher()
        activity.findViewById<Button>(R.id.retry).performClick()
        assertEquals(HomeActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unsuccessfulAnswerKeepsTheLauncherForAnotherRetry() {
        server = startStore(mapOf("stores" to "[]"))
        val activity = launcher()
        activity.findViewById<Button>(R.id.retry).performClick()
        val loader = ShadowDialog.getLatestDialog()
        assertTrue(loader.isShowing)
        waitFor("the answer") { !loader.isShowing }
        assertFalse(activity.isFinishing)
        assertNull(nextStarted(activity))
        assertNull(SharedPreference.getInstance().selectedStore)
    }

    @Test
    fun unparseableStoreOpensTheErrorScreen() {
        server = startStore(mapOf("stores" to """[{"countrycodes":[],"default":true,"store":{"name":"Broken","theme":"plain text"}}]"""))
        val activity = launcher()
        activity.findViewById<Button>(R.id.retry).performClick()
        var next: Intent? = null
        waitFor("the error screen") { next = nextStarted(activity); next != null }
        assertEquals(ErrorActivity::class.java.name, next!!.component!!.className)
        assertNull(SharedPreference.getInstance().selectedStore)
    }

    @Test
    fun secondBackWithinTwoSecondsExits() {
        val activity = launcher()
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.tap_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
