/*
 * Lists blog posts in one column, fetched page by page through NetworkCall. onCreate reads the
 * "blogs" bundle, builds the adapter and the scroll listener, and asks for the first page at once.
 * getAPIB then turns each NetworkCall request into an Ion GET and shows a loading footer, and the
 * success and error callbacks remove the footer and clear isLoading. The paging state lives in the
 * public isLoading and currentPage fields.
 */
package com.syberen.app133687.Home.activity

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.CustomViews.BlogAdapter
import com.syberen.app133687.ModelClasses.products.BlogProduct
import com.syberen.app133687.NewScreens.AdapterClick
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.Network.NetworkCall
import com.syberen.app133687.constants.Constants
import org.json.JSONArray
import org.json.JSONObject

/**
 * The posts of a blog category ("blogs" bundle), or custom posts by taxonomy, page by page.
 */
class BlogActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, AdapterClick {
    var isLoading = false
    /**
     * Sent as the page query of every request built in getAPIB.
     */
    var currentPage = 0
    var sectionName = ""
    var api: API? = null
    var rest_base: String? = ""
    var object_: String? = ""
    var page_id: String? = ""
    var finalapiposts = ""
    lateinit var ctx: Context
    var nc: NetworkCall? = null
    private var categoriesId: String? = ""
    private lateinit var adapter: BlogAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog)
        ctx = this
        api = API.getInstance()
        nc = NetworkCall(this, this)
        // Without the bundle every value below is null and the title is empty.
        val bundle = intent.getBundleExtra("blogs") ?: Bundle()
        categoriesId = bundle.getString(Constants.CATEGORIES_ID)
        rest_base = bundle.getString("rest_base")
        object_ = bundle.getString("taxonomy")
        page_id = bundle.getString("page_id")
        val label = bundle.getString(Constants.SECTION_NAME_LABEL)
        findViewById<TextView>(R.id.blog_title).text = label
        adapter = BlogAdapter(this, label, "grid", this)
        // A span count of 1 makes the grid a single column.
        val manager = GridLayoutManager(this, 1)
        val list = findViewById<RecyclerView>(R.id.main_recycler)
        list.layoutManager = manager
        list.adapter = adapter
        val scrollListener = BlogScrollListener(this, manager)
        list.addOnScrollListener(scrollListener)
        // loadNextPage calls loadMoreItems without the scroll checks, so the first page is
        // requested before any scroll.
        scrollListener.loadNextPage()
    }

    /**
     * Accepts only the blog list URL, which is filtered by categoriesId, or the URL held in
     * finalapiposts; any other apitype gets null. The loading footer is added only once a request
     * has been built.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        val request = when (apitype) {
            api!!.API_BLOGS -> Ion.with(this).load(Const.GET, apitype).addQuery("categories", categoriesId)
            finalapiposts -> Ion.with(this).load(Const.GET, apitype)
            else -> return null
        }
        adapter.addLoadingFooter()
        // The page number is read when the request is built; every request times out after 15
        // seconds.
        return request.addQuery("page", currentPage.toString()).setTimeout(15000)
    }

    /**
     * Adds the page below the list; an empty page leaves isLoading set, which ends the paging.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // Removed before parsing, so the footer also goes when the page is empty.
        adapter.removeLoadingFooter()
        val page = Gson().fromJson(jsonArray.toString(), Array<BlogProduct>::class.java)
        if (page.isEmpty()) return
        adapter.addAllProducts(ArrayList(page.toList()), sectionName)
        isLoading = false
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        adapter.removeLoadingFooter()
        // Clearing isLoading lets loading start again after a failed request.
        isLoading = false
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun adapterClick(type: String, id: String, title: String) {
        // Marks a tap as in progress; nothing else happens here.
        setClickInProgress(true)
    }

    /**
     * The products list's pager, as an inner class, which BlogScrollListener builds with this activity as receiver.
     */
    abstract inner class PaginationScrollListener(manager: GridLayoutManager?) : ProductsActivity.PaginationScrollListener(manager!!)

    companion object {
        /** Set while a tapped post opens; BlogAdapter clears it a second later. */
        @Volatile
        private var clickInProgress = false

        fun setClickInProgress(inProgress: Boolean) {
            clickInProgress = inProgress
        }
    }
}
