/*
 * Builds the dashboard from server sections: the dashboard response replaces the cached sections
 * in Room and adds one header and horizontal list per section, in order. Each section then
 * requests its content by URL. Sections with the same URL wait together in sectionLists and share
 * one request, and each response is parsed and handed to an adapter chosen by view_type. Recently
 * viewed products come from Room, not the network.
 */
package com.syberen.app133687.Home.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.Home.activity.BlogCategoryListActivity
import com.syberen.app133687.Home.activity.CategoryListActivity
import com.syberen.app133687.Home.activity.ProductsActivity
import com.syberen.app133687.ModelClasses.DashboardModel.DashboardItems
import com.syberen.app133687.ModelClasses.GenericDrawer.Data
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.ModelClasses.products.Title
import com.syberen.app133687.NewScreens.AdapterClick
import com.syberen.app133687.R
import com.syberen.app133687.RoomDatabase.AppDataBase
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.Network.NetworkCall
import com.syberen.app133687.constants.Constants
import com.syberen.app133687.dummyDashboard.SectioListDataAdapter_Prod1xn_Blog
import com.syberen.app133687.dummyDashboard.SectionListDataAdapter_2x2_Blog
import com.syberen.app133687.dummyDashboard.SectionListDataAdapter_4x1_Blog
import com.syberen.app133687.dummyDashboard.SectionListDataAdapter_BottomMenu_list
import com.syberen.app133687.dummyDashboard.SectionListDataAdapter_CatOneByeOne
import com.syberen.app133687.dummyDashboard.SectionListDataAdapter_Prod1xn
import org.json.JSONArray
import org.json.JSONObject

/**
 * The dashboard: its sections come from the server, are cached through dashboardItemsDao, and each
 * shows its content with the adapter that its view_type names.
 */
