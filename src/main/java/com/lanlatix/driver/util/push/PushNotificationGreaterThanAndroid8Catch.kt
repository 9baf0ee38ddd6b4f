package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * A class for handling exceptions in DataStore by emitting empty preferences.
 * @param key The key whose value is being retrieved from the DataStore
 */
class PushNotificationGreaterThanAndroid8Catch( private val key: String) {
    /**
     * Logs the error and emits emptyPreferences() so the flow does not fail. Collectors then see
     * every key as absent and yield null.
     */
    suspend operator fun invoke(
        collector: FlowCollector<Preferences>,
        throwable: Throwable
    ) {
        Dlog.d("getGeneric exception for key: $key, error: ${throwable.message}")
        collector.emit(emptyPreferences())
    }

}
