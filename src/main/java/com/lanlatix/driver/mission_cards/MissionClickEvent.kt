package com.lanlatix.driver.mission_cards

import com.lanlatix.driver.data.mission.MissionDetailModel
import com.lanlatix.driver.data.mission.MissionItem

sealed class MissionClickEvent {
    /**
     * Carries no data, unlike every other event in this hierarchy.
     */
    object None : MissionClickEvent()
    data class ShowMissionClickedAction(val item: MissionItem) : MissionClickEvent()
    /**
     * The tab may be null, so a deep link can arrive without a tab.
     */
    data class NavigateToDeepLink(val tag: String, val tab: String?) : MissionClickEvent()
    data class NavigateToTab(val tab: MissionTab) : MissionClickEvent()
    /**
     * Pairs the loaded detail with the item it was requested for.
     */
    data class MissionDetailLoaded(val item: MissionItem, val detail: MissionDetailModel) : MissionClickEvent()
    /** Loading the mission detail failed. */
    data class MissionDetailFailed(val item: MissionItem) : MissionClickEvent()
    /** Accepting the mission failed. [serverMessage] is the server's error message, if any. */
    data class MissionAcceptFailed(val item: MissionItem, val serverMessage: String? = null) : MissionClickEvent()
}
