/*
 * Reports each broadcast it receives to one listener as network available or unavailable, using
 * NetworkUtil.isMobileNetworkAvailable. The intent's action is not inspected, so any broadcast it
 * is registered for triggers the check. When no listener is set, nothing is reported.
 */
package com.lanlatix.driver.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.lanlatix.driver.util.NetworkUtil

class NetworkStateReceiver : BroadcastReceiver() {
    interface NetworkStateReceiverListener {
        fun networkAvailable()
        fun networkUnavailable()
    }

    private var listeners: NetworkStateReceiverListener? = null
    internal var connected = false
    /**
     * Replaces any earlier listener, because only one is kept.
     */
    fun setStateReceiverCallBack(listeners : NetworkStateReceiverListener) {
        this.listeners = listeners
    }

    override fun onReceive(context: Context, intent: Intent) {
        if(!NetworkUtil.isMobileNetworkAvailable(context)) {
            if (listeners != null) {
                Log.e("kyo","networkUnavailable")
                listeners!!.networkUnavailable()
            }
        }
        if(NetworkUtil.isMobileNetworkAvailable(context)) {
            if (listeners != null) {
                Log.e("kyo","networkAvailable: ")
                listeners!!.networkAvailable()
            }
        }
    }
}
