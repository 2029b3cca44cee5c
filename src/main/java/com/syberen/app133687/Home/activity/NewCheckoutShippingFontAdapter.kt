/*
 * List adapter for the checkout shipping list that uses the platform's multiple-choice row layout
 * and sets the given typeface on each row's text.
 */
package com.syberen.app133687.Home.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class NewCheckoutShippingFontAdapter(private val font: Typeface, activity: NewCheckoutActivity, list: MutableList<String?>) :
    ArrayAdapter<String?>(activity, android.R.layout.simple_list_item_multiple_choice, list) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val v = super.getView(position, convertView, parent)
        // The stock layout names its text view text1. Setting the font on every call covers
        // recycled rows.
        val item = v.findViewById<View>(android.R.id.text1) as TextView
        item.typeface = font
        return v
    }

}
