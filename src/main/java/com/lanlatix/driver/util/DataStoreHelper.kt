/*
 * Stores and reads app settings in a Preferences DataStore, choosing the key kind by type. String,
 * Int, Long, Float, Double and Boolean values go under their own key kinds. Any other type is
 * written as JSON text under the string key and read back with kotlinx.serialization, then with a
 * Map or Gson fallback. A collector started by startSnapshot keeps the latest Preferences in a
 * volatile field, so get and containsKey can answer without blocking; while that field is null
 * they block on the store with runBlocking. put, removeKey and clearAll launch on a shared IO
 * scope and return before the edit runs, while the suspending readers and putAsync go straight to
 * the store.
 */
package com.lanlatix.driver.util

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

object DataStoreHelper {
    /**
     * SupervisorJob keeps one failed put, removeKey, clearAll or snapshot coroutine from
     * cancelling the scope and with it every later launch, and the IO dispatcher keeps disk work
     * off the caller's thread.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** Lock-free reads for [get]/[containsKey]; set from [startSnapshot] collector, nulled on collector error. */
    @Volatile
    @PublishedApi
    internal var snapshot: Preferences? = null

    /**
     * Pause before the collector subscribes again after a failure; during this gap snapshot is
     * null, so get and containsKey read the store directly.
     */
    private const val SNAPSHOT_RETRY_DELAY_MS = 5_000L

    /**
     * The app's preferences store. It exists once [DataStoreContextProvider.init] has run.
     */
    val dataStore: DataStore<Preferences>
        get() = checkNotNull(DataStoreContextProvider.dataStore) { "DataStoreContextProvider not initialized." }

    // Java accessor forms that Kotlin callers use.
    @JvmName("scopeValue")
    fun getScope(): CoroutineScope = scope

    /**
     * Null before the first emission reaches the collector and after a collector failure, until
     * the next emission arrives.
     */
    @JvmName("snapshotValue")
    fun getSnapshot(): Preferences? = snapshot

    /**
     * Suspending read straight from the store, not the snapshot. Values are decoded the same way
     * as in [get]; a missing key, an undecodable value or no store give defaultValue.
     */
    suspend inline fun <reified T> getSuspend(key: String, defaultValue: T? = null): T? {
        // With no store the default comes back at once, instead of the IllegalStateException that
        // the dataStore property throws.
        val store = DataStoreContextProvider.dataStore ?: return defaultValue
        return try {
            // A read error on the data flow becomes one empty Preferences, so the lookup yields
            // null and the default is returned; first() takes the current value and stops
            // collecting.
            val prefs = store.data.catch { e ->
                Dlog.d("Error reading data for key: $key, error: ${e.message}")
                emit(emptyPreferences())
            }.first()
            // Read once up front, but only the String branch and the JSON branch below use it.
            val jsonString = prefs[stringPreferencesKey(key)]
            // The reified class of T picks which key kind is read; for String the stored text is
            // returned as is, with no JSON decoding.
            val value: Any? = when (T::class) {
                String::class -> jsonString
                Int::class -> prefs[intPreferencesKey(key)]
                Long::class -> prefs[longPreferencesKey(key)]
                Float::class -> prefs[floatPreferencesKey(key)]
                Double::class -> prefs[doublePreferencesKey(key)]
                Boolean::class -> prefs[booleanPreferencesKey(key)]
                else -> if (jsonString == null) null else try {
                    // Strict decoding is tried first; serializer<T>() itself throws when T has no
                    // serializer, and that also lands in the fallbacks below.
                    defaultJson.decodeFromString(serializer<T>(), jsonString)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                    // A Map-typed T that strict decoding rejects is read as a JSON object of
                    // String to JsonElement, each value is converted by convertJsonElementToValue,
                    // and the result is returned as a HashMap; JSON whose top level is not an
                    // object fails here and yields null.
                    if (Map::class.java.isAssignableFrom(T::class.java)) {
                        try {
                            HashMap(
                                mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                ).mapValues { convertJsonElementToValue(it.value) }
                            )
                        } catch (mapError: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                            null
                        }
                    } else {
                        try {
                            // Gson is given only the runtime class of T, so type arguments of T
                            // are not passed to it.
                            sharedGson.fromJson(jsonString, T::class.java)
                        } catch (gsonError: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                            null
                        }
                    }
                }
            }
            (value as T?) ?: defaultValue
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops instead of receiving the
            // default; coroutine cancellation on the JVM uses this exception class.
            throw e
        } catch (e: Exception) {
            // Any other failure, including a reified cast of the decoded value to T that does not
            // match, ends with the default.
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }

    /**
     * Same read as [getSuspend].
     */
    suspend inline fun <reified T> getAsync(key: String, defaultValue: T? = null): T? =
        getSuspend(key, defaultValue)

