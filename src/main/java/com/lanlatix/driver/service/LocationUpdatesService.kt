/*
 * Runs a location-tracking service that keeps a foreground notification while no screen is bound
 * and feeds each new fix to three reporters: Firebase via the push handler, the server API and a
 * radar ping loop. startTrackingLocation registers for fixes, and every fix goes through
 * trackNewLocation, which stores currentLocation and arms one-shot RxJava timers for the Firebase
 * and server updates. A coroutine scope pings the radar on its own interval. Binding removes the
 * notification and unbinding restores it, and removing the task schedules a restart through
 * AlarmManager and may start a per-second chat counter timer.
 */
package com.lanlatix.driver.service

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.location.Location
import android.media.AudioAttributes
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.radar.model.RadarPingUseCase
import com.lanlatix.driver.data.remote_config.LocationUpdateConfig
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.enums.NotificationType
import com.lanlatix.driver.model.CustomTimer
import com.lanlatix.driver.networking.api_wapper.DriverApi
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.LocationUpdateUtils
import com.lanlatix.driver.util.MainNotificationUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import org.greenrobot.eventbus.EventBus
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.geofire.GeoLocation
import com.lanlatix.driver.util.geofire.LocationCallback
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.location.LocationTrackingHelper
import com.lanlatix.driver.util.push.AvailableBookingIdListManager
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.google.firebase.database.DatabaseError
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey

import java.util.HashMap
import java.util.Random
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

import org.koin.android.ext.android.inject

/**
 * Must be started, not only bound, to outlive its clients; the foreground notification requires
 * location permission, otherwise the service stops itself.
 */
class LocationUpdatesService : Service() {
    private val locationTrackingHelper: LocationTrackingHelper by inject()
    private val pushHandler: PushHandlerInterface by inject()

    private val localBinder = LocalBinder()
    private lateinit var notificationManager: NotificationManager
    /**
     * Set by onConfigurationChanged and cleared on bind or rebind, so an unbind caused by rotation
     * does not promote the service to the foreground.
     */
    private var configurationChange = false
    /**
     * Copied into the restart intent in onTaskRemoved, so a restarted service resumes tracking
     * only if it was tracking when the task was removed.
     */
    private var isTracking = false

    /**
     * Holds a whole scope rather than a job; a non-null, active scope means the radar ping loop is
     * already running, and onDestroy cancels it.
     */
    private var pingLocationToRadarJob: CoroutineScope? = null
    /**
     * Each timer fires once, so a disposable that is null or disposed lets the next fix schedule a
     * new Firebase update, and a live one makes later fixes wait for it.
     */
    private var firebaseUpdateLocationDisposable: Disposable? = null
    private var serverUpdateLocationDisposable: Disposable? = null

    private lateinit var locationHelper: LocationHelper
    private var fbLastLocation: Location? = null
    /**
     * Written only after the server confirms an update, so a failed request leaves the old
     * reference and the next check retries.
     */
    private var serverLastLocation: Location? = null
    /**
     * Set only in trackNewLocation; the radar ping checks isInitialized, and the Firebase and
     * server checks run only from timers armed after it is set.
     */
    private lateinit var currentLocation: Location

    companion object {
        private const val PACKAGE_NAME = "com.lanlatix.driver.service"
        private const val TAG = "LocationService"
        const val EXTRA_START_SERVICE = "$PACKAGE_NAME.extra.START_SERVICE"
    }

    /**
     * Hands the service instance itself to in-process clients so they can call
     * startTrackingLocation directly.
     */
    inner class LocalBinder : Binder() {
        fun getService() : LocationUpdatesService {
            return this@LocationUpdatesService
        }
    }

