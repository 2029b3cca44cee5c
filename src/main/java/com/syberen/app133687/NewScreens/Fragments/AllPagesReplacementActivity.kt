/*
 * A screen that requests the store's pages through NetworkCall and lists them. onCreate starts the
 * call with no loader, and NetworkCall asks getAPIB for the request. A JSON array answer reaches
 * SuccessCallBack, which parses it into Product items and sets the adapter, with this activity as
 * its click listener.
 */
package com.syberen.app133687.NewScreens.Fragments

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.ModelClasses.products.Product
import com.syberen.app133687.NewScreens.AdapterClick
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.Network.NetworkCall
import com.syberen.app133687.dummyDashboard.SectionListDataAdapter_BottomMenu_list
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every CMS page of the store.
 */
class AllPagesReplacementActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, AdapterClick {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_pages)
        findViewById<RecyclerView>(R.id.all_pages_list).layoutManager = LinearLayoutManager(this)
        NetworkCall(this, this).NetworkAPICall(API.getInstance().API_PAGES, false, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Always builds a GET with per_page=100 and a 15 second timeout, whatever method or body
        // is passed; the url is the apitype itself.
        return Ion.with(this).load(Const.GET, apitype).addQuery("per_page", "100").setTimeout(15000)
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // A JSON object answer arrives with an empty jsonArray, which gives zero pages and an
        // empty list.
        val pages = ArrayList(Gson().fromJson(jsonArray.toString(), Array<Product>::class.java).toList())
        findViewById<RecyclerView>(R.id.all_pages_list).adapter = SectionListDataAdapter_BottomMenu_list(this, pages, this)
    }

    /**
     * Errors and item clicks are both ignored: after an error the list keeps no adapter and shows
     * nothing.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
    }

    override fun adapterClick(type: String, id: String, title: String) {
    }
}
