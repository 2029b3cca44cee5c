/*
 * Declares one callback that receives a single string item.
 */
package com.syberen.app133687.presenter

interface ScreenRemove {

    fun screenValue(item:String)

}
