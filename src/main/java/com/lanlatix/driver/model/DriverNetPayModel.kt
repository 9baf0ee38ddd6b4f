package com.lanlatix.driver.model

/**
 * One line of the driver-net-pay breakdown: its icon, the text (HTML allowed) and, for vendor
 * tipping, the icon's URL.
 */
data class DriverNetPayModel(
    val iconType: IconType,
    val value: String,
    val iconUrl: String? = null
) {
    // The names the breakdown list reads the line by.
    val type: IconType get() = iconType
    val content: String get() = value
    val image: String? get() = iconUrl
}
