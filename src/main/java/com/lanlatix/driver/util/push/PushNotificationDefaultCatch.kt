/*
 * Catch handler for preference flows: it logs the failure for key and emits empty preferences, so
 * the flow goes on with no stored values instead of failing.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

class PushNotificationDefaultCatch(
    private val key: String
) {
    suspend fun handle(
        collector: FlowCollector<Preferences>,
        exception: Throwable
    ) {
        Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
        collector.emit(emptyPreferences())
    }
}
