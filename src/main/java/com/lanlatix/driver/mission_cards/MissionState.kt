package com.lanlatix.driver.mission_cards

/** Whether the mission screen is still loading its lists. */
sealed class MissionState {
    object Idle : MissionState()
    object Loading : MissionState()
    object Loaded : MissionState()
}
