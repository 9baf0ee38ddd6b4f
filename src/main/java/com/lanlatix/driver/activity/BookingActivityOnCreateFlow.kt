package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Hands each Preferences emitted by the source flow to the collector,
// which parses it into HashMap<Int, Int>?.
internal class BookingActivityOnCreateFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<HashMap<Int, Int>?> {

    /**
     * Each collect call starts a new collection of source with a fresh collector, so parsing runs
     * again for every collector and every snapshot.
     */
    override suspend fun collect(collector: FlowCollector<HashMap<Int, Int>?>) {
        source.collect(BookingActivityOnCreateCollector(collector, key))
    }
}
