/*
 * Two nullable image strings, one large size and one medium size.
 */
package com.syberen.app133687.ModelClasses.products

class BlogImages {
    var large: String? = null
    var medium: String? = null
}
