/*
 * Wraps a Preferences flow so that each collection runs it through a new
 * PushNotificationHashMapCollector for the fixed key.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PushNotificationHashMapFlow(private val flow: Flow<Preferences>, private val key: String) : Flow<HashMap<Int, Int>?> {
    override suspend fun collect(collector: FlowCollector<HashMap<Int, Int>?>) {
        flow.collect(PushNotificationHashMapCollector(collector, key))
    }
}
