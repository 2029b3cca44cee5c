package com.syberen.app133687.ModelClasses.GenericFilter

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.syberen.app133687.ModelClasses.GenericDrawer.Data

@Entity(tableName = "categorylist")
class CategoryListData {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var data: ArrayList<Data> = ArrayList()
}
