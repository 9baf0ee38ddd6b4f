/*
 * Wraps a Preferences flow so that collecting it yields the Long? stored under key for each
 * snapshot, and builds a new LoadingTimerLongCollector per collection.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadingTimerLongFlow(
    private val source: Flow<Preferences>, 
    private val key: String
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) {
        source.collect(LoadingTimerLongCollector(collector, key))
    }
}
