package com.lanlatix.driver.model.eventbus_event

import com.google.gson.annotations.SerializedName

/**
 * A change of the driver's account status, from a push. event is the push event name, status the
 * new approve status; title and message are the push text.
 */
data class DriverStatusChangeEvent(
    @SerializedName("driver_id")
    var driverId: Int = 0,
    @SerializedName("event")
    var event: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null
)
