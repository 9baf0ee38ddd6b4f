package com.lanlatix.driver.util.tracking

/**
 * Whether a booking is a part-truck-load (shared) or a full-truck-load booking, as a tracking
 * attribute value.
 */
enum class AttrBookingType(val value: String) {
    PTL("PTL"),
    FTL("FTL");

    companion object {
        fun get(isPtl: Boolean): String = if (isPtl) PTL.value else FTL.value
    }
}
