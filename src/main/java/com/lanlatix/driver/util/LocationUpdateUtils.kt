/*
 * Starts and stops the location tracking service and keeps a persisted "requesting updates" flag
 * in default SharedPreferences. Starting sets the flag to true and stopping sets it to false.
 * Starting also checks the SDK-dependent location permissions first and opens a permission dialog
 * when they are missing.
 */
package com.lanlatix.driver.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.ui.request_location_and_fullscreen_permissions.RequestLocationAndFullScreenPermissionsFragment
import pub.devrel.easypermissions.EasyPermissions

object LocationUpdateUtils {
    private const val KEY_REQUESTING_LOCATION_UPDATES = "requesting_locaction_updates"

    /**
     * Returns false when the flag has never been written.
     */
    fun isRequestingLocationUpdates(context: Context?): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false)
    }

    /**
     * The edit block saves in the background without a commit result, so a read right after sees
     * the new value in memory.
     */
    fun requestLocationUpdates(context: Context?, requestingLocationUpdates: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit {
                putBoolean(
                    KEY_REQUESTING_LOCATION_UPDATES,
                    requestingLocationUpdates
                )
            }

    /**
     * A null context does nothing: the flag is not cleared and no stop is sent.
     */
    fun stopTrackingLocationService(context: Context?) {
        context?.let {
            requestLocationUpdates(it, false)
            it.stopService(Intent(it, LocationUpdatesService::class.java))
        }
    }


    @JvmStatic
    fun startTrackingLocationService(context: AppCompatActivity) {
        if (hasLocationPermissions(context)) {
            LocationUpdateUtils.requestLocationUpdates(context, true)
            val intent = Intent(context, LocationUpdatesService::class.java)
                .apply {
                    // An extra telling the service that this intent is a start request.
                    putExtra("com.lanlatix.driver.service.extra.START_SERVICE", true)
                }
            // From Android O onward, a background start must use startForegroundService, and the
            // service is then required to call startForeground soon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } else {
            val dialog = RequestLocationAndFullScreenPermissionsFragment.newInstance(0)
            dialog.show(
                context.supportFragmentManager, "RequestLocationPermissionFragment"
            )
        }
    }

    /**
     * A null context throws a NullPointerException because of the forced unwrap.
     */
    @SuppressLint("NewApi")
    fun hasLocationPermissions(context: Context?) =
        (EasyPermissions.hasPermissions(
            context!!, *getLocationPermsBasedSdk()
        ))

    fun hasLocationForegroundPermissions(context: Context?) =
        (EasyPermissions.hasPermissions(
            context!!, *getLocationForegroundPermsBasedSdk()
        ))

    /**
     * Property form of [getLocationPermsBasedSdk], which some callers use.
     */
    @get:JvmName("locationPermsBasedSdkValue")
    val locationPermsBasedSdk: Array<String>
        @SuppressLint("NewApi")
        get() = getLocationPermsBasedSdk()

    /**
     * On Android Q and later, background location is needed as well as fine location; below Q,
     * only fine location is checked.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun getLocationPermsBasedSdk() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        else
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
            )

    /**
     * Always just fine location, whatever the SDK level.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun getLocationForegroundPermsBasedSdk() =
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
}
