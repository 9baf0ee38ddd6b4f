package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** A running mission campaign. */
data class CampaignModel(
    @SerializedName("campaign_id") val campaignId: String,
    @SerializedName("name") val name: String,
    @SerializedName("ends_at") val endsAt: String? = null
)
