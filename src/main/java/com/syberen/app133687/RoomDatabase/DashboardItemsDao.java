/*
 * Room access to dashboard_items_table: read all rows as a list, insert a list, or delete every
 * row. Calling deleteAll before insert replaces the saved sections instead of adding to them.
 */
package com.syberen.app133687.RoomDatabase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import com.syberen.app133687.ModelClasses.DashboardModel.DashboardItems;

@Dao
public interface DashboardItemsDao {
    @Query("SELECT * FROM dashboard_items_table")
    List<DashboardItems> getDashboardArrayList();

    @Insert
    void insert(List<DashboardItems> items);

    @Query("DELETE FROM dashboard_items_table")
    void deleteAll();
}
