/*
 * Room access to categorylist: insert takes any number of rows, and the read returns a single row,
 * or null for an empty table.
 */
package com.syberen.app133687.RoomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.syberen.app133687.ModelClasses.GenericFilter.CategoryListData;

@Dao
public interface CategoryListDao {
    @Query("SELECT * FROM categorylist")
    CategoryListData getCategorydata();

    @Insert
    void insert(CategoryListData... data);
}
