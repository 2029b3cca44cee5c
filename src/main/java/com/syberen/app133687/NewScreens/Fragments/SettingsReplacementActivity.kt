/*
 * Shows the settings page full-screen. onCreate inflates the container layout, puts a Settings
 * fragment in it through addFrag, then colors the status bar from the header color of the selected
 * store's theme and ignores any failure. The home arrow and the back key both finish the activity
 * with a slide, and the home arrow then also closes the keyboard.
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

class SettingsReplacementActivity : AppCompatActivity() {
    private var baseStyle: BaseStyle? = null
    var mFragment: Fragment? = null
    private val fragment: Fragment
        /**
         * Every access creates a new Settings page; addFrag reads it a single time and holds
         * the result in mFragment.
         */
        private get() = Settings.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_replacement)
        addFrag()
        val store = SharedPreference.getInstance().selectedStore
        // Stays null when no store is selected, or when the store has no theme or base style.
        baseStyle = store?.theme?.base_style
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(baseStyle?.header_primary_color)
            }
        } catch (e: Exception) {
        }
    }

    private fun addFrag() {
        mFragment = fragment
        // Only a SocialSignIn instance takes the tagged, back-stacked path, which uses a second
        // new Settings page. Otherwise the held Settings page replaces the container content
        // without adding a back stack entry.
        if (mFragment is SocialSignIn) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, Settings.newInstance(), Constants.settingsFragment)
                .addToBackStack(Constants.settingsFragment).commit()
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
        // finish runs before overridePendingTransition, so the slide pair replaces the default
        // close animation for this exit; the super call then follows on an activity already
        // finishing.
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }
}
