/*
 * Hosts the settings screens in one container, starting with the Settings fragment. Back moves
 * through a fixed hierarchy: StoreFragment and CurrencyFragment go to StoreAndCurrency,
 * StoreAndCurrency clears the temporary store and currency choices and goes to Settings, and
 * Settings closes the activity. Each step back is a new replace transaction, not a pop of the back
 * stack. The toolbar's up button uses the same back handling, and fragments can set the title
 * through setToolbarTitle.
 */
package com.syberen.app133687.Home.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.syberen.app133687.CustomViews.AppTextViewMedium
import com.syberen.app133687.Home.fragment.CurrencyFragment
import com.syberen.app133687.Home.fragment.Settings
import com.syberen.app133687.Home.fragment.StoreAndCurrency
import com.syberen.app133687.Home.fragment.StoreFragment
import com.syberen.app133687.R
import com.syberen.app133687.Utils.Helper
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : AppCompatActivity() {

    // Every read creates a new Settings instance.
    private val fragment: Fragment
        get() = Settings.newInstance()

    var mFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        initviews()
        // A recreated activity keeps the screen that its fragment manager restored.
        if (savedInstanceState == null) addFrag()
        // This replaces the default up arrow. It must follow initviews, where the support action
        // bar is set.
        val upArrow = this.resources.getDrawable(R.mipmap.back)
        this.supportActionBar!!.setHomeAsUpIndicator(upArrow)
    }

    private fun initviews() {
        setSupportActionBar(toolbar)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setHomeButtonEnabled(true)
    }


    private fun addFrag() {
        mFragment = fragment
        // Because fragment always yields a Settings, the first branch runs. It puts a fresh
        // Settings in the container, tagged and back-stacked under Constants.settings.
        if (mFragment != null) {

            if (mFragment is Settings) {
                supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!).commit()

            }

        }
    }


    override fun onBackPressed() {

        val mFrag = supportFragmentManager.findFragmentById(R.id.container)
        // Back from the top-level Settings screen finishes the activity instead of popping the
        // back stack.
        if (mFrag is Settings) {
            finish()
        } else if (mFrag is StoreFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()
        } else if (mFrag is StoreAndCurrency) {
            // The temporary store and currency selections are reset to null whenever
            // StoreAndCurrency is left by going back.
            SharedPreference.getInstance().tempSelectedStore = null
            SharedPreference.getInstance().tempSelectedCurrency = null
            supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()
        } else if (mFrag is CurrencyFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()
        } else super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }


    fun setToolbarTitle(title: String) {
        // The synthetic toolbar_title view exists only after setContentView, so this must not be
        // called before onCreate has run.
        toolbar_title!!.text = title
    }
}
