package com.syberen.app133687.ModelClasses.GenericDrawer

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "drawer_items_table")
class DrawerItems {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var data: ArrayList<Data>? = null
}
