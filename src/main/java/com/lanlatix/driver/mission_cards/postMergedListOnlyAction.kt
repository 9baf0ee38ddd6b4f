package com.lanlatix.driver.mission_cards

import com.lanlatix.driver.data.mission.MissionItem

/**
 * Posts the merged list to LiveData without firing any side callbacks.
 * Used while loading further pages.
 *
 * @param categoryName [MissionCategory] value string identifying which list to update.
 * @param merged The merged list to post.
 */
internal fun MissionViewModel.postMergedListOnlyAction(categoryName: String, merged: List<MissionItem>) {
    // Routes like postMergedAction, but never calls a count callback, so loading further pages
    // leaves the badge count untouched.
    if (categoryName == MissionCategory.AVAILABLE.value) {
        _cardsListAvailable.value = merged
    } else if (categoryName == MissionCategory.ACTIVE.value) {
        _cardsListActive.value = merged
    } else if (categoryName == MissionCategory.COMPLETED.value) {
        _cardsListCompleted.value = merged
    }
}
