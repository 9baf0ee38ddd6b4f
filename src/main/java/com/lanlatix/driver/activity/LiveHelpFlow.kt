/*
 * Adapts a Preferences flow into a SettingsModel? flow by passing each collection through a
 * LiveHelpCollector bound to one key.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow wrapper that processes Preferences and extracts typed data
 */
class LiveHelpFlow(
    private val flow: Flow<Preferences>,
    private val key: String
) : Flow<SettingsModel?> {

    override suspend fun collect(collector: FlowCollector<SettingsModel?>) {
        // Each collect call wraps the downstream collector in a new LiveHelpCollector.
        flow.collect(LiveHelpCollector(collector, key))
    }
}
