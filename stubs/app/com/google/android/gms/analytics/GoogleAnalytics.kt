// Stand-in for com.google.android.gms.analytics.GoogleAnalytics and Tracker (play-services-analytics
// is not resolvable: its -impl artifact is not served). Nothing is sent anywhere.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {

    /** A tracker configured by the XML resource [configResId]. */
    fun newTracker(configResId: Int): Tracker = Tracker(configResId)

    companion object {
        @Volatile
        private var instance: GoogleAnalytics? = null

        /** One instance per process; [context] only has to belong to the app. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): GoogleAnalytics =
            instance ?: synchronized(this) { instance ?: GoogleAnalytics().also { instance = it } }
    }
}

/** A tracker; the app sends nothing through it. */
class Tracker internal constructor(val configResId: Int)
