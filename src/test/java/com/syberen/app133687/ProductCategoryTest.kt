/*
 * Runs CategoryListActivity and ProductCategoryFragment against a StoreServer and checks the
 * category screen. It covers loading and caching the top categories, drilling through groups with
 * breadcrumbs, opening a leaf's products, keyword search, the cart badge, and the back or
 * hamburger button. Each test starts from a fresh database with the store started and saved, and
 * stops the server afterwards. The screen is always opened through intent, whose DASHBOARD bundle
 * names the section "Shop by category", and rows are read and tapped through rows and tapRow on
 * the MultiLevelListView.
 */
package com.syberen.app133687

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.syberen.app133687.Home.activity.CategoryListActivity
import com.syberen.app133687.Home.activity.HomeActivity
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.NewScreens.Fragments.CartReplacementActivity
import com.syberen.app133687.NewScreens.Fragments.ProductCategoryFragment
import com.syberen.app133687.NewScreens.SideMenuActivity
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.RoomDatabase.CartTableEntity
import com.syberen.app133687.breadcrumbs.krumbsview.KrumbsView
import com.syberen.app133687.constants.Constants
import com.syberen.app133687.structure.MultiLevelListView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StoreServer

@RunWith(RobolectricTestRunner::class)
class ProductCategoryTest {
    private lateinit var server: StoreServer

    @Before
    fun start() {
        freshDatabase()
        server = startStore()
        saveStore()
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * The label in the DASHBOARD bundle becomes the toolbar title checked below.
     */
    private fun intent() = Intent(RuntimeEnvironment.getApplication(), CategoryListActivity::class.java)
        .putExtra(Constants.DASHBOARD, Bundle().also { it.putString(Constants.SECTION_NAME_LABEL, "Shop by category") })

    private fun screen(): CategoryListActivity = Robolectric.buildActivity(CategoryListActivity::class.java, intent()).setup().get()

    /**
     * The multi-level list shown by both the activity and the fragment.
     */
    private fun list(activity: CategoryListActivity) = activity.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)

    @Test
    fun fetchesCachesAndListsTopCategoriesThenReadsTheCacheOffline() {
        val first = screen()
        // A non-null adapter shows that the first category list has been set.
        waitFor("the categories") { list(first).adapter != null }
        assertEquals(listOf("Clothing", "Electronics", "Home & Garden"), rows(list(first)))
        assertEquals("Shop by category", first.findViewById<TextView>(R.id.text_toolbar).text.toString())
        // With the server stopped, the second screen can only get the same three rows from the
        // cache the first screen wrote.
        server.stop()
        val second = screen()
        assertEquals(listOf("Clothing", "Electronics", "Home & Garden"), rows(list(second)))
    }

    @Test
    fun groupTapsDrillDownAndThePreviousCrumbReturnsToTheTop() {
        val activity = screen()
        waitFor("the categories") { list(activity).adapter != null }
        // Tapping a group replaces the rows with its children in place and opens no new screen.
        tapRow(list(activity), "Clothing")
        assertEquals(listOf("Men", "Women"), rows(list(activity)))
        tapRow(list(activity), "Men")
        assertEquals(listOf("Shirts", "T-Shirts"), rows(list(activity)))
        val crumbs = activity.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
        // Each drill-down adds the tapped group's title as a crumb.
        assertEquals(listOf("Clothing", "Men"), crumbs.items.map { it.title })
        // Tapping the first crumb returns to the top level, empties the crumbs and hides the bar.
        crumbs.getChildAt(0).performClick()
        assertEquals(listOf("Clothing", "Electronics", "Home & Garden"), rows(list(activity)))
        assertEquals(0, crumbs.size)
        assertEquals(View.GONE, crumbs.visibility)
    }

    @Test
    fun aThirdGroupTapListsTheTappedCategorysChildrenOnTheScreenAndTheTab() {
        val activity = screen()
        waitFor("the categories") { list(activity).adapter != null }
        // Three levels down, through Clothing, Women and Dresses, the rows are Dresses' children,
        // Evening and Summer.
        listOf("Clothing", "Women", "Dresses").forEach { tapRow(list(activity), it) }
        assertEquals(listOf("Evening", "Summer"), rows(list(activity)))
        val tab = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its list can be found and tapped right away.
        tab.supportFragmentManager.beginTransaction().replace(R.id.home_container, ProductCategoryFragment.newInstance()).commitNow()
        val menu = tab.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
        listOf("Clothing", "Women", "Dresses").forEach { tapRow(menu, it) }
        assertEquals(listOf("Evening", "Summer"), rows(menu))
    }

