/*
 * Shows blog posts from a list of Product items as rows with the raw title, a reformatted date and
 * the medium image, or the theme color when there is no image. Tapping anywhere on the row opens
 * WebViewActivity with only the post link. Taps are gated by the static
 * HomeFragment.clickInProgress flag, which a timer clears one second after each accepted tap.
 */
package com.syberen.app133687.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.Home.activity.WebViewActivity
import com.syberen.app133687.Home.fragment.HomeFragment
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class SectionListDataAdapter_4x1_Blog(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?,
) : RecyclerView.Adapter<SectionListDataAdapter_4x1_Blog.SingleItemRowHolder>() {
    private val f: NumberFormat = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    /**
     * With a null parent the root element's layout_ attributes in blog_4x1 are not applied.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.blog_4x1, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        val singleItem = itemsList!![i]
        // The title is shown as stored, without HTML decoding, and a null title throws.
        holder.blogName.text = singleItem.title!!.rendered
        holder.blog_date.text = Helper.ChangeDateToString((singleItem.date ?: "").replace("T", " "))
        // A null blog_images throws, while a null or empty medium takes the color branch.
        if (singleItem.blog_images!!.medium != "" && singleItem.blog_images!!.medium != null) {
            val medium = singleItem.blog_images!!.medium
            Glide.with(mContext).load(medium)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.blogImage)
        } else {
            // Clearing the request stops an earlier load on this recycled holder from filling the
            // image later.
            Glide.with(mContext).clear(holder.blogImage)
            holder.blogImage.setImageDrawable(null)
            holder.blogImage.setBackgroundColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.appThemeColor
                )
            )

        }
        // The whole parentLay row responds, and a tap is ignored while the flag is set.
        holder.parentLay.setOnClickListener {
            if (!HomeFragment.clickInProgress) {
                HomeFragment.clickInProgress = true
                val intent = Intent(mContext, WebViewActivity::class.java)
                val bundle = Bundle()
                // Only the link is sent, under the "blogs" key, inside the "extra" bundle.
                bundle.putString("blogs", singleItem.link)
                intent.putExtra("extra", bundle)

                ContextCompat.startActivity(mContext, intent, bundle)
                // The flag is reset on the timer thread after 1000 ms.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }, 1000)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list yields 0 rows, so binding never runs.
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        internal var model: Product? = null
        var blogName: AppTextViewMedium = view.findViewById(R.id.blog_name_bottom)
        var blog_date: AppTextViewMedium = view.findViewById(R.id.blog_date)
        var blogImage: ImageView = view.findViewById(R.id.blog_image)
        internal var parentLay: RelativeLayout = view.findViewById(R.id.parentLay)
    }
}
