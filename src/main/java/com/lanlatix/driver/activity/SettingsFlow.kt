/*
 * Adapts a preferences flow into a flow of SettingsModel values. Each collect subscribes upstream
 * with a SettingsCollector, which decodes the key from every emitted snapshot.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences

import com.lanlatix.driver.data.setting.model.SettingsModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsFlow<T>(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(SettingsCollector(collector, key))
    }
}
