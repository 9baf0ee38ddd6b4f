/*
 * Fetches the first HashMap value for a key from the app's DataStore and returns defaultValue
 * whenever nothing usable is found.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

internal class PushNotificationHashMapGetter(private val key: String, private val defaultValue: Any?) {


    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return try {
            // Upstream read errors are replaced by empty preferences, so they surface as a missing
            // key; a null dataStore skips the whole chain and leaves finalResult null.
            val finalResult: Any? = DataStoreContextProvider.dataStore?.data?.catch { e -> PushNotificationGreaterThanAndroid8Catch(key)(this, e) }?.let { flow ->
                val result: Any? = PushNotificationHashMapFlow(flow, key).first()
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                result
            }
            // A decoded null and an absent key are treated alike; both return defaultValue.
            if (finalResult == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            } else {
                finalResult
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; otherwise the
            // Exception handler below would swallow it.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
