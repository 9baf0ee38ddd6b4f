/*
 * Maps shipment statuses to integer codes 1 to 10 and back.
 */
package com.lanlatix.driver.enums

enum class ShipmentStatus(val value: Int) {
    DRAFT(1),
    WAITING_APPROVAL(2),
    APPROVED(3),
    HOLD(4),
    BLOCKED(5),
    UNLISTED(6),
    BOOKED(7),
    IN_PROGRESS(8),
    COMPLETED(9),
    CANCELLED(10);

    companion object {
        /**
         * Returns null for any code outside 1..10, such as 0 or 11.
         */
        fun fromValue(value: Int): ShipmentStatus? {
            return values().find { it.value == value }
        }
    }
}
