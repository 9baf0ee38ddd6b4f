package com.lanlatix.driver.ui.notification_center.model

/**
 * A message the app adds to the driver's own notification centre (for example an upcoming-booking
 * reminder). pageCanNavigate names the screen a tap on it opens.
 */
data class RequestAddMessageInApp(
    val title: String? = null,
    val description: String? = null,
    val pageCanNavigate: String? = null,
    val bookingId: Int? = null,
)
