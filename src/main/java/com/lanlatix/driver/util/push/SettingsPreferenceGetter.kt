/*
 * Reads the section settings for one key by chaining the DataStore data flow through
 * SettingsPreferenceErrorHandler and SettingsPreferenceFlow, then taking only the first decoded
 * value with first(). A read error upstream becomes empty preferences, which decode to null. In
 * debug mode the result and its runtime class name are logged line by line.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/*
    Reads the section settings from the DataStore, falling back to the default value when the store is
    missing, the key has no value or reading fails.
 */
class SettingsPreferenceGetter(private val key: String, private val defaultValue: SettingsBySectionTypeModel?) {

    suspend operator fun invoke(): SettingsBySectionTypeModel? {
        try {
            // A null result from first(), whether the key is absent or decoding failed, makes the
            // let return null and falls through to the elvis default.
            return DataStoreContextProvider.dataStore?.data
                ?.catch { SettingsPreferenceErrorHandler(key).handle(this, it) }
                ?.let { flow ->
                    SettingsPreferenceFlow(flow, key).first().also {
                        if (MainApplication.isDebugMode()) {
                            val resultType = it?.let { it::class.java.name }
                            for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $it, \nresultType: $resultType")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                    }
                }
                ?: run {
                    Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                    return defaultValue
                }
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            return defaultValue
        }
    }
}
