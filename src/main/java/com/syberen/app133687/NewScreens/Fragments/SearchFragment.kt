/*
 * A search page: the keyboard's search action on the keyword box opens ProductsActivity with the
 * trimmed keyword as the searchKeyword extra.
 */
package com.syberen.app133687.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.R

/**
 * A keyword box; the keyboard's search action lists the matching products.
 */
class SearchFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        val keyword = view.findViewById<EditText>(R.id.search_keyword)
        keyword.setOnEditorActionListener { _, actionId, _ ->
            val text = keyword.text.toString().trim()
            // Other editor actions return false so their default handling still runs; the search
            // action always returns true, consuming the event.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            // Blank input, such as three spaces, trims to empty, so the search key then opens
            // nothing.
            if (text.isNotEmpty()) startActivity(Intent(context, ProductsActivity::class.java).putExtra("searchKeyword", text))
            true
        }
        return view
    }

    companion object {
        fun newInstance(): Fragment = SearchFragment()
    }
}
