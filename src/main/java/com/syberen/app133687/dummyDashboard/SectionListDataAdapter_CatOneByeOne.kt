/*
 * Binds a nullable list of Product items into cards, one per item, and sets only the name text. A
 * null list counts as zero items, so onBindViewHolder is never asked for a row. Each holder
 * installs its tap handler once, when it is created, and the handler shows a short toast with the
 * name the card displays at tap time.
 */
package com.syberen.app133687.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.R

import java.util.ArrayList

/**
 * Shows category cards, each with its item's name.
 */
class SectionListDataAdapter_CatOneByeOne(private val mContext: Context,
                                          private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectionListDataAdapter_CatOneByeOne.SingleItemRowHolder>() {
    override fun onCreateViewHolder(viewGroup: ViewGroup,
                                    i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_single_card_cat_onebyone, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder,
                                  i: Int) {
        // The !! holds here because getItemCount reports 0 for a null list, so no position is ever
        // bound in that case.
        val singleItem = itemsList!![i]
        holder.productName.text = singleItem.name
    }

    override fun getItemCount(): Int {
        return (itemsList?.size ?: 0)
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var productName: AppTextViewMedium
        protected var productSalePrice: AppTextViewMedium
        protected var productOriginalPrice: AppTextViewMedium
        protected var productImage: ImageView

        init {
            this.productName = view.findViewById(R.id.productName)
            this.productSalePrice = view.findViewById(R.id.productSalePrice)
            this.productOriginalPrice = view.findViewById(R.id.productOriginalPrice)
            this.productImage = view.findViewById(R.id.itemImage)

            // Set once per holder, the listener reads productName when tapped, so after recycling
            // it shows the name of the item now bound, not the first one.
            view.setOnClickListener { v -> Toast.makeText(v.context, productName.text, Toast.LENGTH_SHORT).show() }
        }
    }

}
