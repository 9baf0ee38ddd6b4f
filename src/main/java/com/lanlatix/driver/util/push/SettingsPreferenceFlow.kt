/*
 * Cold flow that adapts DataStore preferences to section settings: each collection subscribes to
 * upstream and routes every snapshot through a new SettingsPreferenceCollector for the key.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsBySectionTypeModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsBySectionTypeModel?>) {
        upstream.collect(SettingsPreferenceCollector(collector, key))
    }
}
