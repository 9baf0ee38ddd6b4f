/*
 * Sets up the Freshchat support chat for the current driver and keeps it up to date.
 * initializingHotline picks SDK credentials by build type and country, resets the previous user,
 * initialises the SDK, pushes the driver profile through updateHotlineUserInformation, and then
 * passes the Firebase messaging token to upDateHotlineGCMToken once it arrives.
 * updateHotlineUserInformation splits the name, attaches custom properties read from the
 * preferences DataStore, identifies the user by id and restore id, and registers the restore-id
 * receiver again. When the SDK broadcasts a new restore id, that receiver identifies the user
 * again and sends the restore id to the back end through the injected data source.
 */
package com.lanlatix.driver.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log

import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.freshchat.FreshchatDataSource
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.freshchat.consumer.sdk.FreshchatNotificationConfig
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Singleton that remembers the country it last set up; as a KoinComponent it can inject
 * freshchatDataSource without a constructor.
 */
object HotlineUtils : KoinComponent {

    /**
     * Country code of the last successful initialisation, set only after the SDK was initialised
     * and read by the guard in initializingHotline.
     */
    private var initialedCountryCode: String = ""
    private const val HOTLINE_PHILIPPINES_APP_KEY = "YOUR_FRESHCHAT_PHILIPPINES_APP_KEY"
    private const val HOTLINE_PHILIPPINES_APP_ID = "YOUR_FRESHCHAT_PHILIPPINES_APP_ID"

    private const val HOTLINE_INDONESIA_APP_KEY = "YOUR_FRESHCHAT_INDONESIA_APP_KEY"
    private const val HOTLINE_INDONESIA_APP_ID = "YOUR_FRESHCHAT_INDONESIA_APP_ID"

    private const val HOTLINE_TESTING_APP_KEY = "YOUR_FRESHCHAT_TESTING_APP_KEY"
    private const val HOTLINE_TESTING_APP_ID = "YOUR_FRESHCHAT_TESTING_APP_ID"

    private const val HOTLINE_THAILAND_APP_KEY = "YOUR_FRESHCHAT_THAILAND_APP_KEY"
    private const val HOTLINE_THAILAND_APP_ID = "YOUR_FRESHCHAT_THAILAND_APP_ID"

    /**
     * Resolved lazily by Koin on first access, which in this object happens only inside the
     * restore-id receiver.
     */
    private val freshchatDataSource: FreshchatDataSource by inject()

