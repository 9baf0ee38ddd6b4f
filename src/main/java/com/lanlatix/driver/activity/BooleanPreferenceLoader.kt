/*
 * Reads one Boolean preference once from the shared DataStore, with a default supplied by the
 * caller. A missing DataStore, a missing key or any exception other than cancellation all return
 * defaultValue.
 */
package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

// Load data from DataStore
internal class BooleanPreferenceLoader(
    private val key: String,
    private val defaultValue: Boolean?
) {
    
    suspend fun load(): Boolean? {
        return try {
            // If dataStore is null, the safe calls skip the whole block and finalResult stays
            // null. Read errors become an empty snapshot, which also gives null.
            val finalResult = DataStoreContextProvider.dataStore?.data?.catch { e ->
                with(PreferenceErrorHandler(key)) { handle(e) }
            }?.let { upstream ->
                val flow = BooleanPreferenceFlow(upstream, key)
                // first() takes only the current snapshot and then stops collecting.
                val result = flow.first()

                if (MainApplication.isDebugMode()) {
                    val resultType: String? = result?.let { (it as Any)::class.java.name }
                    for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: $resultType"))) {
                        Log.d("DLVR_LOG", line)
                    }
                }

                result
            }

            // A stored false is kept and only null falls back. For example, a stored false with a
            // default of true returns false.
            if (finalResult != null) {
                finalResult
            } else {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine cancels instead of quietly receiving the
            // default.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
