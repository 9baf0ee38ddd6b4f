/*
 * Keeps the signed-in driver's profile, access tokens, onboarding tokens and device details in
 * SharedPreferences, and tears all of that down at sign-out. Most data lives in two preference
 * files: a per-user file holding the profile JSON and tokens, and a device-info file holding
 * device name, OS, screen density, device ID and the booking-reload flag. The profile is cached as
 * its JSON text plus the parsed object, and every save and clear updates that pair under a lock on
 * the object. Saving a profile also pushes the driver's identity to Crashlytics, Firebase
 * Analytics, MoEngage, Hotline and Sentry, and clearing sends blanks. Sign-out asks the server
 * first, then clearData runs the local cleanup on an io thread and the follow-up on the main
 * thread.
 */
package com.lanlatix.driver.storage

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.work.WorkManager

import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.mission.MissionRepository
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.CountryModel
import com.lanlatix.driver.model.eventbus_event.DriverStatusChangeEvent
import com.lanlatix.driver.networking.api_wapper.DriverApi
import com.lanlatix.driver.new_authentication.model.TokenResponse
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.FunctionUtils
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.LocationUpdateUtils
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.startActivity
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.lanlatix.driver.util.tracking.MoengageHelper
import com.lanlatix.driver.work_manager.ForceUnmuteDriverWorker
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy

import java.util.UUID

import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.java.KoinJavaComponent

/**
 * A process-wide singleton; it implements KoinComponent so the cleanup code can resolve
 * BookingSQLiteHelper and MissionRepository with get().
 */
object DriverUserManager : KoinComponent {
    private val gson = Gson()
    private const val TAG = "DriverUserManager"

    /**
     * Keys in the device-info preference file, which clearSharedPreferences never clears, so these
     * values survive sign-out.
     */
    private const val SHARED_DEVICE_NAME = "SHARED_DEVICE_NAME"
    private const val SHARED_DEVICE_ANDROID_OS = "SHARED_DEVICE_ANDROID_OS"
    private const val SHARED_DEVICE_SCREEN_DPI = "SHARED_DEVICE_SCREEN_DPI"
    private const val SHARED_DEVICE_ID = "SHARED_DEVICE_ID"
    private const val SHARED_RELOAD_BOOKING_LIST = "SHARED_RELOAD_BOOKING_LIST"

    // Memoize deserialized DriverModel to avoid repeated Gson deserialization
    @Volatile
    private var serializedDriverModel: String? = null
    /**
     * Memo pair: driverModel is the parse of serializedDriverModel. The two are read and written
     * together while holding the lock on this object.
     */
    @Volatile
    private var driverModel: DriverModel? = null

    /**
     * Reads the account type from the per-user file; returns "NORMAL" when the key was never
     * written, and "" if opening or reading the preferences throws.
     */
    val driverVipNormalType: String
        get() = try {
            val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
                "com.lanlatix.driver.driver_user_preference_key_v3",
                Context.MODE_PRIVATE
            )

