/*
 * Exposes one key of a Preferences flow as a Flow<Boolean?> by wrapping each collector in
 * BooleanPreferenceCollector.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BooleanPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val key: String
) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        // Collection is cold: each collect call starts its own upstream collection.
        upstream.collect(BooleanPreferenceCollector(collector, key))
    }
}
