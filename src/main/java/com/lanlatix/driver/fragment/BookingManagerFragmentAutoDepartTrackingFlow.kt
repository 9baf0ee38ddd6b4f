/*
 * Turns a preferences flow into a flow of decoded tracking maps: each collection wraps the
 * downstream collector in a BookingManagerFragmentAutoDepartTrackingCollector for the key, so
 * decoding runs once per snapshot.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences

import com.lanlatix.driver.model.TrackingNeedInform

import java.util.HashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BookingManagerFragmentAutoDepartTrackingFlow(
    private val source: Flow<Preferences>,
    private val key: String,
) : Flow<HashMap<String, TrackingNeedInform>?> {
    override suspend fun collect(collector: FlowCollector<HashMap<String, TrackingNeedInform>?>) {
        source.collect(BookingManagerFragmentAutoDepartTrackingCollector(collector, key))
    }
}
