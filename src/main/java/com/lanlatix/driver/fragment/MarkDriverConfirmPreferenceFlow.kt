/*
 * Adapts a preferences flow into a flow of decoded TrackingNeedInform maps for one key.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.model.TrackingNeedInform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MarkDriverConfirmPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<HashMap<String, TrackingNeedInform>?> {
    override suspend fun collect(collector: FlowCollector<HashMap<String, TrackingNeedInform>?>) {
        // Each collect subscribes upstream anew with a fresh collector for the same key.
        upstream.collect(MarkDriverConfirmPreferenceCollector(collector, key))
    }
}
