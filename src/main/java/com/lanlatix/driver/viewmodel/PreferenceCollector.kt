/*
 * Turns a Preferences flow into a flow of nullable strings. PreferenceFlow wraps its downstream
 * collector in this class, and each snapshot is reduced to the value under the key.
 */
package com.lanlatix.driver.viewmodel

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes the string value stored under the key on to the downstream collector.
 */
class PreferenceCollector<T>(
    private val collector: FlowCollector<String?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${String::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        // The lookup uses a string-typed key, and an absent entry yields null, which
        // GetPreferenceBlock replaces with its default.
        val data: String? = value[stringPreferencesKey(key)]
        collector.emit(data)
    }
}
