/*
 * Wraps a Preferences flow so that each collection routes it through a new SettingsCollector,
 * emitting one decoded SettingsModel or null per Preferences value.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsTransformFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        source.collect(SettingsCollector(collector, key))
    }
}
