/*
 * Holds one nullable integer setting, enable_web_view_interface_bool.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class PostSettings {
    var enable_web_view_interface_bool: Int? = null
}
