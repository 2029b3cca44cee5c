/*
 * Callback interface that hands over an id, a method_id, a Float cost and a title.
 */
package com.syberen.app133687.Home.activity

interface ClickShipingMethod {
    fun methodclick(id: String?, method_id: String?, cost: Float, title: String?)
}
