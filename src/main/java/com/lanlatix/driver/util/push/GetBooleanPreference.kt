/*
 * Reads one Boolean preference once. Read errors become empty Preferences and first() takes the
 * first value. A null result or a missing DataStore returns defaultValue, as does any other
 * Exception, which is logged.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getBooleanPreference(key: String, defaultValue: Boolean?): Boolean? = try {
    DataStoreContextProvider.getDataStore()?.let { dataStore -> 
        val finalResult = BooleanPreferenceFlow(
            dataStore.data.catch { e -> 
                emitEmptyPreferences(key, e)
            }, key
        ).first()
        
        if (MainApplication.isDebugMode) {
            val message = "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.let { it::class.java.name }}"
            for (line in Dlog.buildLongLogMsg(message)) {
                Log.d("DLVR_LOG", line)
            }
        }
        // A null finalResult, e.g. for a key never written, makes let return null, so the elvis
        // returns defaultValue, e.g. false, and logs it.
        finalResult
    } ?: defaultValue
        .also { result ->
            Dlog.d("No data found for key: $key, returning default value: $result")
        }
} catch (e: Exception) {
    Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
    defaultValue
}
