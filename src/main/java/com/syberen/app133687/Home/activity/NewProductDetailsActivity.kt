/*
 * Shows one product from the Constants.EXTRAS bundle that ProductsActivity sends and saves it as
 * the first recently viewed product. It also offers add to cart and related products. Room work
 * runs on a new thread that the main thread then joins, so each database step finishes before
 * onCreate or the click returns.
 */
package com.syberen.app133687.Home.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.syberen.app133687.ModelClasses.RecentlyViewedProducts
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.R
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.RoomDatabase.CartTableEntity
import com.syberen.app133687.constants.Constants

/**
 * A product's name, image and price; opening it records it as recently viewed, and its button
 * adds it to the cart.
 */
class NewProductDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        val extras = intent.getBundleExtra(Constants.EXTRAS) ?: Bundle()
        // A missing or wrong-typed extra falls back to an empty Product.
        val product = extras.getSerializable(ProductsActivity.PRODUCT) as? Product ?: Product()
        findViewById<TextView>(R.id.product_name).text = product.name
        // A null onSale counts as not on sale.
        val price = if (product.onSale == true) product.salePrice_ else product.price_
        // A missing price leaves only the currency symbol.
        findViewById<TextView>(R.id.product_price).text = Constants.currencySymbol + (price ?: "")
        Glide.with(this).load(extras.getString(ProductsActivity.IMAGE_URL)).placeholder(R.drawable.placeholder)
            .into(findViewById<ImageView>(R.id.product_image))
        findViewById<TextView>(R.id.add_to_cart).setOnClickListener {
            val entity = CartTableEntity()
            entity.product_id = product.id.toString()
            entity.product_name = product.name ?: ""
            val insert = Thread { AppDataBase.getAppDatabase(this).roomDao().insertProducts(entity) }
            insert.start()
            insert.join()
        }
        findViewById<TextView>(R.id.related_products).setOnClickListener {
            // ProductsActivity treats a non-empty relatedProduct extra as a request for related
            // products.
            startActivity(Intent(this, ProductsActivity::class.java).putExtra("relatedProduct", product.id.toString()))
        }
        val thread = Thread { addToRecentlyViewed(product) }
        thread.start()
        thread.join()
    }

    /** Puts the product first in the recently viewed row, removing an earlier entry of it. */
    private fun addToRecentlyViewed(product: Product) {
        val dao = AppDataBase.getAppDatabase(this).recentlyViewedDao()
        // All products live in a single row, which is read, edited, then replaced. Viewing A while
        // [B, A, C] is stored gives [A, B, C].
        val row: RecentlyViewedProducts? = dao.getRecentlyViewedProducts()
        val products = row?.products ?: ArrayList()
        products.removeAll { it.id == product.id }
        products.add(0, product)
        val newRow = RecentlyViewedProducts()
        newRow.products = products
        // Deleting before inserting keeps one row, which HomeFragment reads for the recently
        // viewed section.
        dao.deleteAll()
        dao.insert(newRow)
    }
}
