/*
 * Stores and reads typed values in a Preferences DataStore under plain string names. Primitives go
 * under a typed key from PreferencesKeys, and any other value is written as JSON text under the
 * string key. Both writing and reading try kotlinx.serialization first and fall back to Gson.
 * Reads take the first emission of the data flow, so they return a snapshot. Removal and presence
 * checks probe all six key types for a name, because the stored type is not recorded.
 */
package com.lanlatix.driver.util

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import com.lanlatix.driver.app.MainApplication
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

/**
 * The delegate keeps one DataStore instance for this file name.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "lanlatix_preferences")

/**
 * encodeDefaults = false omits properties equal to their defaults, so decoding rebuilds them from
 * the class defaults. explicitNulls writes null properties, and isLenient accepts relaxed JSON on
 * read.
 */
val defaultJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = false
    explicitNulls = true
    isLenient = true
}

/**
 * Used only for the Map fallback, where values are read as raw JsonElements.
 */
val mapFallbackJson = Json {
    ignoreUnknownKeys = true
}

val sharedGson = Gson()

/**
 * The lookup is chosen by T, not by what was stored. Reading Int for a name saved as a String
 * returns null, and a String read never goes through JSON.
 */
inline fun <reified T : Any> decodeGeneric(preferences: Preferences, key: String): T? {
    val result = when (T::class) {
        String::class -> preferences.get(PreferencesKeys.stringKey(key))
        Int::class -> preferences.get(PreferencesKeys.intKey(key))
        Long::class -> preferences.get(PreferencesKeys.longKey(key))
        Float::class -> preferences.get(PreferencesKeys.floatKey(key))
        Double::class -> preferences.get(PreferencesKeys.doubleKey(key))
        Boolean::class -> preferences.get(PreferencesKeys.booleanKey(key))
        else -> {
            // Other types are stored as JSON strings
            val raw = preferences.get(PreferencesKeys.stringKey(key)) ?: return null
            try {
                // serializer<T>() throws for a type without a serializer, and that exception sends
                // the read to the fallbacks below.
                defaultJson.decodeFromString(serializer<T>(), raw)
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                var gsonResult: Any? = null

                // Any class that implements Map takes this path, including a
                // declared Map, which reports as java.util.Map. Its values are rebuilt generically
                // rather than typed from T's arguments.
                if (Map::class.java.isAssignableFrom(T::class.java)) {
                    try {
                        // For example, raw {"a":1,"b":[true]} becomes a HashMap with a -> 1L and b
                        // -> [true].
                        val jsonMap = mapFallbackJson.decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), raw)
                        gsonResult = HashMap(jsonMap.mapValues { (_, jsonElement) -> convertJsonElementToValue(jsonElement) })
                    } catch (mapError: Exception) {
                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                    }
                } else {
                    try {
                        // Gson only sees T's erased class, so type arguments such as a List's
                        // element type are not applied.
                        gsonResult = sharedGson.fromJson(raw, T::class.java)
                    } catch (gsonError: Exception) {
                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                    }
                }

                // The result is null when both the first decode and the fallback failed.
                gsonResult
            }
        }
    }
    return result as T?
}

fun containsKeyIn(preferences: Preferences, key: String): Boolean =
    preferences.contains(PreferencesKeys.stringKey(key)) ||
    preferences.contains(PreferencesKeys.intKey(key)) ||
    preferences.contains(PreferencesKeys.longKey(key)) ||
    preferences.contains(PreferencesKeys.floatKey(key)) ||
    preferences.contains(PreferencesKeys.doubleKey(key)) ||
    preferences.contains(PreferencesKeys.booleanKey(key))

/**
 * The key type is picked from the runtime value, while JSON serialization uses the static T.
 */
