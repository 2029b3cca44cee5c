package com.syberen.app133687.ModelClasses.products

/**
 * A blog post of the paged blog lists, in the order of its JSON keys.
 */
class BlogProduct(
    var author: Int? = null,
    var blog_images: BlogImages? = null,
    var categories: ArrayList<Int>? = null,
    var comment_status: String? = null,
    var content: Content? = null,
    var date: String? = null,
    var date_gmt: String? = null,
    var excerpt: Excerpt? = null,
    var featured_image_src: String? = null,
    var featured_media: Int? = null,
    var format: String? = null,
    var guid: Guid? = null,
    var id: Int? = null,
    var lang: String? = null,
    var link: String? = null,
    var modified: String? = null,
    var modified_gmt: String? = null,
    var ping_status: String? = null,
    var slug: String? = null,
    var status: String? = null,
    var sticky: Boolean? = null,
    var tags: ArrayList<Int>? = null,
    var template: String? = null,
    var title: Title? = null,
    var type: String? = null
)
