package com.syberen.app133687.Utils.Network

/**
 * The store backend's endpoints, all built from one base URL. Each string is both a request URL
 * and the apitype that names the request in the callbacks.
 */
class API(base: String) {
    val API_STORE = base + "store"
    val API_GET_POST_DATA = base + "post"
    val API_GET_PRODUCT_CATEGORIES = base + "product-categories"
    val API_GET_BLOG_CATEGORIES = base + "blog-categories"
    val API_CATEGORY_PRODUCT = base + "products"
    val API_SORT_FILTER_SEARCH = base + "products/search"
    val API_ALL_RELATED_PRODUCTS = base + "products/related"
    val API_CUSTOM_POSTS = base + "custom-posts"
    val API_BLOGS = base + "posts"
    val API_PAGES = base + "pages"
    val API_DASHBOARD = base + "dashboard"

    companion object {
        /**
         * The one base-URL setting: the system property store.url, else the stand-in on this
         * machine. Setting it rebuilds the endpoints.
         */
        var baseUrl: String = System.getProperty("store.url") ?: "http://127.0.0.1:8080/"
            set(value) {
                field = value
                instance = API(value)
            }

        @JvmField
        var instance = API(baseUrl)

        fun getInstance(): API = instance
    }
}
