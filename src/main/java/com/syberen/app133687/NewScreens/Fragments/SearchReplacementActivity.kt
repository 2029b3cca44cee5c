/*
 * Shows a search page full-screen. onCreate inflates the container layout, places a fresh
 * SearchFragment through addFrag, and then tints the status bar with the header color of the store
 * saved in SharedPreference. The toolbar home arrow and the back key share one exit path that
 * finishes the activity with a slide animation.
 */
package com.syberen.app133687.NewScreens.Fragments

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.syberen.app133687.ModelClasses.StoreModel.BaseStyle
import com.syberen.app133687.Home.fragment.Settings
import com.syberen.app133687.NewScreens.SocialSignIn
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants

class SearchReplacementActivity : AppCompatActivity() {
    private var baseStyle: BaseStyle? = null
    var mFragment: Fragment? = null
    /**
     * Each read builds a new SearchFragment; addFrag reads it once and keeps the result in
     * mFragment.
     */
    private val fragment: Fragment
        private get() = SearchFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_replacement)
        addFrag()
        val store = SharedPreference.getInstance().selectedStore
        baseStyle = store?.theme?.base_style
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // A missing or unparsable color lands in the empty catch below and leaves the
                // default bar color; the two flag changes before it let the window paint the bar
                // itself.
                window.statusBarColor = Color.parseColor(baseStyle?.header_primary_color)
            }
        } catch (e: Exception) {
        }
    }

    private fun addFrag() {
        mFragment = fragment
        // A SocialSignIn result swaps in a Settings page that is tagged and pushed on the back
        // stack; any other fragment replaces the container with no back stack entry.
        if (mFragment is SocialSignIn) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, Settings.newInstance(), Constants.searchFragment)
                .addToBackStack(Constants.searchFragment).commit()
        } else supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!).commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }
}
