/*
 * Wraps a Preferences flow as a cold flow of T? values for one key.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public inline fun <reified T> ScheduledKeyTransformFlow(upstream: Flow<Preferences>, key: String): Flow<T?> {
    return object : Flow<T?> {
        override suspend fun collect(collector: FlowCollector<T?>) {
            // Each collect subscribes upstream again, and each snapshot yields one value.
            upstream.collect(ScheduledKeyCollector(collector, key))
        }
    }
}
