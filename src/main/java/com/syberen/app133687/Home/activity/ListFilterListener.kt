/*
 * Filters the activity's adapter as the query text changes and makes the list visible. Returning
 * false lets the SearchView keep its default handling.
 */
package com.syberen.app133687.Home.activity

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.widget.SearchView

class ListFilterListener(private val activity: AdditionalFieldsActivity, private val list: ListView) :
    SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val adapter: ArrayAdapter<String>? = activity.adapter
        // The activity's adapter must be assigned before the first keystroke, or the !! throws.
        adapter!!.getFilter().filter(newText)
        list.setVisibility(View.VISIBLE)
        return false
    }
}
