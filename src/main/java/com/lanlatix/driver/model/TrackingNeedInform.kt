/*
 * Serializable record tying a booking and a location to a tracked time held as a Long.
 */
package com.lanlatix.driver.model

import kotlinx.serialization.Serializable

@Serializable
data class TrackingNeedInform(
    val bookingId: String,
    val locationId: String,
    val timeTracked: Long
)
