/*
 * Adapts a flow of Preferences snapshots into a flow of decoded SettingsModel values for one key.
 * It is cold, so each collect starts a new collection of the wrapped flow.
 */
package com.lanlatix.driver.util

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom Flow wrapper that properly deserializes the data
 */
class GetDefaultSettingsFlow(
    private val flow: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {

    /**
     * Every collection wraps the caller's collector in a new GetDefaultSettingsCollector, so
     * decoding happens upstream inside the caller's collect.
     */
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        flow.collect(GetDefaultSettingsCollector(collector, key))
    }
}
