/*
 * Shows one post or page passed in the "extra" bundle, with every value optional: the slug as the
 * title, the date, an image, and the HTML body. Without a body it loads the URL under "blogs", or
 * else the one under "link".
 */
package com.syberen.app133687.Home.activity

import android.os.Bundle
import android.text.Html
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper

/**
 * Shows a post or page from the "extra" bundle: title (slug), date, image and body HTML; without
 * a body it loads the page's URL (blogs or link).
 */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        val extra = intent.getBundleExtra("extra") ?: Bundle()
        // The slug is parsed as HTML, so entities such as &amp; show as characters.
        findViewById<TextView>(R.id.web_title).text = Html.fromHtml(extra.getString("slug") ?: "", Html.FROM_HTML_MODE_LEGACY)
        // The T between date and time becomes a space before Helper.ChangeDateToString gets it.
        findViewById<TextView>(R.id.web_date).text = Helper.ChangeDateToString((extra.getString("date") ?: "").replace("T", " "))
        val image = extra.getString("image")
        if (!image.isNullOrBlank()) {
            Glide.with(this).load(image).placeholder(R.drawable.placeholder).into(findViewById<ImageView>(R.id.web_image))
        }
        val webView = findViewById<WebView>(R.id.web_body)
        val body = extra.getString("body")
        if (!body.isNullOrBlank()) {
            // A null base URL leaves relative links in the body without a base.
            webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null)
        } else {
            webView.loadUrl(extra.getString("blogs") ?: extra.getString("link") ?: "")
        }
    }
}
