/*
 * Keeps app-wide state for the driver app in one Koin-aware singleton: plain in-memory fields that
 * other code reads and overwrites directly, and pairs of save/get helpers that persist single
 * values to Android shared preferences. Each persisted value lives in its own preferences file
 * whose name is the same string as its key, so clearing a file drops only that value. In-memory
 * fields go back to their initial values whenever the process restarts, while preference values
 * survive it. The country code blends both: the getter tries the current driver user, then the
 * in-memory field, then a backup copy in SharedPref, which the setter writes alongside the field.
 * The high-priority booking helper joins a stored booking ID to the SQLite booking cache resolved
 * through Koin.
 */
package com.lanlatix.driver.app

import android.content.Context
import android.text.TextUtils
import com.lanlatix.driver.data.popups.models.PopupEyePopups
import com.lanlatix.driver.data.remote_config.SilenceTimerConfig
import com.lanlatix.driver.data.service_areas.model.ActionReason
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.PhotoUploadSetting
import com.lanlatix.driver.model.apiresult.VehicleTypeModel
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.extensions.isCountryCodeExist
import io.reactivex.Maybe
import java.util.HashMap
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Holds global app state in memory and helpers for values persisted in shared preferences
 */
object LanlatixGlobal : KoinComponent {
    /**
     * Held only in memory and never written to preferences; it stays empty until set, for example
     * through setTmp_Access_token.
     */
    var tmp_Access_token: String = ""

    /**
     * Middle step of the fallback in getCountry_code(context); setCountry_code(context, ...) sets
     * it together with the backup copy, while the no-context setter further down sets it alone.
     */
    var country_code: String = ""

    /**
     * Held only in memory; nothing in this object reads it except its Java-style accessor pair
     * further down.
     */
    var driver_country_code: String = ""

    /**
     * Country code of the current driver, falling back to the in-memory value and then the backup one
     */
    fun getCountry_code(context: Context?): String {
        // Each source is used only if its value passes isCountryCodeExist, otherwise the next one
        // is tried: a driver user whose code fails the check, an empty in-memory field and a
        // backup that passes together yield the backup. A null context is passed straight to
        // getCurrentDriverUser. Despite its name, this local holds the chosen code string, not a
        // user.
        val driverUser = DriverUserManager.getCurrentDriverUser(context)?.let { user ->
            user.countryCode?.takeIf { code -> code.isCountryCodeExist() }
        } ?: run {
            country_code.takeIf { code ->
                code.isCountryCodeExist()
            } ?: run {
                SharedPref.getBackupCountryCode().takeIf { code ->
                    code.isCountryCodeExist()
                }
            }
        }

        // orEmpty turns the case where every source failed into an empty string, so callers never
        // receive null.
        return driverUser.orEmpty()
    }

    fun setCountry_code(context: Context, countryCode: String) {
        // The backup is written first and the field second, so both end up equal; the backup is
        // what getCountry_code falls back to once the in-memory field is lost with the process.
        SharedPref.saveBackupCountryCode(countryCode)
        this.country_code = countryCode
    }

    // region Shared Preference Methods

    fun saveFCMDeviceToken(context: Context, value: String) {
        // apply() updates the in-memory preference map at once and writes to disk in the
        // background, so a read right after this call already sees the new value.
        context.getSharedPreferences("SHARED_FCM_DEVICE_TOKEN", Context.MODE_PRIVATE)
            .edit().putString("SHARED_FCM_DEVICE_TOKEN", value).apply()
    }

    fun getFCMDeviceToken(context: Context): String {
        // The !! leans on the non-null default: a missing key returns the empty string instead of
        // null.
        return context.getSharedPreferences("SHARED_FCM_DEVICE_TOKEN", Context.MODE_PRIVATE)
            .getString("SHARED_FCM_DEVICE_TOKEN", "")!!
    }

    fun saveAcceptTime(context: Context, value: Int) {
        context.getSharedPreferences("com.lanlatix.driver.accept_time", Context.MODE_PRIVATE)
            .edit().putInt("com.lanlatix.driver.accept_time", value).apply()
    }

