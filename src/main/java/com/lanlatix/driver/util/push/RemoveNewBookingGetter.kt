/*
 * Reads the Boolean under key once from the store given by DataStoreContextProvider. It takes the
 * first emission of RemoveNewBookingGetFlow and logs the result in debug mode. It falls back to
 * defaultValue when the store is null, the key is absent or any non-cancellation exception occurs.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

// Lambda function for reading data using kotlinx.serialization
internal class RemoveNewBookingGetter(
    private val key: String,
    private val defaultValue: Boolean?
) : suspend (CoroutineScope) -> Boolean? {

    override suspend fun invoke(scope: CoroutineScope): Boolean? {
        try {
            var result: Boolean? = null
            val context = DataStoreContextProvider.getDataStore()
            if (context != null) {
                // catch only handles upstream read errors and replaces them with an empty
                // snapshot, which yields null. Errors thrown in the collector, such as the cast,
                // reach the outer catch instead.
                val dataStoreFlow = context.data
                    .catch { emit(emptyPreferences()) }

                // Use the custom flow class that handles kotlinx.serialization
                result = RemoveNewBookingGetFlow(dataStoreFlow, key).first()

                if (MainApplication.isDebugMode()) {
                    val message = "Retrieved data for " +
                            "\nkey: $key, " +
                            "\nfinalResult: $result, " +
                            "\nresultType: ${result?.javaClass?.name}"
                    for (line in Dlog.buildLongLogMsg(message)) {
                        Log.d("DLVR_LOG", line)
                    }
                }
            }

            // A stored false is returned as is; only absence falls back, and defaultValue may
            // itself be null.
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                return defaultValue
            }
            return result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        }
        return defaultValue
    }
}
