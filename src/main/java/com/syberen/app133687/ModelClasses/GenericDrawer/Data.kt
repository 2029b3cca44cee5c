package com.syberen.app133687.ModelClasses.GenericDrawer

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A category node of the product and blog category trees.
 */
@Entity(tableName = "drawer_data_table")
class Data {
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null
    var title: String? = null
    var sub_categories: ArrayList<Data>? = ArrayList()
    var _links: _links? = null
}
