/*
 * A cold Flow of SettingsModel?. Each collect re-collects the source Preferences flow through a
 * new SoundNotificationSettingCollector bound to the key.
 */
package com.lanlatix.driver.base

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SoundNotificationSettingFlow(
    private val sourceFlow: Flow<Preferences>,
    private val key: String,
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        // Runs in the caller's coroutine and returns only when the source completes or the
        // downstream stops collection.
        sourceFlow.collect(SoundNotificationSettingCollector(collector, key))
    }
}
