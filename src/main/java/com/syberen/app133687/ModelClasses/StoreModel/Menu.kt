/*
 * Holds a single nullable string setting, the menu type.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class Menu {
    var menu_type: String? = null
}
