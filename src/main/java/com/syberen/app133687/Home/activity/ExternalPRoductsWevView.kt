/*
 * Shows a web page, taken from the launching intent, in a themed screen. onCreate inflates the
 * layout, finds the toolbar views and colours them through setUiColor from the selected store's
 * base style. It then reads the "extra" bundle and loads its "link" string into the WebView, which
 * keeps later link clicks inside itself. The toolbar up arrow, the back row and the system back
 * button all end in onBackPressed, which closes the screen with a slide animation.
 */
package com.syberen.app133687.Home.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.ModelClasses.StoreModel.BaseStyle
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.SharedPreference

class ExternalPRoductsWevView : AppCompatActivity() {
    var ll_back: LinearLayout? = null
    var iv_back: ImageView? = null
    var card_toolbar: CardView? = null
    var text_toolbar: TextView? = null
    /**
     * Holds the "extra" bundle from the intent; a null value makes the !! in onCreate throw.
     */
    internal var c: Bundle? = null
    /**
     * Stays null when no store theme is saved, and the layout's default colours are then kept.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Assigned in setUiColor; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var toolbar: Toolbar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.travel_web_view)


        text_toolbar = findViewById(R.id.text_toolbar)
        iv_back = findViewById(R.id.iv_back)
        card_toolbar = findViewById(R.id.card_toolbar)
        ll_back = findViewById(R.id.ll_back)
        // Routes through onBackPressed, so this row gets the same finish and animation as the
        // system back button.
        ll_back!!.setOnClickListener(View.OnClickListener { onBackPressed() })
        // Must run after the view lookups above, because setUiColor dereferences them with !!.
        setUiColor()


        c = this.intent.getBundleExtra("extra")


        val progressBar = findViewById<ProgressBar>(R.id.progressBar1)
        progressBar.visibility = View.GONE
        findViewById<WebView>(R.id.webView).settings.setJavaScriptEnabled(true);
        // Loading the clicked URL into the same view and returning true keeps navigation inside
        // this WebView instead of handing it to another app.
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl("$url")
                return true
            }
        }
        findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
        // Needs the "extra" bundle to be present, or the !! throws.
        findViewById<WebView>(R.id.webView).loadUrl(c!!.getString("link") + "")


    }

    private fun setUiColor() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Uses the same view id as text_toolbar, so both setTextColor calls below colour one view.
        val title = findViewById<View>(R.id.text_toolbar) as AppTextViewMedium
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        // Secondary colour goes to foreground items (arrow, text, back icon) and primary colour to
        // backgrounds; Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        if (baseStyle != null) {
            val upArrow: Drawable = ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            upArrow.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            title.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            toolbar.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            iv_back!!.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)), PorterDuff.Mode.SRC_IN)
            // Setting statusBarColor is supported only from API 21 onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // draw the status bar background instead of a translucent status bar
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // finally change the color
                window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the up arrow enabled above through setDisplayHomeAsUpEnabled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // Must follow finish so the slide animation applies to this exit.
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
