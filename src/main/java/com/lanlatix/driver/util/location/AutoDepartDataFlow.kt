/*
 * Adapts a Flow of DataStore Preferences into a Flow of decoded maps for one key. Collecting it
 * collects the upstream with an AutoDepartDataCollector, which forwards each result to the given
 * collector.
 */
package com.lanlatix.driver.util.location

import androidx.datastore.preferences.core.Preferences

import com.lanlatix.driver.model.TrackingNeedInform

import java.util.HashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoDepartDataFlow(
    private val unsafeTransform: Flow<Preferences>,
    private val key: String,
) : Flow<HashMap<String, TrackingNeedInform>?> {

    override suspend fun collect(collector: FlowCollector<HashMap<String, TrackingNeedInform>?>) {
        unsafeTransform.collect(
            AutoDepartDataCollector(
                collector = collector,
                key = key
            )
        )
    }
}
