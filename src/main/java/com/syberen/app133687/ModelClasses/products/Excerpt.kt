/*
 * A rendered string and a protected flag; unlike Content, it is not Serializable.
 */
package com.syberen.app133687.ModelClasses.products

class Excerpt(var protected: Boolean = false, var rendered: String? = null)
