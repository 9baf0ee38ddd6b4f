/*
 * Acts as the launch screen: on creation it runs local housekeeping, then chooses a startup flow
 * from the intent that opened it. First it migrates a stored token and prunes stored booking
 * folders, stale tracking-inform entries and finished local bookings. The remote config fetch and
 * the finished-booking removal are merged, and whether they succeed or fail, the advertising ID
 * step runs next. That step stores a device ID once in shared preferences and then calls
 * onCreateTodo, which finds deep link data in the intent and routes it by host. The routes record
 * flags on the MainApplication instance, and most of them end in checkGooglePlayServices, which
 * shows SplashScreenFragment or a Play services dialog whose result returns through
 * onActivityResult; Rx subscriptions are disposed through onStop.
 */
package com.lanlatix.driver.activity

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.shorten_url.ShortenUrlDataSource
import com.lanlatix.driver.fragment.SplashScreenFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FileUtils
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.upload_booking_data.BookingDataUpload
import com.lanlatix.driver.viewmodel.MainViewModel
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onStop
import java.io.File
import java.io.IOException
import kotlin.text.Charsets
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.java.KoinJavaComponent

class MainActivity : BaseActivity() {
    /**
     * Resolved through Koin; it is used only for the onboarding token check on the "newrequest"
     * tag.
     */
    private val mainViewModel: MainViewModel by viewModel()
    /**
     * Each of these Koin lazies resolves its dependency on the first .value access, so nothing is
     * built until a cleanup or deep link path needs it.
     */
    private val bookingRepository: Lazy<BookingRepository> = KoinJavaComponent.inject(BookingRepository::class.java)
    private val driverDataSourceLazy: Lazy<DriverDataSource> = KoinJavaComponent.inject(DriverDataSource::class.java)
    private val bookingDataUploadLazy: Lazy<BookingDataUpload> = KoinJavaComponent.inject(BookingDataUpload::class.java)
    private val shortenUrlDataSourceLazy: Lazy<ShortenUrlDataSource> = KoinJavaComponent.inject(ShortenUrlDataSource::class.java)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Forces light mode for the app whatever the system theme is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // Runs before the cleanup and routing steps, so the migrated token is already in place
        // when they start.
        handleMigrateFromOldToNewJwtToken()
        // These two cleanups are separate fire-and-forget subscriptions; the routing below does
        // not wait for them.
        checkAndRemoveOutdatedBookingData()
        removeOldTrackingNeedInformData()
        // mergeWith completes only after both Completables complete, and an error from either one
        // goes to the error callback instead.
        val mergedDisposables =
            fetchAndActiveRemoteConfig()
                .mergeWith(removeBookingFinishedInLocalDb())
                .observeOn(AndroidSchedulers.mainThread())
        // Both callbacks call the same next step, so a failed remote config fetch or local-DB
        // cleanup never blocks startup routing.
        mergedDisposables.subscribe({
                                        generateAdvertisingIDThenCallAPI(this)
                                    }){
            Log.d("MainActivity", it.toString())
            generateAdvertisingIDThenCallAPI((this))
        }.disposeBy(onStop)

