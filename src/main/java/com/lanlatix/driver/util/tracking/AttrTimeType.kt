package com.lanlatix.driver.util.tracking

/**
 * The booking time types as tracking attribute values.
 */
enum class AttrTimeType(val timeType: String, val value: String) {
    NOW("now", "Immediate"),
    SCHEDULE("schedule", "Schedule"),
    FULL_DAY("full_day", "Full Day"),
    LONG_HAUL("long_haul", "Long Haul");

    companion object {
        /**
         * The attribute value of a booking's time_type; an unknown type is passed on as it is.
         */
        fun get(timeType: String?): String =
            values().firstOrNull { it.timeType == timeType }?.value ?: timeType.orEmpty()
    }
}
