/*
 * Turns a flow of DataStore Preferences into a flow of the Int-to-Int map stored under one key,
 * decoding each emission with MatchWatchSetBookingHashMapCollector.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that passes upstream [Preferences] through a [MatchWatchSetBookingHashMapCollector].
 */
class MatchWatchSetBookingHashMapFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<HashMap<Int, Int>?> {
    override suspend fun collect(collector: FlowCollector<HashMap<Int, Int>?>) {
        // Each upstream Preferences leads to exactly one downstream emission, either the map or
        // null.
        upstream.collect(MatchWatchSetBookingHashMapCollector(collector, key))
    }
}
