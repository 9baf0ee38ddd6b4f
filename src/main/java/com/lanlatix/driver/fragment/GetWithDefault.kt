/*
 * Reads one setting by key from the shared data store through KeyedSettingsFlow and takes its
 * first emission. It returns defaultValue when the store is unset, the value is null or of the
 * wrong class, or retrieval fails.
 */
package com.lanlatix.driver.fragment

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend inline fun <reified T : Any?> getWithDefault(key: String, defaultValue: T): T {
        return try {
            val dataStore = DataStoreContextProvider.dataStore
            val result = if (dataStore != null) {
                val flow = dataStore.data.catch { emitEmptyPreferencesOnError(key, it) }
                val keyedFlow = KeyedSettingsFlow(flow, key)
                // first() stops collecting after one emission. A flow that ends without emitting
                // throws NoSuchElementException, and the generic catch below turns that into the
                // default.
                val finalResult = keyedFlow.first()
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, " +
                                "\nfinalResult: $finalResult, " +
                                "\nresultType: ${finalResult?.let { it::class.java.name }}"
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                finalResult
            } else {
                null
            }
            if (result != null) {
                // Because T is reified, this cast is checked at run time. A stored value of
                // another class throws ClassCastException, which also yields defaultValue.
                result as T
            } else {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            // This catch must come before the Exception catch, because CancellationException is an
            // Exception subtype and would otherwise be swallowed.
            throw e
        } catch (ex: Exception) {
            // Handle any exceptions during retrieval
            Dlog.d("Exception occurred for \nkey: $key " +
                    "\nreturning default value: $defaultValue " +
                    "\nerror: ${ex.message}")
            defaultValue
        }
}
