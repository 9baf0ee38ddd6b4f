/*
 * Adapts a Preferences flow into a flow of decoded SettingsModel values for one key by wrapping
 * each downstream collector in a SettingsTransformCollector. The flow stays cold: nothing is read
 * until collect is called, and each upstream snapshot maps to one emission.
 */
package com.lanlatix.driver.watch_sets_v2.ui.normal

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps preferences to the settings stored under a key
 */
internal class SettingsTransformFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(SettingsTransformCollector<SettingsModel>(collector, key))
    }
}