    /**
     * Returns 0 when no accept time has been saved yet.
     */
    fun getAcceptTime(context: Context): Int {
        return context.getSharedPreferences("com.lanlatix.driver.accept_time", Context.MODE_PRIVATE)
            .getInt("com.lanlatix.driver.accept_time", 0)
    }

    fun saveCSPhoneNumber(context: Context, value: String?) {
        // A null value passed to putString removes the key, so getCSPhoneNumber then falls back to
        // the empty string rather than failing on !!.
        context.getSharedPreferences("com.lanlatix.driver.cs_phone_number", Context.MODE_PRIVATE)
            .edit().putString("com.lanlatix.driver.cs_phone_number", value).apply()
    }

    fun getCSPhoneNumber(context: Context): String {
        return context.getSharedPreferences("com.lanlatix.driver.cs_phone_number", Context.MODE_PRIVATE)
            .getString("com.lanlatix.driver.cs_phone_number", "")!!
    }

    /**
     * Read from preferences on every access through the application instance, so it needs no
     * Context argument; 0 means no time has been saved.
     */
    val timeForClickedLaterInForceUpdate: Long
        get() = MainApplication.Companion.getInstance().getApplicationContext()
            .getSharedPreferences("SHARED_TIME_CLICKED_LATER", Context.MODE_PRIVATE)
            .getLong("SHARED_TIME_CLICKED_LATER", 0L)

    fun saveTimeForClickedLaterInForceUpdate(time: Long) {
        MainApplication.Companion.getInstance().getApplicationContext()
            .getSharedPreferences("SHARED_TIME_CLICKED_LATER", Context.MODE_PRIVATE)
            .edit().putLong("SHARED_TIME_CLICKED_LATER", time).apply()
    }

    fun saveLocalHostUrl(context: Context, value: String) {
        context.getSharedPreferences("SHARED_LOCAL_HOST_URL", Context.MODE_PRIVATE)
            .edit().putString("SHARED_LOCAL_HOST_URL", value).apply()
    }

    fun getLocalHostUrl(context: Context): String {
        return context.getSharedPreferences("SHARED_LOCAL_HOST_URL", Context.MODE_PRIVATE)
            .getString("SHARED_LOCAL_HOST_URL", "")!!
    }

    /**
     * As with the phone number, a null value removes the key and the getter then returns the empty
     * string.
     */
    fun saveTermConditionUrl(context: Context, value: String?) {
        context.getSharedPreferences("SHARED_TERM_OF_SERVICE_URL", Context.MODE_PRIVATE)
            .edit().putString("SHARED_TERM_OF_SERVICE_URL", value).apply()
    }

    fun getTermConditionUrl(context: Context): String {
        return context.getSharedPreferences("SHARED_TERM_OF_SERVICE_URL", Context.MODE_PRIVATE)
            .getString("SHARED_TERM_OF_SERVICE_URL", "")!!
    }

    /**
     * Same null handling as the terms URL: null removes the key.
     */
    fun saveDataPolicyUrl(context: Context, value: String?) {
        context.getSharedPreferences("SHARED_DATA_POLICY_URL", Context.MODE_PRIVATE)
            .edit().putString("SHARED_DATA_POLICY_URL", value).apply()
    }

    fun getDataPolicyUrl(context: Context): String {
        return context.getSharedPreferences("SHARED_DATA_POLICY_URL", Context.MODE_PRIVATE)
            .getString("SHARED_DATA_POLICY_URL", "")!!
    }

    fun saveWaitingTimeRadius(context: Context, value: Int) {
        context.getSharedPreferences("com.lanlatix.driver.waiting_time_radius", Context.MODE_PRIVATE)
            .edit().putInt("com.lanlatix.driver.waiting_time_radius", value).apply()
    }

    fun getWaitingTimeRadius(context: Context): Int {
        return context.getSharedPreferences("com.lanlatix.driver.waiting_time_radius", Context.MODE_PRIVATE)
            .getInt("com.lanlatix.driver.waiting_time_radius", 0)
    }

