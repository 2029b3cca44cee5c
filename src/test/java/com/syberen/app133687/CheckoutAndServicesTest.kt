/*
 * Runs Robolectric checks of the checkout and profile screens' list searches and country filters,
 * and of two services. search types into a SearchView without submitting, then drains the main
 * looper so the filter result reaches the list before its count is read. The service tests confirm
 * log lines through ShadowLog and posted notifications through the shadow NotificationManager.
 */
package com.syberen.app133687

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import com.google.firebase.messaging.RemoteMessage
import com.syberen.app133687.Home.activity.AdditionalFieldsActivity
import com.syberen.app133687.Home.activity.CheckoutCountryCodeFilter
import com.syberen.app133687.Home.activity.CheckoutSettingsCountryFilter
import com.syberen.app133687.Home.activity.MyProfileCountryNotEqual
import com.syberen.app133687.Home.activity.MyProfileCountryNotWcValue
import com.syberen.app133687.Home.activity.NewCheckoutActivity
import com.syberen.app133687.Home.activity.NewCheckoutCountryNotEqual
import com.syberen.app133687.Home.activity.NewCheckoutCountryNotWcValue
import com.syberen.app133687.ModelClasses.Countries
import com.syberen.app133687.ModelClasses.WooCommerceSettings
import com.syberen.app133687.services.MyFirebaseMessagingService
import com.syberen.app133687.services.MyIntentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CheckoutAndServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun search(box: SearchView, list: ListView, text: String): Int {
        // false means the query is not submitted. The filtered result is published on the main
        // looper, so without idle() the old count would still show.
        box.setQuery(text, false)
        shadowOf(Looper.getMainLooper()).idle()
        return list.adapter.count
    }

    @Test
    fun eachCheckoutSearchNarrowsItsCountryListAndClearingRestoresIt() {
        val activity = Robolectric.buildActivity(NewCheckoutActivity::class.java).setup().get()
        // Billing and shipping get the same checks, each with its own search box and list.
        for ((boxId, listId) in listOf(R.id.billing_search to R.id.billing_list, R.id.shipping_search to R.id.shipping_list)) {
            val box = activity.findViewById<SearchView>(boxId)
            val list = activity.findViewById<ListView>(listId)
            val all = list.adapter.count
            assertTrue(all > 200)
            // "Germ" leaves only Germany, and an empty query brings back the full count.
            assertEquals(1, search(box, list, "Germ"))
            assertEquals("Germany", list.adapter.getItem(0).toString())
            assertEquals(all, search(box, list, ""))
        }
    }

    @Test
    fun theAdditionalFieldsSearchNarrowsTheOptions() {
        val intent = Intent(app, AdditionalFieldsActivity::class.java).putStringArrayListExtra("options", arrayListOf("Gift wrap", "Gift card", "Express"))
        val activity = Robolectric.buildActivity(AdditionalFieldsActivity::class.java, intent).setup().get()
        val box = activity.findViewById<SearchView>(R.id.fields_search)
        val list = activity.findViewById<ListView>(R.id.fields_list)
        assertEquals(ListView.CHOICE_MODE_MULTIPLE, list.choiceMode)
        // Two of the three options match "gift" although both start with "Gift", so the match
        // ignores case.
        assertEquals(2, search(box, list, "gift"))
        assertEquals(3, search(box, list, ""))
    }

    @Test
    fun eachCountryPredicateDropsExactlyTheMatchingCountry() {
        val countries = listOf("DE", "FR", "IN").map { Countries(it) }
        // Each class is used as a (Countries) -> Boolean. Three take the code directly and three
        // take it inside WooCommerceSettings, and each must keep DE and IN and drop FR.
        val predicates = listOf<(Countries) -> Boolean>(
            NewCheckoutCountryNotEqual("FR"), NewCheckoutCountryNotWcValue(WooCommerceSettings("FR")),
            CheckoutCountryCodeFilter("FR"), CheckoutSettingsCountryFilter(WooCommerceSettings("FR")),
            MyProfileCountryNotEqual("FR"), MyProfileCountryNotWcValue(WooCommerceSettings("FR")))
        for (predicate in predicates) {
            assertEquals(listOf("DE", "IN"), countries.filter(predicate).map { it.code })
        }
    }

    @Test
    fun theMessagingServiceLogsAndPostsItsNotification() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(android.os.Bundle().also { it.putString("title", "hi") }))
        service.onNewToken("token-1")
        // onNewToken must log the token under the tag "Token".
        assertTrue(ShadowLog.getLogsForTag("Token").any { it.msg == "token-1" })
        service.sendNotification()
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // After these calls exactly one notification must be posted, titled "Notifications Title".
        assertEquals(1, posted.size)
        assertEquals("Notifications Title", shadowOf(posted[0]).contentTitle)
    }

    @Test
    fun startActionFooRunsOnTheIntentService() {
        MyIntentService.startActionFoo(app, "a", "b")
        // Started services are pulled in turn until one targets MyIntentService; first throws
        // NoSuchElementException if none was started.
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == MyIntentService::class.java.name }
        // handleIntent runs the intent's work on the test thread, so the log line can be checked
        // straight after.
        Robolectric.buildIntentService(MyIntentService::class.java, intent).create().handleIntent()
        assertTrue(ShadowLog.getLogsForTag(MyIntentService.CODE_RUNNER).any { it.msg == "handleActionFoo: all done!" })
    }
}
