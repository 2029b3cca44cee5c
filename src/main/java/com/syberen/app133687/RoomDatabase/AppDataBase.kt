/*
 * Defines the app's Room database over nine cached entity tables and exposes nine DAO accessors.
 * getAppDatabase lazily builds one shared instance with double-checked locking, so every caller
 * reads and writes the same database file through the same object.
 */
package com.syberen.app133687.RoomDatabase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.syberen.app133687.ModelClasses.DashboardModel.DashboardItems
import com.syberen.app133687.ModelClasses.GenericDrawer.Data
import com.syberen.app133687.ModelClasses.GenericDrawer.DrawerItems
import com.syberen.app133687.ModelClasses.GenericFilter.CategoryListData
import com.syberen.app133687.ModelClasses.RecentlyViewedProducts
import com.syberen.app133687.ModelClasses.GenericFilter.BlogCategoryListData

/**
 * exportSchema false skips writing a schema file at build time. Raising version above 1 triggers
 * the destructive fallback set in getAppDatabase.
 */
@Database(
    entities = [CountryCodesModel::class, CategoryListData::class, BlogCategoryListData::class, RecentlyViewedProducts::class, DashboardItems::class, DrawerItems::class, CartTableEntity::class, DemoTable::class, Data::class],
    version = 1,
    exportSchema = false
)
/**
 * Entity fields of types that Room cannot store directly are converted through DataConverter.
 */
@TypeConverters(DataConverter::class)
abstract class AppDataBase : RoomDatabase() {
    abstract fun roomDao(): RoomDAO
    abstract fun categorylist(): CategoryListDao
    abstract fun blogcategorylist(): BlogCategoryListDao
    abstract fun countryCodesDao(): CountryCodesDao
    abstract fun recentlyViewedDao(): RecentlyViewedDao
    abstract fun dashboardItemsDao(): DashboardItemsDao
    abstract fun drawerItemsDao(): DrawerItemsDao
    abstract fun drawerDataDao(): DrawerDataDao
    abstract fun roomDAODemo(): RoomDAODemo

    companion object {
        /**
         * Volatile lets the unlocked null check below see an instance that another thread wrote,
         * so that check sees a fully built database.
         */
        @Volatile
        private var instance: AppDataBase? = null
        fun getAppDatabase(context: Context): AppDataBase {
            if (instance == null) {
                synchronized(AppDataBase::class) {
                    // applicationContext keeps the database from holding an activity alive. Any
                    // schema version change drops and recreates every table rather than migrating,
                    // so cached rows are lost. A second caller that waited here keeps the first one's.
                    if (instance == null) instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDataBase::class.java, "appmysite_db_new6_10_2021"
                    ).fallbackToDestructiveMigration().build()
                }
            }
            // The cast cannot fail here, because the locked block above has assigned instance if
            // it was still null.
            return instance as AppDataBase
        }
    }
}
