package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Boolean?> {

    /**
     * Each collect starts a fresh collection of upstream, so no value is cached between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect(BooleanPreferenceCollector(collector, key))
    }
}
