/*
 * Schedules a one-shot background job that switches the driver back to available after a delay in
 * hours, once a network connection exists, and lets callers cancel that job. The companion's start
 * method enqueues unique work under a fixed name and stores the request's UUID as JSON in
 * DataStore. The remove method reads that UUID back, from the cached snapshot when one exists or
 * else by blocking on DataStore, and cancels the work by id. When the job runs, doWork starts the
 * availability call and waits on a latch for its result. Both outcomes post the same event,
 * carrying true or false.
 */
package com.lanlatix.driver.work_manager

import android.content.Context
import android.util.Log
import com.lanlatix.driver.util.PreferencesFactory
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.sharedGson
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.catch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import org.greenrobot.eventbus.EventBus
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ForceUnmuteDriverWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params), KoinComponent {

    companion object {
        const val workerID = "ForceUnmuteDriverWorker"

        /**
         * With REPLACE, a second call drops the pending request and enqueues a new one with a
         * fresh delay. The stored id is then overwritten with the newer request's id.
         */
        fun startForceUnmuteDriverWorker(context: Context, forceUnmuteAfterHours: Long) {
            val constraints =
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val unMuteDriverRequest =
                OneTimeWorkRequest.Builder(ForceUnmuteDriverWorker::class.java).setConstraints(constraints)
                    .setInitialDelay(forceUnmuteAfterHours, TimeUnit.HOURS)
                    .build()

            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    workerID,
                    ExistingWorkPolicy.REPLACE,
                    unMuteDriverRequest
                )

            // The id is persisted in a coroutine on DataStoreHelper.scope, so this method returns
            // before the write completes.
            val id = unMuteDriverRequest.id
            // Persist the request id so the pending work can be cancelled later
            DataStoreHelper.scope.launch {
                try {
                    val dataStore = DataStoreContextProvider.dataStore
                    // When no DataStore is available, no id is stored, and a later remove call
                    // finds nothing to cancel.
                    if (dataStore != null) {
                        Dlog.d("Put data for \n key: $workerID \n Value: $id \n Type: ${UUID::class.java.name}")
                        dataStore.edit { preferences ->
                            try {
                                // kotlinx.serialization is tried first and Gson second, both under
                                // the same key, so decodeWorkerId can read back either encoding.
                                val json = defaultJson.encodeToString(id)
                                preferences[PreferencesKeys.stringKey(workerID)] = json
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization fallback failed for key: $workerID, error: ${e.message}")
                                try {
                                    val json = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(id)
                                    preferences[PreferencesKeys.stringKey(workerID)] = json
                                    Dlog.d("Gson fallback succeeded for key: $workerID")
                                } catch (e1: Exception) {
                                    Dlog.d("All serialization methods failed for key: $workerID, Gson error: ${e1.message}")
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Cancels by the stored UUID rather than by the unique work name. If no id can be read or
         * decoded, nothing is cancelled.
         */
        fun removeForceUnmuteDriverWorker(context: Context) {
            val workManager = WorkManager.getInstance(context)
            val snapshot = DataStoreHelper.snapshot
            // A cached snapshot is used without suspending. Otherwise runBlocking holds the
            // calling thread until DataStore's first emission has been read.
            val uuid: UUID? = if (snapshot != null) {
                try {
                    snapshot[PreferencesKeys.stringKey(workerID)]?.let { decodeWorkerId(it) }
                } catch (e: Exception) {
                    Dlog.d("Exception reading snapshot for key: $workerID, returning default: null, error: ${e.message}")
                    null
                }
            } else {
                // No cached snapshot yet, read the DataStore directly
                runBlocking { readWorkerIdFromDataStore() }
            }
            uuid?.let {
                workManager.cancelWorkById(it)
            }
        }

        /**
         * Tries kotlinx.serialization first, then Gson. It returns null instead of throwing when
         * both fail, so callers only have to handle a missing id.
         */
        private fun decodeWorkerId(json: String): UUID? =
            try {
                defaultJson.decodeFromString<UUID?>(json)
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization deserialization failed for key: $workerID, error: ${e.message}")
                try {
                    sharedGson.fromJson(json, UUID::class.java)
                } catch (e1: Exception) {
                    Dlog.d("Gson fallback deserialization also failed for key: $workerID, error: ${e1.message}")
                    null
                }
            }

        /**
         * Reads only the first emission of the preferences flow. A missing key, a missing
         * DataStore or any exception all yield null.
         */
        private suspend fun readWorkerIdFromDataStore(): UUID? {
            try {
                var result: UUID? = null
                val dataStore = DataStoreContextProvider.dataStore
                if (dataStore != null) {
                    result = dataStore.data
                        .catch { e ->
                            Dlog.d("getGeneric exception for key: $workerID, error: ${e.message}")
                            // Replacing a failed read with empty preferences lets the map step
                            // still run, and it then produces null instead of an error.
                            emit(PreferencesFactory.createEmpty())
                        }
                        .map { preferences ->
                            if (MainApplication.isDebugMode()) {
                                for (line in Dlog.buildLongLogMsg("Getting data for key: $workerID, type: ${UUID::class}")) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }
                            preferences[PreferencesKeys.stringKey(workerID)]?.let { decodeWorkerId(it) }
                        }
                        .first()
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg(
                            "Retrieved data for \nkey: $workerID, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                        )) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                }
                if (result == null) {
                    Dlog.d("No data found for key: $workerID, returning default value: null")
                    return null
                }
                return result
            } catch (e: Exception) {
                Dlog.d("Exception occurred for \nkey: $workerID \nreturning default value: null \nerror: ${e.message}")
                return null
            }
        }
    }

    private val driverDataSource: DriverDataSource by inject()

    /**
     * Starts at one and is counted down once, by whichever Rx callback runs, to release doWork.
     */
    private val unmuteDone = CountDownLatch(1)

    /**
     * Written in the Rx callbacks on the main thread and read by doWork on the worker's background
     * thread.
     */
    @Volatile
    private var unmuteSucceeded = false

    /**
     * Worker runs doWork on a background executor. Blocking here is therefore possible while the
     * callbacks are delivered on the main thread.
     */
    override fun doWork(): Result {
        unmuteDriverStatus()
        unmuteDone.await()
        // A failed switch returns retry, so WorkManager reschedules the job with its backoff
        // policy instead of marking it finished.
        return if (unmuteSucceeded) Result.success() else Result.retry()
    }

    private fun unmuteDriverStatus() {
        driverDataSource.switchAvailableMode(true).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The locally saved user is marked available only after the server call succeeds.
                // If there is no current user, only the event is posted.
                val driverUserModel = DriverUserManager.getCurrentDriverUser(applicationContext)
                driverUserModel?.let {
                    it.isAvailable = true
                    DriverUserManager.saveDriverUser(applicationContext, it)
                }
                EventBus.getDefault().post(BaseEvent("EVENT_FORCE_UNMUTE_DRIVER", true))
                // The flag is set before countDown, so doWork reads true once await returns.
                unmuteSucceeded = true
                unmuteDone.countDown()
            }, {
                // The error path leaves unmuteSucceeded false, which makes doWork request a retry.
                EventBus.getDefault().post(BaseEvent("EVENT_FORCE_UNMUTE_DRIVER", false))
                unmuteDone.countDown()
            })
    }
}
