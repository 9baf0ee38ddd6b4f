package com.lanlatix.driver.mission_cards

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.mission.MissionListResult
import com.lanlatix.driver.data.mission.mergeMissionItems

/**
 * Fetches the next server page for [tab], appends it to [paginationState], resolves its icons
 * and republishes the merged list via [postMergedListOnly]. Always resets
 * [paginationState.isLoadingMore] and posts a non-loading [MissionLoadMoreState] for [tab].
 */
internal suspend fun MissionViewModel.loadNextPageItems(paginationState: MissionViewModel.PaginationState, tab: MissionTab, categoryName: String) {
    try {
        // page advances only on Success, so a failed or non-success load requests the same page
        // next time.
        val result = missionRepository.getMissions(tab = tab, page = paginationState.page + 1)
        if (result is DataResult.Success) {
            val data = result.data
            paginationState.page = data.page
            paginationState.totalPages = data.totalPages
            val newItems = data.items
            // Captured before the append so resolved icons overwrite exactly the new page's slots.
            val startIndex = paginationState.serverItems.size
            paginationState.serverItems.addAll(newItems)

            // Post merged list before icon resolution
            postMergedListOnly(
                categoryName,
                mergeMissionItems(paginationState.moEngageCards, paginationState.serverItems.toList())
            )

            // Resolve icons of the new page
            val resolvedNext = missionRepository.resolveIcons(newItems)
            // Skips the write-back if serverItems shrank while resolveIcons was suspended,
            // avoiding an out-of-range index.
            if (startIndex + resolvedNext.size > paginationState.serverItems.size) return
            for ((i, item) in resolvedNext.withIndex()) {
                paginationState.serverItems[startIndex + i] = item
            }

            // Post with resolved icons
            postMergedListOnly(
                categoryName,
                mergeMissionItems(paginationState.moEngageCards, paginationState.serverItems.toList())
            )
        }
    } finally {
        // Runs on success, failure, exception and early return, so further pages can load.
        paginationState.isLoadingMore = false
        loadMoreState.postValue(MissionLoadMoreState(tab, false))
    }
}
