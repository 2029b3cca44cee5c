/*
 * Room DAO for DrawerItems rows in drawer_items_table. Insert aborts on a duplicate key, and
 * deleteAll empties the table so a fresh set can be inserted without key conflicts.
 */
package com.syberen.app133687.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syberen.app133687.ModelClasses.GenericDrawer.DrawerItems

@Dao
interface DrawerItemsDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(vararg address: DrawerItems)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg address: DrawerItems)

    @Delete
    fun delete(vararg address: DrawerItems)

    @Query("DELETE FROM drawer_items_table")
    fun deleteAll()

    /**
     * The query has no ORDER BY, so which one row is returned is up to SQLite.
     */
    @Query("SELECT * FROM drawer_items_table LIMIT 1")
    fun getDrawer(): DrawerItems

}
