package com.syberen.app133687

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.syberen.app133687.Home.activity.Activity_termsandcondition
import com.syberen.app133687.Home.activity.ErrorActivity
import com.syberen.app133687.Home.activity.ExternalPRoductsWevView
import com.syberen.app133687.Home.activity.NewLogin_Activitiy
import com.syberen.app133687.Home.activity.NoInternetActivity
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.Home.activity.SettingsActivity
import com.syberen.app133687.Home.fragment.CurrencyFragment
import com.syberen.app133687.Home.fragment.Settings
import com.syberen.app133687.Home.fragment.StoreAndCurrency
import com.syberen.app133687.NewScreens.Fragments.SearchReplacementActivity
import com.syberen.app133687.NewScreens.Fragments.SettingsReplacementActivity
import com.syberen.app133687.Utils.SharedPreference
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

@RunWith(RobolectricTestRunner::class)
class SettingsAndSmallScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun settingsLeadToTheCurrencyAndBackStepByStepClearingTheTempChoices() {
        saveStore("IN")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        fun page() = fm.findFragmentById(R.id.container)
        fun title() = activity.findViewById<TextView>(R.id.toolbar_title).text.toString()
        fm.executePendingTransactions()
        assertTrue(page() is Settings)
        assertEquals(activity.getString(R.string.settings), title())
        activity.findViewById<View>(R.id.settings_store_currency).performClick()
        fm.executePendingTransactions()
        assertEquals("\u20b9", activity.findViewById<TextView>(R.id.current_currency).text.toString())
        assertEquals(activity.getString(R.string.store_and_currency), title())
        SharedPreference.getInstance().tempSelectedCurrency = "$"
        activity.findViewById<View>(R.id.open_currency).performClick()
        fm.executePendingTransactions()
        assertTrue(page() is CurrencyFragment)
        assertEquals("$", activity.findViewById<TextView>(R.id.current_choice).text.toString())
        assertEquals(activity.getString(R.string.currency), title())
        activity.onBackPressed()
        fm.executePendingTransactions()
        assertTrue(page() is StoreAndCurrency)
        activity.onBackPressed()
        fm.executePendingTransactions()
        assertTrue(page() is Settings)
        assertNull(SharedPreference.getInstance().tempSelectedCurrency)
        assertNull(SharedPreference.getInstance().tempSelectedStore)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecreatedSettingsScreenKeepsItsPageAndBackStack() {
        saveStore("IN")
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        controller.get().supportFragmentManager.executePendingTransactions()
        controller.get().findViewById<View>(R.id.settings_store_currency).performClick()
        controller.get().supportFragmentManager.executePendingTransactions()
        val depth = controller.get().supportFragmentManager.backStackEntryCount
        controller.recreate()
        val fm = controller.get().supportFragmentManager
        fm.executePendingTransactions()
        assertTrue(fm.findFragmentById(R.id.container) is StoreAndCurrency)
        assertEquals(depth, fm.backStackEntryCount)
    }

    @Test
    fun theReplacementSettingsScreenShowsTheSettingsPage() {
        val activity = Robolectric.buildActivity(SettingsReplacementActivity::class.java).setup().get()
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is Settings)
    }

    @Test
    fun aSearchKeywordOpensItsProductsButBlankInputDoesNothing() {
        saveStore()
        val activity = Robolectric.buildActivity(SearchReplacementActivity::class.java).setup().get()
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(Color.parseColor("#1565C0"), activity.window.statusBarColor)
        val box = activity.findViewById<EditText>(R.id.search_keyword)
        box.setText("  ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(shadowOf(activity).nextStartedActivity)
        box.setText("lamp")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, next.component!!.className)
        assertEquals("lamp", next.getStringExtra("searchKeyword"))
    }

    @Test
    fun theTermsScreenTakesTheStoreColoursOrKeepsItsOwn() {
        fun toolbar() = Robolectric.buildActivity(Activity_termsandcondition::class.java).setup().get().findViewById<CardView>(R.id.card_toolbar)
        assertEquals(app.getColor(R.color.appThemeColor), toolbar().cardBackgroundColor.defaultColor)
        saveStore("GB")
        assertEquals(Color.parseColor("#6A1B9A"), (toolbar().background as ColorDrawable).color)
    }

    @Test
    fun theExternalViewLoadsItsLinkAndClosesOnBack() {
        val intent = Intent(app, ExternalPRoductsWevView::class.java).putExtra("extra", Bundle().also { it.putString("link", "http://127.0.0.1:9/page/301") })
        val activity = Robolectric.buildActivity(ExternalPRoductsWevView::class.java, intent).setup().get()
        assertEquals("http://127.0.0.1:9/page/301", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theSmallScreensOpenAndNoInternetIgnoresBack() {
        Robolectric.buildActivity(ErrorActivity::class.java).setup()
        Robolectric.buildActivity(NewLogin_Activitiy::class.java).setup()
        val offline = Robolectric.buildActivity(NoInternetActivity::class.java).setup().get()
        offline.onBackPressed()
        assertFalse(offline.isFinishing)
    }
}
