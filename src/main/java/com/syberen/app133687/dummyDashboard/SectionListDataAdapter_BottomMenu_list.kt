/*
 * Shows a list of Product pages as tappable rows of a bottom menu and decides where each tap goes.
 * Each bind reads the stored language code into the adapter's shared lan, first and second fields.
 * It then sets the row's title with HTML stripped, its text direction and its color, and hides the
 * last row's divider. A tap on the row matching the "more" string opens
 * AllPagesReplacementActivity. Any other tap first reports the page through adapterClick, then
 * opens it in WebViewActivity or ExternalPRoductsWevView according to the selected store's web
 * view setting. Exceptions during a bind or a launch are caught, so one bad row does not stop the
 * list.
 */
package com.syberen.app133687.dummyDashboard

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.syberen.app133687.Home.activity.WebViewActivity
import com.syberen.app133687.ModelClasses.StoreModel.AppSettings
import com.syberen.app133687.ModelClasses.StoreModel.CMSSettings
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.ModelClasses.StoreModel.Theme
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.NewScreens.AdapterClick
import com.syberen.app133687.Home.activity.ExternalPRoductsWevView
import com.syberen.app133687.NewScreens.Fragments.AllPagesReplacementActivity
import com.syberen.app133687.R
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants

import java.util.ArrayList

class SectionListDataAdapter_BottomMenu_list(private val mContext: Context, private val menuList: ArrayList<Product>, var adapterClick: AdapterClick) :
        RecyclerView.Adapter<SectionListDataAdapter_BottomMenu_list.SingleItemRowHolder>() {
    var lan: String? = null
    /**
     * Overwritten on every bind; first holds the language part of the stored code and picks the
     * text direction, while second takes the part after the first "-".
     */
    var first: String? = null
    var second: String? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.dash_bottom_list_layout, null)
        return SingleItemRowHolder(v)
    }

    override fun getItemCount(): Int {
        return menuList.size
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, position: Int) {
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)

            // A code like "ar-SA" gives first "ar" and second "SA"; a code with no "-", such as
            // "en", makes split[1] throw, and the catch keeps the whole code "en" in first.
            val split = lan!!.split("-")

            first = split[0]
            second = split[1]
        } catch (e: Exception) {
            first = lan
        }


        try {
            val title = menuList[position].title!!

            // The flag form of Html.fromHtml exists from API 24; older versions use the
            // one-argument form, and both reduce the markup to plain text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.listName.text = Html.fromHtml(title.rendered, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {

                holder.listName.text = Html.fromHtml(title.rendered).toString()
            }

            // If no language code is stored, lan!! above threw and first is null, so first!!
            // throws here and the outer catch ends this bind with the title set but no direction,
            // color, divider change or click listener.
            when (first!!) {
                "ar", "fa" -> {
                    holder.listName.textDirection = View.TEXT_DIRECTION_RTL
                }
                else -> {
                    holder.listName.textDirection = View.TEXT_DIRECTION_LTR
                }
            }

            // Rows whose rendered title equals the "more" string turn blue; every other row gets
            // back the layout's starting colors, which a recycled holder needs after it has shown
            // the "more" row.
            if (title.rendered == mContext.getString(R.string._more)) {
                holder.listName.setTextColor(Color.parseColor("#0000FF"))
            } else {
                holder.listName.setTextColor(holder.listNameColors)
            }

            // Only the last row hides its divider. Its arrow is hidden only when that last row is
            // the "more" entry. A recycled row shows both again first.
            holder.line.visibility = View.VISIBLE
            holder.arrow.visibility = View.VISIBLE
            if (position == menuList.size - 1) {
                holder.line.visibility = View.GONE

                if (holder.listName.text.equals(mContext.getString(R.string._more))) {
                    holder.arrow.visibility = View.GONE
                }
            }
            // The shown plain-text title is captured at bind time, and the click below tests that
            // value rather than re-reading the view.
            val pageSlug = holder.listName.text

            // The listener captures this bind's position and replaces whatever listener the
            // recycled view carried before.
            holder.bottom_list_linear.setOnClickListener {


                if (pageSlug.equals(mContext.getString(R.string._more))) {

                    val moreIntent = Intent(mContext, AllPagesReplacementActivity::class.java)
                    val extras = Bundle()
                    // The back flag travels inside a Bundle nested under "all_pages", not as a
                    // direct extra of the intent.
                    extras.putString("iv_back", "yes")
                    moreIntent.putExtra("all_pages", extras)
                    mContext.startActivity(moreIntent)

                } else {
                    // The host is told the page's id and title before any screen opens, and it
                    // gets this call even when the launch below fails.
                    adapterClick.adapterClick("page", menuList[position].id.toString(), menuList[position].title!!.rendered.toString())
                    // Each missing level of the selected store falls back to a default object, and
                    // a missing flag becomes 0. Only the string "0" opens WebViewActivity. "1", 0
                    // and any other value open ExternalPRoductsWevView.
                    try {
                        // The store's web view setting decides which screen opens the page
                        if ((((((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "1" || (((((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0).equals(null)) {
                            try {
                                // The bundle with the link is put in the intent under "extra" and
                                // also passed as start options; Intent(browserIntent) starts a
                                // copy of the intent.
                                val browserIntent = Intent(mContext, ExternalPRoductsWevView::class.java)
                                val extras = Bundle()
                                extras.putString("link", menuList[position].link)
                                browserIntent.putExtra("extra", extras)
                                ContextCompat.startActivity(mContext, Intent(browserIntent), extras)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else if ((((((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0) == "0") {

                            // This screen receives the page's link, title, HTML body, date and id
                            // in one bundle under "extra".
                            val intent = Intent(mContext, WebViewActivity::class.java)
                            try {
                                val extras = Bundle()
                                extras.putString("link", menuList[position].link)
                                extras.putString("slug", menuList[position].title!!.rendered)
                                // A page without content makes content!! throw; the catch prints
                                // the trace and the screen does not open.
                                extras.putString("body", menuList[position].content!!.rendered)
                                extras.putString("date", menuList[position].date)
                                extras.putString("page_id", menuList[position].id.toString())
                                intent.putExtra("extra", extras)
                                ContextCompat.startActivity(mContext, Intent(intent), extras)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                val browserIntent = Intent(mContext, ExternalPRoductsWevView::class.java)
                                val extras = Bundle()
                                extras.putString("link", menuList[position].link)
                                browserIntent.putExtra("extra", extras)
                                ContextCompat.startActivity(mContext, Intent(browserIntent), extras)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }


                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Holds one row's views, looked up once when the layout is inflated and reused for every later
     * bind of that row.
     */
    inner class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var listName: TextView = view.findViewById(R.id.bottom_list_name)
        /**
         * Captured at creation, before any bind recolors the text, so it keeps the layout's own
         * colors for rows that are not the "more" entry.
         */
        val listNameColors = listName.textColors
        /**
         * A TextView used as the row divider; the adapter only changes its visibility.
         */
        var line: TextView = view.findViewById(R.id.bottom_list_line)
        var bottom_list_linear: LinearLayout = view.findViewById(R.id.bottom_list_linear)
        var arrow: ImageView = view.findViewById(R.id.arrow)

    }

}
