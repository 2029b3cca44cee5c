/*
 * A Gson model for list items that is Serializable, as is each nested model it holds: Title,
 * Content, the nested BlogImages and Images.
 */
package com.syberen.app133687.ModelClasses.products

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A product, blog post or page as the list APIs send it.
 */
class Product : Serializable {
    var id: Int? = null
    var title: Title? = null
    var date: String? = null
    var link: String? = null
    var content: Content? = null
    /**
     * Inside this class BlogImages names the nested class below, not the package's own BlogImages
     * class.
     */
    var blog_images: BlogImages? = null
    var featured_image_src: String? = null
    var images: List<Images>? = null
    var name: String? = null
    var product_type: String? = null
    @SerializedName("on_sale")
    var onSale: Boolean? = false
    /**
     * The underscore-suffixed price fields take the plain JSON keys named here, such as price and
     * sale_price.
     */
    @SerializedName("price")
    var price_: String? = null
    @SerializedName("prod_min_price")
    var prod_min_price_: String? = null
    @SerializedName("prod_max_price")
    var prod_max_price_: String? = null
    @SerializedName("regular_price")
    var regularPrice_: String? = null
    @SerializedName("sale_price")
    var salePrice_: String? = null

    class BlogImages : Serializable {
        var large: String? = null
        var medium: String? = null
    }
}
