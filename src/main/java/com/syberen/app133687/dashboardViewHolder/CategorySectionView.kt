/*
 * Holds one view cast to ImageView at construction; any other widget type under that id makes the
 * cast throw.
 */
package com.syberen.app133687.dashboardViewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.R

class CategorySectionView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var men = itemView.findViewById<View>(R.id.men) as ImageView

}
