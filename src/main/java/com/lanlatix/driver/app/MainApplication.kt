/*
 * Sets up the process-wide application object and the services the rest of the app reads from it.
 * onCreate detects whether the build is debuggable, installs an RxJava fallback error handler,
 * starts Sentry and reports how the previous process died on a background coroutine. It then
 * starts Koin and initialises the chat, analytics, attribution, engagement, support-chat and
 * reCAPTCHA SDKs in a fixed order. onCreate stores the object in the companion's instance, which
 * the companion's dpi, password-reset and uuid accessors read, so those accessors fail if used
 * before that assignment. Mutable fields hold navigation state (current screen, booking and flags)
 * that other code reads and writes through Java-style accessors.
 */
package com.lanlatix.driver.app

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import androidx.multidex.MultiDex

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.chat.BasicChatClient
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.source.analytics.openpanel.OpenPanelProvider
import com.lanlatix.driver.di.appModule
import com.lanlatix.driver.di.dataModule
import com.lanlatix.driver.di.networkModule
import com.lanlatix.driver.di.pushModule
import com.lanlatix.driver.di.viewModule
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.booking_detail.bookingDetailModule
import com.lanlatix.driver.ui.booking_detail.location_attachment.locationAttachmentModule
import com.lanlatix.driver.ui.load_board.loadBoardModule
import com.lanlatix.driver.ui.new_requests.bookingRequestsModule
import com.lanlatix.driver.util.AppV
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.RecaptchaProvider
import com.lanlatix.driver.util.SoundManager
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.util.tracking.MoengageHelper
import com.facebook.stetho.Stetho
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.LinkHandler
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.moengage.core.MoESdkStateHelper
import com.moengage.core.MoEngage
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.config.TrackingOptOutConfig
import com.moengage.core.model.AppStatus

import dagger.hilt.android.HiltAndroidApp

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.Message

import java.io.IOException
import java.net.SocketException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.java.KoinJavaComponent

