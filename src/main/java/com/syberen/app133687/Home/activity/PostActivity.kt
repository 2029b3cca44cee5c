/*
 * Shows one post: the title comes from the bundle that launched the screen, and the body is
 * fetched over the network and rendered as HTML in a WebView. onCreate sets up the toolbar, API
 * and NetworkCall first. getArgument then either leaves when no bundle was passed, or requests the
 * post and fills in the title. getAPIB builds the Ion request for API_GET_POST_DATA, and
 * SuccessCallBack parses the reply's data object with Gson and hands its post_content to
 * setUpWebView. The WebView is paused and resumed along with the activity's lifecycle.
 */
package com.syberen.app133687.Home.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.webkit.WebSettings

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.syberen.app133687.CustomViews.AppTextViewRegular
import com.syberen.app133687.ModelClasses.post.Data
import com.syberen.app133687.ModelClasses.post.PostData
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Const
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.Network.API
import com.syberen.app133687.Utils.Network.NetworkCall
import com.syberen.app133687.constants.Constants

import kotlinx.android.synthetic.main.activity_post.*

import org.json.JSONArray
import org.json.JSONObject

class PostActivity: AppCompatActivity(), NetworkCall.MyNetworkCallBack{
    internal lateinit var api: API
    internal lateinit var nc: NetworkCall
    private var request =""
    private var requestUrl = ""
    /**
     * Read lazily from the intent extra under Const.extra. postTitle_ and postId dereference it
     * with b!!, so they may only be read once getArgument has found b non-null.
     */
    private val b: Bundle? by lazy { intent.getBundleExtra(Const.extra) }
    private val postTitle_: String? by lazy { b!!.getString(Constants.TITLE) }
    private val postId: String? by lazy { b!!.getString(Constants.POST_ID) }
    private var postData: Data? = null
    private var postDataArrayList: ArrayList<PostData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)
        // initViews must come first, because getPostData uses nc and api, which are assigned
        // there.
        initViews()
        getArgument()
    }


    private fun getArgument() {
        if (b == null) {
            // With no bundle there is no post id to ask for, so the screen closes through
            // onBackPressed, which finishes it.
            onBackPressed()
        } else {
            getPostData()
            loadPostData()
        }
    }


    private fun getPostData() {
        // The empty JsonObject carries nothing; getAPIB builds the real body for this same
        // apitype.
        nc.NetworkAPICall(api.API_GET_POST_DATA, true, Const.POST, JsonObject())
    }

    private fun initViews() {
        api = API.getInstance()
        nc = NetworkCall(this, this)
        setSupportActionBar(toolbar)
        // The toolbar's own title is blanked; the post title is shown in the postTitle view
        // instead.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }


    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Only API_GET_POST_DATA gets a builder; any other apitype returns null.
        if (apitype.equals(api.API_GET_POST_DATA)) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "getPostData")
            jsonObject.addProperty("id", postId)
            request = jsonObject.toString()
            requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            // The body is {"type":"getPostData","id":postId}, and postId is sent as JSON null if
            // it is null. The timeout is 15 * 1000 = 15000 ms.
            return Ion.with(this).load(api.API_GET_POST_DATA)
                .setTimeout(15 * 1000).setJsonObjectBody(jsonObject) as Builders.Any.B
        }
        return null
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Gson()
        if (apitype.equals(api.API_GET_POST_DATA)) {
            // optString returns an empty string when the success key is absent, so a missing flag
            // takes the else branch.
            if (jsonstring.optString(Const.SUCCESS).equals(Const.TRUE)) {
                val dataObj = jsonstring.getJSONObject(Const.DATA)
                try {
                    postData = gson.fromJson(dataObj.toString(), Data::class.java)
                    setUpWebView(postData?.post_content)
                } catch (e: JsonParseException) {
                    e.printStackTrace()
                }

            } else {
                val message = jsonstring.optString(Constants.MESSAGE)
                // The server's message is handed on to ErrorCallBack as the error text.
                ErrorCallBack(message, apitype)
            }

        }
    }

    private fun loadPostData() {
        postTitle.text = postTitle_
    }

    private fun setUpWebView(postContent: String?) {
        try {
            postWebView.settings.javaScriptEnabled = true
            val webSettings = postWebView.settings
            webSettings.textSize = WebSettings.TextSize.SMALLER

            // The inline CSS forces images, iframes and body or div elements to full width and
            // black text. The font size is whatever Helper.getPixelsForDp returns for 20, written
            // in px.
            val text = "<html><head><style>img{width:100%!important}blockquote,figure{margin-left:0px!important;padding-left:0px!important;margin-right:0px!important;padding-right:0px!important}a{text-decoration:none !important;color: #000000;}iframe{width:100% !important;}body,div{width:100% !important;font-size:" + Helper.getPixelsForDp(resources, 20) + "px !important;color: #000000; !important}</style></head><body>" + postContent + "</body></html>"
            postWebView.settings.useWideViewPort = true
            postWebView.settings.loadWithOverviewMode = true
            // The base URL is null, and the built page is loaded as UTF-8 HTML.
            postWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBackPressed() {
        // The exit animation is set after finish so the screen slides out to the right, and
        // super.onBackPressed still runs afterwards.
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    override fun onStop() {
        // The WebView is paused in both onPause and onStop, and resumed only after super.onResume.
        postWebView!!.onPause()
        super.onStop()
    }

    override fun onPause() {
        postWebView!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        postWebView!!.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
