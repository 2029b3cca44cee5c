/*
 * Room DAO for RecentlyViewedProducts in recently_viewed_table. Insert aborts on a key clash,
 * update matches rows by primary key, and deleteAll clears the whole table.
 */
package com.syberen.app133687.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syberen.app133687.ModelClasses.RecentlyViewedProducts

@Dao
interface RecentlyViewedDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(vararg address: RecentlyViewedProducts)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg address: RecentlyViewedProducts)

    @Delete
    fun delete(vararg address: RecentlyViewedProducts)

    @Query("DELETE FROM recently_viewed_table")
    fun deleteAll()

    /**
     * The query reads back only one row, with no ORDER BY, so the choice of row is left to SQLite.
     */
    @Query("SELECT * FROM recently_viewed_table LIMIT 1")
    fun getRecentlyViewedProducts(): RecentlyViewedProducts
}
