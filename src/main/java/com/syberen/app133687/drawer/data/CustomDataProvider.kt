/*
 * Maps category Data lists to BaseItem rows with HTML-decoded names, and reports whether a row has
 * sub categories.
 */
package com.syberen.app133687.drawer.data

import android.content.Context
import android.text.Html
import com.syberen.app133687.ModelClasses.GenericDrawer.Data

/**
 * Turns category nodes into the rows of the multi-level lists.
 */
object CustomDataProvider {
    fun getSubcategoriesForListing(context: Context?, list: ArrayList<Data>?): List<BaseItem> {
        // A null list gives no rows and a null title gives an empty name. For example, "News &amp;
        // Events" becomes "News & Events".
        return (list ?: ArrayList()).map { BaseItem(Html.fromHtml(it.title ?: "", Html.FROM_HTML_MODE_LEGACY).toString(), it) }
    }

    fun getBlogSubcategoriesForListing(context: Context?, list: ArrayList<Data>?): List<BaseItem> {
        return getSubcategoriesForListing(context, list)
    }

    fun getSubItems(item: BaseItem?): MutableList<BaseItem> {
        return getSubcategoriesForListing(null, item?.data_subCat?.sub_categories).toMutableList()
    }

    fun isExpandable(item: BaseItem?): Boolean {
        // A null item, a missing node or an empty sub-category list all count as not expandable.
        return !item?.data_subCat?.sub_categories.isNullOrEmpty()
    }
}
