/*
 * Activity that only inflates the activity_newlogin layout when it is created and adds no
 * behaviour of its own.
 */
package com.syberen.app133687.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.syberen.app133687.R

class NewLogin_Activitiy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newlogin)
    }
}
