package com.lanlatix.driver.watch_sets

import com.lanlatix.driver.model.ServiceIconModel
import com.google.gson.annotations.SerializedName

/** A booking's service icons; isCache is set when they came from the device's cache. */
data class RemoteIconsObject(
    @SerializedName("icons")
    val icons: List<ServiceIconModel?>? = null,
    @SerializedName("id")
    val id: String? = null,
    @Transient
    val isCache: Boolean = false
)
