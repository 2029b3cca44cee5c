/*
 * For the product and the blog category pages each, a nullable toggle and a list of ads.
 */
package com.syberen.app133687.ModelClasses.StoreModel

class AndroidAds {
    var product_categories_page_toggle: Int? = null
    var product_categories_page_ads: List<Ads>? = null
    var blog_categories_page_toggle: Int? = null
    var blog_categories_page_ads: List<Ads>? = null
}
