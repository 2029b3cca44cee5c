/*
 * Drives HomeActivity under Robolectric against a local StoreServer and checks the dashboard. It
 * covers the bottom menu built from the saved store, the cached and drawn dashboard sections, the
 * blog, page and recently viewed rows, and the DummyDashboardActivity list. Before each test the
 * database is reset, the server is started, the store is saved and the currency symbol is set to
 * "$"; after each test the server is stopped. Section lists are found by their title text and
 * bound on demand with bindRow, and each wait goes through waitFor with a named condition.
 */
package com.syberen.app133687

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.Home.activity.ExternalPRoductsWevView
import com.syberen.app133687.Home.activity.HomeActivity
import com.syberen.app133687.Home.fragment.HomeFragment
import com.syberen.app133687.Home.activity.NewProductDetailsActivity
import com.syberen.app133687.Home.activity.SettingsActivity
import com.syberen.app133687.Home.activity.WebViewActivity
import com.syberen.app133687.ModelClasses.RecentlyViewedProducts
import com.syberen.app133687.ModelClasses.products.Images
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.NewScreens.Fragments.AllPagesReplacementActivity
import com.syberen.app133687.NewScreens.Fragments.CartReplacementActivity
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants
import com.syberen.app133687.dashboardViewHolder.NewlyAddedProductsView
import com.syberen.app133687.dummyDashboard.DummyDashboardActivity
import com.syberen.app133687.dummyDashboard.SectioListDataAdapter_Prod1xn_Blog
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
class HomeTest {
    /**
     * Started in start and stopped in stop, so each test gets its own server.
     */
    private lateinit var server: StoreServer
    /**
     * A getter that is read again on each use, so it always gives the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        freshDatabase()
        server = startStore()
        saveStore()
        // The price asserts below expect a leading "$", and it comes from this stored symbol.
        SharedPreference.getInstance().putString(Constants.currencySymbolKey, "$")
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Builds HomeActivity and runs it through Robolectric's setup (create, start, resume, visible)
     * before returning it.
     */
    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * The container whose children are the dashboard section rows.
     */
    private fun sections(home: HomeActivity) = home.findViewById<ViewGroup>(R.id.dashboard_sections)

    /** The list of the dashboard section with this label, once its content has come. */
    private fun section(home: HomeActivity, label: String): RecyclerView {
        // Assigned inside the waitFor condition, so the match from the last check is kept for the
        // return.
        var list: RecyclerView? = null
        waitFor(label) {
            val rows = sections(home)
            // Takes the first row whose section_title text equals label and uses its section_list.
            // A section that is found but has no items yet keeps the wait going.
            list = (0 until rows.childCount).map { rows.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.section_title).text == label }?.findViewById(R.id.section_list)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        return list!!
    }

