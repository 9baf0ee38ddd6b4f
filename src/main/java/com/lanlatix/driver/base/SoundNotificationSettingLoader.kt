/*
 * load takes the shared DataStore's data flow and hands upstream errors to
 * emitEmptyPreferencesOnSoundError. It then wraps the flow in SoundNotificationSettingFlow and
 * reads only its first value.
 */
package com.lanlatix.driver.base

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads one value for key from the shared DataStore. Any missing store, absent key, decode failure
 * or exception other than cancellation falls back to defaultValue, so load throws only on cancellation.
 */
class SoundNotificationSettingLoader <T>(
    private val key: String,
    private val defaultValue: T,
) {

    suspend fun load(): T {
        return try {
            // If dataStore is null, the chain short-circuits to null, which then selects
            // defaultValue.
            val rawResult: Any? = DataStoreContextProvider.dataStore?.data
                ?.catch { emitEmptyPreferencesOnSoundError(key, it) }
                ?.let { preferencesFlow ->
                    val typedFlow = SoundNotificationSettingFlow(preferencesFlow, key)
                    // first() stops collection after one emission. If the flow completes empty, it
                    // throws NoSuchElementException, which the generic catch turns into
                    // defaultValue.
                    val firstResult = typedFlow.first()

                    if (MainApplication.isDebugMode) {
                        for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $firstResult, \nresultType: ${firstResult?.javaClass?.name}"))) {
                            Log.d("DLVR_LOG", line)
                        }
                    }

                    firstResult
                }

            // Because T is erased, this cast is not checked here. A null result, from either a
            // missing store or a missing value, picks defaultValue.
            @Suppress("UNCHECKED_CAST")
            val resultTyped: T? = rawResult as T?

            resultTyped ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
