/*
 * Pairs each radar ping use case with the string held in value.
 */
package com.lanlatix.driver.data.radar.model

enum class RadarPingUseCase(val value: String) {
    ONLINE("online"),
    SYNC("sync")
}
