/*
 * One image's nullable src string; Serializable like the Product holding it.
 */
package com.syberen.app133687.ModelClasses.products

import java.io.Serializable

class Images : Serializable {
    var src: String? = null
}