    /**
     * @param countryCode: (e.g. "th", "id", "ph")
     * */
    fun initializingHotline(countryCode: String): Boolean {
        // Returns false without touching the SDK when this exact code was already set up. The
        // comparison is case-sensitive, so "TH" after "th" initialises again, although the country
        // matching below ignores case.
        if (!TextUtils.isEmpty(initialedCountryCode) && initialedCountryCode == countryCode) {
            // The application did init hotline, it uses the app instance before.
            return false
        }

        var appKey = ""
        var appID = ""
        // Non-production builds always use the testing credentials, whatever the countryCode.
        // Production builds pick credentials per country, ignoring case, and set none for any
        // other code such as "vn", so the method then returns false.
        when {
            OutputUtil.isProdVersion() -> {
                when {
                    countryCode.equals("ph", true) -> {
                        appKey = HOTLINE_PHILIPPINES_APP_KEY
                        appID = HOTLINE_PHILIPPINES_APP_ID
                    }
                    countryCode.equals("id", true) -> {
                        appKey = HOTLINE_INDONESIA_APP_KEY
                        appID = HOTLINE_INDONESIA_APP_ID
                    }
                    countryCode.equals("th", true) -> {
                        appKey = HOTLINE_THAILAND_APP_KEY
                        appID = HOTLINE_THAILAND_APP_ID
                    }
                }
            }
            else -> {
                appKey = HOTLINE_TESTING_APP_KEY
                appID = HOTLINE_TESTING_APP_ID
            }
        }

        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appID)) {
            // Clears the previous SDK user before the new configuration is applied, so the earlier
            // user's data is not carried into the new setup.
            Freshchat.resetUser(MainApplication.getInstance().applicationContext)

            val config = FreshchatConfig(appID, appKey).apply {
                // Lets drivers attach photos from the camera or the gallery in the chat.
                cameraCaptureEnabled = true
                gallerySelectionEnabled = true
            }
            // Init must run before updateHotlineUserInformation, which reads and writes the user
            // through this same SDK instance.
            Freshchat.getInstance(MainApplication.getInstance().applicationContext).init(config)

            updateHotlineUserInformation(
                DriverUserManager.getCurrentDriverUser(MainApplication.getInstance().applicationContext)
            )

            // The token arrives asynchronously, so it is usually registered after this method has
            // already returned true.
            FirebaseMessaging.getInstance().token.addOnCompleteListener(
                OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        // A failed token fetch is only logged; the SDK stays initialised and the
                        // method still returns true, just without a push token.
                        Log.w(
                            "HotlineUtils",
                            "Fetching FCM registration token failed",
                            task.exception
                        )
                        return@OnCompleteListener
                    }

                    // Get new FCM registration token
                    val deviceToken = task.result
                    upDateHotlineGCMToken(
                        MainApplication.getInstance().applicationContext,
                        deviceToken!!
                    )
                }
            )
            // Recorded only on success, so an attempt with no matching credentials keeps the old
            // code and a later call can try again.
            initialedCountryCode = countryCode
            return true
        }
        return false
    }

    /*
     * Config App notification for hotline
     * */
    fun initializationHotlineNotification() {
        val notificationSound = true
        // Turns on sound, uses the app's notification icon, opens MainActivity when the chat is
        // finished, and sets priority 1 on the SDK instance.
        val notificationConfig = FreshchatNotificationConfig()
            .setNotificationSoundEnabled(notificationSound)
            .setSmallIcon(LocalNotificationUtil.getIconNotification())
            .launchActivityOnFinish(MainActivity::class.java.name)
            .setPriority(1)
        Freshchat.getInstance(MainApplication.getInstance().applicationContext)
            .setNotificationConfig(notificationConfig)
    }

    /***
     * Fills in the driver's information for Freshchat, adds the stored custom
     * properties and identifies the user.
     *
     * @param userInfo: Driver information
     */
    fun updateHotlineUserInformation(userInfo: DriverModel?) {
        // With no driver, nothing is sent and the restore-id receiver is not registered again.
        if (userInfo == null) {
            return
        }

        //Instantiate Freshchat user
        val user = Freshchat.getInstance(MainApplication.getInstance().applicationContext).user
        // A null name becomes empty, which leaves both the first and last names empty.
        val userName = userInfo.name ?: ""
        var firstname: String = userName
        var lastname = ""
        // we will distribute user's name by spaces char,
        val indexSpace = userName.indexOf(" ")
        // Splits at the first space only: "A B C" gives first name "A" and last name "B C". A name
        // with no space, or one starting with a space (index 0), is kept whole as the first name
        // with an empty last name.
        if (indexSpace > 0) {
            try {
                firstname = userName.substring(0, indexSpace)
                lastname = userName.substring(indexSpace + 1)
            } catch (ex: IndexOutOfBoundsException) {
            }
        }
        user.firstName = firstname
        user.lastName = lastname

        // The email is set only when present, so a null leaves whatever the SDK user already had.
        if (userInfo.email != null) {
            user.email = userInfo.email
        }

        user.setPhone(userInfo.countryCode, userInfo.phone)

        // Here we will add other extra data
        val updatedConversionExtras = HashMap<String, String>()
        val key = "HAWK_CUSTOM_PROPERTIES_FOR_FRESHCHAT"
        var customPropertiesJson: String? = null
        // Uses the cached preferences snapshot when there is one. Only when none is cached does it
        // block the calling thread to read the DataStore.
        val snapshot = DataStoreHelper.getSnapshot()
        if (snapshot != null) {
            try {
                val value = snapshot[PreferencesKeys.stringKey(key)]
                if (value != null) {
                    customPropertiesJson = value
                }
            } catch (e: Exception) {
                // A failure while reading the snapshot leaves the JSON null, just as a missing key
                // does.
                Dlog.d("Exception reading snapshot for key: $key, returning default: null, error: ${e.message}")
            }
        } else {
            // No cached snapshot, read the value from the DataStore itself
            customPropertiesJson = runBlocking {
                // runBlocking holds this thread until the first emission; any exception here gives
                // a null result.
                try {
                    var result: String? = null
                    val dataStore = DataStoreContextProvider.getDataStore()
                    if (dataStore != null) {
                        result = dataStore.data
                            .catch { e ->
                                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                                // A read error is replaced by empty preferences, so first() still
                                // gets a value, and the lookup for the key then gives null.
                                emit(emptyPreferences())
                            }
                            .map { preferences ->
                                if (MainApplication.isDebugMode()) {
                                    for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${String::class}")) {
                                        Log.d("DLVR_LOG", line)
                                    }
                                }
                                preferences[PreferencesKeys.stringKey(key)]
                            }
                            .first()
                        // Debug-only logging; each piece that buildLongLogMsg returns is logged as
                        // its own line.
                        if (MainApplication.isDebugMode()) {
                            for (line in Dlog.buildLongLogMsg(
                                "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                            )) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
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
        val customProperties = FunctionUtils.parseJSONToHashMap(customPropertiesJson)
        customProperties.forEach {
            // Copies the parsed properties as strings and turns a null or empty value into the
            // text "null"; for example {"tier": ""} is sent as tier = "null".
            if (null == it.value || it.value!!.isEmpty()) {
                updatedConversionExtras[it.key] = "null"
            } else {
                updatedConversionExtras[it.key] = it.value!!
            }
        }

        Dlog.d(updatedConversionExtras.toString())

        // Proviing Freshchat with the user object
        try {
            // If any of these three SDK calls throws MethodNotAllowedException, the calls after it
            // are skipped and the stack trace is only printed, but the receiver registration below
            // still runs.
            Freshchat.getInstance(MainApplication.getInstance().applicationContext)
                .setUserProperties(updatedConversionExtras)
            Freshchat.getInstance(MainApplication.getInstance().applicationContext).user =
                user

            // For chat persistent and hotline account restoration we need to
            // call this method, you must call
            Freshchat.getInstance(MainApplication.getInstance().applicationContext)
                .identifyUser(userInfo.id.toString(), userInfo.restoreId)
        } catch (e: MethodNotAllowedException) {
            e.printStackTrace()
        }
        // register Local Broadcast
        val localBroadcastManager =
            LocalBroadcastManager.getInstance(MainApplication.getInstance().applicationContext)
        // Unregistering first keeps a single registration however often this method runs;
        // LocalBroadcastManager ignores unregistering a receiver it doesn't hold.
        localBroadcastManager.unregisterReceiver(broadcastReceiver)
        // Instantiate an IntentFilter for onRestoreIdGenerated
        val filter = IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated")
        LocalBroadcastManager.getInstance(MainApplication.getInstance().applicationContext)
            .registerReceiver(broadcastReceiver, filter)
    }

    /*
     * Update GCM Token with the Hotline app
     * */
    fun upDateHotlineGCMToken(context: Context, deviceToken: String) {
        // Called from the token callback in initializingHotline; registers the push token with the
        // SDK instance for this context.
        Freshchat.getInstance(context).setPushRegistrationToken(deviceToken)
    }

    /***
     * A local Broadcast is registered to update restore id of user every time a new
     * restore id is created and update it on Freshchat and the back end
     */
    private val broadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // Reads the current driver and the SDK user's current restore id, and does nothing if
            // either is null. Otherwise it identifies the user again with that restore id and
            // sends it to the back end on the IO scheduler without waiting for the result.
            override fun onReceive(context: Context, intent: Intent) {
                val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)
                val restoreId =
                    Freshchat.getInstance(context).user.restoreId
                if (currentDriverUser != null && restoreId != null) {
                    try {
                        Freshchat.getInstance(MainApplication.getInstance().applicationContext)
                            .identifyUser(currentDriverUser.id.toString(), restoreId)
                    } catch (e: MethodNotAllowedException) {
                        // A rejected identify call is only printed; the back-end update below
                        // still runs.
                        e.printStackTrace()
                    }
                    // Send the new restore id to the back end
                    freshchatDataSource.updateFreshchatRestoreId(
                        currentDriverUser.id.toString(),
                        restoreId,
                    )
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
            }
        }
}
