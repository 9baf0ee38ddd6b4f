/*
 * Adapts the DataStore Preferences flow into a flow of decoded TrackingNeedInform maps. Each
 * collect call wraps the caller's collector in a new PreferencesHashMapCollector, so decoding
 * happens per emission and only while the flow is collected.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.model.TrackingNeedInform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wrapper flow that handles the conversion for hashmap preferences.
 */
class PreferencesHashMapFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<HashMap<String, TrackingNeedInform>?> {

    override suspend fun collect(collector: FlowCollector<HashMap<String, TrackingNeedInform>?>) {
        upstream.collect(PreferencesHashMapCollector(collector, key))
    }
}
