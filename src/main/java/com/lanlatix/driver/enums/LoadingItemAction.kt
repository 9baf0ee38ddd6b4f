package com.lanlatix.driver.enums

/** What the load board list does with its loading row when the list changes. */
enum class LoadingItemAction {
    Default,
    REFRESH,
    ADDING,
    REMOVING
}
