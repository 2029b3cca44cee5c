/*
 * Screen that shows the no_internet layout. It implements the network callback interface with
 * empty bodies, so it builds no requests and ignores any results.
 */
package com.syberen.app133687.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Network.NetworkCall

import org.json.JSONArray
import org.json.JSONObject

class NoInternetActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_internet)
        initViews()
    }

    private fun initViews() {


    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {


    }

    /**
     * Does not call super, so pressing back leaves the user on this screen.
     */
    override fun onBackPressed() {

    }

    /**
     * Returns null for every request type, since this screen builds no requests.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

}
