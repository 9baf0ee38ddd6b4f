package com.lanlatix.driver.viewmodel

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

private suspend fun BookingActivityViewModel.getWithDefault(key: String, defaultValue: List<String>?): List<String>? {
        return try {
            val dataStore = DataStoreContextProvider.dataStore
            // With no DataStore, result stays null and the default is returned.
            val result = dataStore?.data?.catch { e ->
                emitEmptyPreferencesOnError(key, e)
            }?.let { flow ->
                val f = KeyedListPreferencesFlow(flow, key)
                // first() reads only the current snapshot and then stops collecting.
                val value = f.first() as List<String>?  // Get the first collected value

                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"))) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                value
            }
            
            // A missing key or a failed decode also ends here with the default.
            result ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: Exception) {
            // Any other failure returns the default instead of propagating.
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
