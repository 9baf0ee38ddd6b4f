/*
 * Holds the radar ping interval and the minimum ping distance.
 */
package com.lanlatix.driver.data.remote_config

data class RadarPingConfig(
    val pingInterval: Long,
    val pingMinimumDistance: Int
)
