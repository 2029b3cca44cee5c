/*
 * Cart badge settings: a nullable integer flag and two colour strings.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class ProductSettings {
    var enable_cart_badge: Int? = null
    var cart_badge_counter_bg_colour: String? = null
    var cart_badge_counter_text_colour: String? = null
}
