package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Data class flow wrapper for SettingsModel with centralized data extraction.
 * Uses kotlinx.serialization for data class deserialization.
 */
class PreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {

    /**
     * Each collect call starts a fresh collection of source with nothing cached. The key is fixed
     * when the flow is built.
     */
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        source.collect(PreferenceCollector<SettingsModel?>(collector, key))
    }
}
