package com.lanlatix.driver.data.source.analytics.sentry

/**
 * Error reporting to Sentry. Default values declared here are inherited by overriding functions,
 * which Kotlin does not allow to redeclare them.
 */
interface SentryDataSource {

    /**
     * Tracking Twillo call error.
     * @param isShowPopup whether the error popup was shown
     * @param error error content
     * @param description optional extra description
     * @param bookingId related booking
     */
    fun trackingTwilloErrorEvent(
        isShowPopup: Boolean = false,
        error: String,
        description: String? = null,
        bookingId: String
    )

    /**
     * [trackErrorTokenTwilloExpired]
     * Tracking Token expired of Twillo bug.
     */
    fun trackErrorTokenTwilloExpired(tokenTime: String)

    /**
     * [trackImageProcessingError]
     * Tracking image processing error of a booking.
     */
    fun trackImageProcessingError(bookingId: String, error: String)
}
