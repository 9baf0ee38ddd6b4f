package com.lanlatix.driver.model

/** The icon a line of the driver-net-pay breakdown shows. */
enum class IconType {
    SURGE_PRICE,
    COMMISSION_DISCOUNT,
    DRIVER_BONUS,
    VENDOR_TIPPING
}
