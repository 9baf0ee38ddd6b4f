/*
 * Saves value under key by running RemoveNewBookingPutEdit in a DataStore edit, then calls
 * onComplete. A null store skips the write but still calls onComplete. Any exception during the
 * edit, cancellation included, is printed and onComplete is skipped.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CoroutineScope

// Lambda function for saving data using kotlinx.serialization
internal class RemoveNewBookingPutter(
    private val key: String,
    private val value: Any?,
    private val onComplete: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val context = DataStoreContextProvider.getDataStore()
            if (context != null) {

                Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${Boolean::class.javaObjectType.name}")

                // edit suspends until the change is committed, so onComplete runs only after the
                // write has completed.
                context.edit(RemoveNewBookingPutEdit(value, key)::invoke)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            // Errors from the callback are printed and swallowed so they do not escape invoke.
            onComplete?.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
