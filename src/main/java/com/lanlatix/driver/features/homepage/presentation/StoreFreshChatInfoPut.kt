package com.lanlatix.driver.features.homepage.presentation

import androidx.datastore.preferences.core.MutablePreferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.builtins.serializer

/**
 * Generic DataStore put function using kotlinx.serialization for JSON serialization.
 * Falls back to Gson for backward compatibility with existing code.
 *
 * @param key The key to store in DataStore
 * @param value The value to store - type is automatically determined at runtime
 */
class StoreFreshChatInfoPut(private val value: Any?, private val key: String) {
    /**
     * Changes only the passed preferences; nothing is written until the caller persists them.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        when (value) {
            is String -> preferences[PreferencesKeys.stringKey(key)] = value
            is Int -> preferences[PreferencesKeys.intKey(key)] = value
            is Long -> preferences[PreferencesKeys.longKey(key)] = value
            is Float -> preferences[PreferencesKeys.floatKey(key)] = value
            is Double -> preferences[PreferencesKeys.doubleKey(key)] = value
            is Boolean -> preferences[PreferencesKeys.booleanKey(key)] = value
            // Null removes the key instead of storing a value, so a later read returns its
            // default.
            null -> preferences.remove(PreferencesKeys.stringKey(key))
            else -> {
                // Try kotlinx.serialization first (preferred approach)
                try {
                    // A value that is not a String makes this cast throw, which sends it to the
                    // Gson fallback.
                    preferences[PreferencesKeys.stringKey(key)] =
                        defaultJson.encodeToString(String.serializer(), value as String)
                } catch (e: Exception) {
                    Dlog.d(
                        "kotlinx.serialization fallback failed for key: $key, error: ${e.message}"
                    )
                    // Fallback: In case of serialization issues, try Gson with serializeNulls
                    try {
                        // serializeNulls writes null fields as explicit JSON nulls; pretty
                        // printing only adds whitespace, which JSON readers ignore.
                        val gson =
                            GsonBuilder()
                                .serializeNulls()
                                .setPrettyPrinting()
                                .create()
                        preferences[PreferencesKeys.stringKey(key)] = gson.toJson(value)
                        Dlog.d("Gson fallback succeeded for key: $key")
                    } catch (e: Exception) {
                        // If Gson also fails, the key keeps its previous value and no exception
                        // reaches the caller.
                        Dlog.d(
                            "All serialization methods failed for key: $key, Gson error: ${e.message}"
                        )
                    }
                }
            }
        }
    }
}
