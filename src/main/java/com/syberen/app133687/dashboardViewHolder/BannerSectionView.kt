/*
 * Holds one ImageView looked up once at construction; construction fails if the inflated layout
 * lacks that id.
 */
package com.syberen.app133687.dashboardViewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.R

class BannerSectionView(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var kidss: ImageView = itemView.findViewById(R.id.kidss)

}
