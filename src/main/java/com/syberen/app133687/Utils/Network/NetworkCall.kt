/*
 * Runs one request per NetworkAPICall: the callback builds it, an optional loader covers the wait,
 * and the parsed body picks the callback. SuccessCallBack gets a JSON object or array, with an
 * empty one in the slot not used; anything else goes to ErrorCallBack.
 */
package com.syberen.app133687.Utils.Network

import android.app.Activity
import android.app.ProgressDialog
import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Sends the request that the callback builds for an apitype and hands the answer back to it on
 * the main thread.
 */
class NetworkCall(private val callBack: MyNetworkCallBack, private val activity: Activity) {

    fun NetworkAPICall(url: String, showLoader: Boolean, method: String, apiRequest: JsonObject) {
        // A null builder ends the call here, with no loader and neither callback.
        val builder = callBack.getAPIB(url, method, apiRequest) ?: return
        val loader = if (showLoader) ProgressDialog.show(activity, null, null, true) else null
        // The loader is dismissed first in this callback, on success and failure alike.
        builder.asString().setCallback { e, body ->
            loader?.dismiss()
            var answer: Any? = null
            var error = e?.toString()
            if (e == null) {
                try {
                    // nextValue reads one JSON value. A body of "42" yields a number, which
                    // reaches ErrorCallBack as "Unexpected answer: 42", and an empty body throws.
                    answer = JSONTokener(body).nextValue()
                } catch (ex: JSONException) {
                    error = ex.toString()
                }
            }
            when (answer) {
                is JSONArray -> callBack.SuccessCallBack(JSONObject(), url, method, answer, apiRequest)
                is JSONObject -> callBack.SuccessCallBack(answer, url, method, JSONArray(), apiRequest)
                else -> callBack.ErrorCallBack(error ?: "Unexpected answer: $body", url)
            }
        }
    }

    interface MyNetworkCallBack {
        fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B?

        fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject)

        fun ErrorCallBack(jsonstring: String, apitype: String)
    }
}
