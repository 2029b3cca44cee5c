/*
 * Room entity for demo_table, keyed by an id that the caller supplies.
 */
package com.syberen.app133687.RoomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "demo_table")
data class DemoTable(

    @PrimaryKey(autoGenerate = false)
    val id: Int,

    val productID: String,
)
