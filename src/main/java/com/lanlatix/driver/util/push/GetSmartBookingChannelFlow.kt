package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow implementation for getGeneric operations.
 * Handles type-safe deserialization and error handling with graceful fallbacks.
 */
class GetSmartBookingChannelFlow(
    private val flow: Flow<Preferences>,
    private val key: String
) : Flow<Boolean?> {
    /**
     * Each collection wraps the caller's collector in a new reader, so separate collections share
     * no state.
     */
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        flow.collect(GetSmartBookingChannelCollector<Boolean>(collector, key))
    }
}
