/*
 * Pairs a mission tab with whether more items are being loaded for it.
 */
package com.lanlatix.driver.mission_cards

data class MissionLoadMoreState(
    val tab: MissionTab,
    val isLoadingMore: Boolean
)
