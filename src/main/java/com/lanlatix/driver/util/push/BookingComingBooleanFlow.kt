/*
 * Turns a Preferences flow into a Boolean? flow by collecting the upstream through a
 * BookingComingKeyCollector that reads the key from each snapshot.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookingComingBooleanFlow(private val upstream: Flow<Preferences>, private val key: String) :
    Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(BookingComingKeyCollector<Preferences>(collector, key))
    }
}
