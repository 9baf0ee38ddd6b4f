/*
 * Turns a Preferences flow into a SettingsModel? flow for one key: each upstream snapshot goes
 * through a KeyedSettingCollector and gives one downstream value.
 */
package com.lanlatix.driver.util.location

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class KeyedSettingFlow(
    private val upstream: Flow<Preferences>,
    private val key: String,
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(KeyedSettingCollector<Preferences>(collector, key))
    }

}
