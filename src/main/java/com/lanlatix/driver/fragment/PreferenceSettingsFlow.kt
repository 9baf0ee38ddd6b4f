/*
 * Adapts a Preferences flow into a SettingsModel? flow: each collection subscribes upstream and
 * decodes every snapshot for the stored key through PreferenceSettingsCollector.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PreferenceSettingsFlow(private val flow: Flow<Preferences>, private val key: String) :
    Flow<SettingsModel?> {
    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        flow.collect(PreferenceSettingsCollector<Preferences>(collector, key))
    }
}
