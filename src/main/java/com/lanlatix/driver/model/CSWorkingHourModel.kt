package com.lanlatix.driver.model

import kotlinx.serialization.Serializable

/**
 * Customer-service opening hours of one day: the short day name ("mon"), the hours as "HH:mm",
 * and the message shown with them. Part of the settings, so it is serializable both ways.
 */
@Serializable
data class CSWorkingHourModel(
    var date: String? = null,
    var from: String? = null,
    var to: String? = null,
    var message: String? = null
)
