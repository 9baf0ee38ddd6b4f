package com.lanlatix.driver.util.push

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Gets the [SettingsModel] stored in DataStore under [key].
 *
 * The stored JSON is decoded with kotlinx.serialization, falling back to a map conversion or Gson.
 *
 * @param key (String) - the DataStore key
 * @param default (Any) - value returned when nothing is stored, the DataStore is missing or reading fails
 * @return [Any] (Any) - the value for the given `key` or the default value
 */
internal suspend fun getScheduledValue(
    key: String,
    default: Any?
): Any? {
    return try {
        // A null dataStore skips the read entirely and falls through to default.
        DataStoreContextProvider.dataStore?.data
            ?.catch { e ->
                handleScheduledKeyError(key, e)
            }
            ?.let { flow ->
                ScheduledKeyTransformFlow<SettingsModel>(flow, key).first().also {
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $it, \nresultType: ${it?.javaClass?.name}")) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                }
            } ?: default.also {
                Dlog.d("No data found for key: $key, returning default value: $default")
            }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $default \nerror: ${e.message}")
        return default
    }
}
