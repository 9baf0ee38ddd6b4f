package com.lanlatix.driver.model.eventbus_event

import com.lanlatix.driver.model.TrackingNeedInform

/** Posted when a departure from a location was tracked automatically. */
data class AutoDepartTrackingEvent(val trackingNeedInform: TrackingNeedInform)
