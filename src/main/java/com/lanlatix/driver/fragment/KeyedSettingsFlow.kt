package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences

import com.lanlatix.driver.data.setting.model.SettingsModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collection re-reads upstream and emits one mapped value per Preferences
 * snapshot.
 */
class KeyedSettingsFlow(
    private val flow: Flow<Preferences>,
    private val key: String,
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        // Wrap the downstream collector so each Preferences is mapped to a SettingsModel?
        flow.collect(KeyedSettingsCollector(collector, key))
    }
}
