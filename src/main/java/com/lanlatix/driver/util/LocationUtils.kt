/*
 * Checks whether GPS is on and shows or removes a single GPS dialog tagged "gps_dialog" through a
 * FragmentManager. It also registers and unregisters a receiver for location provider changes.
 * checkGPSStatus with a dialog flag combines these steps and acts only when a mobile network is
 * available and GPS is off.
 */
package com.lanlatix.driver.util

import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.util.Log
import androidx.fragment.app.FragmentManager
import com.lanlatix.driver.dialog.GPSDialogFragment
import com.lanlatix.driver.receiver.GPSLocationReceiver

object LocationUtils {

    /**
     * Nothing happens if the mobile network is unavailable or GPS is already on.
     */
    fun checkGPSStatus(context: Context, shouldShowGPSDialog: Boolean,fragmentManager: FragmentManager) {
        if (NetworkUtil.isMobileNetworkAvailable(context)) {
            if (!checkGPSStatus(context)) {
                if (shouldShowGPSDialog) {
                    showGPSDialog(fragmentManager)
                } else {
                    hideGPSDialog(fragmentManager)
                }
            }
        }
    }

  /**
   * Looks the dialog up by tag first, so repeated calls reuse one instance instead of adding
   * duplicates.
   */
  fun showGPSDialog(fragmentManager: FragmentManager) {
            var gpsDialog = fragmentManager.findFragmentByTag("gps_dialog") as? GPSDialogFragment
            if (gpsDialog == null) {
                gpsDialog = GPSDialogFragment()
                fragmentManager.beginTransaction()
                    .add(gpsDialog, "gps_dialog")
                    .commit()
            } else {
                fragmentManager.beginTransaction()
                    .show(gpsDialog)
                    .commit()
            }
    }

    /**
     * Does nothing when no dialog with the tag exists.
     */
    fun hideGPSDialog(fragmentManager: FragmentManager) {
        val gpsDialog = fragmentManager.findFragmentByTag("gps_dialog") as? GPSDialogFragment
        if (gpsDialog != null) {
            fragmentManager.beginTransaction()
                .remove(gpsDialog)
                .commit()
            Log.e("LocationUtils", "hideGPSDialog" )

        }
    }

    /**
     * The receiver fires whenever location providers are turned on or off.
     */
    fun registerGPSReceiver(context: Context, locationStateReceiver: GPSLocationReceiver) {
        val intentFilter = IntentFilter().apply {
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        }
        // From Android 13 onward, a runtime-registered receiver must declare whether it is
        // exported, so RECEIVER_EXPORTED is passed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(
                locationStateReceiver,
                intentFilter,
                Context.RECEIVER_EXPORTED
            )
        else
            context.registerReceiver(
                locationStateReceiver,
                intentFilter
            )
    }

    /**
     * Must be paired with a prior registerGPSReceiver, because unregistering a receiver that was
     * never registered throws IllegalArgumentException.
     */
    fun unRegisterGPSReceiver(context: Context, locationStateReceiver: GPSLocationReceiver) {
        context.unregisterReceiver(locationStateReceiver)
    }

    /**
     * Only the GPS provider is checked; network-based location is ignored.
     */
    fun checkGPSStatus(context: Context ): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    }
}