    fun saveBookingNotAcceptSuspendTimes(context: Context, value: Long) {
        context.getSharedPreferences("com.lanlatix.driver.booking_not_accept_suspend_times", Context.MODE_PRIVATE)
            .edit().putLong("com.lanlatix.driver.booking_not_accept_suspend_times", value).apply()
    }

    /**
     * Defaults to 0 when nothing has been saved.
     */
    fun getBookingNotAcceptSuspendTimes(context: Context): Long {
        return context.getSharedPreferences("com.lanlatix.driver.booking_not_accept_suspend_times", Context.MODE_PRIVATE)
            .getLong("com.lanlatix.driver.booking_not_accept_suspend_times", 0)
    }

    fun saveMockLocationPassCode(context: Context, code: String) {
        context.getSharedPreferences("com.lanlatix.driver.mock_location_pass_code", Context.MODE_PRIVATE)
            .edit().putString("com.lanlatix.driver.mock_location_pass_code", code).apply()
    }

    fun getMockLocationPassCode(context: Context): String {
        return context.getSharedPreferences("com.lanlatix.driver.mock_location_pass_code", Context.MODE_PRIVATE)
            .getString("com.lanlatix.driver.mock_location_pass_code", "")!!
    }

    fun saveDeveloperModePassCode(context: Context, code: String) {
        context.getSharedPreferences("com.lanlatix.driver.developer_mode_pass_code", Context.MODE_PRIVATE)
            .edit().putString("com.lanlatix.driver.developer_mode_pass_code", code).apply()
    }

    fun getDeveloperModePassCode(context: Context): String {
        return context.getSharedPreferences("com.lanlatix.driver.developer_mode_pass_code", Context.MODE_PRIVATE)
            .getString("com.lanlatix.driver.developer_mode_pass_code", "")!!
    }

    //region High Priority booking
    fun clearBookingHighPriority(pContext: Context) {
        // Clearing the whole file is enough because it holds only the booking ID key, so
        // getBookingHighPriority returns null afterwards.
        val preferences =
            pContext.getSharedPreferences("SHARED_BOOKING_HIGH_PRIORITY", Context.MODE_PRIVATE)
        preferences.edit().clear().apply()
    }

    fun saveBookingHighPriority(pContext: Context, pBookingID: String) {
        // Only one booking ID is kept; saving a new one replaces the previous one.
        pContext.getSharedPreferences("SHARED_BOOKING_HIGH_PRIORITY", Context.MODE_PRIVATE)
            .edit().putString("SHARED_BOOKING_HIGH_PRIORITY", pBookingID).apply()
    }

    /**
     * Loads the cached high priority booking, or returns null when none is saved
     */
    fun getBookingHighPriority(
        pContext: Context,
    ): Maybe<BookingModel>? {
        val preferences =
            pContext.getSharedPreferences("SHARED_BOOKING_HIGH_PRIORITY", Context.MODE_PRIVATE)

        // A missing key yields the empty string; TextUtils.isEmpty treats both null and empty as
        // no stored booking.
        val highBookingId = preferences.getString("SHARED_BOOKING_HIGH_PRIORITY", "")
        if (!TextUtils.isEmpty(highBookingId)) {
            // get() resolves the helper from Koin on every call, which works because this object
            // is a KoinComponent.
            val bookingSQLiteHelper: BookingSQLiteHelper = get()
            // The !! holds because isEmpty returned false, which rules out null; whether the Maybe
            // emits depends on what the cache holds for this ID.
            return bookingSQLiteHelper.getCachedBookingMaybe(highBookingId!!)
        }

        // Callers must treat null, meaning no stored ID, separately from a Maybe that completes
        // without a booking.
        return null
    }
    //endregion

    /**
     * To get timer state, check the state before we start timer by running [setIsTimerRunning]
     */
    fun isTimerRunning(context: Context): Boolean {
        val timerSharedPreference =
            context.getSharedPreferences("SHARED_IS_TIMER_RUNNING", Context.MODE_PRIVATE)
        // Returns false when the flag was never written, so a fresh install reports no running
        // timer.
        return timerSharedPreference.getBoolean("SHARED_IS_TIMER_RUNNING", false)
    }

