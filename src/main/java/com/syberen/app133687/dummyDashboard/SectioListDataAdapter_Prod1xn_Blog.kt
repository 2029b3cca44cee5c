/*
 * Binds a list of blog posts to cells that show a title, a date and a cover image, and opens a
 * post when its image is tapped. onBindViewHolder cleans up the title and date text, picks an
 * image URL from two possible fields and loads it with Glide. Each tap is checked against the
 * shared HomeFragment.clickInProgress flag and reported to adapterClick. It is then sent either to
 * ExternalPRoductsWevView or to WebViewActivity, depending on a store setting read from
 * SharedPreference.
 */
package com.syberen.app133687.dummyDashboard

import android.content.Context
import android.content.Intent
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
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.ModelClasses.products.Title
import com.syberen.app133687.NewScreens.AdapterClick
import com.syberen.app133687.Home.activity.ExternalPRoductsWevView
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.SharedPreference
import java.text.NumberFormat
import java.util.Timer
import java.util.TimerTask

class SectioListDataAdapter_Prod1xn_Blog(
    private val mContext: Context,
    private val itemsList: ArrayList<Product>?,
    var adapterClick: AdapterClick
) :
    RecyclerView.Adapter<SectioListDataAdapter_Prod1xn_Blog.SingleItemRowHolder>() {
    private val f: NumberFormat

    init {
        f = NumberFormat.getNumberInstance()
        f.minimumFractionDigits = 2
        f.maximumFractionDigits = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.cat_blog_2xn, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {
        // The !! cannot fail here, because getItemCount reports 0 for a null list and this method
        // is then never called.
        val singleItem = itemsList!![position]
        val ttl = singleItem.title ?: Title()
        var title_blog = ttl.rendered ?: ""
        // Titles arrive as HTML; converting them and calling toString drops tags and decodes
        // entities, so "A &amp; B" shows as "A & B".
        title_blog = Html.fromHtml(title_blog, Html.FROM_HTML_MODE_LEGACY).toString()
        holder.blogName.text=title_blog
        // The T that separates date and time in an ISO-style timestamp becomes a space before
        // Helper.ChangeDateToString formats it; a null date is passed on as an empty string.
        holder.blog_date.text= Helper.ChangeDateToString((singleItem.date ?: "").replace("T", " "))
        var blogImage = ""
        // featured_image_src wins when it is not empty; otherwise blog_images.medium is used if it
        // is present and not blank; if neither applies, blogImage stays empty.
        try {
            val s = (singleItem.featured_image_src ?: "").toString()
            if (s.isNotEmpty()) {
                blogImage = singleItem.featured_image_src.toString()
            } else {
                if (singleItem.blog_images != null && !singleItem.blog_images!!.medium.equals(
                        "", ignoreCase = true
                    ) && singleItem.blog_images!!.medium != null
                ) {
                    blogImage = singleItem.blog_images!!.medium.toString()
                }
            }
        } catch (e: Exception) {
        }
        // The placeholder drawable is shown while the image loads and again if the load fails.
        Glide.with(mContext)
            .load(blogImage)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .optionalCenterCrop()
            .into(holder.blogImage)

        holder.blogImage.setOnClickListener {
            // clickInProgress is a static flag on HomeFragment, so a tap here also blocks any
            // other code that checks the flag until it is cleared.
            if (HomeFragment.clickInProgress) {
                return@setOnClickListener
            }
            HomeFragment.clickInProgress = true
            adapterClick.adapterClick("blog", singleItem.id.toString(), (singleItem.title ?: Title("")).rendered.toString())

            // A missing store, theme, settings object or value at any level counts as 0, which
            // picks the WebViewActivity branch.
            val enableWebViewInterfaceBool: Int =
                SharedPreference.getInstance().selectedStore?.theme?.app_settings?.post_settings?.enable_web_view_interface_bool ?: 0

            if (enableWebViewInterfaceBool == 1) {
                try {
                    val intent = Intent(mContext, ExternalPRoductsWevView::class.java)
                    val bundle = Bundle()
                    bundle.putString("link", singleItem.link)
                    // Arguments travel as a nested Bundle under the key "extra" rather than as
                    // separate intent extras.
                    intent.putExtra("extra", bundle)
                    ContextCompat.startActivity(mContext, Intent(intent), bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
            else{

                val largeImage =  singleItem.blog_images?.large

                val intent = Intent(mContext, WebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("blogs", singleItem.link)
                bundle.putString("type", "Blog")
                bundle.putString("body", singleItem.content?.rendered ?: "")
                bundle.putString("slug", singleItem.title?.rendered ?: "")
                bundle.putString("image", largeImage)
                bundle.putString("date", singleItem.date)
                intent.putExtra("extra", bundle)
                // NEW_TASK lets the launch work even when mContext is not an Activity context.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ContextCompat.startActivity(mContext, Intent(intent), bundle)

                // Allow clicks again after a short delay
                val timer =  Timer()
                // The TimerTask runs on the Timer's own background thread, so the flag is cleared
                // off the main thread after 1000 ms.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        HomeFragment.clickInProgress = false
                    }
                }, 1000L)

            }
        }
    }

    override fun getItemCount(): Int {
        // A null list is shown as empty.
        return if (itemsList != null) {
            itemsList.size
        } else {
            0
        }
    }

    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var blogName: TextView

        var blogImage: ImageView
        var blog_date: TextView

        init {
            blogName = view.findViewById<View>(R.id.blog_name_bottom) as TextView
            blogImage = view.findViewById<View>(R.id.image) as ImageView
            blog_date= view.findViewById<View>(R.id.blog_date) as TextView

            view.setOnClickListener {
            }
        }
    }
}
