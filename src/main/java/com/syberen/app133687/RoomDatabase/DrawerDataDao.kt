/*
 * Room DAO for Data rows in drawer_data_table. Inserting a row whose primary key already exists
 * aborts the insert, and update and delete match rows by primary key.
 */
package com.syberen.app133687.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syberen.app133687.ModelClasses.GenericDrawer.Data

@Dao
interface DrawerDataDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(vararg address: Data)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg address: Data)

    @Delete
    fun delete(vararg address: Data)

    /**
     * The query has no ORDER BY, so SQLite decides which single row comes back. Like every method
     * here, this call blocks the thread it runs on.
     */
    @Query("SELECT * FROM drawer_data_table LIMIT 1")
    fun getDrawer(): Data

}
