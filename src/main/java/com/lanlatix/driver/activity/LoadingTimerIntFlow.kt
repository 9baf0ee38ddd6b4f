/*
 * Adapts a Preferences flow into a flow of Int? values: each collect call collects upstream anew
 * and passes every snapshot to LoadingTimerPreferenceCollector.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadingTimerIntFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect(LoadingTimerPreferenceCollector(collector, key))
    }
}
