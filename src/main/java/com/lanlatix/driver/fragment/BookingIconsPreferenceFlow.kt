/*
 * Adapts a flow of DataStore Preferences into a flow of SettingsModel? values: each collection
 * passes every upstream snapshot through a BookingIconsSettingCollector bound to key.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookingIconsPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(BookingIconsSettingCollector(collector, key))
    }
}
