/*
 * Wraps one nullable rendered string; Serializable, as Product's title field needs.
 */
package com.syberen.app133687.ModelClasses.products

import java.io.Serializable

class Title(var rendered: String? = null) : Serializable
