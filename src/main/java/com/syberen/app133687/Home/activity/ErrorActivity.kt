/*
 * Shows a fixed error layout; its back button only finishes this activity, which returns to
 * whatever screen started it.
 */
package com.syberen.app133687.Home.activity

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.syberen.app133687.R

/**
 * Tells that the server's answer could not be read.
 */
class ErrorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        findViewById<Button>(R.id.error_back).setOnClickListener { finish() }
    }
}
