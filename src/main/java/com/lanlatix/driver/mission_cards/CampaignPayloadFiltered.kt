package com.lanlatix.driver.mission_cards

import com.google.gson.annotations.SerializedName

/**
 * The parts of a MoEngage card's campaign payload that the mission cards read: when it was
 * created, its category and its template.
 */
data class CampaignPayloadFiltered(
    @SerializedName("created_at")
    val createdAt: Long? = null,
    @SerializedName("category")
    val category: String? = null,
    @SerializedName("template_data")
    val templateData: TemplateDataFiltered? = null,
)
