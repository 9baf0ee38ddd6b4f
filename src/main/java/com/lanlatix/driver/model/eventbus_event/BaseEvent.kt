package com.lanlatix.driver.model.eventbus_event

/** A named EventBus event with an optional payload; subscribers switch on the name. */
data class BaseEvent(
    val name: String,
    val data: Any? = null
)
