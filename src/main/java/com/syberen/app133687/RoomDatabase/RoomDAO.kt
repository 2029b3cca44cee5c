/*
 * Room DAO for cart rows in cart_products_table. @Insert uses Room's default ABORT strategy, so
 * adding a duplicate primary key throws instead of replacing the row.
 */
package com.syberen.app133687.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface RoomDAO {
    @Insert
    fun insertProducts(entity: CartTableEntity)
    @Delete
    fun deleteProducts(entity: CartTableEntity)

    @Query("SELECT * FROM cart_products_table")
    fun getProducts(): List<CartTableEntity>

    @Query("DELETE FROM cart_products_table")
    fun deleteTableCart()

    /**
     * Binds product_id to the column of the same name. A product not in the cart gives an empty
     * list.
     */
    @Query("select * from cart_products_table where product_id =:product_id")
    fun getParticularProducts(product_id:  String): List<CartTableEntity>

}
