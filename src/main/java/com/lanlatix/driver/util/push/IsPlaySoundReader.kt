/*
 * Reads one boolean setting from the preferences DataStore by key and falls back to a
 * constructor-supplied default. read() takes one snapshot of the preferences flow, turns a failed
 * read into empty preferences and looks up the boolean key. It returns the default when there is
 * no DataStore, the key is missing or a non-cancellation exception occurs.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class IsPlaySoundReader(
    private val key: String,
    private val defaultValue: Boolean
) {
    /**
     * Gives the stored boolean for key, or defaultValue when nothing is stored. The result comes
     * from a single snapshot taken with first(), so later changes are not observed.
     */
    suspend fun read(): Boolean {
        return try {
            // When DataStoreContextProvider.dataStore is null, the let block is skipped and result
            // stays null, so the default is returned below.
            val result = DataStoreContextProvider.dataStore?.let { dataStore ->
                dataStore.data
                    // A failing read is logged and treated as empty preferences
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        emit(emptyPreferences())
                    }
                    .map { preferences ->
                        if (MainApplication.isDebugMode) {
                            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        // Indexing with a boolean key gives null when the key is absent, and that
                        // null leads to the default branch.
                        preferences[booleanPreferencesKey(key)]
                    }
                    .first()
                    .also { finalResult ->
                        if (MainApplication.isDebugMode) {
                            for (line in Dlog.buildLongLogMsg(
                                "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: " +
                                        "${finalResult?.javaClass?.name}"
                            )) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                    }
            }

            if (result != null) {
                result
            } else {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; only other exceptions
            // fall back to the default.
            throw e
        } catch (e: Exception) {
            Dlog.d(
                "Exception occurred for \n" +
                        "key: $key \n" +
                        "returning default value: $defaultValue \n" +
                        "error: ${e.message}"
            )

            defaultValue
        }
    }
}
