package com.lanlatix.driver.data.mission

import com.google.gson.annotations.SerializedName

/** Wrapper for the active campaigns response: {"campaigns": [...], "user_id": ...}. */
data class ActiveCampaignListData(
    @SerializedName("campaigns") val campaigns: List<CampaignModel>,
    @SerializedName("user_id") val userId: String? = null
)
