package com.lanlatix.driver.enums

/** Where a notification-center message or button leads. */
enum class NavigationTypeEnum(val value: String) {
    DEEP_LINK("deep_link"),
    RICH_LANDING("rich_landing"),
    NAVIGATION("navigation")
}
