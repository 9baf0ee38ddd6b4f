package com.lanlatix.driver.tracking.data.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One new-request screen event (received push, viewed or opened booking, ...) waiting to be sent
 * to analytics. Rows live in new_request_tracking_events; the booking's own details are flattened
 * into the same row from [bookingAttribute]. An id of 0 lets the table assign the next id.
 */
@Entity(tableName = "new_request_tracking_events")
data class NewRequestTrackingEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    /** The event name sent to analytics, e.g. "viewed_booking" or "receive_push_booking". */
    val event: String,
    /** Where the booking came from, e.g. "API" or "Firebase"; null when not known. */
    val source: String?,
    /** When the event happened, in milliseconds since the epoch. */
    val actionTime: Long,
    /** Whether the app was in the foreground when the event happened. */
    val isAppOpened: Boolean,
    @Embedded
    val bookingAttribute: BookingAttribute,
)
