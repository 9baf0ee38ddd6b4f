package com.lanlatix.driver.ui.notification_center.model

/**
 * One action of a notification message: the default tap action of the message ("default") or one
 * of its buttons ("button"). navigationType is a NavigationTypeEnum value (deep link, rich landing
 * page or app screen) and value is the link or screen it opens.
 */
data class MessageAction(
    val actionType: String? = null,
    val navigationType: String? = null,
    val value: String? = null,
    val title: String? = null,
)