        // On API levels below 33 the SDK check keeps the runtime request from being made, because
        // the permission does not exist there.
        if (ContextCompat.checkSelfPermission((this), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 100)
        }
    }

    /**
     * Deletes each subfolder of filesDir/bookings whose name is not in the list of bookings with
     * data still waiting for upload. For example, with folders "A" and "B" and a pending list of
     * ["B"], only "A" is removed.
     */
    private fun checkAndRemoveOutdatedBookingData() {
        val bookingDir = File(this.filesDir, "bookings")
        // The folder list is read on the calling thread before the async query starts; it is null
        // when the directory does not exist, and then nothing is deleted.
        val listFolder = bookingDir.listFiles()
        bookingDataUploadLazy.value.getListBookingContainsDataNotUpload()
            .flatMapCompletable { listBookingContainsData ->
                Completable.fromAction {
                    listFolder?.forEach { folder ->
                        if (!listBookingContainsData.contains(folder.name)) {
                            FileUtils.delete(folder)
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe().disposeBy(onStop)
    }

    /**
     * Only RESULT_OK from the Play services dialog moves on to the splash screen; any other result
     * for that request code leaves the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GOOGLE_PLAY_SERVICES_UPDATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val fragment = SplashScreenFragment()
            ScreenTransitionUtil.switchFragmentWithAnimation(fragment, supportFragmentManager)
        } else if (requestCode == FRESHCHAT_DEEP_LINKNG) {
            // For this request code the Play services check re-runs whatever the result code was.
            checkGooglePlayServices()
        }
    }

    /**
     * Wraps the callback-based fetchAndActivate in a Completable. The emitter completes on success
     * and errors with the task's exception otherwise.
     */
    private fun fetchAndActiveRemoteConfig(): Completable {
        return Completable.create { emitter ->
            val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .build()
            // Empty builder settings keep the library's default fetch settings, and the XML
            // defaults apply until fetched values are activated.
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (emitter.isDisposed) return@addOnCompleteListener
                    if (task.isSuccessful) {
                        emitter.onComplete()
                    } else {
                        emitter.onError(checkNotNull(task.exception))
                    }
                }
        }
            .subscribeOn(Schedulers.io())
            .disposeBy(onStop)
    }

    /**
     * Removes local bookings that the driver data source no longer reports as in progress. For
     * example, with local ids "12" and "15" and in-progress ids [12], only "15" is deleted.
     */
    private fun removeBookingFinishedInLocalDb(): Completable {
        return bookingRepository.value.getLocalBookingList()
            .flatMapCompletable { bookingList ->
                when (bookingList.isNotEmpty()) {
                    true -> {
                        driverDataSourceLazy.value.getInprogressBookingId().flatMapCompletable { listId ->
                            val listDelete = mutableListOf<String>()
                            bookingList.forEach { booking ->
                                if (!listId.isContain(booking.id)) {
                                    listDelete.add(booking.id)
                                }
                            }
                            // Deletes run concurrently through flatMapSingle, and toList waits for
                            // every delete before completion is signalled.
                            Observable.fromIterable(listDelete)
                                .flatMapSingle {
                                    bookingRepository.value.deleteLocalBooking(it)
                                }.toList().flatMapCompletable {
                                    CompletableSource { it.onComplete() }
                                }
                        }
                    }

                    false -> CompletableSource { it.onComplete() }
                }
            }
            .subscribeOn(Schedulers.io())
            .disposeBy(onStop)
    }

    /**
     * Compares by string form, ignoring case, because booking ids are strings and in-progress ids
     * are Longs. For example, 12L matches "12" but not "012".
     */
    private fun List<Long>.isContain(element: String) = any { element.equals(it.toString(), true) }

    /**
     * A device ID is generated only when none is stored. An empty result is not saved, so the next
     * launch tries again. Both success and failure continue with onCreateTodo on the main thread.
     */
    private fun generateAdvertisingIDThenCallAPI(context: Context) {
        val sp = context.getSharedPreferences("com.lanlatix.driver.driver_user_preference_device_info_key", Context.MODE_PRIVATE)
        val editor = sp.edit()
        if (TextUtils.isEmpty(sp.getString("SHARED_DEVICE_ID", ""))) {
            generateAdvertisingID(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!TextUtils.isEmpty(it)) {
                        editor.putString("SHARED_DEVICE_ID", it).apply()
                    }
                    onCreateTodo()
                }, {
                    Log.d("MainActivity", it.toString())
                    onCreateTodo()
                })
                .disposeBy(onStop)
        } else {
            onCreateTodo()
        }
    }

    /**
     * Reads the advertising ID on whatever scheduler subscribes. The three caught Play services or
     * IO exceptions yield "" instead of an error; any other exception reaches the subscriber's
     * error callback.
     */
    private fun generateAdvertisingID(context: Context): Observable<String> {
        return Observable.fromCallable {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                return@fromCallable adInfo.id
            } catch (e: IOException) {
                e.printStackTrace()
                return@fromCallable ""
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
                return@fromCallable ""
            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
                return@fromCallable ""
            }
        }
    }

    /**
     * Ends the startup chain by picking a route. Deferred deep link data wins first, then the
     * intent's data URI, then a deep link taken from the "action" extra. Host checks use contains
     * and run in order: hotline hosts, then onboarding hosts, then driver screens, and everything
     * else falls back to the Play services check.
     */
    private fun onCreateTodo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26, so this channel id is removed only on
            // those versions, and that happens on every launch.
            notificationManager.deleteNotificationChannel("AssignAmendNotificationV2_v2024")
        }

        // Obtain the FirebaseAnalytics instance.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setUserProperty(
            "device_id",
            DriverUserManager.getUuid(this)
        )
        // Skip processing the intent data when deferred deep link data is present
        if (NewConstants.deferredDeepLinkData != null) {
            // Deferred data skips all intent parsing and routes straight to the approval-code
            // onboarding flag.
            navigateToApprovalCode()
            return
        }
        // Get the deep link URI from the intent data
        var appLinkData = this.intent.data
        // Check if the deep link URI is null
        if (appLinkData == null) {
            // Get the deep link URI from the intent extras
            val bundle = this.intent.extras
            if (bundle != null) {
                val actionStr = bundle.getString("action")
                if (actionStr != null) {
                    try {
                        // Parse the action string into a JSON array
                        val actionArray = JSONArray(actionStr)
                        var deeplinkData: String? = null
                        // Iterate through the JSON array to find the deep link URI
                        for (i in 0 until actionArray.length()) {
                            val actionObject = actionArray.getJSONObject(i)
                            // getString throws JSONException when an entry lacks a key, which
                            // abandons the whole scan and leaves appLinkData null.
                            val type = actionObject.getString("type")
                            val navigationType = actionObject.getString("navigationType")
                            if (type == "default" && navigationType == "deeplink") {
                                deeplinkData = actionObject.getString("value")
                                break
                            }
                        }
                        // Parse the deep link URI string into a URI object
                        if (deeplinkData != null) {
                            appLinkData = Uri.parse(deeplinkData)
                        }
                    } catch (e: JSONException) {
                        Log.d("MainActivity", e.toString())
                    }
                }
            }
        }
        // Get the host from the deep link URI
        val host = appLinkData?.host
        // Check if the deep link URI is valid
        if (appLinkData != null && !host.isNullOrEmpty()) {
            // Check if the deep link URI contains the string to navigate to the hotline screen
            if (host.contains("driver-faq") || host.contains("lanlatix-driver") || host.contains(
                    "transportify-driver")) {
                navigateToHotline(appLinkData)
            }
            // Check if the deep link URI contains the string to navigate to the sign in screen
            else if (host.contains("driver-onboarding") || host.contains("shortlink.example")) {
                navigateToSignIn(appLinkData)
            }
            // Check if the deep link URI contains the string to navigate to in-app driver screens
            else if (host.contains("driver-screens")) {
                // Logged-in users go to driver screens whatever the tag is.
                val isLoggedIn = DriverUserManager.isLoggedIn(this)
                // A logged-out user is routed to the onboarding flow only when tag is
                // "notification_center", "newrequest" or "ndo". Any other tag falls through to the
                // Play services check.
                if (!isLoggedIn) {
                    val firebaseTag: String? = appLinkData.getQueryParameter("tag")
                    val isFromNotificationCenter = firebaseTag == "notification_center"
                    if (isFromNotificationCenter || firebaseTag == "newrequest" || firebaseTag == "ndo") {
                        handleDeeplinkForDO(appLinkData)
                    } else
                        checkGooglePlayServices()
                } else {
                    navigateToDriverScreens(appLinkData)
                }
            } else {
                checkGooglePlayServices()
            }
        }
        // Handle the case where the deep link URI is invalid
        else {
            checkGooglePlayServices()
        }
    }

    /**
     * Loads the local bookings once and prunes both tracking-inform stores against them, one store
     * after the other through andThen.
     */
    private fun removeOldTrackingNeedInformData() {
        bookingRepository.value.getLocalBookingList()
            .flatMapCompletable { bookingList ->
                removeOldIhaTrackingNeedInFormData(bookingList).andThen(
                    removeOldAutoDepartTrackingNeedInformData(bookingList)
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
            .disposeBy(onStop)
    }

    private fun removeOldIhaTrackingNeedInFormData(bookingList: List<BookingModel>): Completable {
        return removeOldTrackingNeedInformData(bookingList, "HAWK_IHA_AUTO_TRACKING_NEED_TO_INFORM_LIST")
    }

    private fun removeOldAutoDepartTrackingNeedInformData(bookingList: List<BookingModel>): Completable {
        return removeOldTrackingNeedInformData(bookingList, "HAWK_AUTO_DEPART_TRACKED_NEED_TO_INFORM_LIST")
    }

    /**
     * Loads the map stored under key (or an empty map), drops each entry whose bookingId has no
     * matching local booking, and writes it back only when something was removed. For example,
     * with entries for bookings 7 and 9 and only booking 7 stored locally, the entry for 9 is
     * removed and the map is saved.
     */
    private fun removeOldTrackingNeedInformData(
        bookingList: List<BookingModel>,
        key: String
    ): Completable {
        return Completable.fromAction {
            var isNeedToRemove = false
            val trackingNeedInformList: HashMap<String, TrackingNeedInform> =
                DataStoreHelper.get<HashMap<String, TrackingNeedInform>>(key) ?: HashMap()
            val trackingNeedInformListIterator: MutableIterator<Map.Entry<String, TrackingNeedInform>> = trackingNeedInformList.iterator()
            while (trackingNeedInformListIterator.hasNext()) {
                val trackingNeedInform = trackingNeedInformListIterator.next().value
                val bookingExist = isBookingExist(bookingList, trackingNeedInform.bookingId)
                if (!bookingExist) {
                    isNeedToRemove = true
                    // Removing through the iterator lets entries be dropped while the map is being
                    // iterated.
                    trackingNeedInformListIterator.remove()
                }
            }
            if (isNeedToRemove) {
                DataStoreHelper.put(key, trackingNeedInformList)
            }
        }
    }

    /**
     * Linear scan with exact, case-sensitive string equality, unlike the case-insensitive
     * isContain used for in-progress ids.
     */
    private fun isBookingExist(bookingList: List<BookingModel>, id: String): Boolean {
        for (bookingModel in bookingList) {
            if (bookingModel.id == id) {
                return true
            }
        }
        return false
    }

    private fun checkGooglePlayServices() {
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // Any other code shows Google's resolution dialog, whose
        // result comes back to onActivityResult under GOOGLE_PLAY_SERVICES_UPDATE_REQUEST_CODE.
        if (result == ConnectionResult.SUCCESS) {
            val fragment = SplashScreenFragment()
            ScreenTransitionUtil.switchFragmentWithAnimation(fragment, supportFragmentManager)
        } else {
            // getErrorDialog can return null, and then nothing is shown and the screen stays as it
            // is.
            GoogleApiAvailability.getInstance().getErrorDialog(this, result, GOOGLE_PLAY_SERVICES_UPDATE_REQUEST_CODE)?.show()
        }
    }

    /**
     * Sets up the hotline before the Play services check. The country code comes from the current
     * driver user, or from LanlatixGlobal when that is empty. Hotline notifications are
     * initialised only when initializingHotline returns true. The "tag" query parameter becomes
     * freshChatFlag, with "driver" when it is missing.
     */
    private fun navigateToHotline(appLinkData: Uri) {
        var country_code: String? = DriverUserManager.getCurrentDriverUser(this)?.countryCode ?: ""
        if (TextUtils.isEmpty(country_code)) {
            country_code = LanlatixGlobal.getCountry_code(this)
        }
        if (!TextUtils.isEmpty(country_code)) {
            LanlatixGlobal.driver_country_code = country_code!!
            if (HotlineUtils.initializingHotline(country_code)) {
                HotlineUtils.initializationHotlineNotification()
            }
        }
        var freshChatFlag: String? = appLinkData.getQueryParameter("tag")
        if (TextUtils.isEmpty(freshChatFlag)) {
            freshChatFlag = "driver"
        }
        MainApplication.instance.freshChatFlag = freshChatFlag!!
        checkGooglePlayServices()
    }

    private fun navigateToSignIn(appLinkData: Uri) {
        // host is non-null here because onCreateTodo calls this only after checking that the host
        // is non-empty.
        if (appLinkData.host!!.contains("shortlink.example")) {
            // getBooleanQueryParameter is false when the parameter is absent or is "false" or "0",
            // and true for any other value.
            val deepLinkValue = appLinkData.getBooleanQueryParameter("deep_link_value", false)
            if (deepLinkValue) {
                navigateToApprovalCode()
            }else{
                val value = appLinkData.getQueryParameter("t")
                // The "t" parameter is resolved through the data source, and the result becomes
                // the onboarding flag. On failure the flag is left unchanged and startup
                // continues.
                shortenUrlDataSourceLazy.value.getShortenUrl(value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                                   MainApplication.instance.driverOnboardingFlag = it
                                   checkGooglePlayServices()
                               }, {
                                   checkGooglePlayServices()
                               }).disposeBy(onStop)
            }
        } else {
            // The tag is Base64-decoded and read as UTF-8. Invalid Base64 or a missing tag leaves
            // the flag as an empty string.
            val englishTag = appLinkData.getQueryParameter("tag")
            var driverOnboardingFlag = ""
            if (!TextUtils.isEmpty(englishTag)) {
                try {
                    val valueDecode: ByteArray =
                        Base64.decode(englishTag, Base64.DEFAULT)
                    driverOnboardingFlag = String(valueDecode, Charsets.UTF_8)
                } catch (e: IllegalArgumentException) {
                    Log.d("MainActivity", e.toString())
                }
            }
            MainApplication.instance.driverOnboardingFlag = driverOnboardingFlag
            checkGooglePlayServices()
        }
    }

    private fun navigateToApprovalCode(){
        // A fixed marker string as the onboarding flag selects the approval-code flow.
        MainApplication.instance.driverOnboardingFlag = "deep_link_value_empty_content"
        checkGooglePlayServices()
    }

    /**
     * Navigate to in-app driver screens from a deeplink whose host contains "driver-screens"
     * Query parameters:
     * - tab: the screen tab to open
     * - tag: the screens flag, "driver" when missing
     * @param appLinkData Deeplink data
     */
    private fun navigateToDriverScreens(appLinkData: Uri) {
        var screensFlag: String? = appLinkData.getQueryParameter("tag")
        val screenTab: String? = appLinkData.getQueryParameter("tab")
        if (TextUtils.isEmpty(screensFlag)) {
            screensFlag = "driver"
        }
        MainApplication.instance.screensFlag = screensFlag!!
        // The tab is stored as given, including null when the parameter is absent.
        MainApplication.instance.screensTab = screenTab
        checkGooglePlayServices()
    }

    private fun handleDeeplinkForDO(appLinkData: Uri) {
        // Requires both the notification_center tag and a non-empty onboarding token. If the
        // response has no "url" key, the Play services check is not reached from here.
        if ((appLinkData.getQueryParameter("tag") == "notification_center") && DriverUserManager.getDriverOnboardingAccessToken()?.isNotEmpty() == true) {
            // Runs on lifecycleScope, so the request is cancelled if the activity is destroyed
            // before it returns.
            lifecycleScope.launch {
                when (val result = shortenUrlDataSourceLazy.value.getShortenUrlByDOToken(DriverUserManager.getDriverOnboardingAccessToken().orEmpty())) {
                    is DataResult.Error -> {
                        Dlog.d(result.throwable.message.toString())
                        checkGooglePlayServices()
                    }
                    // A Loading result takes no action, and the Play services check is not called
                    // from this branch.
                    DataResult.Loading -> {

                    }
                    is DataResult.Success -> {
                        val data = JSONObject(result.data.string())
                        if(data.has("url")){
                            var url = data.getString("url")
                            if (url.isNotEmpty()) {
                                // The marker is appended with "&". For example, a URL ending in
                                // "?a=1" becomes "?a=1&open_nc=true". An empty URL is stored
                                // unchanged as the flag.
                                url = "$url&open_nc=true"
                            }
                            MainApplication.instance.driverOnboardingFlag = url
                            checkGooglePlayServices()
                        }
                    }
                }
            }
        } else if (appLinkData.getQueryParameter("tag") == "newrequest") {
            // The Play services check runs from the view model's callback, not directly here.
            mainViewModel.checkValidOnboardingToken {
                checkGooglePlayServices()
            }
        } else if (appLinkData.getQueryParameter("tag") == "ndo") {
            // bypass is stored even when it is null, together with the approval-code flag.
            val screensBypass: String? = appLinkData.getQueryParameter("bypass")
            MainApplication.instance.screensBypass = screensBypass
            MainApplication.instance.goToEnterApprovalCode = true
            checkGooglePlayServices()
        } else {
            // Reached when the tag is "notification_center" but no onboarding access token is
            // stored.
            MainApplication.instance.goToEnterApprovalCode = true
            checkGooglePlayServices()
        }
    }

    /**
     * Moves the stored places token into the current-token slot and then blanks it, so on later
     * launches the isNullOrEmpty check skips the migration.
     */
    private fun handleMigrateFromOldToNewJwtToken() {
        val storedPlacesAccessToken = DriverUserManager.getStoredPlacesAccessToken()
        if (!storedPlacesAccessToken.isNullOrEmpty()) {
            DriverUserManager.storeCurrentAccessToken(storedPlacesAccessToken)
            DriverUserManager.storePlacesAccessToken("")
        }
    }

    companion object {
        private const val FRESHCHAT_DEEP_LINKNG = 1
        /**
         * Passed to getErrorDialog and matched in onActivityResult to resume after the Play
         * services dialog.
         */
        private const val GOOGLE_PLAY_SERVICES_UPDATE_REQUEST_CODE = 0
        private const val OLD_VERSION_CODE = 898
    }
}
