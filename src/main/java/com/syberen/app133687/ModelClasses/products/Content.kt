/*
 * A nullable rendered string with a protected flag, false by default; Serializable.
 */
package com.syberen.app133687.ModelClasses.products

import java.io.Serializable

class Content(var protected: Boolean = false, var rendered: String? = null) : Serializable
