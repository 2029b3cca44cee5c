/*
 * Shows the strings passed under "options" in the regular Poppins font and filters them as the
 * user types in the search view. The adapter is kept in a public field, and the ListFilterListener
 * is given both the activity and the list view.
 */
package com.syberen.app133687.Home.activity

import android.graphics.Typeface
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.syberen.app133687.R

/**
 * The options passed under "options" as a searchable multiple-choice list.
 */
class AdditionalFieldsActivity : AppCompatActivity() {
    var adapter: ArrayAdapter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_additional_fields)
        // A missing extra gives an empty list rather than a crash.
        val options = intent.getStringArrayListExtra("options") ?: ArrayList()
        val list = findViewById<ListView>(R.id.fields_list)
        adapter = FontListAdapter(Typeface.createFromAsset(assets, "fonts/Poppins-Regular.ttf"), this, options)
        list.adapter = adapter
        findViewById<SearchView>(R.id.fields_search).setOnQueryTextListener(ListFilterListener(this, list))
    }
}
