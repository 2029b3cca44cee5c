/*
 * A post's data, holding a single nullable post_content string field.
 */
package com.syberen.app133687.ModelClasses.post

class Data {
    var post_content: String? = null
}
