/*
 * Returns true for a country whose code does not equal the code passed to the constructor.
 */
package com.syberen.app133687.Home.activity

import com.syberen.app133687.ModelClasses.Countries

class NewCheckoutCountryNotEqual(private val code: String) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        return !s.code.equals(code)
    }
}
