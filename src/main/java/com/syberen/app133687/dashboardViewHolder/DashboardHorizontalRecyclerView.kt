/*
 * Row holder that, when bound as the recently viewed section, shows a header text and fills a
 * nested horizontal list. Its views are looked up once in the constructor. bindData then sets the
 * header from the passed model and attaches a click toast. It also builds a RecentlyViewAdapter
 * over the list given at construction, not over that model.
 */
package com.syberen.app133687.dashboardViewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.Dashboard_Item_Type
import com.syberen.app133687.R
import com.syberen.app133687.dashboardAdapter.RecentlyViewAdapter
import com.syberen.app133687.dashboardDemoModel.SaleItemModel

class DashboardHorizontalRecyclerView(
    itemView: View,
    internal var mContext: Context,
    internal var arrayList1: ArrayList<SaleItemModel>
) : RecyclerView.ViewHolder(itemView) {

    var dashboard_horizontal_RecyclerView: RecyclerView =
        itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
    var dashboardItemType: TextView = itemView.findViewById(R.id.dashboardItemType)
    var dashboardItemTypeBtn: TextView = itemView.findViewById(R.id.dashboardItemTypeBtn)


    var horizontalViewLay: ConstraintLayout = itemView.findViewById(R.id.horizontalViewLay)

    fun bindData(saleItemModel: SaleItemModel, item_type: Int) {
        // Any other item type leaves the row untouched, so the header and list keep whatever an
        // earlier bind set.
        if (item_type == Dashboard_Item_Type.RECENTLY_VIEWED_SECTION) {
            dashboardItemType.setText(saleItemModel.text)
            dashboardItemType.setOnClickListener {
                Toast.makeText(mContext, "dashboard is clicked", Toast.LENGTH_SHORT).show()
            }

            // A new adapter and layout manager are made on every bind and replace the previous
            // ones.
            val adapter: RecyclerView.Adapter<*> = RecentlyViewAdapter(mContext, arrayList1)
            dashboard_horizontal_RecyclerView.setHasFixedSize(true)
            val l = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            dashboard_horizontal_RecyclerView.layoutManager = l
            dashboard_horizontal_RecyclerView.adapter = adapter
            dashboard_horizontal_RecyclerView.isNestedScrollingEnabled = false

        }

    }

}
