/*
 * Holds two nullable header colour strings, one primary and one secondary.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class BaseStyle {
    var header_primary_color: String? = null
    var header_secondary_color: String? = null
}
