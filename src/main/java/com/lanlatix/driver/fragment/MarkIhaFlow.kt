/*
 * Wraps a Preferences flow as a flow of the map stored under one key; each collect subscribes
 * upstream anew and hands every snapshot to MarkIhaFlowCollector for decoding.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.model.TrackingNeedInform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class MarkIhaFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<HashMap<String, TrackingNeedInform>?> {
    override suspend fun collect(
        collector: FlowCollector<HashMap<String, TrackingNeedInform>?>
    ) {
        upstream.collect(MarkIhaFlowCollector(collector, key))
    }
}
