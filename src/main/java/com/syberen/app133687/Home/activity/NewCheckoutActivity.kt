/*
 * Fills two country lists, billing and shipping, with the display names of every ISO country in
 * the device's language. Each list has its own adapter and search listener.
 */
package com.syberen.app133687.Home.activity

import android.graphics.Typeface
import android.os.Bundle
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.syberen.app133687.R
import java.util.Locale

/**
 * The checkout's billing and shipping country lists, each searchable.
 */
class NewCheckoutActivity : AppCompatActivity() {
    var adapter: NewCheckoutBillingFontAdapter? = null
    var shippingAdapter: NewCheckoutShippingFontAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_checkout)
        val font = Typeface.createFromAsset(assets, "fonts/Poppins-Regular.ttf")
        // Names are sorted by plain string order, not by locale collation, so a name starting with
        // Å sorts after Zimbabwe.
        val countries = Locale.getISOCountries().map { Locale("", it).displayCountry }.sorted()
        val billingList = findViewById<ListView>(R.id.billing_list)
        // Each adapter gets its own mutable copy, so changes one adapter makes to its list never
        // reach the other.
        adapter = NewCheckoutBillingFontAdapter(font, this, countries.toMutableList())
        billingList.adapter = adapter
        findViewById<SearchView>(R.id.billing_search).setOnQueryTextListener(NewCheckoutBillingSearchListener(this, billingList))
        val shippingList = findViewById<ListView>(R.id.shipping_list)
        shippingAdapter = NewCheckoutShippingFontAdapter(font, this, countries.toMutableList())
        shippingList.adapter = shippingAdapter
        findViewById<SearchView>(R.id.shipping_search).setOnQueryTextListener(NewCheckoutShippingSearchListener(this, shippingList))
    }
}
