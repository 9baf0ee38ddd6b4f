/*
 * Reads one Int from the app's preference DataStore by key, returning defaultValue when the store
 * is null, the key is absent or an exception occurs. SubmitPODActivityFlow maps the store's data
 * to Int?, and first() takes only the current snapshot.
 */
package com.lanlatix.driver.activity

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getDefault3(key: String, defaultValue: Int): Int {
    return try {
        DataStoreContextProvider.dataStore?.data?.catch { e ->
            // Emit empty preferences when reading fails
            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
            // After a read error, the empty snapshot makes the key lookup yield null, which then
            // falls through to defaultValue.
            emit(emptyPreferences())
        }?.let { dataFlow ->
            val result = SubmitPODActivityFlow(dataFlow, key).first()
            
            if (MainApplication.isDebugMode()) {
                val resultType: String = if (result != null) { (result as Any?)?.javaClass?.name ?: "null" } else "null"
                val logMessage = "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: $resultType"
                Dlog.buildLongLogMsg(logMessage).forEach { Log.d("DLVR_LOG", it) }
            }
            
            result
        } ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still reaches the caller instead of turning into
        // defaultValue.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
