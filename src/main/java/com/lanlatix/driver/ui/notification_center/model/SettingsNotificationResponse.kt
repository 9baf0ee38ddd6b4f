/*
 * Serializable notification summary with read timestamp, unread count and red-dot flag, each
 * optional and defaulting to null.
 */
package com.lanlatix.driver.ui.notification_center.model

import kotlinx.serialization.Serializable

@Serializable
data class SettingsNotificationResponse (
    val readTimestamp: Long? = null,
    val unreadNumber: Int? = null,
    val isShowRedDot: Boolean? = null,
)
