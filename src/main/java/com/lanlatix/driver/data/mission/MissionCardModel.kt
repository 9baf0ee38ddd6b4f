package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/**
 * Mission card content. Every field is optional.
 */
data class MissionCardModel(
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("header") val header: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("reward_summary") val rewardSummary: String? = null,
    @SerializedName("duration") val duration: String? = null,
    @SerializedName("cta") val cta: String? = null,
    @SerializedName("deep_link") val deepLink: String? = null,
    @SerializedName("key_pairs") val keyPairs: List<KeyPairModel>? = null,
)
