/*
 * Finds the device's country once. On start, the service asks the network provider for location
 * updates and broadcasts each fix locally as string coordinates. A receiver registered in onCreate
 * reverse-geocodes those coordinates, stores the country code (or an empty string) under
 * Constants.DETECTED_COUNTRY through SharedPreference, and stops the service. onDestroy then
 * unregisters the receiver and removes the location updates. onCreate must run before any update
 * arrives, because it builds the shared broadcast intent and registers the receiver, and both use
 * the action held in str_receiver.
 */
package com.syberen.app133687.services

import android.Manifest
import android.app.ActivityManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.common.api.GoogleApiClient
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants
import java.io.IOException
import java.util.Locale

class LocationService : Service(),
    LocationListener,
    GoogleApiClient.ConnectionCallbacks {

    /**
     * Built once in onCreate with the str_receiver action and reused for every broadcast, so each
     * fix overwrites the same latitude and longitude extras before sending.
     */
    internal lateinit var intent: Intent
    internal var latitude = 0.0
    internal var longitude = 0.0
    internal var isGPSEnable = false
    internal var isNetworkEnable = false
    /**
     * Stays null until onStartCommand runs, which is why onDestroy removes updates through a safe
     * call.
     */
    internal var locationManager: LocationManager? = null
    private var googleApiClient: GoogleApiClient? = null
    private val mHandler = Handler()
    private val TAG = "service"
    internal var myLocation: Geocoder? = null
    internal var location: Location? = null

    var myList: List<Address>? = null
    /**
     * Turns one broadcast fix into a stored country code. Every path that has an intent ends by
     * stopping the service, so a single geocoded fix is normally enough to end the location
     * updates.
     */
    internal var mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (isMyServiceRunning(LocationService::class.java, context)) {
                Log.i("codeRunner", "service is running")
            } else {
                Log.i("codeRunner", "service is not running")
            }

            if (intent != null) {
                // The extras arrive as decimal strings written by fn_update and are parsed back
                // here; for example, "51.5" becomes 51.5.
                val latitude = intent.getStringExtra("latitude")!!.toDouble()
                val longitude = intent.getStringExtra("longitude")!!.toDouble()
                var countryCode = ""

                try {
                    val geocoder = Geocoder(context, Locale.getDefault())
                    // A max result count of 1 means only the first address is examined, and a null
                    // or empty list leaves countryCode as "".
                    val addresses: List<Address>? = geocoder.getFromLocation(latitude, longitude, 1)
                    if (addresses != null && addresses.isNotEmpty()) {
                        // When the code is null or blank, countryCode stays empty, and the storing
                        // and stopping below still run after this stop.
                        if (addresses[0].countryCode != null && !addresses[0].countryCode.isBlank()) {
                            countryCode = addresses[0].countryCode
                        } else {
                            context.stopService(
                                Intent(
                                    context.applicationContext,
                                    LocationService::class.java
                                )
                            )
                        }
                    }

                    Log.e(" country code ", countryCode)
                    Log.e(" addresses ", addresses.toString())

                    // The stored value is either the two-part result of the lookup or an empty
                    // string; both cases are followed by stopping the service.
                    SharedPreference.getInstance()
                        .putString(Constants.DETECTED_COUNTRY, countryCode)
                    context.stopService(
                        Intent(
                            context.applicationContext,
                            LocationService::class.java
                        )
                    )
                } catch (e: IOException) {
                    // When geocoding fails with an I/O error, any earlier detected country is
                    // overwritten with an empty string before the service stops.
                    SharedPreference.getInstance().putString(Constants.DETECTED_COUNTRY, "")
                    context.stopService(
                        Intent(
                            context.applicationContext,
                            LocationService::class.java
                        )
                    )
                    e.printStackTrace()
                }
            } else {
                // A null intent stops the service without touching the stored country.
                context.stopService(Intent(context.applicationContext, LocationService::class.java))
            }
            if (isMyServiceRunning(LocationService::class.java, context)) {
                Log.i("codeRunner", "service is running")
            } else {
                Log.i("codeRunner", "service is not running")
            }
        }

        // Custom method to check service status
        private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
            // Scans every running service and matches on the fully qualified class name;
            // Integer.MAX_VALUE places no cap on the list length.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Registering here, before onStartCommand requests updates, ensures the receiver is in
        // place before fn_update can send its first broadcast; only in-process broadcasts with
        // this action reach it.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
            mReceiver,
            IntentFilter(str_receiver)
        )
        myLocation = Geocoder(this)
        intent = Intent(str_receiver)
    }

    override fun onDestroy() {
        // Unregistering the receiver and removing updates here stops further fixes and broadcasts
        // after the receiver calls stopService.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(mReceiver)
        locationManager?.removeUpdates(this)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Each location update is handed to fn_update, whose broadcast the receiver turns into the
        // detected country.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            // A minimum time of 0 and a minimum distance of 0 ask for every fix the network
            // provider produces. If the location permission is missing, the SecurityException is
            // caught and printed, no fixes arrive and nothing is stored.
            locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        // The service is not restarted if the system kills it.
        return Service.START_NOT_STICKY
    }


    override fun onConnected(bundle: Bundle?) {

        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {


        }
    }

    override fun onConnectionSuspended(i: Int) {

    }

    /**
     * Each fix from the network provider is passed straight on to fn_update.
     */
    override fun onLocationChanged(location: Location) {
        fn_update(location)
    }

    private fun fn_update(location: Location?) {
        // The broadcast is sent only while the service is listed as running.
        if (isMyServiceRunning(LocationService::class.java, applicationContext)) {

            // Code to run if service is running
            intent.putExtra("latitude", location!!.latitude.toString() + "")
            intent.putExtra("longitude", location.longitude.toString() + "")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        }

    }

    // Custom method to check service status
    private fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    override fun onProviderDisabled(provider: String) {

    }

    companion object {
        /**
         * onCreate reads this value both for the receiver's IntentFilter and for the broadcast
         * intent, so the two share one action.
         */
        var str_receiver = "appmysite.locationservice.receiver"
        private val MY_PERMISSION_FINE_LOCATION = 11
        private val MY_PERMISSION_COARSE_LOCATION = 12
    }
}
