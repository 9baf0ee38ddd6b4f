/*
 * A cold flow that maps each Preferences emission from source to a SettingsModel or null. It does
 * so by collecting source through a SettingsPreferenceCollector bound to key.
 */
package com.lanlatix.driver.adapter

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the settings model stored under [key]
 */
class SettingsPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {
    
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        // Each collect call builds a new collector.
        source.collect(SettingsPreferenceCollector(collector, key))
    }
}
