package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the string value stored under the key.
 */
class PreferenceFlow<T>(
    private val flow: Flow<Preferences>,
    private val key: String
) : Flow<String?> {

    /**
     * Each collect subscribes anew to the upstream flow and maps every snapshot to the key's
     * value.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(PreferenceCollector<T>(collector, key))
    }
}
