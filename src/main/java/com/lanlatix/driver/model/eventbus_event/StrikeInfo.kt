package com.lanlatix.driver.model.eventbus_event

import com.google.gson.annotations.SerializedName

/** The driver's strikes: how many, and when they reset (epoch seconds). */
data class StrikeInfo(
    @SerializedName("strikes_count")
    val strikeCount: Int? = null,
    @SerializedName("strikes_reset_at")
    val strikeResetAt: Long? = null
)
