/*
 * Shows blog posts from a list of Product items as rows with an HTML-decoded title, a reformatted
 * date and a thumbnail, and opens the post when the image is tapped. A tap first reports "blog",
 * the id and the title through adapterClick. It then reads the selected store's post settings to
 * choose a screen: ExternalPRoductsWevView, which gets only the link, or WebViewActivity, which
 * gets the link, body, title, large image and date. The static HomeFragment.clickInProgress flag
 * lets only one tap through at a time. On the WebViewActivity path a timer clears it one second
 * later.
 */
package com.syberen.app133687.dummyDashboard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.syberen.app133687.Home.activity.WebViewActivity
import com.syberen.app133687.Home.fragment.HomeFragment
import com.syberen.app133687.ModelClasses.StoreModel.AppSettings
import com.syberen.app133687.ModelClasses.StoreModel.PostSettings
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.ModelClasses.StoreModel.Theme
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.NewScreens.AdapterClick
import com.syberen.app133687.Home.activity.ExternalPRoductsWevView
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.SharedPreference

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * itemsList may be null; getItemCount then reports 0 rows, so onBindViewHolder is never called and
 * its non-null assertion on the list is not reached.
 */
class SectionListDataAdapter_2x2_Blog(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?,
    var adapterClick: AdapterClick
) : RecyclerView.Adapter<SectionListDataAdapter_2x2_Blog.SingleItemRowHolder>() {

    private val f: NumberFormat = NumberFormat.getNumberInstance()

    init {
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        // With a null parent the root element's layout_ attributes in blog_2xn are not applied to
        // the inflated view.
        val v: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.blog_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // RecyclerView only binds positions below getItemCount, so i is always within the list
        // here.
        val singleItem = itemsList!![i]
        var strTitle: String
        // From API 24 (N) the mode-taking overload is used, and older versions use the
        // one-argument form; toString drops styling, so "Tips &amp; Tricks" shows as "Tips &
        // Tricks". A null title throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            strTitle = Html.fromHtml(singleItem.title!!.rendered, Html.FROM_HTML_MODE_LEGACY)
                .toString()
        } else {
            strTitle = Html.fromHtml(singleItem.title!!.rendered).toString()
        }

        holder.blogName.text = strTitle
        // A date such as "2021-03-05T10:15:00" becomes "2021-03-05 10:15:00" before formatting,
        // and a null date is passed on as an empty string.
        holder.blog_date.text = Helper.ChangeDateToString(
            (singleItem.date ?: "").replace("T", " ")
        )

        // Prefer the featured image, fall back to the medium blog image
        var urlImage: String? = ""
        // A non-blank featured_image_src wins, then a non-empty blog_images.medium; if neither
        // exists, urlImage stays empty.
        if (singleItem.featured_image_src != null && singleItem.featured_image_src.toString().isNotBlank()) {
            urlImage = singleItem.featured_image_src.toString()
        } else if (singleItem.blog_images != null) {
            if (singleItem.blog_images?.medium?.isNotEmpty() == true) {
                urlImage = singleItem.blog_images?.medium
            }
        }
        if (!urlImage.isNullOrBlank()) {
            Glide.with(mContext)
                .load(urlImage)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.blogImage)
        } else {
            Glide.with(mContext)
                .load(urlImage)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.blogImage)
        }


        // Only the image opens the post, because the row root's own listener does nothing.
        holder.blogImage.setOnClickListener {
            // A tap is ignored while the flag is set, so quick repeat taps do not start several
            // screens.
            if (!HomeFragment.clickInProgress) {
                HomeFragment.clickInProgress = true

                // The callback runs before navigation, whichever screen is chosen below.
                adapterClick.adapterClick(
                    "blog",
                    singleItem.id.toString(),
                    singleItem.title!!.rendered.toString()
                )

                // Open in the custom web view when the store enables it
                if ((((((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme
                        ?: Theme()).app_settings ?: AppSettings()).post_settings
                        ?: PostSettings()).enable_web_view_interface_bool ?: 0) == 1
                ) {

                    // Reached only when enable_web_view_interface_bool is 1. Each missing level of
                    // the store, theme, app settings and post settings chain is replaced by a new
                    // default object, so missing data ends at 0 and takes the else branch.
                    try {
                        val intent =
                            Intent(mContext, ExternalPRoductsWevView::class.java)
                        val bundle = Bundle()
                        // The link is nested in a bundle under "extra", and the same bundle is
                        // also passed as the start options.
                        bundle.putString("link", singleItem.link)
                        intent.putExtra("extra", bundle)

                        // Any exception raised while starting the activity is caught and only
                        // printed.
                        ContextCompat.startActivity(mContext, intent, bundle)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                } else {

                    val intent =
                        Intent(mContext, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("blogs", singleItem.link)
                    bundle.putString("type", "Blog")

                    // A null content throws here, after the callback has already run.
                    bundle.putString("body",singleItem.content!!.rendered)
                    bundle.putString("slug", singleItem.title!!.rendered)
                    // If blog_images is null, the large image comes from a fresh BlogImages
                    // instance.
                    bundle.putString(
                        "image",
                        (singleItem.blog_images ?: Product.BlogImages()).large
                    )
                    bundle.putString("date", singleItem.date)
                    intent.putExtra("extra", bundle)
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an
                    // Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    ContextCompat.startActivity(mContext, intent, bundle)
                    // The flag is cleared on the timer's thread 1000 ms later, so every tap within
                    // that second is dropped.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            HomeFragment.clickInProgress = false
                        }
                    }, 1000)
                }
            }
        }


    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    inner class SingleItemRowHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var blogName: TextView = view.findViewById(R.id.blog_name_bottom)
        var blogImage: ImageView = view.findViewById(R.id.blog_image)
        var blog_date: TextView = view.findViewById(R.id.blog_date)

        init {
            // The empty listener makes the row clickable and consumes taps on it without any
            // action.
            view.setOnClickListener { }
        }
    }
}
