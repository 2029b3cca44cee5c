package com.syberen.app133687

import android.app.Application
import android.content.Intent
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.services.LocationService

/**
 * Gives SharedPreference the app context and starts the country detection.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        SharedPreference.init(this)
        startService(Intent(this, LocationService::class.java))
    }
}
