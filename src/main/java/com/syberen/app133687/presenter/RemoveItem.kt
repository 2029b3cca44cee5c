/*
 * Declares one callback that receives a single string item.
 */
package com.syberen.app133687.presenter

interface RemoveItem {

    fun value(item:String)
}
