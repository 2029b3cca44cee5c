/*
 * Predicate that keeps countries whose code differs from the given one, dropping matches when
 * filtering.
 */
package com.syberen.app133687.Home.activity

import com.syberen.app133687.ModelClasses.Countries

class CheckoutCountryCodeFilter(private val code: String?) : (Countries) -> Boolean {
    override fun invoke(s: Countries): Boolean {
        return !s.code.equals(code)
    }
}
