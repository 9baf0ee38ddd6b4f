package com.lanlatix.driver.enums

/** The types of the dynamic texts of the top-up screen, as the settings name them. */
enum class DynamicTextType(val type: String) {
    TOP_UP_INSTRUCTIONS("top_up_instructions"),
    TOP_UP_NOTICE_BOTTOM("top_up_notice_bottom")
}
