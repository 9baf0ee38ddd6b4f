/*
 * Gson model whose validBookingIds stays null when valid_booking_ids is absent.
 */
package com.lanlatix.driver.data.radar.model

import com.google.gson.annotations.SerializedName

data class UnstuckSmartBookingResponse(
    @field:SerializedName("valid_booking_ids")
    val validBookingIds: List<Int>? = null
)
