/*
 * Fills a dashboard RecyclerView from a list of dummy sections, choosing each row's layout by its
 * position and not by what the section holds. onCreateViewHolder inflates the layout and holder
 * for each view type. onBindViewHolder writes section data only into sale, horizontal and newly
 * added holders; holders matched by none of those branches keep their inflated content.
 */
package com.syberen.app133687.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.Dashboard_Item_Type
import com.syberen.app133687.R
import com.syberen.app133687.dashboardDemoModel.SaleItemModel
import com.syberen.app133687.dashboardViewHolder.BannerSectionView
import com.syberen.app133687.dashboardViewHolder.CategorySectionView
import com.syberen.app133687.dashboardViewHolder.DashboardHorizontalRecyclerView
import com.syberen.app133687.dashboardViewHolder.NewlyAddedProductsView
import com.syberen.app133687.dashboardViewHolder.SaleItemView
import com.syberen.app133687.dashboardViewHolder.YourCartView
import com.syberen.app133687.dummyDashboard.dummyModel.SectionDataModel

/**
 * One row per dummy section, each drawn by the holder of its Dashboard_Item_Type.
 */
class DashboardAdapter(private val context: Context, private val sections: ArrayList<SectionDataModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View types repeat every six rows, so positions 0, 6 and 12 share a type whatever their
     * sections contain.
     */
    override fun getItemViewType(position: Int): Int = position % 6

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            Dashboard_Item_Type.BANNER_SECTION -> BannerSectionView(inflater.inflate(R.layout.dashboard_banner, parent, false))
            Dashboard_Item_Type.CATEGORY_SECTION -> CategorySectionView(inflater.inflate(R.layout.dashboard_category, parent, false))
            Dashboard_Item_Type.SALE_SECTION -> SaleItemView(inflater.inflate(R.layout.dashboard_sale, parent, false))
            // This holder gets a fixed one-item list when it is created; each later bind passes it
            // the section's header title.
            Dashboard_Item_Type.RECENTLY_VIEWED_SECTION -> DashboardHorizontalRecyclerView(
                inflater.inflate(R.layout.dashboard_horizontal, parent, false), context,
                arrayListOf(SaleItemModel("Recently viewed", R.drawable.placeholder, "#1565C0")))
            Dashboard_Item_Type.NEWLY_ADDED_SECTION -> NewlyAddedProductsView(inflater.inflate(R.layout.dashboard_newly_added, parent, false))
            else -> YourCartView(inflater.inflate(R.layout.dashboard_horizontal, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The section is read for every holder, including those that ignore it; getItemCount keeps
        // the position inside sections.
        val section = sections[position]
        when (holder) {
            is SaleItemView -> holder.viewAllSaleItem.text = section.headerTitle
            is DashboardHorizontalRecyclerView ->
                holder.bindData(SaleItemModel(section.headerTitle, R.drawable.placeholder, "#1565C0"), Dashboard_Item_Type.RECENTLY_VIEWED_SECTION)
            is NewlyAddedProductsView -> {
                // A new layout manager and adapter are set on every bind, so a recycled holder
                // shows the items of the section it is now bound to.
                holder.newlyAddedItemRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                holder.newlyAddedItemRecyclerView.adapter = SectionListDataAdapter_NewlyAdded(context, section.newlytemsSection)
            }
        }
    }

    override fun getItemCount(): Int = sections.size
}
