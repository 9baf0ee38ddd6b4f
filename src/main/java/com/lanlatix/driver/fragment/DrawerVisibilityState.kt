/*
 * Resolves two inputs for the drawer: the stored settings record under the key HAWK_SETTINGS, and
 * whether the current driver has a fleet partner. The settings come from the in-memory
 * DataStoreHelper snapshot when one exists, decoded inline. Otherwise they come from the DataStore
 * through SettingsTransformFlow, which decodes the first Preferences value in the same way. Both
 * paths decode a JSON string with kotlinx.serialization first and then fall back to Gson. Both
 * yield null instead of throwing when the key is missing or decoding fails.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Loads the stored settings (from the in-memory snapshot when available, otherwise
 * from the DataStore) and resolves whether the current driver belongs to a fleet partner.
 */
internal suspend fun loadDrawerVisibility(): Pair<SettingsModel?, Boolean> {
    val driver = DriverUserManager.getCurrentDriverUser()
    val snapshot = DataStoreHelper.snapshot
    // A present snapshot is read directly, without suspending or switching dispatchers; an absent
    // one falls through to the DataStore read below.
    val settings: SettingsModel? = if (snapshot != null) {
        try {
            val type: KClass<*> = SettingsModel::class
            // Because type is fixed to SettingsModel::class, none of the primitive branches match,
            // so only the else branch runs and reads the value as a JSON string.
            val data: Any? = when (type) {
                String::class -> snapshot[PreferencesKeys.stringKey("HAWK_SETTINGS")]
                Int::class -> snapshot[PreferencesKeys.intKey("HAWK_SETTINGS")]
                Long::class -> snapshot[PreferencesKeys.longKey("HAWK_SETTINGS")]
                Float::class -> snapshot[PreferencesKeys.floatKey("HAWK_SETTINGS")]
                Double::class -> snapshot[PreferencesKeys.doubleKey("HAWK_SETTINGS")]
                Boolean::class -> snapshot[PreferencesKeys.booleanKey("HAWK_SETTINGS")]
                else -> {
                    // For complex objects, try kotlinx.serialization first, then Gson/Map fallback
                    val jsonString = snapshot[PreferencesKeys.stringKey("HAWK_SETTINGS")]
                    if (jsonString != null) {
                        try {
                            defaultJson.decodeFromString(SettingsModel.serializer(), jsonString)
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: ${e.message}")
                            val jsonClassName = SettingsModel::class.java.name
                            // The qualified SettingsModel class name contains no "Map", so this
                            // check is false and a failed kotlinx decode goes to Gson.
                            if (jsonClassName.contains("Map")) {
                                try {
                                    val jsonMap = mapFallbackJson.decodeFromString(
                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                        jsonString
                                    )
                                    HashMap(jsonMap.mapValues { convertJsonElementToValue(it.value) })
                                } catch (e2: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: HAWK_SETTINGS, error: ${e2.message}")
                                    null
                                }
                            } else {
                                try {
                                    sharedGson.fromJson(jsonString, SettingsModel::class.java)
                                } catch (e2: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: ${e2.message}")
                                    null
                                }
                            }
                        }
                    } else null
                }
            }
            // A ClassCastException from this cast is caught below like any other exception and
            // yields null.
            data as SettingsModel?
        } catch (e: Exception) {
            Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: ${e.message}")
            null
        }
    } else {
        // Suspends on the IO dispatcher until the DataStore delivers its first value.
        withContext(Dispatchers.IO) {
            val key = "HAWK_SETTINGS"
            val defaultValue: SettingsModel? = null
            try {
                // With no DataStore registered, the result is null, which then returns the null
                // default.
                val dataStore = DataStoreContextProvider.dataStore
                val result: SettingsModel? = if (dataStore != null) {
                    // Read errors are logged and replaced by empty preferences, so the collector
                    // finds no key and produces null instead of the flow failing.
                    val source = dataStore.data.catch { e ->
                        Dlog.d("Error reading data for key: $key, error: ${e.message}")
                        emit(emptyPreferences())
                    }
                    // first() takes the decoded value of the first Preferences emission and then
                    // cancels collection, so this is a one-shot read, not an ongoing observation.
                    val finalResult = SettingsTransformFlow(source, key).first()
                    // The result is logged only in debug mode; Dlog.buildLongLogMsg splits the
                    // message, and each returned line is written under the DLVR_LOG tag.
                    if (MainApplication.isDebugMode()) {
                        val message = "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: " +
                            finalResult?.javaClass?.name
                        for (line in Dlog.buildLongLogMsg(message)) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    finalResult
                } else null
                // Since defaultValue is null, both branches return the same value; the branch only
                // adds a log line for the missing case.
                if (result == null) {
                    Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                    defaultValue
                } else {
                    result
                }
            } catch (e: Exception) {
                Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
                defaultValue
            }
        }
    }
    val fleetPartnerId = driver?.fleetPartnerId
    // The flag is true only when the driver is non-null and its fleetPartnerId is neither null nor
    // empty; with no current driver it is false.
    return settings to !fleetPartnerId.isNullOrEmpty()
}
