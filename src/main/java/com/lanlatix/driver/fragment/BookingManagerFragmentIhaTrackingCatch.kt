package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emitting instead of rethrowing keeps the flow alive, so a downstream first() still receives a
 * value.
 */
internal suspend fun FlowCollector<Preferences>.ihaTrackingCatch(
    key: String,
    e: Throwable,
) {
    // Fall back to empty preferences when reading the data store fails
    Dlog.d("getGeneric exception for key: " + key + ", error: " + e.message)
    emit(emptyPreferences())
}
