/*
 * Reads one stored setting from the app-wide DataStore as a single snapshot and returns it, or the
 * caller's default when nothing usable is found. The suspend invoke takes the first Preferences
 * emission. It picks a typed preference key by comparing the SettingsModel class with primitive
 * classes, and otherwise decodes a JSON string, first with defaultJson and then with sharedGson. A
 * missing value, a failed parse or any other exception all become defaultValue, so only
 * cancellation escapes to the caller.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * defaultValue is returned as-is, with no type check, whenever the lookup produces null or an
 * exception is caught.
 */
class LegendSettingLoader(private val key: String, private val defaultValue: Any?) {
    suspend operator fun invoke(): Any? = try {
        var result: Any? = null
        // When the DataStore holder is null, this block is skipped, result stays null, and the
        // call falls through to returning defaultValue.
        DataStoreContextProvider.dataStore?.let { dataStore ->
            result = dataStore.data.catch { e ->
                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                // Return empty preferences instead of crashing
                emit(emptyPreferences())
            }.map { preferences ->
                // Debug logging for data retrieval
                if (MainApplication.isDebugMode()) {
                    Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}").forEach {
                        Log.d("DLVR_LOG", it)
                    }
                }
                
                // The branch is chosen by class equality, not by what is stored; in a primitive
                // branch the safe cast turns a value that is not a SettingsModel into null, which
                // later becomes defaultValue.
                when (SettingsModel::class) {
                    String::class -> preferences[PreferencesKeys.stringKey(key)] as? SettingsModel
                    Int::class -> preferences[PreferencesKeys.intKey(key)] as? SettingsModel
                    Long::class -> preferences[PreferencesKeys.longKey(key)] as? SettingsModel
                    Float::class -> preferences[PreferencesKeys.floatKey(key)] as? SettingsModel
                    Double::class -> preferences[PreferencesKeys.doubleKey(key)] as? SettingsModel
                    Boolean::class -> preferences[PreferencesKeys.booleanKey(key)] as? SettingsModel
                    else -> {
                        // A missing string entry makes let return null, so an absent key reaches
                        // defaultValue without trying either parser.
                        preferences[PreferencesKeys.stringKey(key)]?.let { jsonString ->
                            try {
                                // Try kotlinx.serialization first
                                defaultJson.decodeFromString<SettingsModel>(
                                    jsonString
                                )
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                
                                
                                // Gson is a second attempt for JSON the kotlinx decoder rejected;
                                // if it throws as well, null is returned and the default wins.
                                try {
                                    sharedGson.fromJson(
                                        jsonString,
                                        SettingsModel::class.java
                                    )
                                } catch (e: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                    null
                                }
                            }
                        }
                    }
                }
            }.first()
            // Since first() took only the current snapshot, this logs exactly the value about to
            // be returned, with its runtime class.
            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}").forEach {
                    Log.d("DLVR_LOG", it)
                }
            }
        }
        // If result is null, return the default value
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            result
        }
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation propagating instead of letting the general catch
        // below turn it into defaultValue.
        throw e
    } catch (e: Exception) {
        // Log the exception and return the default value
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        // Errors thrown outside the inner parse try blocks land here, including those raised in
        // map or later, which the flow catch operator does not see because it only handles
        // upstream failures.
        defaultValue
    }
}
