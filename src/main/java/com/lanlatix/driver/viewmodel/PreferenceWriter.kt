/*
 * Writes one value under key into the DataStore held by DataStoreContextProvider, picking the
 * typed key from the value's runtime type, then calls onComplete. Primitives go to matching typed
 * keys and null removes the string key. Anything else is stored as a JSON string, first through
 * defaultJson and then through Gson.
 */
package com.lanlatix.driver.viewmodel

import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.ui.notification_center.model.CategoryResponse
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.encodeToString

class PreferenceWriter(
    private val key: String,
    private val value: Any?,
    private val onComplete: (() -> Unit)?,
) {
    suspend fun put() {
        try {
            val currentDataStore = DataStoreContextProvider.dataStore
            // With no DataStore nothing is written, yet onComplete below still runs.
            currentDataStore?.let { itDataStore ->
                Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${List::class.java.name}")
                itDataStore.edit { itPreferences ->
                    when (value) {
                        is String -> itPreferences[PreferencesKeys.stringKey(key)] = value as String
                        is Int -> itPreferences[PreferencesKeys.intKey(key)] = value as Int
                        is Long -> itPreferences[PreferencesKeys.longKey(key)] = value as Long
                        is Float -> itPreferences[PreferencesKeys.floatKey(key)] = value as Float
                        is Double -> itPreferences[PreferencesKeys.doubleKey(key)] = value as Double
                        is Boolean -> itPreferences[PreferencesKeys.booleanKey(key)] = value as Boolean
                        // Only the string key is removed; a value stored earlier under an Int,
                        // Long or other typed key of the same name stays.
                        null -> itPreferences.remove(PreferencesKeys.stringKey(key))
                        else -> {
                            // For complex types, serialize using kotlinx.serialization
                            try {
                                // The cast checks only that value is a List; elements that are not
                                // CategoryResponse fail inside the serializer, and either error
                                // lands in the catch below.
                                val jsonString =
                                    defaultJson.encodeToString(
                                        value as List<CategoryResponse>
                                    )
                                itPreferences[PreferencesKeys.stringKey(key)] = jsonString
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                                // Fallback: use Gson if serialization fails
                                try {
                                    val gson =
                                        GsonBuilder()
                                            .serializeNulls()
                                            .setPrettyPrinting()
                                            .create()
                                    val jsonString = gson.toJson(value)
                                    // Gson keeps null fields and pretty prints; the text goes
                                    // under the same string key that KeyedPreferenceCollector
                                    // reads.
                                    itPreferences[PreferencesKeys.stringKey(key)] = jsonString
                                    Dlog.d("Gson fallback succeeded for key: $key")
                                } catch (gsonException: Exception) {
                                    // If both serializers fail, the edit still commits without
                                    // this key, and onComplete still runs.
                                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                                }
                            }
                        }
                    }
                }
            }

            // Reached only after edit returns; an exception from edit skips onComplete and is only
            // printed.
            onComplete?.invoke()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
