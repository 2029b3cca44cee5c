/*
 * Loads the next page of blog posts as the user scrolls a grid. The function builds an anonymous
 * PaginationScrollListener with the BlogActivity as receiver, so it reads and writes the
 * activity's state directly. When more items are wanted, loadMoreItems marks the activity as
 * loading, advances its currentPage and, if sectionName is empty, fires a GET through the
 * activity's nc. It then logs how many items the list adapter holds.
 */
package com.syberen.app133687.Home.activity

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.syberen.app133687.Home.activity.BlogActivity.PaginationScrollListener
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Helper

// PaginationScrollListener is an inner class of BlogActivity, so the listener is built with the activity as receiver
fun BlogScrollListener(activity: BlogActivity?, manager: GridLayoutManager?): PaginationScrollListener = with(activity!!) {
    object : PaginationScrollListener(manager) {
        /**
         * Starts false, and nothing in this object changes it.
         */
        private var isLastPage = false
        private var isLoading_ = false
        override fun isLastPage(): Boolean {
            return isLastPage
        }

        fun setLoading_(isLoading: Boolean) {
            isLoading_ = isLoading
        }

        /**
         * Reports the activity's isLoading flag, which loadMoreItems sets to true, rather than the
         * local isLoading_ field.
         */
        override fun isLoading_(): Boolean {
            return activity!!.isLoading
        }

        override fun loadMoreItems() {
            activity!!.isLoading = true
            activity.currentPage += 1


            // A request goes out only when sectionName is empty; otherwise only the loading flag
            // and page counter change.
            if (activity.sectionName == "") {
                try {
                    // A missing "blogs" bundle makes the !! throw, and the catch below prints and
                    // swallows it.
                    val bundle = activity.intent.getBundleExtra("blogs")
                    if (bundle!!.containsKey("taxonomy")) {
                        // With rest_base "recipes", object_ "category" and page_id "7", this gives
                        // API_CUSTOM_POSTS + "/recipes?category=7".
                        val final = activity.api!!.API_CUSTOM_POSTS + "/" + activity.rest_base + "?" + activity.object_ + "=" + activity.page_id
                        activity.finalapiposts = final;
                        // this is custom post
                        if (!Helper.isConnected(activity.ctx)) {
                            // When offline, NoInternetActivity opens in place of the request.
                            val no = Intent(activity.ctx, NoInternetActivity::class.java)
                            activity.startActivity(no)
                        } else {
                            val parms = JsonObject()
                            activity.nc!!.NetworkAPICall(
                                activity.finalapiposts,
                                false, Const.GET, parms
                            )
                        }
                    } else {
                        // Without a "taxonomy" key, the general API_BLOGS endpoint is requested.
                        if (!Helper.isConnected(activity.ctx)) {
                            val no = Intent(activity.ctx, NoInternetActivity::class.java)
                            activity.startActivity(no)
                        } else {
                            val parms = JsonObject()
                            activity.nc!!.NetworkAPICall(
                                activity.api!!.API_BLOGS,
                                false, Const.GET, parms
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This sits outside the try, so a recycler with no adapter throws here.
            val list: RecyclerView = activity.findViewById(R.id.main_recycler)
            val adapterItems = list.adapter!!.itemCount
            Log.e("AdapterItems", "" + adapterItems)
        }
    }
}
