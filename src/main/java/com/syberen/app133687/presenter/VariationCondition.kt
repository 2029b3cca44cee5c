/*
 * Declares one callback that takes a value, its integer position and a heading string.
 */
package com.syberen.app133687.presenter

interface VariationCondition {

    fun selectVariation(value:String, position:Int, variationHeading: String)
}