            sharedPref.getString("SHARED_DRIVER_VIP_NORMAL_ACCOUNT_TYPE", "NORMAL") ?: ""
        } catch (e: Exception) {
            ""
        }
    /**
     * Like androidOS and deviceScreenDPI below, this opens the preference file on every read and
     * returns "" until the matching save method has run.
     */
    val deviceName: String
        get() {
            val sharedPref =
                MainApplication.getInstance().applicationContext.getSharedPreferences(
                    "com.lanlatix.driver.driver_user_preference_device_info_key",
                    Context.MODE_PRIVATE
                )

            return sharedPref.getString(SHARED_DEVICE_NAME, "") ?: ""
        }

    val androidOS: String
        get() {
            val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
                "com.lanlatix.driver.driver_user_preference_device_info_key",
                Context.MODE_PRIVATE
            )

            return sharedPref.getString(SHARED_DEVICE_ANDROID_OS, "") ?: ""
        }

    val deviceScreenDPI: String
        get() {
            val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
                "com.lanlatix.driver.driver_user_preference_device_info_key",
                Context.MODE_PRIVATE
            )
            return sharedPref.getString(SHARED_DEVICE_SCREEN_DPI, "") ?: ""
        }

    // Java accessor forms of the four values above, which most Kotlin callers use.
    @JvmName("driverVipNormalTypeValue")
    fun getDriverVipNormalType(): String = driverVipNormalType

    @JvmName("deviceNameValue")
    fun getDeviceName(): String = deviceName

    @JvmName("androidOSValue")
    fun getAndroidOS(): String = androidOS

    @JvmName("deviceScreenDPIValue")
    fun getDeviceScreenDPI(): String = deviceScreenDPI

    /**
     * Stays set until setNeedReloadBookingList writes false, and sign-out does not reset it.
     */
    val isNeedToReloadBookingList: Boolean
        get() {
            val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
                "com.lanlatix.driver.driver_user_preference_device_info_key",
                Context.MODE_PRIVATE
            )

            return sharedPref.getBoolean(SHARED_RELOAD_BOOKING_LIST, false)
        }

    val isFleetPartner: Boolean
        get() {
            val currentDriverUser = getCurrentDriverUser()

            // True only for a stored driver whose fleetPartnerId is non-empty; no stored driver or
            // a null id gives false.
            return currentDriverUser?.fleetPartnerId?.isNotEmpty() ?: false
        }

    // Call forms of isFleetPartner and isNeedToReloadBookingList, and the settable flag form,
    // which some callers use. A fleet driver is a driver of a fleet partner.
    @JvmName("isFleetPartnerCall")
    fun isFleetPartner(): Boolean = isFleetPartner

    fun isFleetDriver(): Boolean = isFleetPartner

    @JvmName("isNeedToReloadBookingListCall")
    fun isNeedToReloadBookingList(): Boolean = isNeedToReloadBookingList

    /**
     * Reads and writes the same flag as isNeedToReloadBookingList, so a write here is seen there
     * at once.
     */
    var isNeedReloadBookingList: Boolean
        @JvmName("needReloadBookingListValue") get() = isNeedToReloadBookingList
        @JvmName("needReloadBookingListSet") set(value) = setNeedReloadBookingList(value)

    /**
     * Saves a login result: the profile JSON always, the access token only when one is present,
     * then the tracking identities.
     */
    fun saveDriverUser(
        ctx: Context? = null,
        driverResult: DriverResultModel
    ) {
        val context = ctx ?: MainApplication.getInstance().applicationContext
        val editor = context.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        ).edit()
        // The memo gets a fresh parse of the stored JSON rather than the caller's object, so later
        // changes to driverResult.driverModel stay out of the memo until it is saved again.
        val serialized = gson.toJson(driverResult.driverModel)
        editor.putString("com.lanlatix.driver.driver_user_current_user_key", serialized)
        synchronized(this) {
            serializedDriverModel = serialized
            driverModel = gson.fromJson(serialized, DriverModel::class.java)
        }

        // A null or empty token keeps the token already stored, so a profile refresh without a
        // token leaves the session logged in.
        if (!driverResult.accessToken.isNullOrEmpty()) {
            editor.putString("com.lanlatix.driver.driver_user_current_access_token_key", driverResult.accessToken)
        }
        editor.apply()
        // Set Firebase user identifiers
        putSavedUserIdentifierIntoFirebaseCrashlytic(driverResult.driverModel)
        HotlineUtils.updateHotlineUserInformation(driverResult.driverModel)
        // Sentry gets the caller's ctx, which may be null, not the fallback application context
        // used for the preferences.
        FunctionUtils.setSentryDriverContext(ctx)
    }

    /**
     * Profile-only save, used by the update methods below; it never touches the access token.
     */
    fun saveDriverUser(
        ctx: Context? = null,
        driverModel: DriverModel?
    ) {
        val context = ctx ?: MainApplication.getInstance().applicationContext
        val editor = context.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        ).edit()
        val serialized = gson.toJson(driverModel)
        editor.putString("com.lanlatix.driver.driver_user_current_user_key", serialized)
        editor.apply()
        // Memo and stored JSON are set to the same string, so the next getCurrentDriverUser call
        // finds a match and skips parsing.
        synchronized(this) {
            serializedDriverModel = serialized
            this.driverModel = gson.fromJson(serialized, DriverModel::class.java)
        }

        // The Firebase, MoEngage, Hotline and Sentry updates run only for a non-null model.
        driverModel?.let {
            // Set Firebase user identifiers
            putSavedUserIdentifierIntoFirebaseCrashlytic(it)
            HotlineUtils.updateHotlineUserInformation(it)
            FunctionUtils.setSentryDriverContext(ctx)
        }
    }

    /**
     * Returns the parsed stored profile, parsing only when the stored JSON differs from the
     * memoized string. For example, two calls with the same stored text give one Gson parse and
     * the same object twice; after a save with new text, the next call parses once and replaces
     * the memo.
     */
    fun getCurrentDriverUser(context: Context? = null): DriverModel? {
        val ctx = context ?: MainApplication.getInstance().applicationContext
        val sharedPref = ctx.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )

        // The preferences are read outside the lock, and the comparison against the memo happens
        // inside it.
        val currentDriverUserJson = sharedPref?.getString("com.lanlatix.driver.driver_user_current_user_key", "")

        return synchronized(this) {
            if (!currentDriverUserJson.isNullOrEmpty()) {
                // This return leaves getCurrentDriverUser directly from inside the lock block,
                // handing back the memoized instance itself, not a copy.
                if (currentDriverUserJson == serializedDriverModel) return driverModel

                // A parse failure here throws to the caller and leaves the memo pair untouched.
                val parsed = gson.fromJson(currentDriverUserJson, DriverModel::class.java)
                serializedDriverModel = currentDriverUserJson
                driverModel = parsed
                parsed
            } else {
                // A missing or empty stored profile also clears the memo, so the pair can't keep a
                // driver after the preferences were wiped elsewhere.
                serializedDriverModel = null
                driverModel = null
                null
            }
        }
    }

    /**
     * Returns "" when no token is stored; isLoggedIn depends on that empty value meaning signed
     * out.
     */
    fun getCurrentAccessToken(ctx: Context? = null): String {
        val context = ctx ?: MainApplication.getInstance().applicationContext
        val sharedPref = context.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )

        return sharedPref.getString("com.lanlatix.driver.driver_user_current_access_token_key", "") ?: ""
    }

    /**
     * Also used with "" by clearAllTokens to sign the session out.
     */
    fun storeCurrentAccessToken(accessToken: String) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString("com.lanlatix.driver.driver_user_current_access_token_key", accessToken)
        editor.apply()
    }

    /**
     * Stored raw; getStoredPlacesAccessToken adds the Bearer prefix when reading.
     */
    fun storePlacesAccessToken(accessToken: String) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString("PLACES_ACCESS_TOKEN", accessToken)
        editor.apply()
    }

    // Property form of getDriverOnboardingAccessToken, which some callers read.
    @get:JvmName("driverOnboardingAccessTokenValue")
    val driverOnboardingAccessToken: String?
        get() = getDriverOnboardingAccessToken()

    /**
     * An empty stored value counts as no token, which is how storing "" clears it.
     */
    fun getDriverOnboardingAccessToken(): String? {
        val sharedPref =
            MainApplication.getInstance().applicationContext.getSharedPreferences(
                "com.lanlatix.driver.driver_user_preference_key_v3",
                Context.MODE_PRIVATE
            )
        val tmpAccessToken = sharedPref.getString("DRIVER_ONBOARDING_ACCESS_TOKEN", "")

        return if (!tmpAccessToken.isNullOrEmpty()) {
            tmpAccessToken
        } else {
            null
        }
    }

    fun storeDriverOnboardingAccessToken(accessToken: String) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString("DRIVER_ONBOARDING_ACCESS_TOKEN", accessToken)
        editor.apply()
    }

    fun getStoredPlacesAccessToken(): String? {
        val sharedPref =
            MainApplication.getInstance().applicationContext.getSharedPreferences(
                "com.lanlatix.driver.driver_user_preference_key_v3",
                Context.MODE_PRIVATE
            )
        val tmpAccessToken = sharedPref.getString("PLACES_ACCESS_TOKEN", "")

        // Only a non-empty token is prefixed: stored "abc" gives "Bearer abc", and stored "" gives
        // null.
        return if (!tmpAccessToken.isNullOrEmpty()) {
            "Bearer " + tmpAccessToken
        } else {
            null
        }
    }

    /**
     * Read back through driverVipNormalType, which falls back to "NORMAL" until this has run.
     */
    fun saveDriverVipNormalType(driverVipNormalType: String) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString("SHARED_DRIVER_VIP_NORMAL_ACCOUNT_TYPE", driverVipNormalType)
        editor.apply()
    }

    /**
     * Logged in means only that an access token is stored; the profile is not checked.
     */
    fun isLoggedIn(context: Context): Boolean {
        return getCurrentAccessToken(context).isNotEmpty()
    }

    fun isApprovedLoggedInDriver(context: Context): Boolean {
        if (!isLoggedIn(context)) return false
        val driver = getCurrentDriverUser(context) ?: return false
        // Needs both a stored token and a stored profile, and the status must equal "approved"
        // exactly, case included.
        return driver.approveStatus == "approved"
    }

    /**
     * Clears the driver onboarding login state.
     */
    fun clearOnboardingDeeplinkState() {
        // An empty token makes getDriverOnboardingAccessToken return null; the refresh token is
        // left as is.
        storeDriverOnboardingAccessToken("")
        MainApplication.getInstance().driverOnboardingFlag = ""
        MainApplication.getInstance().setGoToEnterApprovalCode(false)
    }

    /**
     * The local data is cleared only after the server accepts the sign-out, and the request is
     * tied to the given disposer.
     */
    fun signOut(context: Activity, disposer: Disposer, doAfterSignOut: (() -> Unit)? = null) {
        DriverApi.signOut(context, {
            Log.d(TAG, "Sign out successful")
            DataTrackingHelper.trackUserSignOut(context)
            // Passes false so clearData does not open HomePageActivity; doAfterSignOut decides
            // what the screen does next.
            clearData(context, false, doAfterSignOut)
        }, {
            // On failure only a log line is written: tokens, profile and services stay as they
            // were, so the driver remains signed in.
            Log.d(TAG, "Sign out failed")
        }).disposeBy(disposer)
    }

    /**
     * Empties the current and places tokens and the global copy, so isLoggedIn turns false; the
     * onboarding tokens are kept.
     */
    fun clearAllTokens() {
        storeCurrentAccessToken("")
        storePlacesAccessToken("")
        LanlatixGlobal.setTmp_Access_token("")
    }

    /**
     * JvmOverloads gives Java callers the one-, two- and three-argument forms matching the Kotlin
     * defaults.
     */
    @JvmOverloads
    fun clearData(
        context: Context,
        isGoToSignInActivity: Boolean = true,
        doAfterClearData: (() -> Unit)? = null
    ) {
        // All cleanup runs on an io thread and navigation runs on the main thread. If a step
        // throws, every later step is skipped; the error is logged and the completion block runs.
        Completable
            .fromAction {
                // Tokens go first, so isLoggedIn already reports signed out while the slower
                // cleanup steps below are still running.
                clearAllTokens()

                LocationUpdateUtils.stopTrackingLocationService(context)
                Freshchat.resetUser(MainApplication.getInstance().applicationContext)

                // The profile is read before clearSharedPreferences wipes it, because the push
                // disconnect needs the driver, vehicle type and fleet partner ids.
                val currentUserId = getCurrentDriverUser(context)
                if (currentUserId != null && currentUserId.approveStatus == "approved") {
                    // The by-inject delegate is lazy, so Koin resolves the push handler only on
                    // the markDisconnected call, and only for approved drivers.
                    val connectionInstance: PushHandlerInterface by KoinJavaComponent.inject(PushHandlerInterface::class.java)
                    connectionInstance.markDisconnected()
                    connectionInstance.disconnect(
                        currentUserId.id,
                        currentUserId.vehicleTypeId,
                        currentUserId.fleetPartnerId
                    )
                }
                MainApplication.getInstance().basicClient.unregisterFcmToken()
                DataStoreHelper.clearAll()
                // Must run before clearSharedPreferences, since it reads the stored profile's
                // phone number.
                saveLastDriversPhone(context.applicationContext)
                clearSharedPreferences(context)
                WorkManager.getInstance(context).cancelAllWork()
                putSavedUserIdentifierIntoFirebaseCrashlytic(null)
                // Only subscribed here, not awaited; clearData moves on at once and any error from
                // this delete is not seen by doOnError.
                get<BookingSQLiteHelper>().deleteAllCachedBookingSingle
                    .subscribeOn(Schedulers.io())
                    .subscribe()
                LanlatixDatabase.getDatabase(context).clearAllTables()
                // Blocks this io thread until the icon cache is cleared, so the steps below and
                // the main-thread block wait for it.
                runBlocking {
                    get<MissionRepository>().clearIconCache()
                }
                ForceUnmuteDriverWorker.removeForceUnmuteDriverWorker(context)
                FunctionUtils.clearSentryDriverContext()
            }
            .doOnError { e -> Log.e(TAG, "Clear data failed", e) }
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs on the main thread after the cleanup, also when a step failed, because
                // onErrorComplete turns the error into completion.
                if (isGoToSignInActivity) {
                    DataTrackingHelper.trackUserSignOut(context)
                    context.startActivity(
                        HomePageActivity::class.java,
                        finishSource = true
                    )
                }
                // Called in both cases, after any navigation, so signOut's doAfterSignOut runs
                // even when isGoToSignInActivity is false.
                doAfterClearData?.invoke()
            }
    }

    private fun saveLastDriversPhone(context: Context) {
        // Keeps an existing last login name; the driver's phone is stored only when none is saved
        // yet.
        if (TextUtils.isEmpty(SharedPref.getLatestLoginName())) {
            val driverUser = getCurrentDriverUser(context)
            if (driverUser != null) {
                SharedPref.saveLatestLoginName(driverUser.phone)
            }
        }
    }

    /**
     * Wipes four preference files; the device-info file and the SHARED_COUNTRY file are not among
     * them, so device ID, device details, the reload flag and the chosen country outlive sign-out.
     */
    private fun clearSharedPreferences(context: Context) {
        context.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        ).edit().clear().apply()
        // The memo is reset in the same step as the profile file, so getCurrentDriverUser can't
        // return a signed-out driver.
        synchronized(this) {
            serializedDriverModel = null
            driverModel = null
        }

        context.getSharedPreferences(
            "com.lanlatix.driver.booking_preferences_key",
            Context.MODE_PRIVATE
        ).edit().clear().apply()

        context.getSharedPreferences(
            "com.lanlatix.driver.BOOKING_SHARED_PREFERENCES",
            Context.MODE_PRIVATE
        ).edit().clear().apply()

        context.getSharedPreferences(
            "SHARED_FILTER_SELECTION",
            Context.MODE_PRIVATE
        ).edit().clear().apply()
    }

    /**
     * Writes the three device values one after another, each through its own apply.
     */
    fun saveDeviceInfo(deviceName: String, androidOS: Int, dpi: Float) {
        saveDeviceName(deviceName)
        saveAndroidOS(androidOS)
        saveDeviceScreenDPI(dpi)
    }

    fun saveDeviceName(deviceName: String) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_device_info_key",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString(SHARED_DEVICE_NAME, deviceName)
        editor.apply()
    }

    fun saveAndroidOS(androidOs: Int) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_device_info_key",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        // The int is stored as text, so API level 33 is saved and read back as "33".
        editor.putString(SHARED_DEVICE_ANDROID_OS, "" + androidOs)
        editor.apply()
    }

    /**
     * Maps a density factor to its Android bucket name by exact float match. For example, 2.0
     * stores "xhdpi", while 2.625 matches no branch and leaves the earlier stored value, or "" if
     * none, unchanged.
     */
    fun saveDeviceScreenDPI(dpi: Float) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_device_info_key",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        if (dpi == 0.75f) {
            editor.putString(SHARED_DEVICE_SCREEN_DPI, "ldpi")
        }
        if (dpi == 1.0f) {
            editor.putString(SHARED_DEVICE_SCREEN_DPI, "mdpi")
        }
        if (dpi == 1.5f) {
            editor.putString(SHARED_DEVICE_SCREEN_DPI, "hdpi")
        }
        if (dpi == 2.0f) {
            editor.putString(SHARED_DEVICE_SCREEN_DPI, "xhdpi")
        }
        if (dpi == 3.0f) {
            editor.putString(SHARED_DEVICE_SCREEN_DPI, "xxhdpi")
        }
        // apply runs even when nothing was put, which then writes nothing.
        editor.apply()
    }

    /**
     * Returns a device ID that stays the same across calls: the stored one, else ANDROID_ID, else
     * a random UUID, and the chosen value is stored so later calls return it.
     */
    fun getUuid(context: Context): String? {
        val sharedPref = context.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_device_info_key",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        var uuid = sharedPref.getString(SHARED_DEVICE_ID, "") ?: ""
        if (TextUtils.isEmpty(uuid)) {
            try {
                // If this throws, the trace is printed and uuid stays "", so the random UUID
                // branch below takes over.
                uuid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (!TextUtils.isEmpty(uuid)) {
                editor.putString(SHARED_DEVICE_ID, uuid).apply()
            } else {
                // Reached when ANDROID_ID is null or empty; the random value, such as a
                // 36-character UUID string, is then the device's ID from here on.
                uuid = UUID.randomUUID().toString()
                editor.putString(SHARED_DEVICE_ID, uuid).apply()
            }
        }
        return uuid
    }

    /**
     * A null status stores Gson's JSON for null, which getDriverStatusChangeEvent later reads as
     * no event.
     */
    fun saveEventDriverStatusChange(context: Context, status: DriverStatusChangeEvent?) {
        val sharedPref = context.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString(
            "SHARED_NEED_UPDATE_STATUS_DRIVER",
            gson.toJson(status)
        )
        editor.apply()
    }

    /**
     * Reads the stored status event once and hands it back only if it belongs to the current
     * driver.
     */
    fun getDriverStatusChangeEvent(context: Context): DriverStatusChangeEvent? {
        val sharedPref = context.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )
        val json = sharedPref.getString("SHARED_NEED_UPDATE_STATUS_DRIVER", "")
        // Parsing accepts two formats: a DriverStatusChangeEvent, or, if that parse throws, a
        // BookingPushModel mapped into one.
        val driverStatusChangeEvent: DriverStatusChangeEvent? = if (!json.isNullOrEmpty()) {
            try {
                gson.fromJson(json, DriverStatusChangeEvent::class.java)
            } catch (e: Exception) {
                // The event name fills both of the event fields; a missing driverId becomes 0, and
                // null title or message become the text "null".
                val bookingPushModel = gson.fromJson(json, BookingPushModel::class.java)
                DriverStatusChangeEvent(
                    bookingPushModel.driverId?.toInt() ?: 0,
                    bookingPushModel.event,
                    bookingPushModel.event,
                    "${bookingPushModel.title}",
                    "${bookingPushModel.message}"
                )
            } finally {
                // Runs whether parsing worked or threw, so a stored event is consumed by the first
                // read; if the fallback parse also throws, the exception leaves this method after
                // this write.
                saveEventDriverStatusChange(context, null)
            }
        } else {
            null
        }
        // An event for driver 42 read while driver 7 is stored gives null, though it was already
        // consumed above.
        return if (getCurrentDriverUser(context)?.id == driverStatusChangeEvent?.driverId)
            driverStatusChangeEvent
        else
            null
    }

    fun setNeedReloadBookingList(value: Boolean) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_device_info_key",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putBoolean(SHARED_RELOAD_BOOKING_LIST, value)
        // commit writes to disk before returning, unlike the apply used elsewhere; its boolean
        // result is ignored.
        editor.commit()
    }

    /**
     * Sets the driver's identity in Crashlytics, Firebase Analytics and MoEngage for a non-null
     * profile, and blanks the Crashlytics and Analytics fields for null.
     */
    fun putSavedUserIdentifierIntoFirebaseCrashlytic(userInfo: DriverModel?) {
        val context = MainApplication.getInstance().applicationContext
        if (userInfo != null) {
            try {
                // String templates turn null fields into the text "null", so a driver without an
                // email is reported with email "null".
                val driverId = "${userInfo.id}"
                val name = "${userInfo.name}"
                val email = "${userInfo.email}"
                val phone = "${userInfo.phone}"
                val driverStatus = "${userInfo.approveStatus}"
                val countryCode = "${userInfo.countryCode}"

                val customUserID = userInfo.id
                FirebaseCrashlytics.getInstance().setCustomKey("user_name", name)
                FirebaseCrashlytics.getInstance().setCustomKey("email", email)
                FirebaseCrashlytics.getInstance().setUserId("$customUserID")
                FirebaseCrashlytics.getInstance().setCustomKey("phone", phone)
                FirebaseCrashlytics.getInstance().setCustomKey("country", "${userInfo.countryCode}")

                FirebaseAnalyticsHelper.setDriverID(driverId)
                FirebaseAnalyticsHelper.setCustomUserProperty("user_name", name)
                FirebaseAnalyticsHelper.setCustomUserProperty("email", email)
                FirebaseAnalyticsHelper.setCustomUserProperty("phone", phone)
                FirebaseAnalyticsHelper.setCustomUserProperty("country", "${userInfo.countryCode}")

                // Get data from JWT string instead of using an existing userId
                val hasDriverOnboardingInfo = userInfo.driverOnboardingInfo != null
                // Drivers with onboarding info are identified in MoEngage by an id taken from the
                // onboarding token, not by the driver id, and get none of the profile attributes
                // below.
                if (hasDriverOnboardingInfo) {
                    val token = getDriverOnboardingAccessToken()
                    // The owner_id claim of the stored onboarding JWT, plus the suffix "_DO"; an
                    // owner_id of 7 gives the MoEngage id "7_DO".
                    val ownerId = StringUtils.getDataFromJWT(token, "owner_id")
                    MoengageHelper.identifyUser(context, "${ownerId}_DO")
                } else {
                    MoengageHelper.identifyUser(context, driverId)
                    MoengageHelper.setFullName(context, name)
                    MoengageHelper.setEmail(context, email)
                    // MoEngage gets the number without a leading plus, so "+6012345" becomes
                    // "6012345".
                    MoengageHelper.setNumber(context, phone.removePrefix("+"))
                    MoengageHelper.setUserAttribute(context, "Is Logined", true)
                    MoengageHelper.setUserAttribute(context, "Driver Status", driverStatus)
                    MoengageHelper.setUserAttribute(context, "Country Code", countryCode)
                    // A fully onboarded driver has no further use for onboarding tokens, so both
                    // are emptied here.
                    updateDriverOnboardingToken(null)
                }
            } catch (e: Exception) {
                // Any exception skips the remaining identity calls; it is printed and added to the
                // Crashlytics log.
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().log("log" + e.message)
            }
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("user_name", "")
            FirebaseCrashlytics.getInstance().setCustomKey("email", "")
            FirebaseCrashlytics.getInstance().setUserId("")
            FirebaseCrashlytics.getInstance().setCustomKey("phone", "")
            FirebaseCrashlytics.getInstance().setCustomKey("country", "")

            FirebaseAnalyticsHelper.setDriverID("")
            FirebaseAnalyticsHelper.setCustomUserProperty("user_name", "")
            FirebaseAnalyticsHelper.setCustomUserProperty("email", "")
            FirebaseAnalyticsHelper.setCustomUserProperty("phone", "")
            FirebaseAnalyticsHelper.setCustomUserProperty("country", "")

            // On sign-out only this MoEngage attribute is reset; the MoEngage identity set earlier
            // is not cleared here.
            MoengageHelper.setUserAttribute(context, "Is Logined", false)
        }
    }

    fun updateDriverAvailable(context: Context, isAvailable: Boolean) {
        getCurrentDriverUser(context)?.let { currentDriver ->
            currentDriver.isAvailable = isAvailable
            // The object changed here may be the memoized instance; saveDriverUser then stores it
            // and replaces the memo with a fresh parse. With no stored driver nothing happens.
            saveDriverUser(context, currentDriver)
        }
    }

    /**
     * Same read, change and save cycle as updateDriverAvailable, for the pending-POD flag.
     */
    fun updateDriverWaitingPod(context: Context, isWaitingPodSubmit: Boolean) {
        getCurrentDriverUser(context)?.apply {
            waitingNewGenPODToSubmit = isWaitingPodSubmit
            saveDriverUser(context, this)
        }
    }

    fun getCountryStorage(): CountryModel? {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "SHARED_COUNTRY",
            Context.MODE_PRIVATE
        )
        val json = sharedPref.getString("SHARED_COUNTRY_SELECTED", "")
        // Null when no country is stored; the value lives in its own file, which sign-out leaves
        // in place.
        if (!TextUtils.isEmpty(json)) {
            return gson.fromJson(json, CountryModel::class.java)
        }
        return null
    }

    /**
     * Changing the status here affects isApprovedLoggedInDriver and whether clearData disconnects
     * from push.
     */
    fun updateDriverApproveStatus(context: Context, status: String) {
        getCurrentDriverUser(context)?.let { currentDriver ->
            currentDriver.approveStatus = status
            saveDriverUser(context, currentDriver)
        }
    }

    /**
     * Like the access token, an empty stored refresh token is returned as null.
     */
    fun getDriverOnboardingRefreshToken(): String? {
        val sharedPref =
            MainApplication.getInstance().applicationContext.getSharedPreferences(
                "com.lanlatix.driver.driver_user_preference_key_v3",
                Context.MODE_PRIVATE
            )
        val tmpRefreshToken = sharedPref.getString("DRIVER_ONBOARDING_REFRESH_TOKEN", "")

        return if (!tmpRefreshToken.isNullOrEmpty()) {
            tmpRefreshToken
        } else {
            null
        }
    }

    fun storeDriverOnboardingRefreshToken(refreshToken: String) {
        val sharedPref = MainApplication.getInstance().applicationContext.getSharedPreferences(
            "com.lanlatix.driver.driver_user_preference_key_v3",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString("DRIVER_ONBOARDING_REFRESH_TOKEN", refreshToken)
        editor.apply()
    }

    /**
     * Stores both onboarding tokens together; a null response empties both, which their getters
     * then report as null.
     */
    fun updateDriverOnboardingToken(tokenResponse: TokenResponse?) {
        if (tokenResponse != null) {
            storeDriverOnboardingAccessToken("${tokenResponse.accessToken}")
            storeDriverOnboardingRefreshToken("${tokenResponse.refreshToken}")
        } else {
            storeDriverOnboardingAccessToken("")
            storeDriverOnboardingRefreshToken("")
        }
    }
}