    override fun onCreate() {
        Log.d(TAG, "onCreate()")

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Goes foreground straight away, so the service has its notification before any fix
        // arrives.
        startForeGround()

        locationHelper = LocationHelper(this)

        MainNotificationUtil.initListenFirebase(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand()")

        // A START_STICKY restart delivers a null intent, so the extra reads as false and tracking
        // is not resumed on that path; only the AlarmManager restart or a caller setting the extra
        // to true resumes it.
        val startedFromNotification = intent?.extras?.getBoolean(EXTRA_START_SERVICE) == true

        if (startedFromNotification) {
            startForeGround()
            startTrackingLocation()
            startPingLocationToRadarService()
        }

        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder {
        Log.d(TAG, "onBind()")
        // While a client is bound the notification is removed; onUnbind puts it back.
        stopForeground(true)
        configurationChange = false
        return localBinder
    }

    override fun onRebind(intent: Intent?) {
        Log.d(TAG, "onRebind()")
        stopForeground(true)
        configurationChange = false
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "onUnbind()")

        // Called when the last client unbinds from this service. If this is due to a
        // configuration change, we do nothing. Otherwise, we make this service a foreground service.
        if (!configurationChange && LocationUpdateUtils.isRequestingLocationUpdates(this)) {
            Log.d(TAG, "Start foreground service")
            startForeGround()
        }
        return true // Ensures onRebind() is called when a client re-binds.
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.d(TAG, "TASK REMOVED")
        // Schedule a restart of this service through AlarmManager.
        try {
            val restartServiceIntent = Intent(applicationContext, LocationUpdatesService::class.java)
            restartServiceIntent.setPackage(packageName)
            // Resumes tracking only if it was active, because onStartCommand starts tracking only
            // when this extra is true.
            restartServiceIntent.putExtra(EXTRA_START_SERVICE, isTracking)

            var flag = PendingIntent.FLAG_UPDATE_CURRENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = flag or PendingIntent.FLAG_IMMUTABLE
            }

            // Request code 1001 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras on each task removal; FLAG_IMMUTABLE is added from API 23.
            val restartServicePendingIntent = PendingIntent.getService(applicationContext, 1001, restartServiceIntent, flag)
            val alarmService = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The trigger time is an elapsed-since-boot value of 1000 ms, which has already
            // passed, so the alarm is delivered as soon as the system allows.
            alarmService.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000,
                restartServicePendingIntent
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val isTimerRunning = LanlatixGlobal.isTimerRunning(this)
        // Starts the counter only once, when a chat was flagged open and no timer is already
        // running; both flags are flipped below so a later task removal does not start another.
        if (LanlatixGlobal.isOpenChatCS(this) && !isTimerRunning) {
            // Worked example with wait_time_again = 3: successive ticks store 1, 2 and 3 (the
            // post-increment stores the value before incrementing), then at count 4 the timer is
            // cancelled, the running flag is cleared and 4 is stored.
            var count = 1
            LanlatixGlobal.setOpenChatCounter(this, count)

            val timer = CustomTimer.getInstance()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Read on every tick from the timer thread; when settings are missing the tick
                    // does nothing and the counter neither moves nor stops.
                    val settingsModel: SettingsModel? = getSettingModel()

                    Log.e("dana", "timer chat: $count")
                    if (settingsModel != null) {
                        if (count == settingsModel.wait_time_again + 1) {
                            LanlatixGlobal.setIsTimerRunning(this@LocationUpdatesService, false)
                            timer.cancel()
                            LanlatixGlobal.setOpenChatCounter(this@LocationUpdatesService, settingsModel.wait_time_again + 1)
                        } else {
                            LanlatixGlobal.setOpenChatCounter(this@LocationUpdatesService, count++)
                        }
                    }
                }
            }, 1000, 1000)

