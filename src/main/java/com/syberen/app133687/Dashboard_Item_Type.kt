package com.syberen.app133687

/**
 * Row types of the dashboard list, one per dashboardViewHolder holder.
 */
object Dashboard_Item_Type {
    const val BANNER_SECTION = 0
    const val CATEGORY_SECTION = 1
    const val SALE_SECTION = 2
    const val RECENTLY_VIEWED_SECTION = 3
    const val NEWLY_ADDED_SECTION = 4
}
