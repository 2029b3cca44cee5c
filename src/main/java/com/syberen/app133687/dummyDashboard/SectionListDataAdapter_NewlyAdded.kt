/*
 * Binds a nullable list of NewlyModel items into cards that show each name above the same
 * placeholder image. A null list counts as zero rows, so no bind happens for it. Each holder sets
 * its tap handler once at creation, and the handler toasts whatever title the card shows when
 * tapped.
 */
package com.syberen.app133687.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.syberen.app133687.R
import com.syberen.app133687.dummyDashboard.dummyModel.NewlyModel

import java.util.ArrayList

class SectionListDataAdapter_NewlyAdded(private val mContext: Context, private val itemsList: ArrayList<NewlyModel>?
                                        ) : RecyclerView.Adapter<SectionListDataAdapter_NewlyAdded.SingleItemRowHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup,
                                    i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_single_card_7, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder,
                                  i: Int) {
        // The !! holds because a null list gives an item count of 0, so this method is never
        // called for it.
        val singleItem = itemsList!![i]
        holder.tvTitle.text = singleItem.name
        // Every bind resets the image to the placeholder drawable, so a recycled view never keeps
        // a picture from an earlier item.
        holder.itemImage.setImageResource(R.drawable.placeholder)
    }

    override fun getItemCount(): Int {
        return (itemsList?.size ?: 0)
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var itemImage: ImageView = view.findViewById(R.id.itemImage)

        init {
            // The toast reads tvTitle at tap time, so a recycled holder shows the name of the item
            // it now displays.
            view.setOnClickListener { v -> Toast.makeText(v.context, tvTitle.text, Toast.LENGTH_SHORT).show() }
        }
    }

}
