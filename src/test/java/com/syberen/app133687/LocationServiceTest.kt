/*
 * Checks that LocationService turns a location into a stored country code and then stops itself.
 * CountryGeocoder shadows Geocoder, so the country comes from its static field and not from the
 * device. detect sets that field and opens NoStoreFoundActivity to get its location permission
 * request. It then grants the permission, runs the service that the grant starts, feeds it one
 * location and returns the DETECTED_COUNTRY preference.
 */
package com.syberen.app133687

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.syberen.app133687.Home.activity.NoStoreFoundActivity
import com.syberen.app133687.Utils.SharedPreference
import com.syberen.app133687.constants.Constants
import com.syberen.app133687.services.LocationService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.IOException
import java.util.Locale

/** The device's geocoder: answers with one address in [country], or fails when it is null. */
@Implements(Geocoder::class)
class CountryGeocoder {
    /**
     * Ignores the coordinates and maxResults. A null country throws IOException, as a geocoder
     * with no network would; any other value comes back as one Address with that country code.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        val code = country ?: throw IOException("no network")
        return listOf(Address(Locale.ROOT).also { it.countryCode = code })
    }

    companion object {
        /**
         * Static and shared by every test, so detect sets it before each run.
         */
        var country: String? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CountryGeocoder::class])
class LocationServiceTest {
    /** Lets the launcher ask for the location permission, grants it and runs the service that the grant starts. */
    private fun detect(country: String?): String {
        CountryGeocoder.country = country
        val app = RuntimeEnvironment.getApplication()
        // Seeds the preference with "unset", so a code or an empty string can only have come from
        // the service.
        SharedPreference.getInstance().putString(Constants.DETECTED_COUNTRY, "unset")
        val launcher = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
        val asked = shadowOf(launcher).lastRequestedPermission
        // The launcher must ask for fine and coarse location together, in that order.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        // Clears earlier started services, so nextStartedService below is the one started by the
        // grant.
        shadowOf(app).clearStartedServices()
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        launcher.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        val running = ActivityManager.RunningServiceInfo().also { it.service = ComponentName(app, LocationService::class.java) }
        // Lists LocationService among the running services in the shadow ActivityManager before
        // the service is created.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(running))
        val start = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, start.component!!.className)
        // Creates the service from the started intent and runs onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(LocationService::class.java, start).create().startCommand(0, 1)
        // A network-provider fix at 48.85, 2.35 with the current time; the shadow geocoder ignores
        // the coordinates.
        val location = Location(LocationManager.NETWORK_PROVIDER).also { it.latitude = 48.85; it.longitude = 2.35; it.time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)
        // Runs pending main-looper work, so the location callback and the service's stop happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        return SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY)
    }

    @Test
    fun aLocationBecomesTheDetectedCountryThenTheServiceStops() {
        assertEquals("FR", detect("FR"))
    }

    @Test
    fun failedGeocodingStoresAnEmptyCountry() {
        // A failing geocoder leaves an empty string in place of the seeded "unset".
        assertEquals("", detect(null))
    }
}
