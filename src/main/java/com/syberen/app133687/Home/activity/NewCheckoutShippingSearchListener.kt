/*
 * Search-box listener that filters the activity's shipping adapter whenever the query changes,
 * then shows the list.
 */
package com.syberen.app133687.Home.activity

import android.view.View
import android.widget.ListView

import androidx.appcompat.widget.SearchView

class NewCheckoutShippingSearchListener(private val activity: NewCheckoutActivity, private val list: ListView) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // shippingAdapter must be assigned before typing begins, or the non-null assertion throws.
        activity.shippingAdapter!!.filter.filter(newText)
        list.visibility = View.VISIBLE
        return false
    }

}
