/*
 * Adapts a Preferences flow into a SettingsModel? flow: each collect subscribes upstream through a
 * new FeedbackSettingsCollector bound to the given key, so decoding happens per emission.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FeedbackSettingsFlow(
    private val upstream: Flow<Preferences>, private val key: String
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(FeedbackSettingsCollector<SettingsModel>(collector, key))
    }
}
