package com.syberen.app133687.RoomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cart_products_table")
class CartTableEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var product_id: String = ""
    var product_name: String = ""
}