    fun setIsTimerRunning(context: Context, isRunning: Boolean) {
        val timerSharedPreference =
            context.getSharedPreferences("SHARED_IS_TIMER_RUNNING", Context.MODE_PRIVATE)
        timerSharedPreference.edit().putBoolean("SHARED_IS_TIMER_RUNNING", isRunning).apply()
    }

    /**
     * Check that chat CS is opened or not
     */
    fun isOpenChatCS(context: Context): Boolean {
        val sharedPref = context.getSharedPreferences("SHARED_IS_OPEN_CHAT_CS", Context.MODE_PRIVATE)

        // Returns false when the flag was never written.
        return sharedPref.getBoolean("SHARED_IS_OPEN_CHAT_CS", false)
    }

    fun setIsOpenChatCS(context: Context, isOpen: Boolean) {
        val sharedPref = context.getSharedPreferences("SHARED_IS_OPEN_CHAT_CS", Context.MODE_PRIVATE)

        sharedPref.edit().putBoolean("SHARED_IS_OPEN_CHAT_CS", isOpen).apply()
    }

    /**
     * @return open chat counter - a value of number
     */
    fun getOpenChatCounter(context: Context): Int {
        val sharedPref = context.getSharedPreferences("SHARED_OPEN_CHAT_COUNTER", Context.MODE_PRIVATE)

        // Starts at 0 and changes only through setOpenChatCounter, so any increment is a
        // read-then-write done by the caller.
        return sharedPref.getInt("SHARED_OPEN_CHAT_COUNTER", 0)
    }

    fun setOpenChatCounter(context: Context, counter: Int) {
        val sharedPref = context.getSharedPreferences("SHARED_OPEN_CHAT_COUNTER", Context.MODE_PRIVATE)

        sharedPref.edit().putInt("SHARED_OPEN_CHAT_COUNTER", counter).apply()
    }

    /**
     * Save the driver onboarding form's link
     *
     * @param link onboarding form's link
     */
    fun setDriverOnboardingFormLink(context: Context, link: String) {
        val preferences =
            context.getSharedPreferences("SHARED_ONBOARDING_FORM_LINK", Context.MODE_PRIVATE)
        preferences.edit().putString("SHARED_ONBOARDING_FORM_LINK", link).apply()
    }

    /**
     * Get the driver onboarding form's link
     *
     * @return onboarding form's link
     */
    fun getDriverOnboardingFormLink(context: Context): String {
        val preferences =
            context.getSharedPreferences("SHARED_ONBOARDING_FORM_LINK", Context.MODE_PRIVATE)
        return preferences.getString("SHARED_ONBOARDING_FORM_LINK", "")!!
    }

    /**
     * These in-memory flags return to their initial values on each process start.
     */
    var isShowDialogNetWork: Boolean = true

    /**
     * Whether the no network dialog is currently showing
     */
    var isShowingNetworkDialog: Boolean = false

    var isDriverGoing: Boolean = false

    /**
     * Null until some caller assigns a model.
     */
    var vehicleTypeGlobalModel: VehicleTypeModel? = null

    /**
     * Use this to mark that the driver has clicked the info icon
     */
    fun saveClickInfoIcon(context: Context) {
        val preferences =
            context.getSharedPreferences("SHARED_CLICK_INFO_ICON", Context.MODE_PRIVATE)
        // Only true is ever written, and no method in this object resets it, so once set the flag
        // stays until the app's data is cleared.
        preferences.edit().putBoolean("SHARED_CLICK_INFO_ICON", true).apply()
    }

    fun getClickInfoIcon(context: Context): Boolean {
        val preferences =
            context.getSharedPreferences("SHARED_CLICK_INFO_ICON", Context.MODE_PRIVATE)
        return preferences.getBoolean("SHARED_CLICK_INFO_ICON", false)
    }


