/*
 * Room DAO for the blogcategorylist table, with vararg insert, update and delete plus a full
 * clear.
 */
package com.syberen.app133687.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.syberen.app133687.ModelClasses.GenericFilter.BlogCategoryListData

@Dao
interface BlogCategoryListDao {
    /**
     * With no WHERE clause, this returns only the first row, or null when the table is empty.
     */
    @Query("SELECT * FROM blogcategorylist")
    fun getCategorydata(): BlogCategoryListData?

    @Insert
     fun insert(vararg address: BlogCategoryListData)

    @Update
     fun update(vararg address: BlogCategoryListData)

    @Delete
     fun delete(vararg address: BlogCategoryListData)

    @Query("DELETE FROM blogcategorylist")
     fun deleteAll()
}
