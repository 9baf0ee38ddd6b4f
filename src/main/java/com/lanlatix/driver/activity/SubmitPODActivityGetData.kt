package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.push.ScheduledKeyTransformFlow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Any failure other than cancellation, or a missing key, ends in defaultValue, so callers see no
 * exception from this read except cancellation.
 */
internal suspend inline fun <reified T : Any?> getData(
    key: String,
    defaultValue: T
): T {
    return try {
        val dataStore = DataStoreContextProvider.getDataStore()

        // Without a data store there is nothing to read, so the default is used
        val result = if (dataStore != null) {
            // first() takes the current snapshot and stops collecting. Read errors become empty
            // preferences, so they surface as null here, not as a throw.
            val finalResult = ScheduledKeyTransformFlow<T>(
                dataStore.data.catch { e -> catchEmptyPreferences(key, e) },
                key
            ).first()

            val finalResultType = finalResult?.javaClass?.name

            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg(
                    "Retrieved data for \n" +
                            "key: $key, \n" +
                            "finalResult: $finalResult, \n" +
                            "resultType: $finalResultType"
                ).forEach { logMsg ->
                    Log.d("DLVR_LOG", logMsg)
                }
            }

            finalResult
        } else {
            null
        }

        // Add null check before casting
        if (result != null) {
            // T is reified, so a stored value that is not a T fails here and is caught below,
            // giving defaultValue.
            @Suppress("UNCHECKED_CAST")
            result as T
        } else {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }

    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Return default value on error
        Dlog.d(
            "Exception occurred for \n" +
                    "key: $key \n" +
                    "returning default value: $defaultValue \n" +
                    "error: ${e.message}"
        )

        defaultValue
    }
}
