/*
 * Serializable notification category: nullable id, key, name, position and default checked state.
 */
package com.lanlatix.driver.ui.notification_center.model

import kotlinx.serialization.Serializable

@Serializable
data class CategoryResponse(
    val id: String?,
    val categoryKey: String,
    val name: String,
    val position: Int,
    val isCheckedByDefault: Boolean
)