    // region Popups
    var policiesPopup: PopupEyePopups? = null
    // endregion

    var needToReloadDriverEarningNet: Boolean = false

    /**
     * Both maps are vars keyed by an integer and start empty; other code can swap a whole map or
     * mutate it in place.
     */
    var actionReasonMap: HashMap<Int, List<ActionReason>> = HashMap()
    var actionReUploadSignatureReasonMap: HashMap<Int, List<ActionReason>> = HashMap()

    var sortByPickupTime = false

    var accuracy: Double? = null

    var showBookingId = true

    var isSmartBookingPrioritized = false

    var enableUnstuckSmartBookingWhenManualRefresh = false

    var multiplierOfSimultaneousSaverBooking = 1L

    var newRequestTrackingTimeInterval = 15L
    var newRequestScreenEventTrackingKeys = emptyList<String>()
    var openPanelTrackingKeys = emptyList<String>()

    var mapVersions = ""

    var reimbursementPhotoLimit = 1
    var reimbursementPhotoPerBookingLimit = 30

    /**
     * Starts at 300, written as 5 * 60.
     */
    var radarPingInterval = 5L * 60

    // Cache Get Pickup Distance time
    var cacheGetPickupDistanceTime = 0L

    // Cache Get Icons time
    var cacheGetIconsTime = 0L

    var photoUploadSetting = PhotoUploadSetting(120L, 0L)

    var newBookingSilenceTimerConfig: SilenceTimerConfig = SilenceTimerConfig.DEFAULT
    // endregion

    /**
     * Delivery-declined reasons per area id, filled the same way as [actionReasonMap].
     */
    var actionDeliveryDeclinedReasonMap: HashMap<Int, List<ActionReason>> = HashMap()

    // region Java accessor forms that Kotlin callers use
    /** The in-memory country code alone (the Java getter of [country_code]). */
    @JvmName("countryCodeValue")
    fun getCountry_code(): String = country_code

    /** Sets the in-memory country code alone (the Java setter of [country_code]). */
    @JvmName("updateCountryCode")
    fun setCountry_code(countryCode: String) { country_code = countryCode }

    @JvmName("driverCountryCodeValue")
    fun getDriver_country_code(): String = driver_country_code

    /**
     * Renamed for the same reason, since the property's own setter already takes the name
     * setDriver_country_code.
     */
    @JvmName("updateDriverCountryCode")
    fun setDriver_country_code(driverCountryCode: String) { driver_country_code = driverCountryCode }

    /**
     * Renamed to avoid a clash with the setter generated for tmp_Access_token.
     */
    @JvmName("updateTmpAccessToken")
    fun setTmp_Access_token(accessToken: String) { tmp_Access_token = accessToken }

    /**
     * Delegates to the preference-backed property, so each call also reads storage.
     */
    @JvmName("timeForClickedLaterInForceUpdateValue")
    fun getTimeForClickedLaterInForceUpdate(): Long = timeForClickedLaterInForceUpdate

    @JvmName("vehicleTypeGlobalModelValue")
    fun getVehicleTypeGlobalModel(): VehicleTypeModel? = vehicleTypeGlobalModel

    @JvmName("showBookingIdValue")
    fun getShowBookingId(): Boolean = showBookingId

    @JvmName("multiplierOfSimultaneousSaverBookingValue")
    fun getMultiplierOfSimultaneousSaverBooking(): Long = multiplierOfSimultaneousSaverBooking

    @JvmName("mapVersionsValue")
    fun getMapVersions(): String = mapVersions

    @JvmName("reimbursementPhotoPerBookingLimitValue")
    fun getReimbursementPhotoPerBookingLimit(): Int = reimbursementPhotoPerBookingLimit

    @JvmName("radarPingIntervalValue")
    fun getRadarPingInterval(): Long = radarPingInterval

    @JvmName("cacheGetPickupDistanceTimeValue")
    fun getCacheGetPickupDistanceTime(): Long = cacheGetPickupDistanceTime
    // endregion

}
