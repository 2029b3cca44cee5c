/*
 * Shows a fixed Terms & Conditions screen whose toolbar shows the title, hides the cart icon and
 * closes the screen on back. The toolbar is then tinted from the stored theme. The status bar,
 * toolbar background, title and back icon take their colors from the selected store's theme base
 * style, and only when that style exists. Views are looked up first and colored afterwards, so the
 * two setup steps share the view fields.
 */
package com.syberen.app133687.Home.activity

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.syberen.app133687.ModelClasses.StoreModel.BaseStyle
import com.syberen.app133687.ModelClasses.StoreModel.StoreData
import com.syberen.app133687.ModelClasses.StoreModel.Theme
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.SharedPreference

class Activity_termsandcondition : AppCompatActivity() {
    var card_toolbar: CardView? = null
    var iv_back: ImageView? = null
    var iv_cart: ImageView? = null
    var text_toolbar: TextView? = null
    private var baseStyle: BaseStyle? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_termsandcondition)
        // initViews must run before setUiColor, because setUiColor dereferences the toolbar views
        // with !! and would throw while they are still null.
        initViews()
        setUiColor()
    }

    private fun initViews() {
        card_toolbar = findViewById<CardView>(R.id.card_toolbar)
        iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_cart = findViewById<ImageView>(R.id.iv_cart)
        text_toolbar = findViewById<TextView>(R.id.text_toolbar)
        text_toolbar!!.text = "Terms & Conditions"
        iv_cart!!.visibility = View.GONE
        iv_back!!.setOnClickListener { finish() }
    }

    private fun setUiColor() {
        // A missing store or theme falls back to default-constructed objects instead of throwing,
        // so theming then depends only on whether base_style is non-null.
        val storeData: StoreData =
            SharedPreference.getInstance().getSelectedStore() ?: StoreData()
        val theme: Theme = storeData.theme ?: Theme()
        baseStyle = theme.base_style
        if (baseStyle != null) {
            AnimationUtils.loadAnimation(this, R.anim.add_to_cart_slide_up)
            val window: Window = getWindow()
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // finally change the color
            window.statusBarColor = Color.parseColor(Helper.colorcodeverify(
                    baseStyle!!.header_primary_color))
            // The primary color is used for both the status bar and the toolbar, and the secondary
            // color for the title and icon, so the header reads as one band; Color.parseColor
            // throws if the verified string is not a valid color.
            card_toolbar!!.setBackgroundColor(Color.parseColor(
                    Helper.colorcodeverify(baseStyle!!.header_primary_color)))
            text_toolbar!!.setTextColor(Color.parseColor(
                    Helper.colorcodeverify(baseStyle!!.header_secondary_color)))
            // SRC_IN keeps the icon's shape from its own alpha and replaces every visible pixel
            // with the secondary color.
            iv_back!!.setColorFilter(
                Color.parseColor(
                        Helper.colorcodeverify(
                                baseStyle!!.header_secondary_color
                            )
                    ), PorterDuff.Mode.SRC_IN
            )
        }
    }
}