class HomeFragment : Fragment(), NetworkCall.MyNetworkCallBack, AdapterClick {
    private lateinit var api: API
    private lateinit var nc: NetworkCall
    /**
     * Maps a request URL to every section and list waiting on it. getAPIB loads apitype itself as
     * the URL, so responses are looked up by apitype.
     */
    private val sectionLists = HashMap<String, ArrayList<Pair<DashboardItems, RecyclerView>>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        api = API.getInstance()
        nc = NetworkCall(this, requireActivity())
        // The dashboard request starts only once the view exists, since addSection needs
        // requireView.
        nc.NetworkAPICall(api.API_DASHBOARD, false, Const.GET, JsonObject())
    }

    override fun onResume() {
        super.onResume()
        // Returning to the dashboard clears the tap guard so taps work again.
        clickInProgress = false
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Any apitype is accepted and fetched as a GET with a 15 second timeout.
        return Ion.with(this).load(Const.GET, apitype).setTimeout(15000)
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        if (apitype == api.API_DASHBOARD) {
            val sections = ArrayList(Gson().fromJson(jsonArray.toString(), Array<DashboardItems>::class.java).toList())
            // Room refuses queries on the main thread by default, so the write runs on a thread
            // that is joined before the sections are drawn.
            val thread = Thread {
                val dao = AppDataBase.getAppDatabase(requireContext()).dashboardItemsDao()
                dao.deleteAll()
                dao.insert(sections)
            }
            thread.start()
            thread.join()
            // Sections are added in the order the server sent them.
            sections.forEach { addSection(it) }
            return
        }
        // A response whose URL has no waiting sections is ignored.
        for ((section, list) in sectionLists[apitype] ?: return) {
            // Category lists arrive as Data and become Products holding the id and the title as
            // name, so every adapter receives the same list type.
            val items = if (section.style?.view_type == "cate_2xn") {
                ArrayList(Gson().fromJson(jsonArray.toString(), Array<Data>::class.java).map { category ->
                    Product().also { it.id = category.id; it.name = category.title }
                })
            } else {
                // Each waiting section parses its own copy, so moreEntry adds one entry to each
                // pages list.
                ArrayList(Gson().fromJson(jsonArray.toString(), Array<Product>::class.java).toList())
            }
            showItems(section, list, items)
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Errors are only logged; the affected sections stay empty.
        Log.e("Dashboard", jsonstring)
    }

    override fun adapterClick(type: String, id: String, title: String) {
        Log.i("Dashboard", "$type $id $title")
    }

    /** Adds a section's header and list, then fetches its content, or reads it from Room for the recently viewed row. */
    private fun addSection(section: DashboardItems) {
        // Inflated against the container for its layout params, then added by hand.
        val row = layoutInflater.inflate(R.layout.home_section, requireView().findViewById<LinearLayout>(R.id.dashboard_sections), false)
        requireView().findViewById<LinearLayout>(R.id.dashboard_sections).addView(row)
        val header = row.findViewById<TextView>(R.id.section_title)
        header.text = section.label
        header.setOnClickListener { openSection(section) }
        val list = row.findViewById<RecyclerView>(R.id.section_list)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Blog types share one URL, so a blog_2x2 and a blog_4x1 on one dashboard send a single
        // request and both show its response. View types not listed here, such as blog_cat_2x2,
        // keep only their header, whose tap openSection still handles.
        val url = when (section.style?.view_type) {
            "blog_2x2", "blog_4x1", "blog_1xn" -> api.API_BLOGS + "?page=1"
            "pages" -> api.API_PAGES + "?page=1"
            "cate_2xn" -> api.API_GET_PRODUCT_CATEGORIES + "?category="
            "prod_1xn" -> if (section.section_name == "recently_viewed") null else api.API_CATEGORY_PRODUCT + "?section=" + section.section_name
            else -> return
        }
        if (url != null) {
            // Sections that show the same list share one request.
            val waiting = sectionLists.getOrPut(url) { ArrayList() }
            waiting.add(Pair(section, list))
            // Only the first section to wait on a URL sends the request.
            if (waiting.size == 1) nc.NetworkAPICall(url, false, Const.GET, JsonObject())
        } else {
            var recent: ArrayList<Product>? = null
            // Runs on a joined thread for the same Room reason; a missing stored row gives an
            // empty list.
            val thread = Thread { recent = AppDataBase.getAppDatabase(requireContext()).recentlyViewedDao().getRecentlyViewedProducts()?.products }
            thread.start()
            thread.join()
            showItems(section, list, recent ?: ArrayList())
        }
    }

    private fun showItems(section: DashboardItems, list: RecyclerView, items: ArrayList<Product>) {
        list.adapter = when (section.style?.view_type) {
            "blog_2x2" -> SectionListDataAdapter_2x2_Blog(requireActivity(), items, this)
            "blog_4x1" -> SectionListDataAdapter_4x1_Blog(requireActivity(), items)
            "blog_1xn" -> SectioListDataAdapter_Prod1xn_Blog(requireActivity(), items, this)
            "pages" -> SectionListDataAdapter_BottomMenu_list(requireActivity(), moreEntry(items), this)
            "cate_2xn" -> SectionListDataAdapter_CatOneByeOne(requireActivity(), items)
            else -> SectionListDataAdapter_Prod1xn(requireActivity(), items)
        }
        // The pages list switches from the horizontal manager set in addSection to a vertical one.
        if (section.style?.view_type == "pages") list.layoutManager = LinearLayoutManager(context)
    }

    /** The CMS pages end with the entry that opens every page. */
    private fun moreEntry(pages: ArrayList<Product>): ArrayList<Product> {
        // Changes and returns the list it was given.
        pages.add(Product().also { it.title = Title(getString(R.string._more)) })
        return pages
    }

    private fun openSection(section: DashboardItems) {
        // The recently viewed header opens nothing. Other product sections open ProductsActivity,
        // which sends the section name as its section query.
        val intent = when (section.style?.view_type) {
            "prod_1xn" -> if (section.section_name == "recently_viewed") return
                else Intent(context, ProductsActivity::class.java).putExtra("sectionName", section.section_name)
            "cate_2xn" -> Intent(context, CategoryListActivity::class.java)
                .putExtra(Constants.DASHBOARD, Bundle().also { it.putString(Constants.SECTION_NAME_LABEL, section.label) })
            "blog_cat_2x2" -> Intent(context, BlogCategoryListActivity::class.java)
                .putExtra("categories", Bundle().also { it.putString(Constants.SECTION_NAME_LABEL, section.label) })
            else -> return
        }
        // Blog and pages headers reach else and open nothing.
        startActivity(intent)
    }

    companion object {
        /** A tap guard shared by the dashboard adapters. */
        @Volatile
        @JvmField
        var clickInProgress = false
    }
}
