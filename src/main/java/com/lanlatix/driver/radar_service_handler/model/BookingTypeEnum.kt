/*
 * Lists the booking types, each paired with the lowercase string it maps to.
 */
package com.lanlatix.driver.radar_service_handler.model

enum class BookingTypeEnum(val value: String) {
    NORMAL("normal"),
    ASSIGN("assign"),
    UBERIZE("uberized"),
}
