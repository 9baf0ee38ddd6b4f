// Stand-in for MoEngage core's MoECoreHelper and MoESdkStateHelper (moe-android-sdk is not
// served): there is no MoEngage user or SDK state to change here.
package com.moengage.core

import android.content.Context

object MoECoreHelper {
    /** Ends the MoEngage user session; nothing is kept here, so nothing changes. */
    @Suppress("UNUSED_PARAMETER")
    fun logoutUser(context: Context) {
    }
}

object MoESdkStateHelper {
    /** Allows advertising-id tracking; nothing is tracked here. */
    @Suppress("UNUSED_PARAMETER")
    fun enableAdIdTracking(context: Context) {
    }
}
