package com.lanlatix.driver.model.eventbus_event

import com.lanlatix.driver.model.PositionTracking

/** Posted when CS marked a recorded arrival as unverified. */
data class UnverifyIhaTrackingEvent(val posTracking: PositionTracking)
