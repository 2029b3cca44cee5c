/*
 * Screen shown when no store is selected. It asks for location permission so a location service
 * can run. Its retry button opens the home screen if a store is already saved, and otherwise sends
 * the store request through NetworkCall. getAPIB builds that request with the detected country
 * code. SuccessCallBack saves the parsed store and its currency symbol, then opens the home
 * screen. Back must be pressed twice within two seconds to close it.
 */
package com.syberen.app133687.Home.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.Network.NetworkCall
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants
import com.syberen.app133687.services.LocationService

import org.json.JSONArray
import org.json.JSONObject

class NoStoreFoundActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    /**
     * Endpoint holder set in initView. It must be set before getAPIB or SuccessCallBack
     * dereference it with !!.
     */
    private var api: API? = null
    internal lateinit var nc: NetworkCall
    private var store: StoreData? = null
    /**
     * Set by getAPIB to the JSON text of the latest store request body.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    /**
     * Time in milliseconds of the last back press that showed the exit toast. 0 means there has
     * been no press yet.
     */
    private var time: Long = 0
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    private val TIME_INTERVAL: Long = 2000
    internal lateinit var retry: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_store_found)
        initView()
    }

    private fun initView() {
        api = API.getInstance()
        // NetworkCall receives this activity both as the context and as the callback for results.
        nc = NetworkCall(this, this)
        retry = findViewById(R.id.retry)
        retry.setOnClickListener {
            getStore()
        }
        // The country is detected from the location, which needs a permission asked for at run time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            // A request is made only when neither permission is held. If either is already
            // granted, the location service is not started from this screen. Request code 1 is
            // never checked afterwards.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 1)
        }


    }

    /**
     * Starts the location service if at least one permission was granted. For example, coarse
     * granted and fine denied still starts it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.contains(PackageManager.PERMISSION_GRANTED)) {
            startService(Intent(this, LocationService::class.java))
        }
    }

    /**
     * If a store is already saved, goes straight to the home screen and finishes this one.
     * Otherwise it asks nc for a GET store request with an empty JSON body, and any reply arrives
     * in the callbacks below.
     */
    private fun getStore() {
        if (SharedPreference.getInstance()!!.selectedStore !== null) {
                    val intent = Intent(this@NoStoreFoundActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
        } else {
            nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject()) }
    }

    /**
     * Does nothing, so after a failed or unsuccessful reply the user can only press retry again.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    /**
     * Builds the request only for API_STORE and returns null for any other type.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype == api!!.API_STORE) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "getstore")
            // countrycode is the stored detected country, or an empty string when none is stored.
            // A saved value such as "DE" is sent as is, while null or "" both send "".
            if (SharedPreference.getInstance()!!.getString(Constants.DETECTED_COUNTRY) != null) {
                if (SharedPreference.getInstance()!!
                        .getString(Constants.DETECTED_COUNTRY) != ""
                ) {
                    jsonObject.addProperty(
                        "countrycode",
                        SharedPreference.getInstance()!!.getString(Constants.DETECTED_COUNTRY)
                    )
                } else {
                    jsonObject.addProperty("countrycode", "")
                }
            } else {
                jsonObject.addProperty("countrycode", "")
            }
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            // Ion request to the store URL with a 15000 ms timeout and the JSON body. The cast
            // yields the builder type the interface requires.
            return Ion.with(this)
                .load(api!!.API_STORE)
                .setTimeout(15000)
                .setJsonObjectBody(jsonObject) as Builders.Any.B
        }
        return null
    }

    /**
     * Handles only API_STORE replies. A reply counts as successful only when its success field,
     * read as text, equals Const.TRUE.
     */
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        if (apitype == api!!.API_STORE) {
            val gson: Gson = Helper.getGson(StoreData::class.java)
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val o = jsonstring.getJSONObject(Const.DATA)
                try {
                    store =
                        gson.fromJson(o.toString(), StoreData::class.java)
                    // Saving the store here means a later retry skips the network and opens the
                    // home screen through getStore.
                    SharedPreference.getInstance()!!.selectedStore = store
                    api = API.getInstance()
                    SharedPreference.getInstance()!!.putString(
                        Constants.currencySymbolKey,
                        SharedPreference.getInstance()!!.selectedStore!!.currency_symbol.toString()
                    )
                    val intent = Intent(this@NoStoreFoundActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    val s = "${e.message}---->${e.cause}"
                    startErrorActivity()
                    return
                }
            } else {
                // Unsuccessful replies pass the server message to ErrorCallBack, which drops it.
                ErrorCallBack(jsonstring.optString(Constants.MESSAGE), apitype)
            }
        }
    }

    /**
     * Opens the error screen without finishing this one, so pressing back there returns here.
     */
    private fun startErrorActivity() {
        val intent = Intent(this@NoStoreFoundActivity, ErrorActivity::class.java)
        startActivity(intent)
    }

    override fun onBackPressed() {
        closeActivityWithDoubleClick()
    }

    /**
     * The first press shows the tap_exit toast and records the time. A later press finishes the
     * screen if it comes before that time plus TIME_INTERVAL. For example, presses at 10000 and
     * 11500 ms close it, because 10000 + 2000 > 11500. A press at 12500 ms would only show the
     * toast again.
     */
    private fun closeActivityWithDoubleClick() {
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        }
        Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT).show()
        time = System.currentTimeMillis()
    }

}
