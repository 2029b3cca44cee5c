/*
 * Builds a screen that shows a vertical list of seven placeholder sections, each holding six kinds
 * of generated item lists. onCreate inflates the layout and fills allSampleData through
 * createDummyData. Only after that does it hand the list to a DashboardAdapter on the
 * RecyclerView, so the rows already exist when the adapter first lays them out.
 */
package com.syberen.app133687.dummyDashboard

import android.os.Bundle
import android.view.View
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.R
import com.syberen.app133687.dummyDashboard.dummyModel.CartModel
import com.syberen.app133687.dummyDashboard.dummyModel.CatModel
import com.syberen.app133687.dummyDashboard.dummyModel.FeatureModel
import com.syberen.app133687.dummyDashboard.dummyModel.NewlyModel
import com.syberen.app133687.dummyDashboard.dummyModel.RecentlyModelDb
import com.syberen.app133687.dummyDashboard.dummyModel.SaleModel
import com.syberen.app133687.dummyDashboard.dummyModel.SectionDataModel

class DummyDashboardActivity : AppCompatActivity() {
    private var toolbar: Toolbar? = null
    /**
     * Declared lateinit, so onCreate must assign it before createDummyData or the adapter touches
     * it; reading it earlier throws.
     */
    internal lateinit var allSampleData: ArrayList<SectionDataModel>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dummy_dashboard_activity)
        allSampleData = ArrayList()
        // Fills the list before the adapter is created, so the first rows need no change
        // notification.
        createDummyData()
        val my_recycler_view = findViewById<View>(R.id.my_recycler_view) as RecyclerView
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // measuring itself again.
        my_recycler_view.setHasFixedSize(true)
        my_recycler_view.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        my_recycler_view.adapter = DashboardAdapter(this, allSampleData)
    }

    /**
     * Adds seven sections titled Section 1 to Section 7. The inclusive ranges set the counts: 0..5
     * gives 6 items, 0..3 gives 4 and 0..2 gives 3. Each section therefore holds 6 cat, 4 sale, 6
     * recently, 4 feature, 6 cart and 3 newly items, 29 in all.
     */
    fun createDummyData() {
        for (i in 1..7) {
            val dm = SectionDataModel()
            dm.setHeaderTitle("Section $i")
            val singleItem =
                ArrayList<CatModel>()
            for (j in 0..5) {
                singleItem.add(CatModel("Item $j", "URL $j"))
            }
            val singleItem_sale =
                ArrayList<SaleModel>()
            for (j in 0..3) {
                singleItem_sale.add(SaleModel("Item $j", "URL $j"))
            }
            val singleItem_recently =
                ArrayList<RecentlyModelDb>()
            for (j in 0..5) {
                singleItem_recently.add(RecentlyModelDb("Item $j", "URL $j"))
            }
            val singleItem_feature =
                ArrayList<FeatureModel>()
            for (j in 0..3) {
                singleItem_feature.add(FeatureModel("Item $j", "URL $j"))
            }
            val singleItem_cart =
                ArrayList<CartModel>()
            for (j in 0..5) {
                singleItem_cart.add(CartModel("Item $j", "URL $j"))
            }
            val singleItem_newly =
                ArrayList<NewlyModel>()
            for (j in 0..2) {
                singleItem_newly.add(NewlyModel("Item $j", "URL $j"))
            }
            // Each setter gets a list built fresh in this pass of the loop, so no two sections
            // share an item list.
            dm.setCatItemsSection(singleItem)
            dm.setSaletemsSection(singleItem_sale)
            dm.setRecentlytemsSection(singleItem_recently)
            dm.setFeaturetemsSection(singleItem_feature)
            dm.setCarttemsSection(singleItem_cart)
            dm.setNewlytemsSection(singleItem_newly)
            allSampleData.add(dm)
        }
    }
}
