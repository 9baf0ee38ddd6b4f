/*
 * Reads one string preference from the app's data store and turns it into the caller's reified
 * type, or returns the given default. The stored string is parsed for primitive types or read as
 * JSON with the shared Gson for any other type. A missing value, a null result or any exception
 * other than cancellation yields the default.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.sharedGson
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.`catch`
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend inline fun <reified T> get(
    key: String,
    defaultValue: T? = null
): T? = coroutineScope {
    try {
        // Without a data store no lookup or debug logging happens and the default is used.
        val result: T? = DataStoreContextProvider.dataStore?.let { dataStore ->
            val finalResult: T? = dataStore.data
                .catch { exception ->
                    if (exception is IOException) {
                        Dlog.d("Exception Occurred $exception")
                        // Read failures count as empty preferences, so the key reads as null and
                        // the default is returned.
                        emit(emptyPreferences())
                    } else throw exception
                }.map {
                    val keyResult = it[stringPreferencesKey(key)]
                    Dlog.d("Retrieved data for \nkey: $key, \nresultType: ${T::class.java}, \nkeyResult: $keyResult")
                    try {
                        // A Boolean is never null here, since toBoolean gives false for a missing
                        // key, so its default is never used; a stored "abc" read as Int fails
                        // parsing and ends in the default.
                        when (T::class) {
                            String::class -> keyResult as T?
                            Int::class -> keyResult?.toInt() as T?
                            Boolean::class -> keyResult.toBoolean() as T?
                            Double::class -> keyResult?.toDouble() as T?
                            Float::class -> keyResult?.toFloat() as T?
                            Long::class -> keyResult?.toLong() as T?
                            java.lang.Long::class -> keyResult?.toLong() as T?
                            else -> keyResult?.let { json -> sharedGson.fromJson(json, T::class.java) }
                        }
                    } catch (e: NumberFormatException) {
                        // error wraps the parse failure in an IllegalStateException, which the
                        // outer catch turns into the default.
                        error(e)
                    }
                }.first()
            if (MainApplication.isDebugMode()) {
                val toPrint = "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                Dlog.buildLongLogMsg(toPrint).forEach { msg ->
                    Log.d("DLVR_LOG", msg)
                }
            }
            finalResult
        }
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            result
        }
    } catch (e: CancellationException) {
        // Rethrown so the general catch below does not swallow coroutine cancellation.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
