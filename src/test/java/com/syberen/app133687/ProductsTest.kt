/*
 * Runs ProductsActivity against a StoreServer and checks its product list. It covers paging for a
 * category, keyword search, the sale section, sorting, and the details screen with recently viewed
 * products and the cart. Each test starts from a fresh database with the server up and
 * Constants.currencySymbol set to "$", and the server is stopped afterwards. open builds the
 * activity from an intent the caller fills in, and names binds each row to read its product name.
 */
package com.syberen.app133687

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.Home.activity.NewProductDetailsActivity
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.NewScreens.Fragments.CartReplacementActivity
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.constants.Constants
import com.koushikdutta.ion.Ion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StoreServer

@RunWith(RobolectricTestRunner::class)
class ProductsTest {
    private lateinit var server: StoreServer

    @Before
    fun start() {
        freshDatabase()
        server = startStore()
        // The "$60.00" price checks expect this "$" prefix.
        Constants.currencySymbol = "$"
    }

    @After
    fun stop() {
        server.stop()
    }

    /**
     * The lambda adds extras to a new ProductsActivity intent before setup runs the activity.
     */
    private fun open(intent: Intent.() -> Unit): ProductsActivity =
        Robolectric.buildActivity(ProductsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ProductsActivity::class.java).apply(intent)).setup().get()

    private fun recycler(activity: ProductsActivity) = activity.findViewById<RecyclerView>(R.id.main_recycler)

    /** The names of the rows, each bound as the list binds it. */
    private fun names(activity: ProductsActivity): List<String> {
        val list = recycler(activity)
        // Binds every position, not only the rows on screen, so all loaded rows are read.
        return (0 until list.adapter!!.itemCount).map { position -> bindRow(list, position).findViewById<TextView>(R.id.productName).text.toString() }
    }

    @Test
    fun aCategoryLoadsPageAfterPageUntilAnEmptyOne() {
        val activity = open { putExtra("extra", Bundle().also { it.putString(Constants.TITLE, "Clothing"); it.putInt(Constants.CATEGORY_ID, 10) }) }
        val list = recycler(activity)
        // Scrolling to the last row is what asks for the next page.
        fun scrollToEnd() = list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Page 1 gives at least six rows, and page 2 brings the total to eight.
        waitFor("page 1") { list.adapter!!.itemCount >= 6 }
        scrollToEnd()
        waitFor("page 2") { list.adapter!!.itemCount == 8 }
        scrollToEnd()
        waitFor("page 3") { activity.currentPage == 3 }
        // Waits until Ion has no pending requests for the activity, so the empty third page has
        // been handled.
        waitFor("the empty page") { Ion.getDefault(activity).getPendingRequestCount(activity) == 0 }
        scrollToEnd()
        // Scrolling again after the empty page must load nothing more: the count stays 8,
        // currentPage stays 3 and isLoading stays true.
        waitFor("the scroll") { !list.isLayoutRequested }
        assertEquals(8, list.adapter!!.itemCount)
        assertEquals(3, activity.currentPage)
        assertTrue(activity.isLoading)
        assertEquals("Clothing", activity.findViewById<TextView>(R.id.products_title).text.toString())
    }

    @Test
    fun aKeywordListsOnlyMatchingProducts() {
        val activity = open { putExtra("searchKeyword", "phone") }
        waitFor("the results") { recycler(activity).adapter!!.itemCount > 0 }
        assertEquals(listOf("Budget Phone", "Flagship Phone", "Phone Case"), names(activity).sorted())
    }

    @Test
    fun theSaleSectionClearsCategoryAndOrderForEachPageAndHidesTheBars() {
        val activity = open { putExtra("sectionName", "sale_products") }
        val list = recycler(activity)
        waitFor("the sale") { list.adapter!!.itemCount > 0 }
        // The sale section hides the filter and sort bars.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.filterLay).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.sortLay).visibility)
        assertEquals(6, names(activity).size)
        // Every product list shares these two, so another list may have set them since.
        ProductsActivity.categoryId = "10"
        ProductsActivity.order_ = "asc"
        // Loading page 2 must reset both shared values to empty, even though they were set after
        // page 1.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor("page 2") { activity.currentPage == 2 }
        assertEquals("", ProductsActivity.categoryId)
        assertEquals("", ProductsActivity.order_)
    }

    @Test
    fun aSortChoiceReordersTheRows() {
        val activity = open { }
        waitFor("page 1") { recycler(activity).adapter!!.itemCount > 0 }
        activity.findViewById<View>(R.id.sortPriceUp).performClick()
        // The sorted page replaces the rows, and "Phone Case" coming first marks the ascending
        // order.
        waitFor("the sorted page") { names(activity).firstOrNull() == "Phone Case" }
        // The six cheapest rows, in ascending price order.
        assertEquals(listOf("Phone Case", "Plain T-Shirt", "Graphic T-Shirt", "Wool Scarf", "Table Lamp", "Linen Shirt"), names(activity).take(6))
        activity.findViewById<View>(R.id.sortPriceDown).performClick()
        // Descending order puts "Pro Laptop" first.
        waitFor("the other order") { names(activity).firstOrNull() == "Pro Laptop" }
    }

    @Test
    fun openingAProductShowsItRecordsItOnceAsRecentlyViewedAndItsButtonAddsItToTheCart() {
        val activity = open { putExtra("searchKeyword", "Garden") }
        waitFor("the results") { recycler(activity).adapter!!.itemCount == 1 }
        // Clicking the bound row starts the details intent read below.
        bindRow(recycler(activity), 0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        var details: NewProductDetailsActivity? = null
        // The details screen is opened twice with the same intent, yet the recently viewed list
        // must hold the chair only once.
        repeat(2) {
            details = Robolectric.buildActivity(NewProductDetailsActivity::class.java, intent).setup().get()
            assertEquals("Garden Chair", details.findViewById<TextView>(R.id.product_name).text.toString())
            assertEquals("$60.00", details.findViewById<TextView>(R.id.product_price).text.toString())
            details.findViewById<View>(R.id.related_products).performClick()
            // The related button passes the product id as the string "111".
            assertEquals("111", shadowOf(details).nextStartedActivity.getStringExtra("relatedProduct"))
        }
        val recent = offMain { AppDataBase.getAppDatabase(RuntimeEnvironment.getApplication()).recentlyViewedDao().getRecentlyViewedProducts().products!! }
        assertEquals(listOf("Garden Chair"), recent.map { it.name })
        // Adds the chair from the second details screen, and a new cart screen then shows it as
        // its first item.
        details!!.findViewById<View>(R.id.add_to_cart).performClick()
        val cart = Robolectric.buildActivity(CartReplacementActivity::class.java).setup().get()
        assertEquals("Garden Chair", cart.findViewById<ListView>(R.id.cart_list).adapter.getItem(0))
    }
}
