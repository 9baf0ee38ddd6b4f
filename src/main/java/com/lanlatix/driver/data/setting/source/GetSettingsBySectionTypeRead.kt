/*
 * Reads the section-type setting for a key from the app's DataStore and returns it, or
 * defaultValue. The store's data flow is guarded by GetSettingsBySectionTypeCatch, mapped by
 * GetSettingsBySectionTypeFlow, and its first value is taken. For example, a read error makes the
 * catch emit empty preferences, the collector then finds no string and emits null, so first()
 * returns null and the default is returned.
 */
package com.lanlatix.driver.data.setting.source

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

class GetSettingsBySectionTypeRead(
    private val key: String,
    private val defaultValue: Any?,
    continuation: Continuation<*>?
) {
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        var finalResult: Any? = null

        try {
            val currentDataStore = DataStoreContextProvider.getDataStore()
            // With no store available, the block is skipped and the method falls through to
            // defaultValue.
            currentDataStore?.let { nonNullDataStore ->
                val flow = nonNullDataStore.data
                    .catch { exception ->
                        GetSettingsBySectionTypeCatch(key, null)(this, exception)
                    }

                // first() takes only the current snapshot and cancels the upstream afterwards.
                finalResult = GetSettingsBySectionTypeFlow(flow, key).first()

                // Debug logging in debug mode
                if (MainApplication.isDebugMode) {
                    Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}")
                        .forEach {
                            Log.d("DLVR_LOG", it)
                        }
                }


            }
        } catch (e: CancellationException) {
            // This rethrow must stay ahead of the Exception catch, or cancellation would be
            // swallowed and replaced by the default.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            // Return default value on error
            return defaultValue
        }

        // Fallback to default value if no result found
        return finalResult ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            // A stored null, or a failed decode that yields null, both end here with defaultValue.
            defaultValue
        }
    }
}
