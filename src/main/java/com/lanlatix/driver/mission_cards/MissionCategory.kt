package com.lanlatix.driver.mission_cards

/**
 * The MoEngage card categories the mission lists are filled from; value is the category name as
 * set up in MoEngage. Each category has its MissionTab.
 */
enum class MissionCategory(val value: String) {
    AVAILABLE("Available"),
    ACTIVE("Active"),
    COMPLETED("Completed"),
}
