/*
 * Turns a DataStore Preferences flow into a flow of SettingsModel values for one key by wrapping
 * each caller's collector in SettingsPreferenceCollector, which decodes every emitted Preferences.
 */
package com.lanlatix.driver.base

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(SettingsPreferenceCollector(collector, key))
    }
}
