/*
 * Binds each SaleItemModel to a recently_view_item row by setting its label, its icon drawable and
 * a tint parsed from the item's colour string.
 */
package com.syberen.app133687.dashboardAdapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syberen.app133687.R
import com.syberen.app133687.dashboardDemoModel.SaleItemModel

/**
 * A horizontal row of icons with their labels, each icon tinted with its item's colour.
 */
class RecentlyViewAdapter(private val context: Context, private val items: ArrayList<SaleItemModel>) :
    RecyclerView.Adapter<RecentlyViewAdapter.ItemHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return ItemHolder(LayoutInflater.from(context).inflate(R.layout.recently_view_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        holder.icon.setImageResource(item.drawable)
        // parseColor accepts strings such as "#1565C0" and throws IllegalArgumentException on one
        // it cannot parse, which would stop the bind.
        holder.icon.setColorFilter(Color.parseColor(item.color))
    }

    override fun getItemCount(): Int = items.size

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.recent_icon)
        val text: TextView = view.findViewById(R.id.recent_text)
    }
}
