/*
 * Reads one preference value by its string name from the shared DataStore and returns it, or the
 * default in every failure case. Only a single snapshot is read. Read errors inside the data flow
 * are logged in debug builds and replaced by empty preferences, so they surface as "not found". A
 * missing DataStore, a missing key or any other exception all yield defaultValue, while coroutine
 * cancellation is rethrown.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Suspendable loader that reads the value stored under [key] from DataStore.
 * Falls back to [defaultValue] when the DataStore is unavailable, no value is
 * stored, or an exception occurs.
 */
internal class MatchWatchSetBookingLoader(
    private val key: String,
    private val defaultValue: Any?,
) {
    suspend fun load(): Any? =
        try {
            var resultValue: Any? = null

            // When dataStore is null, resultValue stays null and the default is returned.
            DataStoreContextProvider.dataStore?.let { dataStore ->
                val keyFlow =
                    dataStore.data
                        .catch { e ->
                            if (com.lanlatix.driver.app.MainApplication
                                    .isDebugMode()
                            ) {
                                Dlog.e(
                                    "DataStore Error in keyFlow for \nkey: $key, \nerror: ${e.message}, \nerror type: ${e.javaClass.simpleName}",
                                    e.toString(),
                                )
                            }
                            // Emitting empty preferences turns a read failure into a null lookup
                            // instead of an exception.
                            emit(emptyPreferences())
                        }.map { preferences ->
                            preferences.asMap().entries.firstOrNull { it.key.name == key }?.value
                        }

                // first() takes the current snapshot and stops collecting. Matching only on the
                // key's name means the first entry with that name wins, whatever type it was
                // stored under.
                resultValue = keyFlow.first()

                if (com.lanlatix.driver.app.MainApplication
                        .isDebugMode()
                ) {
                    val resultType = resultValue?.javaClass?.name
                    val message =
                        "Retrieved data for \nkey: $key, \nfinalResult: $resultValue, \nresultType: $resultType"
                    val logMessages = Dlog.buildLongLogMsg(message)
                    logMessages.forEach { msg -> Log.d("DLVR_LOG", msg) }
                }
            }

            // A stored value is returned untyped, exactly as stored. Only null falls back to the
            // default.
            if (resultValue == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            } else {
                resultValue
            }
        } catch (e: CancellationException) {
            // Rethrown so the generic Exception catch below does not swallow cancellation and
            // report it as a missing value.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
}
