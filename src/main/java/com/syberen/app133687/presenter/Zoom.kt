/*
 * Declares one callback that receives a single string item.
 */
package com.syberen.app133687.presenter

interface Zoom {

    fun data(item:String)
}
