package com.lanlatix.driver.mission_cards

import com.lanlatix.driver.data.mission.MissionItem

/**
 * Posts a merged list to the correct LiveData and fires count callback.
 *
 * @param categoryName [MissionCategory] value string identifying which list to update.
 * @param merged The merged list to post.
 * @param onCountingAvailableMissionCard Callback for current available mission count.
 * @param availableBadgeCount Count value for the badge callback.
 */
internal fun MissionViewModel.postMergedAction(
    categoryName: String,
    merged: List<MissionItem>,
    onCountingAvailableMissionCard: (Int) -> Unit,
    availableBadgeCount: Int
) {
    // Only the available category fires the callback, with availableBadgeCount rather than
    // merged.size; an unmatched categoryName posts nothing and fires nothing.
    if (categoryName == MissionCategory.AVAILABLE.value) {
        _cardsListAvailable.value = merged
        onCountingAvailableMissionCard(availableBadgeCount)
    } else if (categoryName == MissionCategory.ACTIVE.value) {
        _cardsListActive.value = merged
    } else if (categoryName == MissionCategory.COMPLETED.value) {
        _cardsListCompleted.value = merged
    }
}
