/*
 * Presents the DataStore Preferences flow as a cold flow of SettingsModel? for one key; each
 * collect wraps the collector in a new LocalSettingsEmitter, which maps every snapshot.
 */
package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocalSettingsMappedFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        upstream.collect(LocalSettingsEmitter(collector, key))
    }
}
