/*
 * Loads one SettingsModel for key from the DataStore, returning defaultValue when the read fails
 * or yields null. Upstream errors are handed to emitEmptyOnError, SpecialSettingsFlow maps each
 * Preferences snapshot to a SettingsModel?, and first() stops after the first emitted value. The
 * retrieved value and its runtime class are logged only in debug mode.
 */
package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun loadSettingsModel(
    key: String,
    defaultValue: SettingsModel
): SettingsModel = kotlin.runCatching {
    // If dataStore is null, the block gives null and the run branch below returns defaultValue.
    DataStoreContextProvider.dataStore?.let {
        SpecialSettingsFlow(
            it.data.catch { e -> emitEmptyOnError(key, e) },
            key
        ).first().also {
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    arrayOf(
                        "Retrieved data for" +
                                " \nkey: $key, " +
                                "\nfinalResult: $it, " +
                                "\nresultType: ${it?.javaClass?.name}"
                    )
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }
        }
    }
}.let { result ->
    result.getOrElse { e ->
        if (e !is Exception) throw e
        // Errors that are not Exceptions escape. Any Exception from the read, the mapping or the
        // logging returns defaultValue through return@let.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        return@let defaultValue
    }?.let { settingsModel ->
        return settingsModel
    } ?: run {
        // Here the block finished without error but produced null.
        Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        return defaultValue
    }
}
