/*
 * Gson maps the strike count and the strike reset time from JSON, and either may be null.
 */
package com.lanlatix.driver.data.booking.model

import com.google.gson.annotations.SerializedName

data class StrikeDataResponse(
    @SerializedName("strikes_count")
    val strikeCount: Int?,
    @SerializedName("strikes_reset_at")
    val strikeResetAt: Long?
)
