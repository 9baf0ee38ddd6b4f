/*
 * Keeps the application Context used to reach the DataStore, and on the first init that finds a
 * DataStore it starts the DataStoreHelper snapshot. getContext and getDataStore return null until
 * init has run.
 */
package com.lanlatix.driver.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import java.util.concurrent.atomic.AtomicBoolean

@PublishedApi
internal object DataStoreContextProvider {
    private var appContext: Context? = null
    private val snapshotStarted = AtomicBoolean(false)

    fun init(context: Context) {
        appContext = context.applicationContext
        val ctx = appContext ?: return
        val ds = ctx.dataStore
        if (ds != null) {
            // compareAndSet lets only one init call, even among concurrent ones, start the
            // snapshot; later calls still replace appContext.
            if (snapshotStarted.compareAndSet(false, true)) {
                DataStoreHelper.startSnapshot(ds)
            }
        }
    }

    internal fun getContext(): Context? {
        if (appContext == null) {
            Dlog.d("DataStoreContextProvider not initialized.")
        }
        return appContext
    }
    /**
     * Property form of [getDataStore], which most callers use.
     */
    @get:JvmName("dataStoreValue")
    val dataStore: DataStore<Preferences>?
        get() = getDataStore()

    /**
     * Returns null, after a log line from getContext, until init has stored a context.
     */
    fun getDataStore(): DataStore<Preferences>? {
        return getContext()?.dataStore
    }

}
