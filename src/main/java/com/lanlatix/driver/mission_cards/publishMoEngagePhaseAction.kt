package com.lanlatix.driver.mission_cards

import com.lanlatix.driver.data.mission.MissionItem
import com.moengage.cards.core.model.Card

/**
 * Publishes the MoEngage-only phase to the matching LiveData and, for the available
 * category, reports the MoEngage card count.
 *
 * @param categoryName [MissionCategory] value string identifying which list to update.
 * @param moItems MoEngage-only items to post.
 * @param onCountingAvailableMissionCard Callback for current available mission count.
 * @param moCards Raw MoEngage cards for the count callback.
 */
internal fun MissionViewModel.publishMoEngagePhaseAction(
    categoryName: String,
    moItems: List<MissionItem>,
    onCountingAvailableMissionCard: (Int) -> Unit,
    moCards: List<Card>?
) {
    // Only the available, active and completed categories are handled; any other categoryName
    // posts nothing.
    if (categoryName == MissionCategory.AVAILABLE.value) {
        _cardsListAvailable.value = moItems
        // Counts the raw moCards, not moItems; a null moCards reports 0.
        onCountingAvailableMissionCard(moCards?.size ?: 0)
    } else if (categoryName == MissionCategory.ACTIVE.value) {
        _cardsListActive.value = moItems
    } else if (categoryName == MissionCategory.COMPLETED.value) {
        _cardsListCompleted.value = moItems
    }
}
