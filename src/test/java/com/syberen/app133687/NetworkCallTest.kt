/*
 * Checks that NetworkCall reports a failed request through ErrorCallBack and passes the requested
 * URL as the api type. A StoreServer is started and stopped at once, so its URL no longer answers.
 * The callback's getAPIB builds the Ion GET request that NetworkCall sends.
 */
package com.syberen.app133687

import android.app.Activity
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Network.NetworkCall
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkCallTest {
    @Test
    fun aStoppedServerGivesErrorCallBackWithTheApiType() {
        val server = startStore()
        val url = "http://127.0.0.1:${server.port()}/pages"
        // Stopped before the call, so the port no longer takes connections.
        server.stop()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var error: Pair<String, String>? = null
        val callBack = object : NetworkCall.MyNetworkCallBack {
            // Loads apitype itself as the URL, which is why the error's api type equals url.
            override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
                Ion.with(activity).load(Const.GET, apitype)

            override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {}

            override fun ErrorCallBack(jsonstring: String, apitype: String) {
                error = Pair(jsonstring, apitype)
            }
        }
        NetworkCall(callBack, activity).NetworkAPICall(url, false, Const.GET, JsonObject())
        waitFor("the error") { error != null }
        assertEquals(url, error!!.second)
        // Checks only that some error text came back, not its wording.
        assertTrue(error!!.first.isNotBlank())
    }
}