    @Test
    fun theBottomMenuComesFromTheSavedStoreWithItsIcons() {
        val home = home()
        val menu = home.findViewById<ActionMenuView>(R.id.bottom_menu).menu
        // The titles and their order come from the store saved in start.
        assertEquals(listOf("Home", "Shop", "Blog", "Cart", "Settings"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        waitFor("the icons") { (0 until menu.size()).all { menu.getItem(it).icon != null } }
        // Item ids 3 and 4 must open the cart and settings screens, each checked through the next
        // started activity.
        menu.performIdentifierAction(3, 0)
        assertEquals(CartReplacementActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        menu.performIdentifierAction(4, 0)
        assertEquals(SettingsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDashboardIsCachedAndTitlesTheCategoryTab() {
        val home = home()
        // Ten section rows must be drawn from the served dashboard before the cache is read.
        waitFor("the sections") { sections(home).childCount == 10 }
        // Reads back the dashboard list the activity stored, which shows it was cached and not
        // only drawn.
        val cached = offMain { AppDataBase.getAppDatabase(app).dashboardItemsDao().getDashboardArrayList() }
        // The cached section with view_type "cate_2xn" carries the label that later becomes the
        // category tab's title.
        assertEquals("Shop by category", cached.first { it.style!!.view_type == "cate_2xn" }.label)
        assertEquals(3, section(home, "Shop by category").adapter!!.itemCount)
        assertEquals("Clothing", bindRow(section(home, "Shop by category"), 0).findViewById<TextView>(R.id.productName).text.toString())
        // Item id 1 is the Shop tab. executePendingTransactions applies the fragment change at
        // once, so the toolbar title can be read right after.
        home.findViewById<ActionMenuView>(R.id.bottom_menu).menu.performIdentifierAction(1, 0)
        home.supportFragmentManager.executePendingTransactions()
        assertEquals("Shop by category", home.findViewById<TextView>(R.id.text_toolbar).text.toString())
    }

    @Test
    fun aBlogCardOpensItsPostOnceAndTheGuardClearsOnResume() {
        // Keeps the controller so the activity can be paused and resumed later in the test.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val list = section(controller.get(), "Latest posts")
        // Two quick clicks: the click guard lets only the first one start an activity, so one
        // intent and then null are expected.
        bindRow(list, 0).findViewById<View>(R.id.blog_image).apply { performClick(); performClick() }
        val post = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, post.component!!.className)
        // The post body reaches WebViewActivity in the "extra" bundle under "body".
        assertEquals("<p>Blanket review: the full article.</p>", post.getBundleExtra("extra")!!.getString("body"))
        assertNull(shadowOf(app).nextStartedActivity)

        // Turns on enable_web_view_interface_bool in the saved store and writes the store back
        // through the setter, so later reads see the change.
        SharedPreference.getInstance().selectedStore = SharedPreference.getInstance().selectedStore!!.also {
            it.theme!!.app_settings!!.post_settings!!.enable_web_view_interface_bool = 1
        }
        // HomeFragment.clickInProgress is the shared guard flag, and the next click only works
        // after its timer clears it.
        waitFor("the guard's timer") { !HomeFragment.clickInProgress }
        bindRow(list, 0).findViewById<View>(R.id.blog_image).performClick()
        assertEquals(ExternalPRoductsWevView::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A second click right after the first is swallowed again by the guard.
        bindRow(list, 0).findViewById<View>(R.id.blog_image).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        // Pausing and resuming clears the guard without waiting for the timer, so the next click
        // opens the post at once.
        controller.pause().resume()
        bindRow(list, 0).findViewById<View>(R.id.blog_image).performClick()
        assertEquals(ExternalPRoductsWevView::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMoreEntryOpensEveryPage() {
        val list = section(home(), "Pages")
        // The last row of the Pages section is the added "more" entry, not a page.
        val last = list.adapter!!.itemCount - 1
        assertEquals(app.getString(R.string._more), bindRow(list, last).findViewById<TextView>(R.id.bottom_list_name).text.toString())
        bindRow(list, last).findViewById<View>(R.id.bottom_list_linear).performClick()
        val intent = shadowOf(app).nextStartedActivity
        val pages = Robolectric.buildActivity(AllPagesReplacementActivity::class.java, intent).setup().get()
        val all = pages.findViewById<RecyclerView>(R.id.all_pages_list)
        // The full list must hold four pages, and the entry at index 1 has the slug "Shipping".
        waitFor("the pages") { all.adapter?.itemCount == 4 }
        bindRow(all, 1).findViewById<View>(R.id.bottom_list_linear).performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("Shipping", page.getBundleExtra("extra")!!.getString("slug"))
    }

    @Test
    fun aRecentlyViewedProductShowsItsPriceAndOpensItsDetails() {
        val chair = Product().also { it.id = 111; it.name = "Garden Chair"; it.price_ = "60.00" }
        // Inserted before the activity starts, so the Recently viewed section reads it on load.
        offMain { AppDataBase.getAppDatabase(app).recentlyViewedDao().insert(RecentlyViewedProducts().also { it.products = arrayListOf(chair) }) }
        val list = section(home(), "Recently viewed")
        (list.parent as View).findViewById<View>(R.id.section_title).performClick()
        // Tapping this section's title must start no screen.
        assertNull(shadowOf(app).nextStartedActivity)
        val row = bindRow(list, 0)
        assertEquals("Garden Chair", row.findViewById<TextView>(R.id.productName).text.toString())
        // The price is the stored symbol "$" followed by price_ "60.00".
        assertEquals("$60.00", row.findViewById<TextView>(R.id.productSalePrice).text.toString())
        row.findViewById<View>(R.id.productImage).performClick()
        assertEquals(NewProductDetailsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aReusedProductRowDropsTheLastProductsPictureAndStruckPrice() {
        // The shirt is on sale with a higher regular price, so its row shows the struck original
        // price and loads an image from API.baseUrl.
        val shirt = Product().also { it.id = 102; it.name = "Linen Shirt"; it.onSale = true; it.price_ = "35.00"; it.regularPrice_ = "45.00"; it.salePrice_ = "35.00"
            it.images = listOf(Images().also { i -> i.src = API.baseUrl + "images/placeholder.png" }) }
        // The lamp has no image and no sale, so rebinding the shirt's row to it must clear both.
        val lamp = Product().also { it.id = 105; it.name = "Table Lamp"; it.product_type = "variation"; it.price_ = "29.00" }
        offMain { AppDataBase.getAppDatabase(app).recentlyViewedDao().insert(RecentlyViewedProducts().also { it.products = arrayListOf(shirt, lamp) }) }
        val list = section(home(), "Recently viewed")
        var holder: RecyclerView.ViewHolder? = null
        // Waits until row 0 exists and its image load has finished, so a late image cannot land
        // after the rebind.
        waitFor("the shirt's picture") {
            holder = list.findViewHolderForAdapterPosition(0)
            holder != null && glideDone(holder!!.itemView.findViewById(R.id.productImage))
        }
        val row = holder!!.itemView
        assertEquals("Linen Shirt", row.findViewById<TextView>(R.id.productName).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.productOriginalPrice).visibility)
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder!!, 1)
        // The same holder was rebound to position 1 above, as happens when a recycled row is
        // reused.
        assertEquals("Table Lamp", row.findViewById<TextView>(R.id.productName).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.productOriginalPrice).visibility)
        // No drawable means the shirt's picture was cleared and not left in place.
        assertNull(row.findViewById<ImageView>(R.id.productImage).drawable)
    }

    @Test
    fun anUntitledPostInTheBlogRowStillOpens() {
        val home = home()
        val list = section(home, "From the blog")
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Swaps in an adapter holding one product with only an id and no title, to check that the
        // blog row still opens it.
        list.adapter = SectioListDataAdapter_Prod1xn_Blog(home, arrayListOf(Product().also { it.id = 9 }), fragment)
        bindRow(list, 0).findViewById<View>(R.id.image).performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theDummyDashboardShowsItsSevenSections() {
        val activity = Robolectric.buildActivity(DummyDashboardActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.my_recycler_view)
        // DummyDashboardActivity must list exactly seven sections.
        assertEquals(7, list.adapter!!.itemCount)
        // Creates the holder for the view type at position 4 and binds it by hand, without relying
        // on the list to lay it out.
        val newly = list.adapter!!.createViewHolder(list, list.adapter!!.getItemViewType(4)) as NewlyAddedProductsView
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(newly, 4)
        // The first row of the nested list is titled "Item 0".
        assertEquals("Item 0", bindRow(newly.newlyAddedItemRecyclerView, 0).findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
