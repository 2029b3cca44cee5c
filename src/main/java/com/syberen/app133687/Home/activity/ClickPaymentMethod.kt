/*
 * Single-method callback interface that hands an id and a title to its implementer.
 */
package com.syberen.app133687.Home.activity

interface ClickPaymentMethod {
    fun methodclick(id: String?, title: String?)
}
