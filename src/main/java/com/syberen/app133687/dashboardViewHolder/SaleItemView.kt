/*
 * Caches the view-all text and the nested list view at construction.
 */
package com.syberen.app133687.dashboardViewHolder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.R

class SaleItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Starts null and is star-projected, so readers must null-check it and get its elements only
     * as Any?.
     */
    internal var arrayList: ArrayList<*>?=null

    var viewAllSaleItem: TextView = itemView.findViewById(R.id.viewAllSaleItem)
    var saleItemRecyclerView: RecyclerView = itemView.findViewById(R.id.saleItemRecyclerView)

}
