package com.lanlatix.driver.data.source.analytics.moengage

import android.content.Context

/** Attributes and events sent to MoEngage. */
interface MoEngageDataSource {
    /** Whether the driver's notification sound is on. */
    fun trackTurnOnSoundNotification(context: Context)

    /** The driver's device and account attributes. */
    fun trackBasicCustomDriverAttributes(context: Context)
}
