/*
 * A page naming the chosen store, preferring an unsaved in-memory choice over the saved one; each
 * resume retitles the toolbar of a SettingsActivity host.
 */
package com.syberen.app133687.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.syberen.app133687.Home.activity.SettingsActivity
import com.syberen.app133687.R
import com.syberen.app133687.Utils.SharedPreference

/**
 * Shows the current store choice.
 */
class StoreFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_choice, container, false)
        // The in-memory temp store wins when it is set; otherwise the saved store is used, and
        // with neither the name text is empty.
        val store = SharedPreference.getInstance().tempSelectedStore ?: SharedPreference.getInstance().selectedStore
        view.findViewById<TextView>(R.id.current_choice).text = store?.name
        return view
    }

    override fun onResume() {
        super.onResume()
        (activity as? SettingsActivity)?.setToolbarTitle(getString(R.string.store))
    }
}
