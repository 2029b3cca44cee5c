/*
 * Renders each string of a multiple-choice list row in the supplied typeface, leaving inflation,
 * recycling and check state to ArrayAdapter.
 */
package com.syberen.app133687.Home.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class FontListAdapter(private val font: Typeface, activity: AdditionalFieldsActivity,
                      list: MutableList<String>) :
    ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // super.getView inflates or reuses the platform row, whose text1 view holds the label, so
        // only the typeface needs setting on every call.
        val view: View = super.getView(position, convertView, parent)
        val text1 = view.findViewById<TextView>(android.R.id.text1)
        text1.typeface = font
        return view
    }
}
