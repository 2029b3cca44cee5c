package com.syberen.app133687.ModelClasses.DashboardModel

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A dashboard section: its label, its style.view_type and, for product sections, its section name.
 */
@Entity(tableName = "dashboard_items_table")
class DashboardItems {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    var label: String? = null
    var style: Style? = null
    var section_name: String? = null
}
