/*
 * A screen listing the cart rows by product name, read from the Room cart table once in onCreate,
 * with a back arrow that closes it.
 */
package com.syberen.app133687.NewScreens.Fragments

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.syberen.app133687.R
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.RoomDatabase.CartTableEntity

/**
 * Lists the products in the cart table by name; the back arrow shows when the "extra" bundle says
 * iv_back=yes.
 */
class CartReplacementActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        val back = findViewById<ImageView>(R.id.iv_back)
        // A missing extra bundle or key gives null, which is not "yes", so the arrow is hidden.
        back.visibility = if (intent.getBundleExtra("extra")?.getString("iv_back") == "yes") View.VISIBLE else View.GONE
        back.setOnClickListener { finish() }
        var rows: List<CartTableEntity> = ArrayList()
        // The query runs on a worker thread, and join blocks onCreate until it ends, so rows holds
        // the result before the adapter reads it.
        val thread = Thread { rows = AppDataBase.getAppDatabase(this).roomDao().getProducts() }
        thread.start()
        thread.join()
        findViewById<ListView>(R.id.cart_list).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, rows.map { it.product_name })
    }
}
