package com.lanlatix.driver.model.eventbus_event

/** Posted after a strike was given to the driver; isCallApiSuccess says whether it reached the server. */
data class StrikeEvent(val isCallApiSuccess: Boolean)
