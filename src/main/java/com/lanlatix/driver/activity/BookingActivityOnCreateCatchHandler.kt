package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

// When something goes wrong reading from DataStore, we don't want
// to crash — instead, we give back an empty set of data so the
// rest of the code keeps running safely.
internal class BookingActivityOnCreateCatchHandler(private val key: String) {
    /**
     * Logs the error and emits empty Preferences in its place, so every key reads as absent
     * instead of the flow failing.
     */
    suspend operator fun invoke(
        collector: FlowCollector<in Preferences>,
        e: Throwable
    ) {
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        collector.emit(PreferencesFactory.createEmpty())
    }
}
