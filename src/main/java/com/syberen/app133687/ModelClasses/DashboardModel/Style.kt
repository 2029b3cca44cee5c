/*
 * Holds one nullable view type string for a dashboard section.
 */
package com.syberen.app133687.ModelClasses.DashboardModel

class Style {
    var view_type: String? = null
}
