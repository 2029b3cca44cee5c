package com.syberen.app133687.ModelClasses.StoreModel

/**
 * The same key as in PostSettings, but the server sends it as a string here ("0" or "1").
 */
class CMSSettings {
    var enable_web_view_interface_bool: String? = null
}
