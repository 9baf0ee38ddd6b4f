package com.lanlatix.driver.data.mission

import com.moengage.cards.core.model.Card

/**
 * Built only by the mappers alongside: server items get createdAt 0 and no moEngageCard, while
 * MoEngage items always get canAccept true and no occurrenceId.
 */
data class MissionItem(
    val source: MissionSource,
    /** Stable identifier (MoEngage flowId or server missionId). */
    val id: String,
    /** Server occurrence row id. Null for MoEngage items. */
    val occurrenceId: String? = null,
    val flowId: String? = null,
    val campaignId: String? = null,
    val campaignName: String? = null,
    val title: String,
    val content: String,
    val photoUrl: String,
    val duration: String,
    val reward: String,
    val cta: String,
    val hasActionButton: Boolean,
    val createdAt: Long,
    val moEngageCard: Card? = null,
    val canAccept: Boolean = false,
    val tasks: List<MissionTaskModel> = emptyList(),
    /**
     * Raw deep link URL from the mission card (e.g., `/app?tag=mission&tab=upcoming`).
     */
    val deepLink: String? = null,
)
