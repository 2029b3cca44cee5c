/*
 * Predicate that keeps countries whose code differs from the settings value; null settings make
 * invoke throw a NullPointerException.
 */
package com.syberen.app133687.Home.activity

import com.syberen.app133687.ModelClasses.Countries
import com.syberen.app133687.ModelClasses.WooCommerceSettings

class CheckoutSettingsCountryFilter(private val settings: WooCommerceSettings?) : (Countries) -> Boolean {
    override fun invoke(p: Countries): Boolean {
        return !p.code.equals(settings!!.value)
    }
}
