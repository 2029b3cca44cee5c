/*
 * Lists products in two columns, one page per request, filtered by whatever the intent supplies: a
 * category from the "extra" bundle, a search keyword, a home section name or a product id for
 * related products. onCreate resets the shared filters, wires three sort buttons and asks for the
 * first page. getAPIB sends every filter as a query, SuccessCallBack appends each page to products
 * and refreshes the inner adapter, and PaginationScrollListener asks for more when the end shows.
 * Sorting empties the list and restarts at page 0.
 */
package com.syberen.app133687.Home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.Network.NetworkCall
import com.syberen.app133687.constants.Constants
import org.json.JSONArray
import org.json.JSONObject

/**
 * Products of a category, a keyword, a home section or a product's related products, page by page.
 */
class ProductsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    var isLoading = false
    /**
     * Sent as the page query; reset to 0 when the sort changes.
     */
    var currentPage = 0
    var sectionName = ""
    var filterValue = ""
    lateinit var ctx: Context
    var nc: NetworkCall? = null
    var api: API? = null
    var relatedProducts = false
    var searchBegin = false
    var sortType = ""
    private var keyword = ""
    private var productId = ""
    private val products = ArrayList<Product>()
    private lateinit var scrollListener: ProductsScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)
        ctx = this
        api = API.getInstance()
        nc = NetworkCall(this, this)
        // These filters live in the companion and outlive this screen, so each new instance clears
        // them first; they stay shared by every open ProductsActivity.
        categoryId = ""
        orderBy = ""
        order_ = ""
        categorySearched = false
        val extra = intent.getBundleExtra("extra")
        if (extra != null) {
            title = extra.getString(Constants.TITLE)
            // A bundle without CATEGORY_ID gives 0, which is sent as category "0".
            categoryId = extra.getInt(Constants.CATEGORY_ID).toString()
            categorySearched = true
        }
        keyword = intent.getStringExtra("searchKeyword") ?: ""
        searchBegin = keyword != ""
        sectionName = intent.getStringExtra("sectionName") ?: ""
        productId = intent.getStringExtra("relatedProduct") ?: ""
        relatedProducts = productId != ""
        findViewById<TextView>(R.id.products_title).text = title ?: keyword
        // Two products per row.
        val manager = GridLayoutManager(this, 2)
        val list = findViewById<RecyclerView>(R.id.main_recycler)
        list.layoutManager = manager
        list.adapter = ProductAdapter()
        scrollListener = ProductsScrollListener(this, manager)
        list.addOnScrollListener(scrollListener)
        // Each button sets orderby and order; for example, sortPriceUp sends orderby=price and
        // order=asc.
        sortChoice(R.id.sortNewest, "newest", "date", "desc")
        sortChoice(R.id.sortPriceUp, "price_asc", "price", "asc")
        sortChoice(R.id.sortPriceDown, "price_desc", "price", "desc")
        scrollListener.loadNextPage()
    }

    private fun sortChoice(id: Int, type: String, by: String, order: String) {
        findViewById<View>(id).setOnClickListener {
            sortType = type
            orderBy = by
            order_ = order
            // The old list is dropped before page 0 is fetched, so the new order starts from an
            // empty list.
            products.clear()
            findViewById<RecyclerView>(R.id.main_recycler).adapter!!.notifyDataSetChanged()
            currentPage = 0
            // loadNextPage skips the loading and last-page checks, so a sort still loads after
            // paging has stopped.
            scrollListener.loadNextPage()
        }
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Only these three APIs are built here; any other gets null.
        if (apitype != api!!.API_CATEGORY_PRODUCT && apitype != api!!.API_SORT_FILTER_SEARCH && apitype != api!!.API_ALL_RELATED_PRODUCTS) return null
        // Every filter is sent as a query even when empty. For example, a keyword search for shoe
        // with no extra bundle sends search=shoe with category and section empty.
        return Ion.with(this).load(Const.GET, apitype)
            .addQuery("category", categoryId)
            .addQuery("section", sectionName)
            .addQuery("search", keyword)
            .addQuery("product_id", productId)
            .addQuery("orderby", orderBy)
            .addQuery("order", order_)
            .addQuery("page", currentPage.toString())
            .setTimeout(15000)
    }

    /**
     * Appends the page; an empty page leaves isLoading set, which ends the paging.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val page = Gson().fromJson(jsonArray.toString(), Array<Product>::class.java)
        if (page.isEmpty()) return
        products.addAll(page)
        // The whole list is redrawn after each page.
        findViewById<RecyclerView>(R.id.main_recycler).adapter!!.notifyDataSetChanged()
        isLoading = false
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Clearing isLoading lets the next scroll to the end request again.
        isLoading = false
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    private inner class ProductAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.prod_1xn_recently_views, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Reads the activity's products list, the same one the callbacks fill.
            val product = products[position]
            // A product with no images gives a null URL.
            val imageUrl = product.images?.firstOrNull()?.src
            holder.itemView.findViewById<TextView>(R.id.productName).text = product.name
            // The list shows price_ even for products on sale, while NewProductDetailsActivity
            // shows salePrice_ for them.
            holder.itemView.findViewById<TextView>(R.id.productSalePrice).text = Constants.currencySymbol + (product.price_ ?: "")
            val image = holder.itemView.findViewById<ImageView>(R.id.productImage)
            Glide.with(this@ProductsActivity).load(imageUrl).placeholder(R.drawable.placeholder).into(image)
            holder.itemView.setOnClickListener {
                // PRODUCT and IMAGE_URL are the keys NewProductDetailsActivity reads back from
                // Constants.EXTRAS.
                val bundle = Bundle()
                bundle.putSerializable(PRODUCT, product)
                bundle.putString(IMAGE_URL, imageUrl)
                startActivity(Intent(this@ProductsActivity, NewProductDetailsActivity::class.java).putExtra(Constants.EXTRAS, bundle))
            }
        }

        override fun getItemCount(): Int = products.size
    }

    /**
     * Loads the next page when the last rows show, unless a page is loading or the last one came.
     */
    abstract class PaginationScrollListener(private val manager: GridLayoutManager) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Loads when the last row is visible: with 20 rows, a last visible position of 19
            // meets 20 - 1. With no rows, -1 for no visible item meets -1, so any scroll event
            // loads. RecyclerView also calls onScrolled with 0, 0 after a layout that changes the
            // visible range.
            if (!isLoading_() && !isLastPage() && manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
                loadMoreItems()
            }
        }

        /**
         * Calls loadMoreItems directly, without the loading and last-page checks.
         */
        fun loadNextPage() = loadMoreItems()

        abstract fun isLastPage(): Boolean

        abstract fun isLoading_(): Boolean

        protected abstract fun loadMoreItems()
    }

    companion object {
        const val PRODUCT = "product"
        const val IMAGE_URL = "image_url"
        var categoryId = ""
        var valueStat = false
        var orderBy = ""
        var order_ = ""
        var categorySearched = false
    }
}
