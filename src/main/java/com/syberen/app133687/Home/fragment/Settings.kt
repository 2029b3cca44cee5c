/*
 * A settings page whose store and currency row swaps in that page in the same container, recorded
 * on the back stack so Back returns here; each resume retitles the toolbar when a SettingsActivity
 * hosts it.
 */
package com.syberen.app133687.Home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syberen.app133687.Home.activity.SettingsActivity
import com.syberen.app133687.R
import com.syberen.app133687.constants.Constants

/**
 * The settings page; it leads to the store and currency page.
 */
class Settings : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        view.findViewById<View>(R.id.settings_store_currency).setOnClickListener {
            // Here id is this fragment's container id, and one constant both tags the new fragment
            // and names the back stack entry.
            parentFragmentManager.beginTransaction().replace(id, StoreAndCurrency.newInstance(), Constants.storeAndCurrency)
                .addToBackStack(Constants.storeAndCurrency).commit()
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        (activity as? SettingsActivity)?.setToolbarTitle(getString(R.string.settings))
    }

    companion object {
        fun newInstance(): Fragment = Settings()
    }
}
