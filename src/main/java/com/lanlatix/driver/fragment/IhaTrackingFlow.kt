/*
 * Adapts a Preferences flow into a flow of typed values by wrapping each downstream collector in
 * an IhaTrackingCollector for the key.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IhaTrackingFlow<T>(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<T?> {
    override suspend fun collect(collector: FlowCollector<T?>) {
        upstream.collect(IhaTrackingCollector(collector, key))
    }
}
