/*
 * Adapts a stream of DataStore preference snapshots into decoded SettingsModel values for one key,
 * wrapping each downstream collector in FleetSettingCollector.
 */
package com.lanlatix.driver.chat

import androidx.datastore.preferences.core.Preferences

import com.lanlatix.driver.data.setting.model.SettingsModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FleetSettingFlow(
    private val upstream: Flow<@JvmSuppressWildcards Preferences>,
    private val key: String
) : Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(FleetSettingCollector(collector, key))
    }
}
