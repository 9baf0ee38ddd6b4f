/*
 * Reads one SettingsModel for a key from the shared preferences DataStore and falls back to the
 * caller's default when it cannot. The DataStore's data flow is wrapped with an error handler and
 * with LocationTrackingHelperFlow, which feeds each Preferences value through a
 * KeyedSettingCollector2 for the key, and only the first value emitted is used. A missing
 * DataStore, a null result or any non-cancellation exception all return defaultValue, which may
 * itself be null.
 */
package com.lanlatix.driver.util.location

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getSettingOrDefault(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    return try {
        val dataStore = DataStoreContextProvider.dataStore
        var finalResult: SettingsModel? = null
        if (dataStore != null) {
            val dataStoreData = dataStore.data.catch { e -> GenericErrorHandler(key).handle(this, e) }
            val locationTrackingHelperFlow = LocationTrackingHelperFlow(dataStoreData, key)
            // first() suspends until the wrapped flow emits. If the flow completes without
            // emitting, it throws NoSuchElementException, which the generic catch below turns into
            // defaultValue.
            finalResult = locationTrackingHelperFlow.first()
            if (MainApplication.isDebugMode()) {
                val message = "Retrieved data for \nkey: $key, " +
                        "\nfinalResult: $finalResult, " +
                        "\nresultType: ${finalResult?.javaClass?.name}"
                // Long messages are split into chunks so logcat does not truncate them
                for (line in Dlog.buildLongLogMsg(arrayOf(message))) {
                    Log.d("DLVR_LOG", line)
                }
            }
        }
        if(finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            finalResult
        }
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation working. Without it, the Exception branch would
        // swallow the cancellation and return the default.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
