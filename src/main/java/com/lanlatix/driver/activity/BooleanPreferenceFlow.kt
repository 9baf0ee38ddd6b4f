/*
 * Cold Flow of Boolean? for one key. Each collect call subscribes to the upstream Preferences flow
 * and sends every snapshot through a new BooleanPreferenceCollector.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Custom Flow implementation to process Preferences into strongly-typed values
internal class BooleanPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Boolean?> {

    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(BooleanPreferenceCollector(collector, key))
    }
}
