/*
 * Holds one nullable country code string, null when not given.
 */
package com.syberen.app133687.ModelClasses

class Countries(var code: String? = null)
