/*
 * Reads one key from the shared Preferences DataStore as a HashMap of TrackingNeedInform through
 * IhaTrackingFlow, taking only the first emitted value. A missing DataStore, an absent or
 * undecodable value, or any exception other than cancellation yields defaultValue instead.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getIhaTracking(
    key: String,
    defaultValue: HashMap<String, TrackingNeedInform>?
): HashMap<String, TrackingNeedInform>? {
    
    return try {
        val finalResult: HashMap<String, TrackingNeedInform>?

        finalResult = DataStoreContextProvider.dataStore?.let { dataStore ->
            // Read errors are replaced by empty preferences
            val result = IhaTrackingFlow<HashMap<String, TrackingNeedInform>>(
                dataStore.data.catch { e -> emitEmptyPreferences(key, e) },
                key
            ).first()

            if (MainApplication.isDebugMode) {
                Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                 ).forEach { Log.d("DLVR_LOG", it) }
            
            }

            result
        }

        // finalResult is null both when dataStore is null and when the flow emitted null, so both
        // cases fall back to defaultValue.
        if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            finalResult
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's coroutine still cancels; the generic Exception
        // catch below would otherwise swallow it.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
