/*
 * Adapts the DataStore Preferences flow into a Boolean? flow for one key, collecting upstream
 * through a new RemoveNewBookingGetCollector on each collection.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow class that applies the collector transformation
class RemoveNewBookingGetFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(RemoveNewBookingGetCollector(collector, key))
    }
}
