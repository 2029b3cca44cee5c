/*
 * Drives paging for ProductsActivity's grid. When the parent PaginationScrollListener calls
 * loadMoreItems, it marks the activity as loading, advances its page counter and sends the next
 * request. Which endpoint and HTTP method are used depends on state held in the activity and in
 * ProductsActivity's companion fields. The section name is checked first, and then, in order,
 * related products, a category search, an active search, a sort type, and finally the plain
 * listing. isLoading_() reports activity.isLoading rather than the local field that setLoading_
 * writes.
 */
package com.syberen.app133687.Home.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Helper

class ProductsScrollListener(private val activity: ProductsActivity, manager: GridLayoutManager) : ProductsActivity.PaginationScrollListener(manager){
    private var isLoading_ = false
    private var isLastPage = false

    override fun isLastPage(): Boolean {
        return isLastPage
    }

    fun setLoading_(isLoading_: Boolean) {
        this.isLoading_ = isLoading_
    }

    override fun isLoading_(): Boolean {
        return activity.isLoading
    }


    protected override fun loadMoreItems() {
        // The flag is raised before the request goes out, so isLoading_() returns true while the
        // page is pending.
        activity.isLoading = true
        // The counter moves up by one before any request, so 2 becomes 3.
        activity.currentPage = activity.currentPage + 1
        // A non-empty sectionName picks one of three fixed sections. Any other name sends no
        // request, but the page counter and loading flag have already changed.
        if (activity.sectionName != "") {
            when (activity.sectionName) {
                "new_products" -> {
                    ProductsActivity.categoryId = ""
                    // With no filter value, the order becomes date, desc, whichever way valueStat
                    // is set.
                    if (activity.filterValue.equals("", ignoreCase = false)) {
                        if (ProductsActivity.valueStat) {
                            ProductsActivity.orderBy = "date"
                            ProductsActivity.order_ = "desc"
                        } else {
                            ProductsActivity.orderBy = "date"
                            ProductsActivity.order_ = "desc"
                        }
                    }
                    // When offline, this opens NoInternetActivity in place of the request.
                    if (!Helper.isConnected(activity.ctx)) {
                        val i = Intent(activity.ctx, NoInternetActivity::class.java)
                        activity.startActivity(i)
                    } else
                        activity.nc!!.NetworkAPICall(activity.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    // For new and sale products, the filter and sort bars are hidden whether or
                    // not the request was sent.
                    activity.findViewById<LinearLayout>(R.id.filterLay).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.sortLay).visibility = View.GONE
                }

                "featured_products" -> {
                    // Featured products clears the category but uses API_SORT_FILTER_SEARCH with
                    // GET, and leaves the filter and sort bars as they are.
                    ProductsActivity.categoryId = ""
                    if (!Helper.isConnected(activity.ctx)) {
                        val i = Intent(activity.ctx, NoInternetActivity::class.java)
                        activity.startActivity(i)
                    } else
                        activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                }

                "sale_products" -> {
                    ProductsActivity.categoryId = ""
                    // Sale products also clears order_ before the category product request.
                    ProductsActivity.order_ = ""
                    if (!Helper.isConnected(activity.ctx)) {
                        val i = Intent(activity.ctx, NoInternetActivity::class.java)
                        activity.startActivity(i)
                    } else
                        activity.nc!!.NetworkAPICall(activity.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    activity.findViewById<LinearLayout>(R.id.filterLay).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.sortLay).visibility = View.GONE
                }

            }
        } else {
            // With no section, related products takes precedence over every other mode and posts
            // to API_ALL_RELATED_PRODUCTS.
            if (activity.relatedProducts) {
                if (!Helper.isConnected(activity.ctx)) {
                    val i = Intent(activity.ctx, NoInternetActivity::class.java)
                    activity.startActivity(i)
                } else
                    activity.nc!!.NetworkAPICall(activity.api!!.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())

            } else {
                // A category search uses GET on API_SORT_FILTER_SEARCH. The search, sort and
                // default cases below use POST on the same endpoint.
                if (ProductsActivity.categorySearched) {
                    if (!Helper.isConnected(activity.ctx)) {
                        val i = Intent(activity.ctx, NoInternetActivity::class.java)
                        activity.startActivity(i)
                    } else
                        activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                } else {
                    if (activity.searchBegin) {
                        if (!Helper.isConnected(activity.ctx)) {
                            val i = Intent(activity.ctx, NoInternetActivity::class.java)
                            activity.startActivity(i)
                        } else
                            activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
                    } else {
                        if (activity.sortType != "") {
                            if (!Helper.isConnected(activity.ctx)) {
                                val i = Intent(activity.ctx, NoInternetActivity::class.java)
                                activity.startActivity(i)
                            } else
                                activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())

                        } else {

                            // The default listing sends the same request as the sort case.
                            if (!Helper.isConnected(activity.ctx)) {
                                val i = Intent(activity.ctx, NoInternetActivity::class.java)
                                activity.startActivity(i)
                            } else
                                activity.nc!!.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
                        }
                    }
                }
            }

        }

        val adapter = activity.findViewById<RecyclerView>(R.id.main_recycler).adapter
        // This requires main_recycler to have an adapter; otherwise adapter!! throws.
        Log.e("AdapterItems", "" + adapter!!.itemCount)
    }

}
