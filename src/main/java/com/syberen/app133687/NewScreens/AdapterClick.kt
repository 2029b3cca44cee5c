/*
 * A callback taking three strings: a type, an id and a title.
 */
package com.syberen.app133687.NewScreens

interface AdapterClick {
    fun adapterClick(type: String, id: String, title: String)
}
