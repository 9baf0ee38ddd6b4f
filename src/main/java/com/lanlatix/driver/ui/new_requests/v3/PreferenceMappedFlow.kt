package com.lanlatix.driver.ui.new_requests.v3

import androidx.datastore.preferences.core.Preferences

import com.lanlatix.driver.data.setting.model.SettingsModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow that maps raw Preferences to the desired type, handling JSON and primitive types.
 * @param upstream The upstream Flow of Preferences.
 * @param key The preferences key name.
 */
class PreferenceMappedFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<SettingsModel?> {

    /**
     * Each collect starts a new upstream collection with its own mapper. Nothing is cached between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(
            PreferenceMapper(
                collector = collector,
                key = key
            )
        )
    }
}
