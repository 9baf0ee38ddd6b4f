package com.lanlatix.driver.util.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.maps.model.LatLng
import com.lanlatix.driver.util.DataStoreHelper
import kotlinx.coroutines.launch

/**
 * The device's position from the platform [LocationManager]: the last known fix, a single fresh
 * fix, or a stream of fixes until [stopLocationUpdate].
 */
class LocationHelper(context: Context) {

    interface LocationHelperListener {
        fun onNewLocation(location: Location?)

        /**
         * Location permission is missing; the caller should ask for it.
         */
        fun onRequestPermission() {}

        /**
         * No location could be requested, e.g. because every location provider is off.
         */
        fun onFailed(e: Exception) {}
    }

    private val appContext = context.applicationContext
    private val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    private var updatesListener: LocationListener? = null

    /**
     * Reports the newest fix any provider still holds, or null when there is none.
     */
    @SuppressLint("MissingPermission")
    fun getLastKnownLocation(listener: LocationHelperListener) {
        val manager = locationManager
        if (!hasPermission()) {
            listener.onRequestPermission()
            return
        }
        if (manager == null) {
            listener.onNewLocation(null)
            return
        }
        val newest = manager.getProviders(true)
            .mapNotNull { provider -> manager.getLastKnownLocation(provider) }
            .maxByOrNull { it.time }
        report(listener, newest)
    }

    /**
     * With [isContinuous] every fix is reported until [stopLocationUpdate]; otherwise one fresh
     * fix is reported (null if none could be had). A running stream of this helper is replaced.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdate(isContinuous: Boolean, listener: LocationHelperListener) {
        val manager = locationManager
        if (!hasPermission()) {
            listener.onRequestPermission()
            return
        }
        val provider = manager?.let { bestEnabledProvider(it) }
        if (manager == null || provider == null) {
            listener.onFailed(IllegalStateException("Location services are turned off"))
            return
        }
        stopLocationUpdate()
        if (isContinuous) {
            val locationListener = LocationListener { location -> report(listener, location) }
            updatesListener = locationListener
            manager.requestLocationUpdates(
                provider,
                UPDATE_INTERVAL_MS,
                0f,
                locationListener,
                Looper.getMainLooper()
            )
        } else {
            LocationManagerCompat.getCurrentLocation(
                manager,
                provider,
                null as CancellationSignal?,
                ContextCompat.getMainExecutor(appContext)
            ) { location -> report(listener, location) }
        }
    }

    fun stopLocationUpdate() {
        val listener = updatesListener ?: return
        locationManager?.removeUpdates(listener)
        updatesListener = null
    }

    /**
     * Each fix is stored as HAWK_LAST_LOCATION off the main thread (as SignFragment stores it),
     * for the request list, the booking map, photo stamps and tracking, then handed to the listener.
     */
    private fun report(listener: LocationHelperListener, location: Location?) {
        if (location != null) DataStoreHelper.scope.launch {
            DataStoreHelper.putAsync("HAWK_LAST_LOCATION", LatLng(location.latitude, location.longitude))
        }
        listener.onNewLocation(location)
    }

    private fun hasPermission(): Boolean =
        ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * GPS when it is on, else the network provider; null when both are off.
     */
    private fun bestEnabledProvider(manager: LocationManager): String? = when {
        manager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
        manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
        else -> null
    }

    companion object {
        private const val UPDATE_INTERVAL_MS = 5_000L
    }
}