import retrofit2.HttpException

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication() {

    /**
     * Build flavours; in the code shown, build_Type always returns TRANSPORTIFY_PRODUCTION, and
     * appNameMarket switches on that value.
     */
    enum class BUILD_TYPE {
        PRODUCTION,
        TRANSPORTIFY_PRODUCTION, DELIVERUU_PRODUCTION, SANDBOX,
        LOCALHOST, STAGING,
        TRANSPORTIFY_STAGING, TEST, TRANSPORTIFY_TEST,
        DEV, DEV2,
        DEV3,
        DEV4,
        DEV5,
        DEV6, DEV7, DEV8, DEV9, DEV10, DEV11, DEV12,
        CARGO_STAGING

    }

    /**
     * Created lazily by the synchronized getTracker, so concurrent first calls build only one
     * tracker.
     */
    private var tracker: Tracker? = null
    /**
     * Assigned in onCreate and replaced by initChatClientIfNull; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var basicClient: BasicChatClient
    /**
     * Navigation state starts as empty strings; nothing in this class reads these fields back.
     */
    var currentActivity: String = ""
    var currentBookingID: String = ""
    var freshChatFlag: String = ""
    var driverOnboardingFlag: String = ""
    /**
     * Backing field for both goToEnterApprovalCode and setGoToEnterApprovalCode.
     */
    var isGoToEnterApprovalCode: Boolean = false
    var screensFlag: String = ""
    var screensTab: String? = null
    var screensBypass: String? = null

    /**
     * Joins version name and code with a dot, e.g. name "2.3" and code 45 give "2.3.45"; any
     * exception from AppV yields an empty string instead.
     */
    fun getAppVersionName(): String {
        return try {
            AppV.getVersionName() + "." + AppV.getVersionCode()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getDeviceName(): String = Build.MODEL

    // Kotlin callers read and write these members in their Java accessor form.
    @get:JvmName("appVersionNameValue")
    val appVersionName: String get() = getAppVersionName()

    /**
     * The JvmName gives this function its own JVM name, because basicClient already generates a
     * getBasicClient() getter that would otherwise clash; the setters below are renamed for the
     * same reason.
     */
    @JvmName("basicClientValue")
    fun getBasicClient(): BasicChatClient = basicClient

    @JvmName("updateCurrentActivity")
    fun setCurrentActivity(currentActivity: String) { this.currentActivity = currentActivity }

    @JvmName("updateCurrentBookingID")
    fun setCurrentBookingID(currentBookingID: String) { this.currentBookingID = currentBookingID }

    @JvmName("updateDriverOnboardingFlag")
    fun setDriverOnboardingFlag(driverOnboardingFlag: String) { this.driverOnboardingFlag = driverOnboardingFlag }

    /**
     * A second property over the same backing field, so writes through either name are seen by
     * both.
     */
    @get:JvmName("goToEnterApprovalCodeValue")
    @set:JvmName("updateGoToEnterApprovalCodeValue")
    var goToEnterApprovalCode: Boolean
        get() = isGoToEnterApprovalCode
        set(value) { isGoToEnterApprovalCode = value }

    @JvmName("updateGoToEnterApprovalCode")
    fun setGoToEnterApprovalCode(goToEnterApprovalCode: Boolean) { isGoToEnterApprovalCode = goToEnterApprovalCode }

    fun getAndroidOs(): Int = Build.VERSION.SDK_INT

    /**
     * The steps run in a fixed order: instance is assigned before dpi is read, and Sentry starts
     * before the kill report is captured.
     */
    override fun onCreate() {
        super.onCreate()

        // Runs first so DEBUG already holds the manifest's debuggable flag when later steps run.
        DEBUG = isDebuggable(this)

        // Installed before any SDK starts, so errors from any Rx chain created later pass through
        // this handler.
        handleRxJavaError()

        // Must come before trackAppKillBySystem is launched, because that method sends its event
        // through Sentry.
        initializeSentry()

        // Track if the app was killed by the system in its previous run
        MainScope().launch(Dispatchers.IO) { trackAppKillBySystem() }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Koin must be running before onSettingsChanged resolves SettingRepository through
        // KoinJavaComponent.
        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@MainApplication)
            modules(
                listOf(
                    appModule,
                    networkModule,
                    dataModule,
                    viewModule,
                    bookingRequestsModule,
                    locationAttachmentModule,
                    bookingDetailModule,
                    loadBoardModule,
                    pushModule
                )
            )
        }

        // Stetho's debugging bridge is enabled only when OutputUtil reports a non-production
        // build.
        if (!OutputUtil.isProdVersion()) {
            Stetho.initializeWithDefaults(this)
        }
        SoundManager.init(this)
        // Must be set before dpi is read on the saveDeviceInfo line, because dpi dereferences
        // instance.
        instance = this

        basicClient = BasicChatClient(this)
        // Called only to create the tracker early; the returned value is discarded.
        getTracker()
        DriverUserManager.saveDeviceInfo(getDeviceName(), getAndroidOs(), dpi)
        val mainApplication = this
        Foreground.init(mainApplication)


        // fromResource returns null when the resources carry no Firebase values, and then no named
        // FirebaseApp is created.
        val options = FirebaseOptions.fromResource(applicationContext)
        if (options != null) {
            FirebaseApp.initializeApp(applicationContext, options, "lanlatix driver")
        }
        DataStoreContextProvider.init(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Attribution callbacks only log the received data or the error; nothing is stored.
        val conversionDataListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                if (conversionData != null) {
                    for (attrName in conversionData.keys) Dlog.d(
                        "conversion_attribute: " + attrName + " = " + conversionData[attrName]
                    )
                }
            }

            override fun onConversionDataFail(errorMessage: String?) {
                Dlog.d("error onAttributionFailure : $errorMessage")
            }

            override fun onAppOpenAttribution(conversionData: MutableMap<String, String>) {
                for (attrName in conversionData.keys) Dlog.d(
                    "onAppOpen_attribute: " + attrName + " = " + conversionData[attrName]
                )
            }

            override fun onAttributionFailure(errorMessage: String) {
                Dlog.d("error onAttributionFailure : $errorMessage")
            }
        }
        // Only results with status FOUND whose deep link is deferred are kept, in
        // NewConstants.deferredDeepLinkData; direct links and NOT_FOUND or ERROR results are
        // ignored.
        val deepLinkListener = DeepLinkListener { result ->
            if (result.status == DeepLinkResult.Status.FOUND) {
                val deepLinkObj = result.deepLink
                if (deepLinkObj.isDeferred == true) {
                    val deepLinkRes = deepLinkObj.deepLinkValue
                    NewConstants.deferredDeepLinkData = deepLinkRes
                }
            }
        }
        // The custom link domain is set before init so it applies from the SDK's first request.
        AppsFlyerLib.getInstance().setOneLinkCustomDomain("links.company.example")
        AppsFlyerLib.getInstance().init(
            getString(R.string.appsflyer_dev_key),
            conversionDataListener,
            applicationContext
        )
        AppsFlyerLib.getInstance().start(this)
        // The second argument is the wait limit in milliseconds, here 30 seconds.
        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkListener, 30000)

        val moengageAppId = getString(R.string.moengage_app_id)
        Dlog.d("Moengage", "Init app id $moengageAppId")
        val builder = MoEngage.Builder(this, moengageAppId)
            .configureTrackingOptOut(
                TrackingOptOutConfig(
                    true,
                    true,
                    emptySet()
                )
            )
            .configureNotificationMetaData(
                NotificationConfig(
                    LocalNotificationUtil.getIconNotification(),
                    -1,
                    R.color.cl_default,
                    true,
                    false,
                    true
                )
            )
            .configureFcm(FcmConfig(false))
            .build()
        // Must be initialised before trackInstallOrUpdate, which sends the app status to MoEngage.
        MoEngage.initialiseDefaultInstance(builder)
        trackInstallOrUpdate()
        // Support-chat links are routed through linkHandler, which opens form links in
        // WebViewActivity.
        Freshchat.getInstance(applicationContext).setCustomLinkHandler(linkHandler)
        MoESdkStateHelper.enableAdIdTracking(this)

        // Initialize OpenPanel
        initOpenPanel()

        RecaptchaProvider.initRecaptcha(mainApplication)

    }

    /**
     * Chooses INSTALL or UPDATE from two stored flags and reports it. Trace: on the first launch
     * has_sent_install is false, so INSTALL; both flags are then written true; on every later
     * launch both are true, so UPDATE. The else branch is reached only when has_sent_install is
     * true and existing is false.
     */
    private fun trackInstallOrUpdate() {
        val prefName = "SHARED_APPLICATION_INSTALL_UPDATE_APP"
        val sharedPrf = getSharedPreferences(prefName, MODE_PRIVATE)
        val status: AppStatus = when {
            !sharedPrf.getBoolean("has_sent_install", false) -> AppStatus.INSTALL
            sharedPrf.getBoolean("existing", false) -> AppStatus.UPDATE
            else -> AppStatus.INSTALL
        }
        MoengageHelper.setAppStatus(applicationContext, status)
        // Two separate asynchronous apply calls; each persists one flag.
        sharedPrf.edit().putBoolean("has_sent_install", true).apply()
        sharedPrf.edit().putBoolean("existing", true).apply()
    }


    /**
     * MultiDex must be installed here, before onCreate, so classes in secondary dex files can be
     * loaded.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    @Synchronized
    fun getTracker(): Tracker {
        if (tracker == null) {
            val analytics = GoogleAnalytics.getInstance(this)
            tracker = analytics.newTracker(R.xml.global_tracker)
        }
        // tracker cannot be null here because the branch above has just assigned it under the same
        // lock.
        return tracker!!
    }

    /**
     * Always builds a new client and calls login(null), whether or not basicClient was already
     * set; the previous client gets no further call here.
     */
    fun initChatClientIfNull() {
        basicClient = BasicChatClient(this)
        basicClient.login(null)
    }

    /**
     * Catches errors that reach RxJava's global handler, including those with no subscriber left
     * to receive them. The handler unwraps them, drops network, interruption and HTTP errors,
     * sends programming errors to the thread's uncaught-exception handler, and logs anything else.
     */
    private fun handleRxJavaError() {
        RxJavaPlugins.setErrorHandler(Consumer { throwable ->
            var e: Throwable? = throwable
            // Unwraps one level; if the cause is null, e becomes null, matches no type check and
            // falls through to the log line.
            if (e is UndeliverableException) {
                e = e.cause
            }
            // Network failures from already-disposed streams are dropped silently.
            if (e is IOException || e is SocketException) {
                return@Consumer
            }
            if (e is InterruptedException) {
                return@Consumer
            }
            // Forwarded to the current thread's uncaught handler so they are handled the same way
            // as an uncaught crash; if the thread has no handler, the ?. call does nothing.
            if (e is NullPointerException || e is IllegalArgumentException) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(),
                    e
                )
                return@Consumer
            }
            if (e is IllegalStateException) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(
                    Thread.currentThread(),
                    e
                )
                return@Consumer
            }
            if (e is HttpException) {
                return@Consumer
            }
            // Only errors of types not matched above reach this log line.
            Dlog.d("MainApplication", "Undeliverable exception received, not sure what to do")
        })
    }

    /**
     * Returns true to claim a form link after opening it in WebViewActivity; every other link
     * returns false and is not handled here.
     */
    private val linkHandler: LinkHandler = object : LinkHandler {
        override fun handleLink(url: String, bundle: Bundle?): Boolean {
            var url = url
            // When a driver is logged in, driverId, driverName and phone are appended as query
            // parameters; otherwise the URL is opened unchanged.
            if (isFormLink(url)) {
                val driver = DriverUserManager.getCurrentDriverUser(this@MainApplication)
                if (driver != null) {
                    // The '+' is stripped from the phone: "+6512345678" becomes "6512345678".
                    url = driver.run {
                        Uri.parse(url).buildUpon()
                            .appendQueryParameter("driverId", id.toString())
                            .appendQueryParameter("driverName", name)
                            .appendQueryParameter("phone", phone?.replace("+", ""))
                            .build().toString()
                    }
                }
                // An empty title is passed; the URL carries the driver parameters when they were
                // added.
                val nextScreen = Intent(applicationContext, WebViewActivity::class.java)
                nextScreen.putExtra("BUNDLE_WEBVIEW_TITLE", "")
                nextScreen.putExtra("BUNDLE_WEBVIEW_URL", url)
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                nextScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(nextScreen)
                return true
            }
            return false
        }
    }

    /**
     * Matches the two listed hosts exactly or any subdomain of them. The comparison needs a dot
     * before the suffix, so "a.<host>" matches but a name that only ends in the same letters does
     * not. Case is ignored.
     */
    private fun isFormLink(url: String): Boolean {
        // A URL with no host part, such as a relative path, is never a form link.
        val host = Uri.parse(url).host?.lowercase() ?: return false
        return host == "jotform.com" || host.endsWith(".jotform.com") ||
            host == "forms.company.example" || host.endsWith(".forms.company.example")
    }

    /**
     * Each call starts its own coroutine, so repeated calls each trigger a separate repository
     * refresh.
     */
    fun onSettingsChanged() {
        MainScope().launch(Dispatchers.IO) {
            val settingRepoLazy = KoinJavaComponent.inject<SettingRepository>(SettingRepository::class.java)
            // Waits a uniformly random 0 to 60000 ms, inclusive, before the repository is resolved
            // and called.
            delay((0L..60000L).random()) // 0 -> 60 seconds
            settingRepoLazy.value.onSettingsChanged { }
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the package's ApplicationInfo; a lookup failure returns false.
     */
    private fun isDebuggable(context: Context): Boolean {
        val pm = context.packageManager
        try {
            val appInfo = pm.getApplicationInfo(context.packageName, 0)
            val flags = appInfo.flags
            val debuggable = (flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            return debuggable
        } catch (e: PackageManager.NameNotFoundException) {
            // Treated as not debuggable
        }
        return false
    }

    /**
     * Exceptions are caught and logged so a failed OpenPanel setup does not stop the rest of
     * onCreate.
     */
    private fun initOpenPanel() {
        try {
            OpenPanelProvider.init(
                context = applicationContext,
                clientId = "OPENPANEL_CLIENT_ID",
                clientSecret = "OPENPANEL_CLIENT_SECRET",
            )
        } catch (e: Exception) {
            Dlog.d("Init OpenPanel error: $e")
        }
    }

    /**
     * Reports at most one previous exit to Sentry per launch, and never the same exit twice.
     */
    private fun trackAppKillBySystem() {
        // getHistoricalProcessExitReasons exists only from Android 11 (API 30), so older devices
        // skip reporting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val am = getSystemService(ACTIVITY_SERVICE) as? ActivityManager ?: return
        // Asks for at most one record, the most recent exit of this package.
        val exitInfo = am.getHistoricalProcessExitReasons(packageName, 0, 1).firstOrNull() ?: return
        // Only native crash, crash, ANR and low-memory exits are reported; any other reason, such
        // as a user-requested stop, returns here.
        val reasonName = when (exitInfo.reason) {
            ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
            ApplicationExitInfo.REASON_CRASH -> "CRASH"
            ApplicationExitInfo.REASON_ANR -> "ANR"
            ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
            else -> return
        }

        // Deduplicate using SharedPreferences
        val dedupPrefs = getSharedPreferences("app_kill_tracker", MODE_PRIVATE)
        // Deduplicates by timestamp. If the stored value is 1000, an exit at 1000 is skipped,
        // while one at 1500 is reported and 1500 is stored.
        val lastTs = dedupPrefs.getLong("last_reported_exit_ts", 0L)
        if (exitInfo.timestamp <= lastTs) return

        // WebView / session info
        val webviewPrefs = getSharedPreferences("webview_session", MODE_PRIVATE)
        val wasActive = webviewPrefs.getBoolean("was_active", false)
        val lastUrl = webviewPrefs.getString("last_url", "") ?: ""
        val isOnboarding = webviewPrefs.getBoolean("is_onboarding", false)

        // For LOW_MEMORY: only report if it came from the onboarding WebView
        if (exitInfo.reason == ApplicationExitInfo.REASON_LOW_MEMORY) {
            // Low-memory kills are reported only if the WebView was active and in onboarding when
            // the process died.
            if (!wasActive || !isOnboarding) return
        }

        val driver = DriverUserManager.getCurrentDriverUser(this)

        // Crash, native crash and ANR are errors; low memory, the only other reason that reaches
        // this point, is a warning.
        val sentryEvent = SentryEvent().apply {
            level = when (exitInfo.reason) {
                ApplicationExitInfo.REASON_CRASH,
                ApplicationExitInfo.REASON_CRASH_NATIVE,
                ApplicationExitInfo.REASON_ANR -> SentryLevel.ERROR
                else -> SentryLevel.WARNING
            }
            message = Message().apply { message = "AppKilled: $reasonName" }
            if (driver != null) {
                setTag("is_logined", "yes")
                setTag("driver_id", driver.id.toString())
            } else {
                setTag("is_logined", "no")
            }
            setTag("kill_reason", reasonName)
            setTag("importance", exitInfo.importance.toString())
            setTag("killed_from_webview", wasActive.toString())
            setTag("is_onboarding", isOnboarding.toString())
            setExtra("process_name", exitInfo.processName)
            setExtra("description", exitInfo.description ?: "")
            setExtra("timestamp", exitInfo.timestamp.toString())
            setExtra("pss_kb", exitInfo.pss.toString())
            setExtra("rss_kb", exitInfo.rss.toString())
            // The last WebView URL is attached only when the WebView was active and a URL was
            // recorded.
            if (wasActive && lastUrl.isNotEmpty()) setExtra("webview_url_at_kill", lastUrl)
        }

        // The event is captured before the timestamp is stored.
        Sentry.captureEvent(sentryEvent)

        // Record so we don't report same kill again
        dedupPrefs.edit { putLong("last_reported_exit_ts", exitInfo.timestamp) }

        Dlog.d("trackAppKillBySystem: reason=$reasonName webview=$wasActive onboarding=$isOnboarding pss=${exitInfo.pss}KB")
    }

    /**
     * Configures Sentry with default PII, user-interaction breadcrumbs and tracing, view hierarchy
     * attachments and automatic session tracking, and sets the performance trace sample rate to
     * zero.
     */
    private fun initializeSentry() {
        val dsn = "https://SENTRY_PUBLIC_KEY@sentry.company.example/47"
        if (dsn.isNotEmpty()) {
            SentryAndroid.init(this@MainApplication) { options ->
                options.dsn = dsn
                options.environment = "production_transportify"
                options.release = "com.transportify.driver@4.11.1"
                options.isSendDefaultPii = true
                options.isEnableUserInteractionBreadcrumbs = true
                options.isEnableUserInteractionTracing = true
                options.isAttachViewHierarchy = true
                options.isEnableAutoSessionTracking = true

                // Disable performance tracing
                options.tracesSampleRate = 0.0
            }
            Dlog.d("Sentry initialized for production_transportify with project: lanlatix-staging-mobile-driver")
        } else {
            Dlog.d("Sentry DSN not configured for production_transportify, skipping initialization")
        }
    }

    /**
     * Holds static accessors for app-wide state, most of them backed by SharedPreferences through
     * instance.
     */
    companion object {
        var firebaseAnalytics: FirebaseAnalytics? = null
        /**
         * Assigned in onCreate; every accessor below that reads instance throws if called earlier.
         */
        lateinit var instance: MainApplication

        /**
         * False until onCreate copies in the manifest's debuggable flag.
         */
        var DEBUG = false

        // Kotlin callers use the Java accessor forms of these companion members.
        @JvmName("instanceValue")
        fun getInstance(): MainApplication = instance

        /**
         * Renamed because the isDebugMode property already generates a JVM getter with this name.
         */
        @JvmName("debugModeValue")
        fun isDebugMode(): Boolean = isDebugMode

        @JvmName("appNameMarketValue")
        fun getAppNameMarket(): String = appNameMarket

        @JvmName("updateResetPasswordAt")
        fun setResetPasswordAt(resetPasswordAt: Long) { this.resetPasswordAt = resetPasswordAt }

        /**
         * Always returns false in this code, so isDebugMode is always true.
         */
        fun isBuildProduction(): Boolean = false

        val isDebugMode get() = !isBuildProduction()

        /**
         * Returns the density scale, not dots per inch; a 320 dpi screen gives 2.0.
         */
        val dpi: Float
            get() {
                val metrics = instance.applicationContext.resources.displayMetrics
                return metrics.density
            }

        /**
         * Stored under ResetPasswordAt; reads return 0 when nothing is stored. The setter commits
         * synchronously, so a read right after a write sees the new value.
         */
        var resetPasswordAt: Long
            get() {
                val shared: SharedPreferences =
                    instance.applicationContext.getSharedPreferences("FORGOT REMAINING TIME", MODE_PRIVATE)
                return shared.getLong("ResetPasswordAt", 0)
            }
            set(resetPasswordAt) {
                val shared: SharedPreferences =
                    instance.applicationContext.getSharedPreferences("FORGOT REMAINING TIME", MODE_PRIVATE)
                shared.edit(commit = true) { putLong("ResetPasswordAt", resetPasswordAt) }
            }

        /**
         * Removes the key, so resetPasswordAt reads 0 again.
         */
        fun onRemoveKeyResetPassword() {
            val editor =
                instance.applicationContext.getSharedPreferences("FORGOT REMAINING TIME", Context.MODE_PRIVATE).edit()
            editor.remove("ResetPasswordAt").commit()
        }

        /**
         * Fixed to one flavour, so every branch on build_Type resolves the same way.
         */
        val build_Type: BUILD_TYPE
            get() = BUILD_TYPE.TRANSPORTIFY_PRODUCTION


        /**
         * Reads return an empty string when no uuid is stored; writes are committed synchronously.
         */
        var uuid_value: String?
            get() {
                val preferences: SharedPreferences =
                    instance.applicationContext.getSharedPreferences("SHARED_UUID", MODE_PRIVATE)
                return preferences.getString("uuid", "")
            }
            set(uuid_value) {
                val preferences: SharedPreferences =
                    instance.applicationContext.getSharedPreferences("SHARED_UUID", MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putString("uuid", uuid_value)
                editor.commit()
            }
        /**
         * The two product flavours share the first name and every other build type gets the
         * second; with build_Type fixed, the first branch is always taken.
         */
        val appNameMarket: String
            get() {
                return when (build_Type) {
                    BUILD_TYPE.TRANSPORTIFY_PRODUCTION, BUILD_TYPE.TRANSPORTIFY_STAGING -> {
                        "Transportify"
                    }

                    else -> {
                        "Lanlatix"
                    }
                }
            }
    }
}
