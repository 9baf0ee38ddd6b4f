package com.lanlatix.driver.ui.my_bookings

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A custom Flow that extracts and maps data from a Preferences object
 * based on the provided key.
 *
 * @property upstream The upstream Flow emitting Preferences objects.
 * @property key The preference key to retrieve data from the Preferences object.
 */
internal class PreferencesSettingFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        // Each collect starts a fresh upstream collection, and every Preferences it emits is
        // mapped through one collector for this key.
        upstream.collect(PreferencesSettingCollector(collector, key))
    }
}
