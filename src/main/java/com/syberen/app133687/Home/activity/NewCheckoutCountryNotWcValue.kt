/*
 * Returns true for a country whose code differs from the settings value, which is read again on
 * each call.
 */
package com.syberen.app133687.Home.activity

import com.syberen.app133687.ModelClasses.Countries
import com.syberen.app133687.ModelClasses.WooCommerceSettings

class NewCheckoutCountryNotWcValue(
    private val settings: WooCommerceSettings
) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        return !s.code.equals(settings.value)
    }

}
