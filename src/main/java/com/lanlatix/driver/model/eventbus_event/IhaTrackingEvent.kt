package com.lanlatix.driver.model.eventbus_event

import com.lanlatix.driver.model.TrackingNeedInform

/** Posted when an arrival ("I have arrived") was tracked automatically at a location. */
data class IhaTrackingEvent(val trackingNeedInform: TrackingNeedInform)
