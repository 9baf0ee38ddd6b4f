/*
 * Persists a value under a key in one DataStore edit and leaves type handling to
 * markDriverConfirmPutEdit. It then invokes onComplete, even when the store is null.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import java.util.HashMap
import kotlin.coroutines.cancellation.CancellationException

suspend fun markDriverConfirmPutPreference(key: String, value: Any?, onComplete: (() -> Unit)? = null) {
    try {
        DataStoreContextProvider.dataStore?.let { dataStore ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${HashMap::class.java.name}")
            dataStore.edit {
                markDriverConfirmPutEdit(it, value, key)
            }
        }

        // Call completion callback
        onComplete?.invoke()
    } catch (e: CancellationException) {
        // Rethrowing lets coroutine cancellation propagate instead of being swallowed below.
        throw e
    } catch (e: Exception) {
        // Other failures are only printed, and onComplete is skipped.
        e.printStackTrace()
    }
}
