/*
 * Cold Flow that, on each collect, subscribes to the Preferences source and maps every snapshot to
 * the map stored under key through KeyedPreferenceCollector.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.model.TrackingNeedInform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class KeyedPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String,
) : Flow<HashMap<String, TrackingNeedInform>?> {
    override suspend fun collect(collector: FlowCollector<HashMap<String, TrackingNeedInform>?>) {
        source.collect(KeyedPreferenceCollector<Any>(collector, key))
    }
}
