/*
 * Wraps one nullable list of bottom_menu_items entries for the bottom menu.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class AppBottomMenu {
    var bottom_menu_items: List<bottom_menu_items>? = null
}
