/*
 * A menu screen whose three rows each open their own activity, terms, settings and login, each
 * wired by one helper call in onCreate.
 */
package com.syberen.app133687.NewScreens

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.syberen.app133687.Home.activity.Activity_termsandcondition
import com.syberen.app133687.Home.activity.NewLogin_Activitiy
import com.syberen.app133687.Home.activity.SettingsActivity
import com.syberen.app133687.R

/**
 * The side menu opened by the category screens' hamburger.
 */
class SideMenuActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_side_menu)
        open(R.id.menu_terms, Activity_termsandcondition::class.java)
        open(R.id.menu_settings, SettingsActivity::class.java)
        open(R.id.menu_login, NewLogin_Activitiy::class.java)
    }

    /**
     * Each tap starts a new activity while this one stays open beneath it; the view id must exist
     * in the layout.
     */
    private fun open(id: Int, screen: Class<*>) {
        findViewById<View>(id).setOnClickListener { startActivity(Intent(this, screen)) }
    }
}
