/*
 * Declares one callback that takes a string value together with an integer position.
 */
package com.syberen.app133687.presenter

interface AddVariationItem {

    fun valueAddVariation(value:String, position: Int)


}
