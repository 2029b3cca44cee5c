package com.syberen.app133687.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface RoomDAODemo {
    @Insert
    fun insertProducts(entity: DemoTable)
    @Delete
    fun deleteProducts(entity: DemoTable)

    @Query("SELECT * FROM demo_table")
    fun getProducts(): List<DemoTable>

    @Query("DELETE FROM demo_table")
    fun deleteTableCart()

    /**
     * The column name is productID, taken straight from the DemoTable field.
     */
    @Query("select * from demo_table where productID =:product_id")
    fun getParticularProducts(product_id:  String): List<DemoTable>

}
