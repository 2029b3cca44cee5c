package com.syberen.app133687.ModelClasses.StoreModel

/**
 * One bottom menu entry: item_type picks the page, status 1 shows it.
 */
class bottom_menu_items {
    var item_type: String = ""
    var status: Int? = null
    var item_name: String? = null
    var item_icon: String? = null
}