suspend inline fun <reified T> DataStore<Preferences>.putGeneric(key: String, value: T) {
    Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${T::class.java.name}")

    edit { prefs ->
        when (value) {
            is String -> prefs[PreferencesKeys.stringKey(key)] = value
            is Int -> prefs[PreferencesKeys.intKey(key)] = value
            is Long -> prefs[PreferencesKeys.longKey(key)] = value
            is Float -> prefs[PreferencesKeys.floatKey(key)] = value
            is Double -> prefs[PreferencesKeys.doubleKey(key)] = value
            is Boolean -> prefs[PreferencesKeys.booleanKey(key)] = value
            // A null value clears only the string key. For example, an Int stored under "count"
            // stays after putGeneric("count", null).
            null -> prefs.remove(PreferencesKeys.stringKey(key))
            else -> {
                try {
                    // If T has no serializer this throws, and the value is written with Gson
                    // instead.
                    val serialized = defaultJson.encodeToString(serializer<T>(), value)
                    prefs[PreferencesKeys.stringKey(key)] = serialized
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                    try {
                        // The pretty-printed Gson output is still JSON, so decodeGeneric can read
                        // it back. If this also fails, the edit finishes without writing anything.
                        val gsonSerialized = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                        prefs[PreferencesKeys.stringKey(key)] = gsonSerialized
                        Dlog.d("Gson fallback succeeded for key: $key")
                    } catch (gsonError: Exception) {
                        Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonError.message}")
                    }
                }
            }
        }
    }
}

suspend inline fun <reified T : Any> DataStore<Preferences>.getGeneric(key: String): T? {
    // The catch sits upstream of map, so it only turns read failures into empty preferences, which
    // makes the result null. It does not cover errors raised while decoding.
    return data.catch { e ->
        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
        emit(emptyPreferences())
    }.map { prefs ->
        if (MainApplication.isDebugMode()) {
            // Each piece returned by buildLongLogMsg is logged as its own entry.
            Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}").forEach { Log.d("DLVR_LOG", it) }
        }
        decodeGeneric<T>(prefs, key)
    }.first().also { result ->
        if (MainApplication.isDebugMode()) {
            Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")
                .forEach { Log.d("DLVR_LOG", it) }
        }
    }
}

/**
 * Turns a JsonElement into plain Kotlin values. The order of checks matters: quoted text stays a
 * String, so "42" is not parsed as a number.
 */
fun convertJsonElementToValue(element: JsonElement): Any? = when (element) {
    is JsonPrimitive -> {
        // JsonNull has to be caught before the content checks, because its content is the text
        // null.
        if (element.isString) element.content
        else if (element is JsonNull) null
        else if (element.content == "true" || element.content == "false") {
            element.content.toBoolean()
        } else if (element.content.toLongOrNull() != null) {
            element.content.toLong()
        } else if (element.content.toDoubleOrNull() != null) {
            element.content.toDouble()
        } else {
            element.content
        }
    }
    is JsonObject -> try {
        // Nested objects become Maps and arrays become Lists, converted recursively.
        element.mapValues { (_, v) -> convertJsonElementToValue(v) }
    } catch (_: Exception) { element.toString() }
    is JsonArray -> try {
        element.map { convertJsonElementToValue(it) }
    } catch (_: Exception) { element.toString() }
    else -> element.toString()
}

/**
 * Reports whether the name exists under any of the six key types. A read failure reports false.
 */
suspend fun DataStore<Preferences>.containsKey(key: String): Boolean {
    return data.catch { e ->
        Dlog.d("Exception while check contains key: $key, error: ${e.message}")
        emit(emptyPreferences())
    }.map { prefs ->
        containsKeyIn(prefs, key)
    }.first()
}

suspend fun DataStore<Preferences>.removeGeneric(key: String) {
    // All six removals run in one edit, so they are applied together.
    edit { prefs ->
        prefs.remove(PreferencesKeys.stringKey(key))
        prefs.remove(PreferencesKeys.intKey(key))
        prefs.remove(PreferencesKeys.longKey(key))
        prefs.remove(PreferencesKeys.floatKey(key))
        prefs.remove(PreferencesKeys.doubleKey(key))
        prefs.remove(PreferencesKeys.booleanKey(key))
    }
}

suspend fun DataStore<Preferences>.clearAll() {
    // Clears every entry in the store, including ones not written through these helpers.
    edit { prefs ->
        prefs.clear()
    }
}
