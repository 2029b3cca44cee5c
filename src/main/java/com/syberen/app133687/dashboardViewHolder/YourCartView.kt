/*
 * Holds a nested list view found under the horizontal list id, so the inflated row layout must
 * contain that id.
 */
package com.syberen.app133687.dashboardViewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.R

class YourCartView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var yourCartItemRecyclerView: RecyclerView =
        itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)

}
