package com.lanlatix.driver.enums

/** The online state written with the driver's position for the dispatch servers ("ols"). */
enum class DriverOnlineStatus(val status: Int) {
    OFFLINE(0),
    ONLINE_BUSY(1)
}
