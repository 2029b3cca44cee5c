/*
 * Holds the nested list view for this row; the binding code must set its adapter and layout
 * manager.
 */
package com.syberen.app133687.dashboardViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.R

class NewlyAddedProductsView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var newlyAddedItemRecyclerView: RecyclerView = itemView.findViewById(R.id.newlyAddedItemRecyclerView)

}
