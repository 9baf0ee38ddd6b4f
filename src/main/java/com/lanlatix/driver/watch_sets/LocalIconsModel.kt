package com.lanlatix.driver.watch_sets

import com.lanlatix.driver.model.ServiceIconModel

/** A booking's service icons kept on the device, with the time (ms) they were stored. */
data class LocalIconsModel(
    val icons: List<ServiceIconModel?>? = null,
    val storedTime: Long? = null
)
