/*
 * A page showing the saved store's currency symbol, with two rows that swap this fragment for the
 * store or the currency fragment in the same container. Each resume retitles the toolbar when a
 * SettingsActivity hosts it.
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
 * Shows the saved store's currency and leads to the store and currency choices.
 */
class StoreAndCurrency : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_store_and_currency, container, false)
        // The saved store is read each time the view is created; with none saved the text is set
        // to null and shows empty.
        view.findViewById<TextView>(R.id.current_currency).text = SharedPreference.getInstance().selectedStore?.currency_symbol
        view.findViewById<View>(R.id.open_store).setOnClickListener { open(StoreFragment()) }
        view.findViewById<View>(R.id.open_currency).setOnClickListener { open(CurrencyFragment()) }
        return view
    }

    private fun open(fragment: Fragment) {
        // Unlike the step into this page, this replace is not added to the back stack, so Back
        // does not undo it as its own step.
        parentFragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    override fun onResume() {
        super.onResume()
        (activity as? SettingsActivity)?.setToolbarTitle(getString(R.string.store_and_currency))
    }

    companion object {
        fun newInstance(): Fragment = StoreAndCurrency()
    }
}
