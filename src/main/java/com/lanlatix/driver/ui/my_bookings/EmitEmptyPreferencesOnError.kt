/*
 * When a preference read fails, logs the key and the error message, then emits an empty
 * Preferences so the collector still receives a value.
 */
package com.lanlatix.driver.ui.my_bookings

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

internal suspend inline fun BaseBookingListViewModel.emitEmptyPreferencesOnError(
    flow: FlowCollector<Preferences>,
    e: Throwable,
    key: String,
) {
    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
    flow.emit(
        PreferencesFactory.createEmpty(),
    )
}
