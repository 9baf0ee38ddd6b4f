/*
 * Recovers a failing Preferences flow by logging the key and error message and then emitting empty
 * preferences, so the reader finds no value for the key instead of receiving the exception.
 */
package com.lanlatix.driver.model

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

class BookingModelSpecialCatch1(
    private val key: String
) {
    suspend operator fun invoke(flowCollector: FlowCollector<Preferences>, throwable: Throwable) {
        Dlog.d("getGeneric exception for key: $key, error: ${throwable.message}")
        flowCollector.emit(emptyPreferences())
    }
}