            LanlatixGlobal.setIsTimerRunning(this, true)
            LanlatixGlobal.setIsOpenChatCS(this, false)
        }

        super.onTaskRemoved(rootIntent)
    }

    // Reads the stored settings from the DataStore snapshot, or from the DataStore itself when no snapshot exists.
    private fun getSettingModel(): SettingsModel? {
        val key = "HAWK_SETTINGS"
        val snapshot = DataStoreHelper.getSnapshot()
        if (snapshot != null) {
            return try {
                snapshot[stringPreferencesKey(key)]?.let { decodeSettings(key, it) } as SettingsModel?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
                null
            }
        }
        // runBlocking blocks the calling thread, which in this file is the CustomTimer thread,
        // until the first DataStore emission arrives.
        return runBlocking {
            try {
                var result: SettingsModel? = null
                val dataStore = DataStoreContextProvider.getDataStore()
                if (dataStore != null) {
                    val value = dataStore.data
                        .catch { e ->
                            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                            emit(emptyPreferences())
                        }
                        .map { preferences ->
                            debugLog("Getting data for key: $key, type: ${SettingsModel::class}")
                            preferences[stringPreferencesKey(key)]?.let { decodeSettings(key, it) } as SettingsModel?
                        }
                        .first()
                    debugLog("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}")
                    result = value
                }
                if (result == null) {
                    Dlog.d("No data found for key: $key, returning default value: null")
                }
                result
            } catch (e: Exception) {
                Dlog.d("Exception occurred for \nkey: $key \nreturning default value: null \nerror: ${e.message}")
                null
            }
        }
    }

    // Decodes a stored JSON value, falling back to a map or Gson when kotlinx.serialization fails.
    private fun decodeSettings(key: String, value: String): Any? {
        return try {
            defaultJson.decodeFromString(SettingsModel.serializer(), value)
        } catch (e: Exception) {
            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
            if (SettingsModel::class.java.name.contains("Map")) {
                try {
                    val map = mapFallbackJson.decodeFromString(
                        MapSerializer(String.serializer(), JsonElement.serializer()),
                        value
                    )
                    HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                } catch (e1: Exception) {
                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                    null
                }
            } else {
                try {
                    sharedGson.fromJson(value, SettingsModel::class.java)
                } catch (e1: Exception) {
                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                    null
                }
            }
        }
    }

    private fun debugLog(message: String) {
        // Prints only in debug builds, split into chunks by Dlog.buildLongLogMsg so long JSON
        // dumps fit the logcat line limit.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf(message))) {
                Log.d("DLVR_LOG", line)
            }
        }
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy()")
        stopTrackingLocation()
        // Cancelling the scope's SupervisorJob ends the radar flow loop, because the loop checks
        // isActive and delay is cancellable.
        pingLocationToRadarJob?.cancel()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configurationChange = true
    }

    fun startTrackingLocation() {
        Log.d(TAG, "startTrackingLocation()")
        // Order matters: the flag and the persisted request state are set first, so an unbind
        // during setup still promotes the service to the foreground.
        isTracking = true
        LocationUpdateUtils.requestLocationUpdates(this, true)
        // Explicitly starts the service, so it keeps running after the last client unbinds instead
        // of being destroyed with the binding.
        startService(Intent(applicationContext, LocationUpdatesService::class.java))
        locationHelper.requestLocationUpdate(true, object : LocationHelper.LocationHelperListener {
            override fun onNewLocation(location: Location?) {
                if (location != null) {
                    trackNewLocation(location)
                } else {
                    // A null fix only records an analytics event; no state changes and no update
                    // timer is armed.
                    FirebaseAnalyticsHelper.trackingErrorEvent(
                        "event_request_update_location",
                        "Location is null"
                    )
                }
            }
        })
        startPingLocationToRadarService()
    }

    private fun startUpdateLocationToFirebaseTask() {
        // Only one pending Firebase timer at a time; fixes arriving before it fires just refresh
        // currentLocation, so the update uses the newest fix.
        if (firebaseUpdateLocationDisposable != null && !firebaseUpdateLocationDisposable!!.isDisposed) {
            return
        }
        val locationUpdateConfig = getLocationUpdateConfig()
        // Reads remote config each time a timer is armed, so interval and distance changes take
        // effect on the next cycle; the callback runs on an io scheduler thread.
        firebaseUpdateLocationDisposable = Completable.timer(locationUpdateConfig.fbIntervalTime, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe { checkAndUpdateLocationToFirebase(locationUpdateConfig.fbMinDistance) }
    }

    private fun startUpdateLocationToServerTask() {
        if (serverUpdateLocationDisposable != null && !serverUpdateLocationDisposable!!.isDisposed) {
            return
        }
        val locationUpdateConfig = getLocationUpdateConfig()
        // A non-positive server interval turns off server updates entirely.
        if (locationUpdateConfig.apiIntervalTime <= 0) {
            return
        }
        serverUpdateLocationDisposable = Completable.timer(locationUpdateConfig.apiIntervalTime, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe { checkAndUpdateLocationToServer(locationUpdateConfig.apiMinDistance) }
    }

    private fun startPingLocationToRadarService() {
        if (pingLocationToRadarJob != null && pingLocationToRadarJob!!.isActive) {
            return
        }
        // Emits at once, then waits the radar interval; for example an interval of 30 gives 30 ×
        // 1000 = 30000 ms between pings. The interval is reread every cycle.
        pingLocationToRadarJob = CoroutineScope(Dispatchers.IO + SupervisorJob())
        pingLocationToRadarJob!!.launch {
            flow {
                while (coroutineContext.isActive) {
                    emit(Unit)
                    delay(LanlatixGlobal.getRadarPingInterval() * 1000L)
                }
            }.collect { checkAndPingLocationToRadar() }
        }
    }

    private fun getLocationUpdateConfig(): LocationUpdateConfig {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        // Get values from firebase remote config.
        var remoteConfig: LocationUpdateConfig? = null
        try {
            // The remote key location_update holds a JSON object; an empty or missing string makes
            // Gson return null, and bad JSON is caught, so both use the built-in defaults.
            val value = firebaseRemoteConfig.getString("location_update")
            remoteConfig = Gson().fromJson(value, LocationUpdateConfig::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "getLocationUpdateConfig: ", e)
        }

        // Get default values when can't get from firebase remote config.
        return remoteConfig ?: LocationUpdateConfig(10L, 15, 60L, 15)
    }

    private fun stopTrackingLocation() {
        Log.d(TAG, "stopTrackingLocation()")
        isTracking = false
        try {
            // Stops fixes and drops any pending Firebase and server timers; the radar scope is
            // left running and is only cancelled in onDestroy.
            locationHelper.stopLocationUpdate()
            firebaseUpdateLocationDisposable?.dispose()
            serverUpdateLocationDisposable?.dispose()
            LocationUpdateUtils.requestLocationUpdates(this, false)
        } catch (unlikely: SecurityException) {
            // If removing updates throws, the persisted request state is set back to true so it
            // matches the updates that are still registered.
            LocationUpdateUtils.requestLocationUpdates(this, true)
            Log.e(TAG, "Lost location permissions. Couldn't remove updates. $unlikely")
        }
    }

    private fun generateNotification(): Notification {
        Log.d(TAG, "generateNotification()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            // Recreating a channel with an existing id does not replace the channel, so a changed
            // sound or importance needs a new channel id.
            val notificationChannel = NotificationChannel(
                "while_in_use_channel_01_v2024_v2",
                name,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
            val soundUri = LocalNotificationUtil.getSoundUri(this@LocationUpdatesService, NotificationType.FOREGROUND)
            notificationChannel.setSound(soundUri, attributes)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // CLEAR_TASK with NEW_TASK replaces the app's task when the notification is tapped.
        val intent = Intent(this, BookingActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val bundle = Bundle()
        // Later writes override this default: a fleet partner opens booking history, and an open
        // BookingManagerActivity with a current booking id opens that live booking.
        bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")
        val driverUser = DriverUserManager.getCurrentDriverUser(this)
        if (!TextUtils.isEmpty(driverUser?.fleetPartnerId)) {
            bundle.putBoolean("com.lanlatix.driver.booking_detal", false)
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_history")
        }
        if (!TextUtils.isEmpty(MainApplication.getInstance().currentActivity) &&
            !TextUtils.isEmpty(MainApplication.getInstance().currentBookingID) &&
            MainApplication.getInstance().currentActivity == "BookingManagerActivity") {
            bundle.putBoolean("BUNDLE_GO_TO_LIVE_BOOKING", true)
            bundle.putString("com.lanlatix.driver.booking_id", MainApplication.getInstance().currentBookingID)
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_history")
        }
        intent.putExtras(bundle)

        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = flag or PendingIntent.FLAG_IMMUTABLE
        }

        // Request code 0 with FLAG_UPDATE_CURRENT updates the same PendingIntent each time, so the
        // extras match the latest state.
        val activity = PendingIntent.getActivity(this, 0, intent, flag)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(
            applicationContext,
            "while_in_use_channel_01_v2024_v2"
        )
        var title = getString(R.string.app_name)
        var body = getString(R.string.lanlatix_foreground_text)
        val bookingIds = AvailableBookingIdListManager.getCurrentBookingList(this)
        // The title and body switch to the new-booking text only when at least one booking id is
        // listed; a null or empty list keeps the default text.
        if (bookingIds != null) {
            if (bookingIds.size > 0) {
                title = getString(R.string.lanlatix_new_booking_request_title)
                body = getString(R.string.lanlatix_new_booking_request)
            }
        }
        return builder.setContentTitle(title)
                .setContentText(body)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setSmallIcon(LocalNotificationUtil.iconNotification)
                .setContentIntent(activity)
                .setWhen(System.currentTimeMillis())
                .build()
    }

    private fun startForeGround() {
        // No permission, stop service
        if (!LocationUpdateUtils.hasLocationPermissions(this)) {
            // Without location permission the service stops itself, so startForeground is not
            // called for a location-type service.
            stopSelf()
            return
        }

        // Create notification
        val notification = generateNotification()

        // Start foreground service with notification created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Id 1000 is reused on every call, so repeated calls update the one notification
                // instead of adding another.
                ServiceCompat.startForeground(
                    /* service = */ this,
                    /* id = */ 1000,
                    /* notification = */ notification,
                    /* foregroundServiceType = */ ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION,
                )
            } catch (e: SecurityException) {
                Log.e(TAG, "startForeground: ", e)
            }
        } else {
            startForeground(/* id = */ 1000, /* notification = */ notification)
        }
    }

    private fun trackNewLocation(location: Location) {
        // A mocked fix is handed to the open screen, which blocks the app until the passcode is
        // given (BaseEventHandlerActivity.showMockLocationDetectedDialog).
        if (OutputUtil.checkMockLocation(this, location)) {
            EventBus.getDefault().post(BaseEvent("EVENT_FAKE_LOCATION_DETECTED", location))
        }
        // A mocked fix is still stored and reported; only the event above marks it.
        currentLocation = location
        // Invalid or missing driver accounts still update currentLocation, so radar pings
        // continue, but no Firebase or server timers are armed.
        if (isValidDriver()) {
            locationTrackingHelper.onNewLocation(currentLocation)
            startUpdateLocationToFirebaseTask()
            startUpdateLocationToServerTask()
        }
    }

    private fun isValidDriver(): Boolean {
        val driverUser = DriverUserManager.getCurrentDriverUser(this)
        // Suspended statuses still count as valid, so suspended drivers keep reporting location;
        // any other status, or no user, does not.
        return driverUser != null && (driverUser.approveStatus == "approved" ||
                driverUser.approveStatus == "suspend_receive_booking" ||
                driverUser.approveStatus == "cs_suspends_driver" ||
                driverUser.approveStatus == "suspend_competitor_app" ||
                driverUser.approveStatus == "suspend_security_bond" ||
                driverUser.approveStatus == "suspend" ||
                driverUser.approveStatus == "suspend_police_clearance" ||
                driverUser.approveStatus == "suspend_sticker")
    }

    private fun isNeedUpdateLocationOnFb(minimumDistanceToUpdate: Int): Boolean {
        val pushHandler: PushHandlerInterface by inject()
        if (isValidDriver()) {
            // Also forces an update when the push handler asks for a submit or reports invalid
            // Firebase auth, whatever the distance moved.
            return if (fbLastLocation == null || pushHandler.isNeedToSubmit() || pushHandler.isFirebaseAuthInvalid()) {
                true
            } else {
                val distance = currentLocation.distanceTo(fbLastLocation!!)
                // distanceTo returns metres; with a minimum of 15, a move of 14.9 m is skipped and
                // 15 m is sent.
                distance >= minimumDistanceToUpdate
            }
        }
        return false
    }

    private fun isNeedUpdateLocationOnServer(minimumDistanceToUpdate: Int): Boolean {
        if (isValidDriver()) {
            return if (serverLastLocation == null) {
                true
            } else {
                val distance = currentLocation.distanceTo(serverLastLocation!!)
                distance >= minimumDistanceToUpdate
            }
        }
        return false
    }

    private fun getBearing(lastLocation: Location?, newLocation: Location, callback: (bearing: Int) -> Unit) {
        // bearingTo returns degrees in the range -180 to 180, truncated here to an Int.
        if (lastLocation != null) {
            val bearing = lastLocation.bearingTo(newLocation).toInt()
            callback(bearing)
            return
        }

        // Random fallback in the range -179 to 180: nextInt of 0 gives 180 and nextInt of 359
        // gives -179.
        val bearingRandom = 180 - Random().nextInt(360)
        Log.d(TAG, "Bearing random: $bearingRandom")

        // Without a previous location, load the driver's last location from firebase to get the bearing.
        pushHandler.getFirebaseDriverLocation(object : LocationCallback {
            override fun onLocationResult(key: String?, location: GeoLocation?) {
                if (location != null) {
                    // A provider-less Location is used only as a start point for bearingTo, which
                    // reads just latitude and longitude.
                    val oldLocation = Location("")
                    oldLocation.latitude = location.latitude
                    oldLocation.longitude = location.longitude
                    val bearing = oldLocation.bearingTo(newLocation).toInt()
                    callback(bearing)
                } else {
                    callback(bearingRandom)
                }
            }

            override fun onCancelled(databaseError: DatabaseError?) {
                callback(bearingRandom)
                Log.d(TAG, "Get bearing from Firebase - Error: ${databaseError?.message}")
            }
        })
    }

    private fun checkAndUpdateLocationToServer(minimumDistanceToUpdate: Int) {
        if (isNeedUpdateLocationOnServer(minimumDistanceToUpdate)) {
            val lastLocation = serverLastLocation
            // currentLocation is read again inside the callback, so the fix sent may be newer than
            // the one that passed the distance check.
            getBearing(lastLocation, currentLocation) { bearing ->
                DriverApi.updateLocation(
                    applicationContext,
                    currentLocation.latitude,
                    currentLocation.longitude,
                    bearing,
                    {
                        Log.d(TAG, "Location update request succeeded")
                        serverLastLocation = currentLocation
                    },
                    { error -> Log.d(TAG, "Location update request failed : ${error.error}") }
                )
            }
        }
    }

    private fun checkAndUpdateLocationToFirebase(minimumDistanceToUpdate: Int) {
        if (isNeedUpdateLocationOnFb(minimumDistanceToUpdate)) {
            val lastLocation = fbLastLocation
            getBearing(lastLocation, currentLocation) { bearing ->
                fbLastLocation = currentLocation
                pushHandler.onNewLocationUpdated(currentLocation, bearing)
            }
        }
    }

    private suspend fun checkAndPingLocationToRadar() {
        // Skips pings until a first fix exists, and skips fixes at exactly 0,0 latitude and
        // longitude.
        if (!this::currentLocation.isInitialized ||
            (currentLocation.latitude == 0.0 && currentLocation.longitude == 0.0)) return

        // No ping is sent when no driver user is stored; unlike the Firebase and server paths,
        // approval status is not checked here.
        DriverUserManager.getCurrentDriverUser(this)?.let {
            pushHandler.ping(
                it.id,
                currentLocation.latitude,
                currentLocation.longitude,
                RadarPingUseCase.SYNC
            )
        }
    }
}
