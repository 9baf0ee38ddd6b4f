package com.lanlatix.driver.mission_cards

/**
 * The three tabs of the mission screen. value is how a tab is named in a deep link
 * (?tag=mission&tab=<value>) and in the screen's focus argument.
 */
enum class MissionTab(val value: String) {
    AVAILABLE("available"),
    ACTIVE("active"),
    COMPLETED("completed"),
}
