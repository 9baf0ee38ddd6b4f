/*
 * Listens for location provider change broadcasts and tells one registered listener whether to
 * show or hide a location dialog. The dialog is shown only when GPS is off and a mobile network is
 * available. When GPS is off with no network, or when GPS is on, the listener is told to hide it.
 * Other actions and null context or intent are ignored. Until setLocationReceiverCallBack is
 * called, the receiver still runs its checks but reports nothing.
 */
package com.lanlatix.driver.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.NetworkUtil

class GPSLocationReceiver : BroadcastReceiver() {

    interface LocationStateReceiverListener {
        fun showLocationDialog()
        fun hideLocationDialog()
    }

    /**
     * Holds a single listener, so each call to setLocationReceiverCallBack replaces the previous
     * one.
     */
    private var listener: LocationStateReceiverListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            val action = intent.action
            if (LocationManager.PROVIDERS_CHANGED_ACTION == action) {
                // LocationUtils.checkGPSStatus decides the branch, and the network check only
                // matters when GPS is off.
                if (!LocationUtils.checkGPSStatus(context)) {
                    // GPS disabled
                    if (!NetworkUtil.isMobileNetworkAvailable(context)) {
                        if (listener != null) {
                            listener!!.hideLocationDialog()
                        }
                    }
                    if (NetworkUtil.isMobileNetworkAvailable(context)) {
                        if (listener != null) {
                            listener!!.showLocationDialog()
                        }
                    }
                } else {
                    // GPS enabled
                    if (listener != null) {
                        listener!!.hideLocationDialog()
                    }
                }
            }
        }
    }

    fun setLocationReceiverCallBack(listener: LocationStateReceiverListener) {
        this.listener = listener
    }
}
