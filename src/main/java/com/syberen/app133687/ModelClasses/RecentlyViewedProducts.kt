package com.syberen.app133687.ModelClasses

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.syberen.app133687.ModelClasses.products.Product

/**
 * One row holding the recently viewed products, newest first.
 */
@Entity(tableName = "recently_viewed_table")
class RecentlyViewedProducts {
    @PrimaryKey
    var id: Int = 1
    var products: ArrayList<Product>? = ArrayList()
}