    @Test
    fun aLeafOpensItsProductsWithTitleAndIntId() {
        val activity = screen()
        waitFor("the categories") { list(activity).adapter != null }
        tapRow(list(activity), "Home & Garden")
        val extra = shadowOf(activity).nextStartedActivity.getBundleExtra("extra")!!
        assertEquals("Home & Garden", extra.getString(Constants.TITLE))
        // Uses get and not getInt, so the assert also needs the id stored as the Int 30, not as a
        // string.
        assertEquals(30, extra.get(Constants.CATEGORY_ID))
    }

    @Test
    fun searchActionOpensProductsForTheKeywordButNotForBlankInput() {
        val activity = screen()
        // Tapping the search icon shows the search box.
        activity.findViewById<ImageView>(R.id.search).performClick()
        val box = activity.findViewById<EditText>(R.id.searchEditText)
        box.setText("   ")
        // Input of spaces only starts no screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertNull(shadowOf(activity).nextStartedActivity)
        box.setText(" shirt ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, next.component!!.className)
        // The keyword reaches ProductsActivity trimmed, so " shirt " becomes "shirt".
        assertEquals("shirt", next.getStringExtra("searchKeyword"))
    }

    @Test
    fun cartBadgeCountsTheCartAndTheCartIconListsIt() {
        val db = AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication())
        // Two cart rows are stored before the screen opens, so the badge must read 2.
        offMain { listOf("101", "102").forEach { id -> db.roomDao().insertProducts(CartTableEntity().also { it.product_id = id }) } }
        val controller = Robolectric.buildActivity(CategoryListActivity::class.java, intent()).setup()
        val activity = controller.get()
        val badge = activity.findViewById<TextView>(R.id.cartMarker)
        waitFor("the badge") { badge.text.toString() == "2" }
        assertEquals(View.VISIBLE, badge.visibility)
        activity.findViewById<ImageView>(R.id.cart).performClick()
        val cartIntent = shadowOf(activity).nextStartedActivity
        // The cart is opened with iv_back "yes" in its extra bundle.
        assertEquals("yes", cartIntent.getBundleExtra("extra")!!.getString("iv_back"))
        val cart = Robolectric.buildActivity(CartReplacementActivity::class.java, cartIntent).setup().get()
        // The cart screen lists both stored rows.
        assertEquals(2, cart.findViewById<android.widget.ListView>(R.id.cart_list).adapter.count)
        offMain { db.roomDao().deleteTableCart() }
        // After the cart is emptied, pausing and resuming makes the screen count again and hide
        // the badge.
        controller.pause().resume()
        waitFor("the hidden badge") { badge.visibility == View.GONE }
    }

    @Test
    fun fragmentStandaloneShowsBackAndAsATabShowsTheHamburger() {
        // A DASHBOARD bundle with iv_back "yes" marks the host as standalone, so the fragment
        // shows ll_back.
        val standalone = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(Constants.DASHBOARD, Bundle().also { it.putString("iv_back", "yes") })
        val host = Robolectric.buildActivity(HomeActivity::class.java, standalone).setup().get()
        host.supportFragmentManager.beginTransaction().replace(R.id.home_container, ProductCategoryFragment.newInstance()).commitNow()
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll_back).visibility)
        // Built with no extras, the host acts as a tab, so the fragment shows the hamburger, which
        // opens SideMenuActivity.
        val tab = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tab.supportFragmentManager.beginTransaction().replace(R.id.home_container, ProductCategoryFragment.newInstance()).commitNow()
        val hamburger = tab.findViewById<View>(R.id.hamburger)
        assertEquals(View.VISIBLE, hamburger.visibility)
        hamburger.performClick()
        assertEquals(SideMenuActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
        // Waits for the fragment's own category load to finish before the test ends.
        waitFor("the categories") { tab.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)?.adapter != null }
    }
}