    /**
     * Suspending write that returns once the value is stored, encoded the same way as [put].
     */
    suspend inline fun <reified T> putAsync(key: String, value: T?) {
        // With no store the write is dropped without any exception.
        val store = DataStoreContextProvider.dataStore ?: return
        try {
            store.putGeneric(key, value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Failures other than cancellation are printed and swallowed, so the caller cannot
            // tell a failed write from a stored one.
            e.printStackTrace()
        }
    }

    /** Subscribe to DataStore and update snapshot for lock-free get/containsKey. */
    internal fun startSnapshot(store: DataStore<Preferences>) {
        // Runs on the shared scope until that scope is cancelled; each call to startSnapshot
        // launches another collector.
        scope.launch {
            while (true) {
                try {
                    // Each emission replaces the snapshot whole, so readers always see one
                    // complete Preferences without locking.
                    store.data.collect { prefs ->
                        snapshot = prefs
                    }
                    // Reached only if the data flow completes normally, which ends the loop and
                    // leaves the last snapshot in place.
                    break
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Clearing the snapshot sends get and containsKey back to direct store reads
                    // until a new emission arrives.
                    snapshot = null
                    // After the pause the loop subscribes again, and its first emission refills
                    // the snapshot.
                    delay(SNAPSHOT_RETRY_DELAY_MS)
                }
            }
        }
    }

    /**
     * Returns before the edit runs, so a get right after it can still see the old value until the
     * collector catches up; use onComplete or putAsync when the order matters.
     */
    inline fun <reified T : Any> put(
        key: String,
        value: T?,
        noinline onComplete: (() -> Unit)? = null
    ) {
        scope.launch {
            try {
                // A missing store is not treated as an error: nothing is written, yet onComplete
                // still runs below.
                val store = DataStoreContextProvider.dataStore
                if (store != null) {
                    Dlog.d(
                        "Put data for \n" +
                                " key: $key \n" +
                                " Value: $value \n" +
                                " Type: ${T::class.java.name}"
                    )
                    // The branches test the runtime value rather than T. For example, put("speed",
                    // 3.5) stores a Double key, while put("name", null) matches no type test and
                    // removes the string entry.
                    store.edit { preferences ->
                        when {
                            value is String  -> preferences[stringPreferencesKey(key)] = value
                            value is Int     -> preferences[intPreferencesKey(key)] = value
                            value is Long    -> preferences[longPreferencesKey(key)] = value
                            value is Float   -> preferences[floatPreferencesKey(key)] = value
                            value is Double  -> preferences[doublePreferencesKey(key)] = value
                            value is Boolean -> preferences[booleanPreferencesKey(key)] = value
                            // Any other non-null value becomes JSON text under the string key,
                            // which is where get and getSuspend look for non-primitive types.
                            value != null -> {
                                try {
                                    val jsonString = defaultJson.encodeToString(serializer<T>(), value)
                                    preferences[stringPreferencesKey(key)] = jsonString
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                                    try {
                                        // Used when kotlinx.serialization cannot encode the value:
                                        // Gson also writes null fields and indents the output, and
                                        // the readers still try strict decoding of this text
                                        // before Gson.
                                        val gson = com.google.gson.GsonBuilder()
                                            .serializeNulls()
                                            .setPrettyPrinting()
                                            .create()
                                        val jsonString = gson.toJson(value)
                                        preferences[stringPreferencesKey(key)] = jsonString
                                        Dlog.d("Gson fallback succeeded for key: $key")
                                    } catch (gsonError: Exception) {
                                        // If both encoders fail, the edit still completes without
                                        // changing this key, and onComplete still runs.
                                        Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonError.message}")
                                    }
                                }
                            }

                            else -> preferences.remove(stringPreferencesKey(key))
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure of the edit skips onComplete, and the error is only printed.
                e.printStackTrace()
                return@launch
            }
            try {
                // Errors thrown by the callback are printed so they do not fail the coroutine.
                onComplete?.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Declared for Java callers because the blocking fallback uses runBlocking, which throws this
     * exception when the thread is interrupted.
     */
    @Throws(InterruptedException::class)
    inline fun <reified T> get(key: String, defaultValue: T? = null): T? {
        // The volatile field is read once, so every lookup below uses the same Preferences even if
        // the collector swaps it meanwhile.
        val prefs = snapshot
        if (prefs != null) {
            // On this non-blocking path decoding matches getSuspend, and only a null result is
            // replaced: a stored Boolean false with default true returns false.
            return try {
                (when (T::class) {
                    String::class  -> prefs[stringPreferencesKey(key)]
                    Int::class     -> prefs[intPreferencesKey(key)]
                    Long::class    -> prefs[longPreferencesKey(key)]
                    Float::class   -> prefs[floatPreferencesKey(key)]
                    Double::class  -> prefs[doublePreferencesKey(key)]
                    Boolean::class -> prefs[booleanPreferencesKey(key)]
                    else -> {
                        val jsonString = prefs[stringPreferencesKey(key)]
                        if (jsonString != null) {
                            try {
                                defaultJson.decodeFromString(serializer<T>(), jsonString)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                if (Map::class.java.isAssignableFrom(T::class.java)) {
                                    try {
                                        val jsonElement = mapFallbackJson.decodeFromString(
                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                            jsonString
                                        )
                                        val convertedMap = jsonElement.mapValues { convertJsonElementToValue(it.value) }
                                        HashMap(convertedMap)
                                    } catch (mapError: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                                        null
                                    }
                                } else {
                                    try {
                                        sharedGson.fromJson(jsonString, T::class.java)
                                    } catch (gsonError: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                        null
                                    }
                                }
                            }
                        } else null
                    }
                } as T?) ?: defaultValue
            } catch (e: Exception) {
                // A failed decode or cast on the snapshot returns the default without trying the
                // store.
                Dlog.d("Exception reading snapshot for key: $key, returning default: $defaultValue, error: ${e.message}")
                defaultValue
            }
        }

        // This path is taken before the first snapshot arrives and after a collector failure, and
        // it blocks the calling thread until the store emits once.
        return runBlocking {
            try {
                // With no store, finalResult stays null and the default is returned.
                val store = DataStoreContextProvider.dataStore
                var finalResult: T? = null
                if (store != null) {
                    finalResult = store.data
                        .catch { e ->
                            Dlog.d("Error reading data for key: $key, error: ${e.message}")
                            // A read error yields empty Preferences, so the lookup finds nothing
                            // and the default is returned.
                            emit(emptyPreferences())
                        }
                        .map { preferences ->
                            if (MainApplication.isDebugMode()) {
                                // When MainApplication.isDebugMode() is true, each line that
                                // Dlog.buildLongLogMsg returns is logged through android.util.Log
                                // under the DLVR_LOG tag.
                                for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${T::class}"))) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }
                            (when (T::class) {
                                String::class  -> preferences[stringPreferencesKey(key)]
                                Int::class     -> preferences[intPreferencesKey(key)]
                                Long::class    -> preferences[longPreferencesKey(key)]
                                Float::class   -> preferences[floatPreferencesKey(key)]
                                Double::class  -> preferences[doublePreferencesKey(key)]
                                Boolean::class -> preferences[booleanPreferencesKey(key)]
                                else -> {
                                    val jsonString = preferences[stringPreferencesKey(key)]
                                    if (jsonString != null) {
                                        try {
                                            defaultJson.decodeFromString(serializer<T>(), jsonString)
                                        } catch (e: Exception) {
                                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                            if (Map::class.java.isAssignableFrom(T::class.java)) {
                                                try {
                                                    val jsonElement = mapFallbackJson.decodeFromString(
                                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                                        jsonString
                                                    )
                                                    val convertedMap = jsonElement.mapValues { convertJsonElementToValue(it.value) }
                                                    HashMap(convertedMap)
                                                } catch (mapError: Exception) {
                                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                                                    null
                                                }
                                            } else {
                                                try {
                                                    sharedGson.fromJson(jsonString, T::class.java)
                                                } catch (gsonError: Exception) {
                                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                                    null
                                                }
                                            }
                                        }
                                    } else null
                                }
                            }) as T?
                        }
                        .first()
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"))) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                }
                // Only null is replaced by the default; a stored zero, false or empty string
                // passes through.
                if (finalResult == null) {
                    Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                    defaultValue
                } else {
                    finalResult
                }
            } catch (e: Exception) {
                Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
                defaultValue
            }
        }
    }

    /**
     * Answers from the snapshot when there is one, otherwise blocks on the store; any error counts
     * as the key being absent.
     */
    fun containsKey(key: String): Boolean {
        val prefs = snapshot
        if (prefs != null) {
            return try {
                containsKeyIn(prefs, key)
            } catch (e: Exception) {
                false
            }
        }
        return runBlocking {
            try {
                // A missing store reports false rather than throwing.
                DataStoreContextProvider.dataStore?.containsKey(key) ?: false
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * Returns before the key is removed and only prints failures; a snapshot read may still return
     * the old value until the collector sees the change.
     */
    fun removeKey(key: String) {
        scope.launch {
            try {
                val store = DataStoreContextProvider.dataStore ?: return@launch
                store.removeGeneric(key)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same pattern as removeKey but for the whole store: with no store it does nothing, and reads
     * from the snapshot may still return old values until the cleared Preferences arrive.
     */
    fun clearAll() {
        scope.launch {
            try {
                val store = DataStoreContextProvider.dataStore ?: return@launch
                store.clearAll()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
