package com.lanlatix.driver.map

/**
 * The places-server versions. The Remote Config MAP_VERSION (LanlatixGlobal.mapVersions) holds
 * one of these values; anything but V2 means V1.
 */
enum class MapServiceVersion(val value: String) {
    V1("v1"),
    V2("v2"),
}
