package com.lanlatix.driver.util.location

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: every collect builds a fresh KeyedSettingCollector2 for key, so collections
 * share no collector state.
 */
class LocationTrackingHelperFlow(private val upstream: Flow<Preferences>, private val key: String) :
    Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(KeyedSettingCollector2<Preferences>(collector, key))
    }
}
