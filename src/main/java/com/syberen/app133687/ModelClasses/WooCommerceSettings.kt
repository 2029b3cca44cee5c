/*
 * Holds one nullable string value, null unless passed to the constructor.
 */
package com.syberen.app133687.ModelClasses

class WooCommerceSettings(var value: String? = null)
