/*
 * Adapts a Preferences flow into a Boolean? flow by collecting the upstream with a
 * NotifyBooleanCollector built from the downstream collector and key.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NotifyBooleanFlow(private val upstream: Flow<Preferences>, private val key: String) :
    Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(NotifyBooleanCollector(collector, key))
    }
}
