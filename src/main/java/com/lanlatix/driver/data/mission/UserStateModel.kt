package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

// ─── User State ───────────────────────────────
data class UserStateModel(
    @SerializedName("user_id")          val userId: String,
    @SerializedName("points")           val points: Double,
    @SerializedName("last_active_date") val lastActiveDate: String? = null
)
