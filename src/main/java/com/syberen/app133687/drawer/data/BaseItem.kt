package com.syberen.app133687.drawer.data

import com.syberen.app133687.ModelClasses.GenericDrawer.Data

/**
 * A row of the category lists: its shown name and the category node behind it.
 */
class BaseItem(var name: String?, var data_subCat: Data?) {
    var cat: String? = ""
    var subCat: String? = ""
}
