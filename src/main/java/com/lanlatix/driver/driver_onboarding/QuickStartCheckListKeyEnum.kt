package com.lanlatix.driver.driver_onboarding

/**
 * Names of the quick-start checklist items, as QuickStartCheckListResponse.name carries them. The
 * first two are the Philippine items, the others the Indonesian ones.
 */
enum class QuickStartCheckListKeyEnum(val value: String) {
    PH_INITIAL_DEPOSIT("ph_initial_deposit"),
    EQUIPMENT_AND_BACKGROUND_CHECK("equipment_and_background_check"),
    POLICE_CLEARANCE("police_clearance"),
    INITIAL_DEPOSIT("initial_deposit"),
    STICKER_VERIFICATION("sticker_verification"),
    JOIN_RANGER_LINE("join_ranger_line"),
}
