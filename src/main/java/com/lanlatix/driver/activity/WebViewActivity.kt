/*
 * Runs a WebView screen that loads either a URL or inline HTML taken from the launching intent,
 * and lets the page call back into the app through a JavaScript bridge. handleDataIntent copies
 * the intent extras into fields and calls initView, which configures the WebView and sets clients
 * for navigation, HTTP auth, renderer loss, downloads, file inputs and fullscreen video. Photos
 * reach the page by two routes. Page file inputs are answered through mFilePathCallback. Bridge
 * captures keep their state in the currentNdo* fields and report back through
 * callJsOnNativePickPhotoResult. Storage permission checks come before the camera and the pickers,
 * and the permission callbacks either resume the waiting request or cancel it.
 */
package com.lanlatix.driver.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.HttpAuthHandler
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.databinding.DataBindingUtil
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.constant.NewConstants
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ActivityWebviewBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.receiver.GPSLocationReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.notification_center.NotificationCenterActivity
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.FileUtils
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.LocationUpdateUtils
import com.lanlatix.driver.util.LocationUtils
import com.lanlatix.driver.util.NetworkUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.compressor.CompressorHelper
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.lanlatix.driver.util.tracking.MoengageHelper
import com.lanlatix.driver.util.webview.VideoEnabledWebChromeClient
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import com.lanlatix.driver.viewmodel.WebViewViewModel
import com.lanlatix.driver.viewstate.BookingActivityViewState
import com.lanlatix.driver.viewstate.WebViewActivityViewState
import com.lanlatix.driver.util.setupFeatureVIP
import com.lanlatix.driver.util.startActivityOnTop
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.sharedGson
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.compat.ViewModelCompat
import pub.devrel.easypermissions.EasyPermissions

/**
 * Every screen behavior follows from the intent extras. handleDataIntent copies them into the
 * fields below and calls initView, so a new intent reconfigures and reloads the same WebView. The
 * activity is also its own click listener, EasyPermissions callback target and GPS state listener.
 */
class WebViewActivity :
    BaseEventHandlerActivity(),
    View.OnClickListener,
    EasyPermissions.PermissionCallbacks,
    EasyPermissions.RationaleCallbacks,
    GPSLocationReceiver.LocationStateReceiverListener {

    /**
     * Title, URL and inline HTML come from the launching intent, and a missing key gives an empty
     * string. initView loads the URL when it is non-empty and the HTML otherwise.
     */
    private var strTitle: String? = null
    private var strUrl: String? = null
    private var strContent: String? = null
    /**
     * When true, initView hides the nav bar. Leaving fullscreen video shows the bar again for any
     * session that is not onboarding.
     */
    private var hideTitleBar = false
    private var hideLoadingBar = false
    private var popupBeforeExit = false
    /**
     * When true, initView replaces the WebView's whole user-agent string with USER_AGENT_OVERRIDE.
     */
    private var shouldSetUserAgent = false
    /**
     * This flag drives several branches. It skips the base class dev-mode check and enables the
     * device-model and competitor-app injections in onPageFinished. It makes back call onData
     * instead of finishing, and it keeps the nav bar hidden after fullscreen video.
     */
    private var isOnboardingSession = false
    /**
     * Only this flag attaches the Firebase listener that closes the screen. It also makes back
     * finish, even inside an onboarding session.
     */
    private var isTHJotformSession = false
    /**
     * Used here only as a tag on render-process Sentry events.
     */
    private var isPHJotformSession = false
    /**
     * Kept between the download callback and a possible permission prompt, so onPermissionsGranted
     * can still call downloadFile after the user grants storage access.
     */
    private var downloadData: DownloadData? = null
    // The page the WebView last started to show; the bridge answers only pages on the host this screen opened
    @Volatile private var pageUrl: String? = null

    /**
     * Kept as a field so handleBackNavigation can give it the first chance at a back press. It is
     * created in initView, so it is null before that runs.
     */
    private var webChromeClient: VideoEnabledWebChromeClient? = null
    /**
     * Reloaded on every onResume and read by fncReportIssue. It is null when no stored settings
     * can be decoded.
     */
    private var settingsModel: SettingsModel? = null

    /**
     * Assigned in onCreate before handleDataIntent, because initView and every later step reach
     * the views through it.
     */
    lateinit var binding: ActivityWebviewBinding
        private set
    private val webViewActivityViewModel by ViewModelCompat.viewModel(this, WebViewViewModel::class.java)
    /**
     * Starts true so the listener skips the first snapshot. Nothing in this class sets it back to
     * true, so a second attachment would not skip again.
     */
    internal var isFirstBgCheckCallback = true
    /**
     * Resolved on first use. It is null when there is no current driver or no onboarding aggregate
     * id, and each caller reaches it with a ?. call.
     */
    private val bgCheckJotformRef: DatabaseReference? by lazy {
        DriverUserManager.getCurrentDriverUser(this)?.driverOnboardingInfo?.aggregateId?.let {
            Firebase.database.getReference("production/driver_onboardings/$it/onboard-checklist-values-updated-event/checklistValues/bg_check_jotform")
        }
    }

    /**
     * Firebase calls onDataChange once with the current value right after attaching, then again on
     * each later change. With that first call skipped, any later change to the value closes this
     * screen. A cancelled listen is ignored.
     */
    private val bgCheckJotformListener: ValueEventListener by lazy {
        object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // The first callback only delivers the current value
                if (isFirstBgCheckCallback) {
                    isFirstBgCheckCallback = false
                    return
                }
                finish()
            }

            override fun onCancelled(error: DatabaseError) {}
        }
    }

    // ================ STEP 1: Properties for INPUT_FILE_REQUEST_CODE ================
    private var mCurrentRequestCode = -1
    /**
     * The page's pending file-input callback. Each path that ends a request hands it a result or
     * null and then clears it. A new chooser request first answers the old one with null.
     */
    var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The file the camera app is told to write into through EXTRA_OUTPUT. onActivityResult reads
     * it back, and the cancel paths delete it.
     */
    private var mCurrentImageFile: File? = null
    /**
     * Set just before an option launches and tested in the dialog's dismiss listener, which runs
     * after a choice too. A value still at 0 there means the dialog closed without a choice.
     */
    private var inputFileDialogChooser = 0
    // 0: NONE, 1: Take Photo From Camera, 2: Select A Local File
    // ================ END OF STEP 1 ================

    // ================ STEP 2: Properties for Camera Type ================
    enum class TakePhotoType(){
        DEFAULT,
        FRONT_CAMERA,
        CAMERA_FILE_OPTIONS
    }
    /**
     * Remembered so that onPermissionsGranted can retry takePhoto with the same camera once
     * storage permission arrives.
     */
    private var takePhotoType = TakePhotoType.DEFAULT
    // ================ END OF STEP 2 ================

    // ================ STEP 3: Properties for DownloadListener ================
    data class DownloadData(val url: String,
                            val userAgent: String,
                            val contentDisposition: String,
                            val mimetype: String)
    // ================ END OF STEP 3 ================
    private var permissionDialog: CommonDialog? = null

    // ================ BEGIN ONBOARDING WEBVIEW LOCATION TRACKING ================
    private val locationStateReceiver = GPSLocationReceiver()
    /**
     * Supplies the competitor-app check that onPageFinished injects, plus several bridge calls. It
     * is a separate view model from webViewActivityViewModel.
     */
    private val bookingActivityViewModel by ViewModelCompat.viewModel(this, BookingActivityViewModel::class.java)

    // ================ END ONBOARDING WEBVIEW LOCATION TRACKING ================

    // ================ BEGIN NDO ================
    // Mode: "front" | "back" | "back_file" — determines which launcher path to use
    // ``currentNdoSessionId`` is a per-tap correlation id used to tag Sentry events.
    // ``currentNdoTimeoutMs`` comes from JS; DEFAULT_NDO_TIMEOUT_MS is used when it is not positive.
    internal var currentNdoFieldName: String? = null
    /**
     * A non-null mode marks a bridge capture in flight. onActivityResult, onSaveInstanceState, the
     * media picker, the dismiss listener and the cancel helpers all branch on it. Each reset site
     * clears all five fields together.
     */
    internal var currentNdoMode: String? = null
    /**
     * Copied by handleNdoImageResult and passed on to processNdoImage.
     */
    internal var currentNdoNeedFaceDetect: Boolean = false
    internal var currentNdoTimeoutMs: Long = 0L
    internal var currentNdoSessionId: String? = null

    /**
     * These are the mode strings nativePickPhoto matches as literals. The dismiss listener and the
     * media picker compare against BACK_FILE to tell a capture from an ordinary page file input.
     */
    private object NdoCaptureMode {
        const val BACK = "back"
        const val BACK_FILE = "back_file"
        const val FRONT = "front"
    }

    /** Calls the JS `window.onNativePickPhotoResult(...)` function. */
    internal fun callJsOnNativePickPhotoResult(fieldName: String, dataJson: String, isCanceled: Boolean = false, isTimeout: Boolean = false) {
        // Posted to the WebView because bridge calls and observers can reach here off the UI
        // thread, and evaluateJavascript must run on it. Single quotes in the field name are
        // escaped so it stays one JS string: driver's_id becomes 'driver\'s_id'. dataJson is
        // inserted as it is, so callers pass an object literal such as {}.
        binding.wvWebViewMainContent.post {
            Dlog.d("Return for webview: Filename:" + fieldName.replace("'", "\\'") + " , DataJson: " + dataJson + " , Canceled Status: " + isCanceled + " , IsTimeout: " + isTimeout + " .")
            // The JS argument order is field name, canceled flag, data, timeout flag. This differs
            // from the order of this method's parameters.
            binding.wvWebViewMainContent.evaluateJavascript(
                "javascript:window.onNativePickPhotoResult('${fieldName.replace("'", "\\'")}', $isCanceled, $dataJson, $isTimeout)",
                null
            )
        }
    }
    // ================ END NDO ================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before handleDataIntent, since that runs initView, which configures the views
        // through binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        handleDataIntent(intent)

        // Listen to bg_check_jotform from firebase realtime database (onboarding TH driver)
        listenBgCheckJotformFirebase()
        // Observing starts after the first load is issued. View-model states then drive the
        // loading bar and the replies to capture requests.
        observeViewModel()
        // The in-flight flag saved by onSaveInstanceState means the activity was recreated while a
        // capture was out. Only a report is sent. The capture fields are not restored, so a result
        // arriving afterwards takes the non-capture branch of onActivityResult.
        if (savedInstanceState?.getBoolean(STATE_NDO_IN_FLIGHT) == true) {
            trackNdoRecreatedWhileCapturing(
                fieldName = savedInstanceState.getString(STATE_NDO_FIELD_NAME).orEmpty(),
                mode = savedInstanceState.getString(STATE_NDO_MODE).orEmpty(),
                sessionId = savedInstanceState.getString(STATE_NDO_SESSION_ID).orEmpty(),
            )
        }

        // Registered as always enabled, so a system back press does not finish the screen
        // directly. handleBackNavigation chooses between the video client, web history, onData and
        // finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackNavigation()
            }
        })
    }

    /**
     * The capture keys are written only while a mode is set, so their absence on restore means
     * nothing was in flight. Null strings are stored as empty ones.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (currentNdoMode != null) {
            outState.putBoolean(STATE_NDO_IN_FLIGHT, true)
            outState.putString(STATE_NDO_FIELD_NAME, currentNdoFieldName.orEmpty())
            outState.putString(STATE_NDO_MODE, currentNdoMode.orEmpty())
            outState.putString(STATE_NDO_SESSION_ID, currentNdoSessionId.orEmpty())
        }
    }

    /**
     * Reports to Sentry that the activity was recreated while an NDO capture was in flight.
     */
    private fun trackNdoRecreatedWhileCapturing(fieldName: String, mode: String, sessionId: String) {
        // Builds a warning-level event. The driver id tag is left out when no driver is signed in,
        // and the session tag when the saved id was empty.
        val user = DriverUserManager.getCurrentDriverUser(this)
        Sentry.captureEvent(
            SentryEvent().apply {
                level = SentryLevel.WARNING
                user?.let { setTag("driver_id", it.id.toString()) }
                setTag("is_onboarding", isOnboardingSession.toString())
                setTag("ndo_mode", mode)
                setTag("field_name", fieldName)
                if (sessionId.isNotEmpty()) {
                    setTag("ndo_session_id", sessionId)
                }
                StringUtils.applyNdoOnboardingTags(this)
                applyWebViewMemoryExtras(this)
                setExtra("webview_url", strUrl ?: "")
                message = Message().apply { this.message = "NDO_Activity_Recreated_While_Capturing" }
            }
        )
    }

    /** Lightweight process/device memory snapshot for Sentry WebView / NDO events (no WebView internals). */
    private fun applyWebViewMemoryExtras(event: SentryEvent) {
        // With no ActivityManager, MemoryInfo keeps its default values, so the device figures
        // report 0. Byte counts are divided by 1024*1024, so 3,221,225,472 available bytes is
        // reported as 3072.
        val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val mi = ActivityManager.MemoryInfo()
        am?.getMemoryInfo(mi)
        event.setExtra("memory_available_mb", "${mi.availMem / (1024 * 1024)}")
        event.setExtra("memory_total_mb", "${mi.totalMem / (1024 * 1024)}")
        event.setExtra("memory_low", "${mi.lowMemory}")
        // totalPss is in kilobytes, so dividing by 1024 gives megabytes: 204800 becomes 200. Any
        // exception, or an empty result, reports 0.
        val pss = try {
            am?.getProcessMemoryInfo(intArrayOf(android.os.Process.myPid()))
                ?.firstOrNull()
                ?.totalPss
                ?: 0
        } catch (e: Exception) {
            0
        }
        event.setExtra("app_pss_mb", "${pss / 1024}")
        // memoryClass is already in megabytes. The heap used below is the Java runtime's total
        // minus free memory, converted from bytes.
        event.setExtra("app_memory_class_mb", "${am?.memoryClass ?: 0}")

        val rt = Runtime.getRuntime()
        event.setExtra("app_java_heap_used_mb", "${(rt.totalMemory() - rt.freeMemory()) / (1024 * 1024)}")
        event.setExtra("app_java_heap_max_mb", "${rt.maxMemory() / (1024 * 1024)}")
    }

    /**
     * Fields change only when the intent carries extras. Without any, the previous values stay and
     * initView reloads with them. Each missing key falls back to an empty string or false.
     */
    private fun handleDataIntent(intent: Intent) {
        val bundle = intent.extras
        if (bundle != null) {
            strTitle = bundle.getString("BUNDLE_WEBVIEW_TITLE", "")
            strUrl = bundle.getString("BUNDLE_WEBVIEW_URL", "")
            strContent = bundle.getString("BUNDLE_WEBVIEW_CONTENT", "")
            hideTitleBar = bundle.getBoolean("BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR", false)
            hideLoadingBar = bundle.getBoolean("BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR", false)
            popupBeforeExit = bundle.getBoolean("BUNDLE_WEBVIEW_POPUP_BEFORE_EXIT", false)
            isOnboardingSession = bundle.getBoolean("BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION", false)
            isPHJotformSession = bundle.getBoolean("BUNDLE_WEBVIEW_IS_PH_JOTFORM_SESSION", false)
            isTHJotformSession = bundle.getBoolean("BUNDLE_WEBVIEW_IS_TH_JOTFORM_SESSION", false)
            shouldSetUserAgent = bundle.getBoolean("BUNDLE_WEBVIEW_SHOULD_SET_USER_AGENT", false)
            // The location request runs only when the intent asks for it and foreground location
            // is not yet granted. Its answer returns through EasyPermissions under
            // REQUEST_LOCATION_ACCESS.
            if (bundle.getBoolean("BUNDLE_WEBVIEW_CHECK_LOCATION_PERMISSION_WHEN_STARTUP", false) && !LocationUpdateUtils.hasLocationForegroundPermissions(this)) {
                EasyPermissions.requestPermissions(this, getString(R.string.lanlatix_location_permission), REQUEST_LOCATION_ACCESS, Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        // The base class dev-mode check is skipped for onboarding sessions. initView runs on every
        // call, so a new intent reconfigures and reloads the WebView.
        isSkipCheckDevMode = isOnboardingSession
        initView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Re-reads the new intent through the same path as onCreate. The Firebase listener is not
        // attached again here.
        handleDataIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so this activity gets EventBus events only between
        // onStart and onStop.
        EventBus.getDefault().register(this)

        // Marks the session active along with its URL and onboarding flag. The marker stays true
        // until onDestroy writes false, including after onStop.
        getSharedPreferences("webview_session", MODE_PRIVATE)
            .edit {
                putBoolean("was_active", true)
                putString("last_url", strUrl ?: "")
                putBoolean("is_onboarding", isOnboardingSession)
            }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Pausing the WebView here pairs with onResume. The GPS receiver is unregistered here and
        // registered again on resume, so the two stay paired.
        binding.wvWebViewMainContent.onPause()
        LocationUtils.unRegisterGPSReceiver(this, locationStateReceiver)
    }

    override fun onResume() {
        super.onResume()
        binding.wvWebViewMainContent.onResume()
        // The callback is set before the receiver is registered, so it has a listener when the
        // first broadcast arrives. checkGPSStatus then checks the current state.
        locationStateReceiver.setLocationReceiverCallBack(this)
        LocationUtils.registerGPSReceiver(this, locationStateReceiver)
        LocationUtils.checkGPSStatus(this, true, this.supportFragmentManager)

        // Read HAWK_SETTINGS from the cached snapshot, or from the data store when there is none
        val snapshot = DataStoreHelper.snapshot
        // Settings are read again on every resume. They come from the in-memory DataStore snapshot
        // when one exists, otherwise from a blocking read of the store.
        var settings: SettingsModel? = null
        if (snapshot != null) {
            try {
                // The class is fixed to SettingsModel, so no primitive branch matches. The else
                // branch decodes the stored JSON string.
                val settingsClass: KClass<*> = SettingsModel::class
                val value: Any? = when (settingsClass) {
                    String::class -> snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                    Int::class -> snapshot[intPreferencesKey("HAWK_SETTINGS")]
                    Long::class -> snapshot[longPreferencesKey("HAWK_SETTINGS")]
                    Float::class -> snapshot[floatPreferencesKey("HAWK_SETTINGS")]
                    Double::class -> snapshot[doublePreferencesKey("HAWK_SETTINGS")]
                    Boolean::class -> snapshot[booleanPreferencesKey("HAWK_SETTINGS")]
                    else -> {
                        val json = snapshot[stringPreferencesKey("HAWK_SETTINGS")]
                        if (json == null) {
                            null
                        } else {
                            try {
                                // kotlinx.serialization is tried first. A missing key gives null
                                // without trying any decoder.
                                defaultJson.decodeFromString(SettingsModel.serializer(), json)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: HAWK_SETTINGS, error: ${e.message}")
                                // The fully qualified SettingsModel name contains no "Map", so
                                // after a decode failure the Gson fallback below is the one that
                                // runs.
                                if (SettingsModel::class.java.name.contains("Map")) {
                                    try {
                                        val map = mapFallbackJson.decodeFromString(
                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                            json
                                        )
                                        HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                    } catch (e1: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: HAWK_SETTINGS, error: ${e1.message}")
                                        null
                                    }
                                } else {
                                    try {
                                        sharedGson.fromJson(json, SettingsModel::class.java)
                                    } catch (e1: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: HAWK_SETTINGS, error: ${e1.message}")
                                        null
                                    }
                                }
                            }
                        }
                    }
                }
                // Any exception in the block, including this cast, leaves settings null.
                settings = value as SettingsModel?
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: HAWK_SETTINGS, returning default: null, error: ${e.message}")
            }
        } else {
            // runBlocking holds the calling thread until the stored value, or the null default, is
            // returned.
            settings = runBlocking { DataStoreHelper.getSuspend<SettingsModel>("HAWK_SETTINGS", null) }
        }
        // Always overwritten, so a failed read clears the settings loaded on an earlier resume.
        settingsModel = settings
    }

    private fun observeViewModel() {
        // Loading shows the bar and every other state hides it. The three capture states all
        // answer the page through callJsOnNativePickPhotoResult.
        webViewActivityViewModel.state.observe(this) { viewState ->
            when (viewState) {
                is WebViewActivityViewState.Loading -> {
                    binding.pgrWebViewLoadingBar.visibility = View.VISIBLE
                }

                is WebViewActivityViewState.Loaded -> {
                    binding.pgrWebViewLoadingBar.visibility = View.GONE
                }

                is WebViewActivityViewState.Error -> {
                    binding.pgrWebViewLoadingBar.visibility = View.GONE
                    // Errors go to the shared ResponseHandler, and only a 503 shows the
                    // maintenance dialog here.
                    ResponseHandler.handleError(this, viewState.error) { error ->
                        if (error.statusCode == 503) {
                            CommonDialog.showInfoDialog(
                                this,
                                R.drawable.ic_sv_maintenance,
                                getString(R.string.message_title_server_mantenance),
                                getString(R.string.message_content_server_mantenance)
                            )
                        }
                    }
                }

                is WebViewActivityViewState.OnHandleDriverResult -> {
                    Dlog.d("AutoSignIn: onHandleDriverResult with approvalCode ${viewState.approvalCode}")
                    binding.pgrWebViewLoadingBar.visibility = View.GONE

                    // Navigate to HomePageActivity with the signed-in driver
                    val mainIntent = Intent(this@WebViewActivity, HomePageActivity::class.java)
                    // The sign-in result and approval code travel on the intent to
                    // HomePageActivity, and this screen closes after starting it.
                    mainIntent.putExtra("com.lanlatix.driver.sign_in_auto_sign_in", viewState.result)
                    mainIntent.putExtra("com.lanlatix.driver.sign_in_approval_code", viewState.approvalCode)
                    startActivity(mainIntent)
                    finish()
                }

                is WebViewActivityViewState.NdoImageReady -> {
                    binding.pgrWebViewLoadingBar.visibility = View.GONE
                    // With no data, the page still gets an answer: an empty object, with the
                    // canceled and timeout flags both false.
                    val dataJson = viewState.data?.toJsonString() ?: "{}"
                    callJsOnNativePickPhotoResult(viewState.fieldName, dataJson)
                }

                is WebViewActivityViewState.NdoImageFailed -> {
                    binding.pgrWebViewLoadingBar.visibility = View.GONE
                    // A failure answers with an empty object and both flags false. The page can
                    // tell it from a cancel only by the flags.
                    callJsOnNativePickPhotoResult(viewState.fieldName, "{}")
                }

                is WebViewActivityViewState.NdoImageTimeout -> {
                    binding.pgrWebViewLoadingBar.visibility = View.GONE
                    // Sends the same empty object as a failure, but with the timeout flag set.
                    callJsOnNativePickPhotoResult(viewState.fieldName, "{}", isTimeout = true)
                }

                else -> {
                    binding.pgrWebViewLoadingBar.visibility = View.GONE
                }
            }
        }
    }

    // MARK --- WebView Init Phase -------

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        // Runs on every handleDataIntent, so each setting here is applied again for a new intent.
        binding.tvWebViewTitle.text = strTitle
        binding.wvWebViewMainContent.settings.javaScriptEnabled = true
        binding.wvWebViewMainContent.settings.allowFileAccessFromFileURLs = true
        binding.wvWebViewMainContent.settings.allowUniversalAccessFromFileURLs = true
        binding.wvWebViewMainContent.settings.domStorageEnabled = true
        binding.wvWebViewMainContent.settings.useWideViewPort = true
        binding.wvWebViewMainContent.settings.loadWithOverviewMode = true
        binding.wvWebViewMainContent.settings.allowFileAccess = true
        binding.wvWebViewMainContent.settings.allowContentAccess = true
        binding.wvWebViewMainContent.settings.setGeolocationEnabled(true)
        // Exposes WebAppInterface to page scripts as window.Android. onDestroy removes it before
        // the WebView is destroyed.
        binding.wvWebViewMainContent.addJavascriptInterface(WebAppInterface(), JS_INTERFACE_NAME)

        // ================ BEGIN ALLOW SCREENSHOTS ================
        setupFeatureVIP(binding.wvWebViewMainContent) {
            ScreenshotUtil.allow(this)
            Toast.makeText(this, "\u25a1", Toast.LENGTH_SHORT).show()
        }
        // ================ END ALLOW SCREENSHOTS ================

        if (shouldSetUserAgent) binding.wvWebViewMainContent.settings.userAgentString = USER_AGENT_OVERRIDE

        // The loading bar's starting state follows the intent. The title bar is only hidden here,
        // never shown.
        if (hideLoadingBar) binding.pgrWebViewLoadingBar.visibility = View.GONE
        else binding.pgrWebViewLoadingBar.visibility = View.VISIBLE
        if (hideTitleBar) binding.rlWebViewNavBar.visibility = View.GONE

        binding.wvWebViewMainContent.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load http and https URLs itself. Returning true
            // means the URL was handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d(TAG, "Load url $url")
                // Links with this prefix open in an external app, and this screen closes right
                // after.
                if (url.startsWith("https://t.me")) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    finish()
                    return true
                } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                    } catch (e: Exception) { }
                    return true
                }
                return false
            }

            override fun onReceivedHttpAuthRequest(view: WebView, handler: HttpAuthHandler?, host: String?, realm: String?) {
                when (host) {
                    "apply.dev5.company-a.example", "apply.dev5.company-b.example" -> handler?.proceed("DEV5_USERNAME", "DEV5_PASSWORD")
                    "apply.test.company-a.example", "apply.test.company-b.example" -> handler?.proceed("TEST_USERNAME", "TEST_PASSWORD")
                    "www.stg.company-a.example" -> handler?.proceed("STG_USERNAME", "STG_PASSWORD")
                    else -> if (host != null && host == strUrl?.toUri()?.host) handler?.proceed("DEV4_USERNAME", "DEV4_PASSWORD") else handler?.cancel()
                }
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Updated as each navigation starts, before the new page's scripts run, so bridge
                // calls are checked against the page now loading.
                pageUrl = url
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // The injections run only for onboarding sessions, and only while the page is on
                // the opened host.
                if (isOnboardingSession && isOwnPage()) {
                    try {
                        binding.wvWebViewMainContent.post {
                            // getModelDevice returns a map's toString, such as
                            // {Device-Type=Android, ...}. The page receives that text inside
                            // single quotes, not JSON.
                            binding.wvWebViewMainContent.evaluateJavascript(
                                "javascript:getDeviceModel('${getModelDevice()}')",
                                null
                            );
                        }
                    } catch (e: Exception) {
                        // Used if posting or evaluating throws. loadUrl with a javascript: URL
                        // runs the same call.
                        binding.wvWebViewMainContent.loadUrl("javascript:getDeviceModel('${getModelDevice()}')")
                    }

                    // For checking package name should be suspended
                    bookingActivityViewModel.onBoardingGetCompetitorApps(this@WebViewActivity)
                    // Observers are removed first because onPageFinished runs for every page.
                    // Without this, each load would add one more observer, and a single state
                    // would inject getSuspendApp several times.
                    bookingActivityViewModel.state.removeObservers(this@WebViewActivity)
                    bookingActivityViewModel.state.observe(this@WebViewActivity) {
                        // Only the competitor-app state is acted on. Its package list is injected
                        // through toString, inside single quotes.
                        if (it is BookingActivityViewState.SuspendCompetitorState) {
                            Log.d(TAG, "bookingActivityViewModel onPageFinished: " + it.listPackage)
                            try {
                                binding.wvWebViewMainContent.post {
                                    binding.wvWebViewMainContent.evaluateJavascript(
                                        "javascript:getSuspendApp('${it.listPackage}')", null
                                    )
                                }
                            } catch (e: Exception) {
                                binding.wvWebViewMainContent.loadUrl("javascript:getSuspendApp('${it.listPackage}')")
                            }
                        }
                    }
                }
            }

            // Returning false leaves the default handling, in which the app process is ended.
            override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail?): Boolean {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return false
                }
                // didCrash() false means the system reclaimed memory. A null detail counts as a
                // crash in all three checks below.
                val detailMsg = if (detail?.didCrash() == false) {
                    "System killed the WebView rendering process to reclaim memory."
                } else {
                    "The WebView rendering process crashed!"
                }
                if (detail?.didCrash() == false) {
                    FirebaseAnalyticsHelper.trackEventReclaimWebView(isOnboardingSession, detailMsg)
                } else {
                    FirebaseAnalyticsHelper.trackEventCrashWebView(isOnboardingSession, detailMsg)
                }
                captureWebViewRenderProcessGoneToSentry(
                    crashType = if (detail?.didCrash() == false) "oom_kill" else "renderer_crash",
                    message = detailMsg,
                )
                // A WebView whose renderer is gone cannot be used again, so the screen closes and
                // onDestroy destroys it. Returning true tells WebView the app has dealt with the
                // loss.
                finish();
                return true
            }
        }
    // Each download is stored first, then storage permission is checked. If granted, downloadFile
    // runs now. If denied, the user is asked through a rationale dialog or EasyPermissions with
    // DOWNLOAD_FILE_REQUEST_CODE, and a later grant reaches downloadFile through
    // onPermissionsGranted.
    binding.wvWebViewMainContent.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
        // MARK -- handling download listener
        downloadData = DownloadData(url, userAgent, contentDisposition, mimetype)
        // MARK - req Permission
        PermissionUtils.checkStoragePermission(this, 0,
            deniedMethod = {
                mCurrentRequestCode = DOWNLOAD_FILE_REQUEST_CODE
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, mCurrentRequestCode)
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.lanlatix_request_storage_permission_without_setting),
                        mCurrentRequestCode,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            },
            accessedMethod = {
                downloadFile()
            }
        )
    })

    // ================ STEP 4: Init Video Enable Web Chrome Client + FullScreen Listener ================
    webChromeClient = object : VideoEnabledWebChromeClient(binding.nonVideoLayout, binding.videoLayout, binding.pgrWebViewLoadingBar, binding.wvWebViewMainContent) {
        // File inputs of the page go through the choose-file dialog
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // Only one chooser request is kept, so an older pending callback is answered with null
            // before being replaced. Returning true tells WebView the app will answer the callback
            // itself.
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = filePathCallback
            showChooseFileDialog()
            return true
        }
    }
    // Entering fullscreen video sets the fullscreen and keep-screen-on flags, dims the system
    // bars, locks landscape and hides the nav bar. Leaving reverses each step and locks portrait.
    webChromeClient?.setOnToggledFullscreen(object: VideoEnabledWebChromeClient.ToggledFullscreenCallback {
        override fun toggledFullscreen(fullscreen: Boolean) {
            // While it's open
            if (fullscreen) {
                val attrs = window.attributes
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
                attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                window.attributes = attrs
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    window.decorView.systemUiVisibility = uiOptions
                }
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                binding.rlWebViewNavBar.visibility = View.GONE
            } else {
                val attrs = window.attributes
                // Each flag is cleared with and-inv, so other window flags stay as they were.
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
                window.attributes = attrs
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val uiOptions = View.SYSTEM_UI_FLAG_VISIBLE
                    window.decorView.systemUiVisibility = uiOptions
                }
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                // The nav bar comes back for any non-onboarding session, even one whose intent
                // asked for a hidden title bar.
                binding.rlWebViewNavBar.setVisible(!isOnboardingSession)
            }
        }
    })
    // ================ END OF STEP 4 ================
    binding.wvWebViewMainContent.webChromeClient = webChromeClient
    binding.pgrWebViewLoadingBar.visibility = View.VISIBLE
    // A URL wins over inline content when both are given.
    if (!TextUtils.isEmpty(strUrl)) {
        Log.d(TAG, "Load url $strUrl")
        // A blank data page is loaded before the real URL. Its data URL can sit behind the first
        // page in history, and hasNavigableWebHistory rejects data URLs so back does not land on
        // it.
        binding.wvWebViewMainContent.loadData("", "text/html", "base64")
        binding.wvWebViewMainContent.loadUrl(strUrl!!)
    } else if (!TextUtils.isEmpty(strContent)) {
        // The HTML is Base64 encoded so loadData does not read characters such as # and % as URL
        // syntax. For example, <p>50%</p> loads as written.
        val data = strContent!!.toByteArray(charset("UTF-8"))
        val encodedData = Base64.encodeToString(data, Base64.NO_PADDING)
        binding.wvWebViewMainContent.loadData(encodedData, "text/html", "base64")
    }

    // The title bar's back button shares handleBackNavigation with the system back press.
    binding.btnWebViewBack.setOnClickListener(this)
    }
    // === [START] --- INPUT_FILE_REQUEST_CODE  ---
    internal fun showChooseFileDialog() {
        val strings = arrayOf(
            getString(R.string.sign_lbl_choose_image),
            getString(R.string.sign_lbl_take_new_image)
        )
        CommonDialog.showOptionDialog(this, strings, null
        ) { dialog, which, style ->
            when (which) {
                0 -> { inputFileDialogChooser = 2; selectFileFromDevice(INPUT_FILE_FROM_GET_LOCAL_REQUEST_CODE) }
                1 -> { inputFileDialogChooser = 1; takePhoto(INPUT_FILE_FROM_TAKE_PHOTO_REQUEST_CODE, TakePhotoType.DEFAULT)}
            }

        }.setOnDismissListener {
            // MARK: If user doesn't choose one of two options, just cancel it
            if (inputFileDialogChooser == 0)
                // Closed without a choice: a back_file capture is cleared and answered as
                // canceled. Otherwise the page's file callback gets null.
                if (currentNdoMode == NdoCaptureMode.BACK_FILE) {
                    val fn = currentNdoFieldName ?: ""
                    currentNdoMode = null; currentNdoFieldName = null; currentNdoNeedFaceDetect = false; currentNdoTimeoutMs = 0L; currentNdoSessionId = null
                    callJsOnNativePickPhotoResult(fn, "{}", isCanceled = true)
                } else {
                    mFilePathCallback?.apply {
                        onReceiveValue(null)
                    }
                    mFilePathCallback = null
                }

            // Reset after every dismiss, so the next dialog starts with no choice made.
            inputFileDialogChooser = 0
        }
    }
    // === [END] --- INPUT_FILE_REQUEST_CODE  ---

    private fun getModelDevice():String{
        // The map is a HashMap, so its toString order is not fixed. Device-Id is left out when no
        // UUID is stored.
        val data = HashMap<String, String>()
        data["Device-Type"] = "Android"
        DriverUserManager.getUuid(this)?.let { data.put("Device-Id", it) }
        data["Device-Name"] = DriverUserManager.getDeviceName()
        data["OS-Version"] = DriverUserManager.getAndroidOS()
        data["App-Version"] = MainApplication.getInstance().appVersionName

        Log.d(TAG, "getModelDevice: $data")
        return data.toString()
    }
    private fun downloadFile() {
        // Does nothing when no download has been captured.
        downloadData?.let {
            // The request carries the WebView's cookies and user agent for this URL, so the
            // download uses the same session as the page.
            val request = DownloadManager.Request(it.url.toUri()).apply {
                setMimeType(it.mimetype) // MIME type of the file
                addRequestHeader("cookie", CookieManager.getInstance().getCookie(it.url)) // Cookies of the WebView for this URL
                addRequestHeader("User-Agent", it.userAgent) // User agent of the WebView
                setDescription("Downloading File...") // Notification body
                setTitle(URLUtil.guessFileName(it.url, it.contentDisposition, it.mimetype)) // Notification title
                allowScanningByMediaScanner() // Let the media scanner index the file
                setShowRunningNotification(true) // Display and show notification on status bar
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) // Notification shown during and after the download
                // URLUtil.guessFileName gets the same three inputs as for the title, so the
                // notification and the saved file share one name.
                setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(
                        it.url, it.contentDisposition, it.mimetype
                    )
                ) // Save downloaded file to the public Downloads folder
            }
            (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        }
    }

    /**
     * Attached only for TH jotform sessions and only from onCreate. With no reference, nothing is
     * attached. onDestroy removes the listener.
     */
    private fun listenBgCheckJotformFirebase() {
        if (isTHJotformSession) {
            bgCheckJotformRef?.addValueEventListener(bgCheckJotformListener)
        }
    }

    /**
     * The chrome client gets the back press first, then real web history, then the screen is left.
     * An onboarding session that is not a TH jotform session stays open and asks the page to
     * refresh through onData.
     */
    private fun handleBackNavigation() {
        val chromeConsumedBackPress = webChromeClient?.onBackPressed() == true
        if (chromeConsumedBackPress) {
            return
        }

        // The history copy gives the entry before the current one. At index 0 there is none, and
        // previousHistoryUrl stays null.
        val backForwardList: WebBackForwardList = binding.wvWebViewMainContent.copyBackForwardList()
        var previousHistoryUrl: String? = null
        if (backForwardList.currentIndex > 0) {
            previousHistoryUrl = backForwardList.getItemAtIndex(backForwardList.currentIndex - 1)?.url
        }

        val shouldNavigateBackInWebView = hasNavigableWebHistory(
            canGoBack = binding.wvWebViewMainContent.canGoBack(),
            previousUrl = previousHistoryUrl,
        )
        if (shouldNavigateBackInWebView) {
            binding.wvWebViewMainContent.goBack()
            return
        }

        if (isTHJotformSession) {
            finish()
        } else if (isOnboardingSession) {
            onData()
        } else {
            finish()
        }
    }

    /**
     * Reports a gone WebView render process to Sentry as an error event.
     */
    private fun captureWebViewRenderProcessGoneToSentry(crashType: String, message: String) {
        // Builds an error-level event tagged with the session flags and crash type. The capture
        // session tag appears only while a capture is in flight with a non-empty id.
        val user = DriverUserManager.getCurrentDriverUser(this)
        Sentry.captureEvent(
            SentryEvent().apply {
                level = SentryLevel.ERROR
                user?.let { setTag("driver_id", it.id.toString()) }
                setTag("is_onboarding", isOnboardingSession.toString())
                setTag("is_ph_jotform", isPHJotformSession.toString())
                setTag("is_th_jotform", isTHJotformSession.toString())
                setTag("crash_type", crashType)
                currentNdoSessionId?.takeIf { it.isNotEmpty() }?.let { setTag("ndo_session_id", it) }
                StringUtils.applyNdoOnboardingTags(this)
                applyWebViewMemoryExtras(this)
                setExtra("webview_url", strUrl ?: "")
                setExtra("webview_title", strTitle ?: "")
                setMessage(
                    Message().apply {
                        this.message = "WebView_Render_Process_Gone: $message"
                    }
                )
            }
        )
    }

    override fun onDestroy() {
        // The listener is removed before teardown. The bridge is removed and loading stopped
        // before destroy runs on the WebView.
        bgCheckJotformRef?.removeEventListener(bgCheckJotformListener)
        binding.wvWebViewMainContent.removeJavascriptInterface(JS_INTERFACE_NAME)
        binding.wvWebViewMainContent.stopLoading()
        binding.wvWebViewMainContent.destroy()
        // Clear session marker
        getSharedPreferences("webview_session", MODE_PRIVATE)
            .edit {
                putBoolean("was_active", false)
            }
        super.onDestroy()
    }

    /**
     * Capture results are routed first. While a mode is set, both request codes belong to the
     * capture, and the page's file callback is answered with null. Otherwise the same codes feed
     * that callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // ================ NDO: INPUT_FILE_REQUEST_CODE branch ================
        if (currentNdoMode != null && (requestCode == INPUT_FILE_FROM_TAKE_PHOTO_REQUEST_CODE || requestCode == INPUT_FILE_FROM_GET_LOCAL_REQUEST_CODE)) {
            val cameraImageFile = mCurrentImageFile
            // A camera result counts only with RESULT_OK and the file created in takePhoto. The
            // image is read from that file, not from the returned intent.
            if (resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_FROM_TAKE_PHOTO_REQUEST_CODE && cameraImageFile != null) {
                handleNdoImageResult(cameraImageFile)
            } else if (resultCode == Activity.RESULT_OK && requestCode == INPUT_FILE_FROM_GET_LOCAL_REQUEST_CODE && data?.dataString != null) {
                // The field name is captured before launching, so the failure path can still
                // answer the page after the state is cleared.
                val fn = currentNdoFieldName ?: ""
                lifecycleScope.launch {
                    try {
                        // The picked content URI is copied to a local File before it is handled.
                        val gallery = FileUtils.from(this@WebViewActivity, data.dataString!!.toUri())
                        handleNdoImageResult(gallery)
                    } catch (e: Exception) {
                        Dlog.d("onActivityResult GET_LOCAL: FileUtils.from failed — ${e.message}")
                        currentNdoMode = null; currentNdoFieldName = null; currentNdoNeedFaceDetect = false; currentNdoTimeoutMs = 0L; currentNdoSessionId = null
                        callJsOnNativePickPhotoResult(fn, "{}")
                    }
                }
            } else {
                // Covers a cancel, a failure, or RESULT_OK without a usable result. The state is
                // cleared, the camera file deleted, and the page told the capture was canceled.
                val fn = currentNdoFieldName ?: ""
                currentNdoMode = null; currentNdoFieldName = null; currentNdoNeedFaceDetect = false; currentNdoTimeoutMs = 0L; currentNdoSessionId = null
                cameraImageFile?.delete()
                mCurrentImageFile = null
                callJsOnNativePickPhotoResult(fn, "{}", isCanceled = true)
            }
            mFilePathCallback?.apply { onReceiveValue(null) }
            mFilePathCallback = null

        } else if (requestCode == INPUT_FILE_FROM_TAKE_PHOTO_REQUEST_CODE || requestCode == INPUT_FILE_FROM_GET_LOCAL_REQUEST_CODE) {
            if (mFilePathCallback != null) {
                // A cancel gives null, and a returned data URI wins. Otherwise the camera file is
                // used, since a camera writing to EXTRA_OUTPUT may return no data URI.
                val results: Array<Uri>? = when {
                    resultCode != Activity.RESULT_OK -> { null }
                    data != null && data.dataString != null -> { arrayOf(data.dataString!!.toUri()) }
                    mCurrentImageFile != null -> { arrayOf(mCurrentImageFile!!.toUri()) }
                    else -> null
                }
                lifecycleScope.launch {
                    // Images are compressed before the callback gets them. The callback is cleared
                    // inside the completion, so it is answered once.
                    CompressorHelper.compressImages(this@WebViewActivity, results, true) {
                        mFilePathCallback?.apply {
                            onReceiveValue(it)
                        }
                        mFilePathCallback = null
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
        // === [END] --- INPUT_FILE_REQUEST_CODE  ---
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the back button is wired to this listener.
            binding.btnWebViewBack.id -> handleBackNavigation()
        }
    }

    // ================ NDO helpers ================

    /** Renames the picked image after the field and hands it to the view model for processing. */
    internal fun handleNdoImageResult(file: File) {
        // Returns when no capture is in flight, so a second result for the same capture is
        // ignored.
        if (currentNdoMode == null) return
        val fieldName = currentNdoFieldName ?: return
        val needFaceDetect = currentNdoNeedFaceDetect
        // A timeout of 0 or less uses the default: 0 gives 20000 ms, while 15000 stays 15000.
        val timeoutMs = currentNdoTimeoutMs.takeIf { it > 0 } ?: DEFAULT_NDO_TIMEOUT_MS
        // State is cleared before processing, so the next nativePickPhoto starts fresh while this
        // image is still being handled.
        currentNdoMode = null; currentNdoFieldName = null; currentNdoNeedFaceDetect = false; currentNdoTimeoutMs = 0L; currentNdoSessionId = null
        // The image is renamed after the field, in its own folder: field photo_front gives
        // photo_front.jpeg.
        val dest = File(file.parent, "${fieldName}.jpeg")
        // A field name with path parts does not pass this check. With parent /cache/img and field
        // ../x, the target resolves to /cache/x.jpeg, whose parent is not /cache/img. The file is
        // then deleted and the page gets an empty object.
        if (isInDirectory(dest, file.parentFile) && file.renameTo(dest)) {
            webViewActivityViewModel.processNdoImage(this, dest, needFaceDetect, fieldName, timeoutMs)
        } else {
            file.delete()
            callJsOnNativePickPhotoResult(fieldName, "{}")
        }
    }

    /** Returns true when [target] resolves to an entry directly inside [dir] (or the working folder when [dir] is null). */
    private fun isInDirectory(target: File, dir: File?): Boolean {
        // Canonical paths resolve .. and links before the comparison, and any IOException reports
        // false. A null dir is compared with the current working folder.
        return try {
            target.canonicalFile.parentFile == (dir ?: File("")).canonicalFile
        } catch (e: IOException) {
            false
        }
    }

    /** Reverts in-flight NDO state when picker/capture aborts without a successful callback. */
    private fun notifyNdoCancelledIfActive() {
        // Returns at once when no capture is in flight, so any cancel path can call it.
        if (currentNdoMode == null) {
            return
        }
        val fn = currentNdoFieldName ?: ""
        currentNdoMode = null
        currentNdoFieldName = null
        currentNdoNeedFaceDetect = false
        currentNdoTimeoutMs = 0L
        currentNdoSessionId = null
        // The camera file is deleted too, since the capture it was made for is abandoned.
        mCurrentImageFile?.delete()
        mCurrentImageFile = null
        callJsOnNativePickPhotoResult(fn, "{}", isCanceled = true)
    }

    fun showExitAppPopup() {
        // Declared first so the negative listener can dismiss the dialog it belongs to.
        var dialog: LanlatixCustomDialogV2? = null
        dialog = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_popup_icon_2)
            .setMessage(getString(R.string.driver_onboarding_are_you_sure_exit_app))
            .setNegativeText(getString(R.string.txt_back))
            .setNegativeListener { dialog?.dismiss() }
            .setPositiveText(getString(R.string.txt_exit))
            .setPositiveListener { finish() }
            .setIsCancelTouchOutside(true)
            .build()
        dialog.show(supportFragmentManager, "changing_status_popup")
    }

    /** True while the page shown is on the host this screen was opened for, or is the content it was given. */
    private fun isOwnPage() = (pageUrl ?: strUrl)?.toUri()?.host == strUrl?.toUri()?.host

    // Asks the page to refresh its data from the app
    @JavascriptInterface
    fun onData() {
        // Called from handleBackNavigation in onboarding sessions. The call is posted so it runs
        // on the UI thread.
        binding.wvWebViewMainContent.post {
            binding.wvWebViewMainContent.evaluateJavascript("javascript:updateFromAndroid()", null)
        }
    }

    /**
     * JS bridge wrapped by Android app namespace (this is where the JS natively trigger function)
     * This bridge allow two sides can contact
     */
    inner class WebAppInterface {

        /**
         * Set after the first redirect, so requireMinimumVersion sends the user to the home screen
         * at most once per bridge instance.
         */
        private var hasRequiredUodate = false

        @JavascriptInterface
        fun funcTrackingEventToAppsflyer(eventName: String, params: String? = "") {
            // Every bridge method except isAndroid starts with this host check, so calls from
            // pages on other hosts return without effect.
            if (!isOwnPage()) return
            Log.d("Moengage", "Tracking Webview: $eventName - $params")
            // Params are a JSON object parsed by Gson into a map, and numbers come back as Double:
            // {"step":2} gives step=2.0. Null or empty params send an empty map.
            val paramMap = mutableMapOf<String, Any?>()
            if (!params.isNullOrEmpty()) {
                val typeToken = object : TypeToken<MutableMap<String, Any?>>() {}.type
                val parsedParams = Gson().fromJson<MutableMap<String, Any?>>(params, typeToken)
                paramMap.putAll(parsedParams)
            }
            NetworkUtil.eventTracking(this@WebViewActivity, eventName, paramMap)
            // Three event names also update the onboarding tracking. Any other name is only sent
            // through eventTracking.
            when (eventName) {
                "onboarding_section_a_submit" -> DataTrackingHelper.trackCompletedSectionADriverOnboarding(this@WebViewActivity)
                "onboarding_proceed_to_e_training" -> DataTrackingHelper.trackProceedToETrainingDriverOnboarding(this@WebViewActivity)
                "onboarding_section_bc_submit" -> DataTrackingHelper.trackSubmitSectionBCDriverOnboarding(this@WebViewActivity)
            }
        }

        @JavascriptInterface
        fun exitApp() {
            if (!isOwnPage()) return
            // WebView calls bridge methods on its own background thread, so the popup is shown
            // through the UI thread.
            this@WebViewActivity.runOnUiThread({
                this@WebViewActivity.showExitAppPopup();
            });
        }

        @JavascriptInterface
        fun exitApp(onbaordParams: String) {
            if (!isOwnPage()) return
            // The page picks this overload by passing one argument. The back-to-driver-app value
            // shows the onboarding exit popup, and any other value shows the general one.
            if (onbaordParams == JS_PARAMS_BACK_TO_DRIVER_APP) {
                this@WebViewActivity.runOnUiThread({
                    this@WebViewActivity.showExitDriverOnboardingPopup()
                })
            } else {
                exitApp()
            }
        }

        // Opens the configured report-issue link, or the default one
        @JavascriptInterface
        fun fncReportIssue() {
            if (!isOwnPage()) return
            // A blank or missing configured link, or no settings at all, opens the default
            // address.
            if (settingsModel?.driverOnboardingReportIssueLink?.isNotEmpty() == true) {
                startActivity(Intent(Intent.ACTION_VIEW, settingsModel?.driverOnboardingReportIssueLink?.toUri()))
            } else {
                startActivity(Intent(Intent.ACTION_VIEW, "http://support.example/report-issue".toUri()))
            }
        }

        @JavascriptInterface
        fun fnSuspendCompetitorApp() {
            if (!isOwnPage()) return
            // The suspend dialog is shown on the UI thread, since this method runs on WebView's
            // bridge thread.
            runOnUiThread {
                showNotifyDialogSuspendBandApp()
            }
        }

        @JavascriptInterface
        fun setDriverRegistrationID(driverOBID:String){
            if (!isOwnPage()) return
            // Identifies the user for tracking with the id the page sends.
            MoengageHelper.identifyUser(this@WebViewActivity, driverOBID)
        }

        @JavascriptInterface
        fun showNotificationCenterScreen(unReadNumber: Int = 0){
            if (!isOwnPage()) return
            Dlog.d(unReadNumber.toString())
            val mainIntent = Intent(this@WebViewActivity, NotificationCenterActivity::class.java)
             startActivity(mainIntent)

            // A negative count skips the tracking call, but the screen still opens.
            if(unReadNumber >= 0){
                MoengageHelper.trackSelectNotifications(unReadNumber, this@WebViewActivity)
            }
        }

        @JavascriptInterface
        fun showNotificationCenterScreen() {
            if (!isOwnPage()) return
            // Opens the same screen, with no count and no tracking.
            val mainIntent = Intent(this@WebViewActivity, NotificationCenterActivity::class.java)
            startActivity(mainIntent)
        }

        @JavascriptInterface
        fun trackingDeviceDO(driverOBID:String){
            if (!isOwnPage()) return
            Dlog.d(driverOBID)
            // Passes the id from the page on to the view model's device tracking.
            bookingActivityViewModel.trackingDeviceDO(driverOBID, this@WebViewActivity)
        }

        @JavascriptInterface
        fun storeDriverOnboardingToken(token:String){
            if (!isOwnPage()) return
            // The token is stored before the category request is made.
            DriverUserManager.storeDriverOnboardingAccessToken(token)
            this@WebViewActivity.bookingActivityViewModel.getListCategoriesNotification()
        }

        @JavascriptInterface
        fun isAndroid() {
            // Has no host check, and its only effect is a debug log.
            Dlog.d()
        }

        @JavascriptInterface
        fun requireMinimumVersion(minVersion: String) {
            if (!isOwnPage()) return
            Dlog.d(minVersion)
            // If driver received force update, check minimum version and call handle driver result below
            if (!hasRequiredUodate) {
                val appVersion = MainApplication.getInstance().appVersionName
                // An empty value never updates. Otherwise the redirect happens when
                // OutputUtil.versionCompare returns a positive result for the trimmed minimum
                // against the app version, for example 5.2.0 against an app at 5.1.9.
                val canUpdate =
                    !TextUtils.isEmpty(minVersion) && OutputUtil.versionCompare(minVersion.trim(), appVersion) > 0
                if (canUpdate) {
                    hasRequiredUodate = true
                    // The flag goes into a copy of the launching extras, and that copy is passed
                    // to HomePageActivity. With no extras, no bundle and no flag are passed.
                    val bundle = this@WebViewActivity.intent.extras
                    if (bundle != null) {
                        bundle.putBoolean(
                            "com.lanlatix.driver.sign_in_forced_update",
                            true
                        )
                    }
                    startActivityOnTop(this@WebViewActivity, HomePageActivity::class.java, bundle)
                    finish()
                }
            }
        }

        @JavascriptInterface
        fun autoSignIn(approvalCode: String) {
            if (!isOwnPage()) return
            // The result comes back as OnHandleDriverResult in observeViewModel, which opens
            // HomePageActivity.
            webViewActivityViewModel.autoSignIn(
                LanlatixGlobal.getCountry_code(this@WebViewActivity),
                approvalCode
            )
        }

        @JavascriptInterface
        fun onDriverStatusConfirmed(approveStatus: String, approvalCode: String) {
            if (!isOwnPage()) return
            // Only the exact string approved clears the deep-link state and opens the home screen.
            // Any other status goes through autoSignIn with the approval code.
            if (approveStatus == "approved") {
                DriverUserManager.clearOnboardingDeeplinkState()
                this@WebViewActivity.runOnUiThread {
                    startActivityOnTop(this@WebViewActivity, HomePageActivity::class.java)
                    finish()
                }
            } else {
                autoSignIn(approvalCode)
            }
        }

        // ================ NDO JS Bridge method ================

        /**
         * Called from JS bridge when a photo for NDO is requested.
         * mode = "back" (default camera) | "front" (front camera) | "back_file" (choose a file or take a photo)
         */
        @JavascriptInterface
        fun nativePickPhoto(fieldName: String, mode: String, needFaceDetect: Boolean, timeoutMs: Long = 0L) {
            if (!isOwnPage()) return
            Dlog.d("nativePickPhoto: fieldName=$fieldName mode=$mode needFaceDetect=$needFaceDetect timeout=$timeoutMs")
            // The state is set on the UI thread, where the result handlers read it.
            runOnUiThread {
                currentNdoFieldName = fieldName
                currentNdoMode = mode
                currentNdoNeedFaceDetect = needFaceDetect
                currentNdoTimeoutMs = timeoutMs
                // Each tap gets a fresh id, which tags the Sentry events for that capture.
                currentNdoSessionId = UUID.randomUUID().toString()

                // clearCache(false) clears only the in-memory cache; disk files stay.
                binding.wvWebViewMainContent.clearCache(false)

                // front and back go straight to the camera, while back_file first asks through the
                // choose-file dialog.
                when (mode) {
                    "front" -> {
                        takePhotoType = TakePhotoType.FRONT_CAMERA
                        takePhoto(INPUT_FILE_FROM_TAKE_PHOTO_REQUEST_CODE, TakePhotoType.FRONT_CAMERA)
                    }
                    "back" -> {
                        // Reset to the default camera
                        takePhotoType = TakePhotoType.DEFAULT
                        takePhoto(INPUT_FILE_FROM_TAKE_PHOTO_REQUEST_CODE, TakePhotoType.DEFAULT)
                    }
                    "back_file" -> {
                        takePhotoType = TakePhotoType.DEFAULT
                        showChooseFileDialog()
                    }
                    else -> {
                        // Unknown mode — roll back the NDO state set above.
                        currentNdoFieldName = null
                        // An unknown mode clears the state and sends no reply to the page.
                        currentNdoMode = null
                        currentNdoNeedFaceDetect = false
                        currentNdoTimeoutMs = 0L
                        currentNdoSessionId = null
                    }
                }
            }
        }

        // ================ END NDO JS Bridge method ================

        /** Enable zoom for webview that called from web side */
        @JavascriptInterface
        fun enableZoom(enable: String) {
            if (!isOwnPage()) return
            // Only the exact strings true and false change zoom. Any other value leaves it as it
            // is.
            val isEnable = enable == "true";
            runOnUiThread {
                if (isEnable) {
                    binding.wvWebViewMainContent.settings.setBuiltInZoomControls(true);
                    binding.wvWebViewMainContent.settings.setSupportZoom(true);
                } else if (enable == "false") {
                    binding.wvWebViewMainContent.settings.setBuiltInZoomControls(false);
                    binding.wvWebViewMainContent.settings.setSupportZoom(false);
                }
            }
        }
    }
    // === Location Tracking ===
    override fun showLocationDialog() {
        // Both GPSLocationReceiver callbacks go through LocationUtils with this screen's fragment
        // manager.
        LocationUtils.showGPSDialog(supportFragmentManager)
    }

    override fun hideLocationDialog() {
        LocationUtils.hideGPSDialog(supportFragmentManager)
    }

    // === Booking Event Override ===
    override fun onBookingEvent(data: BookingPushModel?) {
        // The base handler runs first. Two verification events show the same good-job popup with
        // the booking id, and the change and acknowledge events open their matching popups. Other
        // events do nothing more here.
        super.onBookingEvent(data)
        if (data == null) return
        when (data.event) {
            "pod_submit_auto_verify" -> {
                // Show good job popup
                val popup = DialogUtil.buildGoodJobPopup(
                    this, data.id.toString()
                )
                popup.show(supportFragmentManager, "good_job")
            }

            "pod_tracking_verified" -> {
                val popup = DialogUtil.buildGoodJobPopup(
                    this, data.id.toString()
                )
                popup.show(supportFragmentManager, "good_job")
            }

            "booking_event_review_major_changes_finished" -> showMajorBookingInQueue()
            "booking_event_review_acknowledgment_finished" -> showAcknowledgmentBookingInQueue()
            "booking_minor_changes" -> showBookingHasMinorPopup(data)
            "booking_major_changes" -> showBookingHasMajorPopup(data)
            "booking_acknowledge" -> showAcknowledgePopup(data)
        }
    }

    /**
     * [START] --- Permission/Choose Camera -----
     */
    private fun selectFileFromDevice(requestCode: Int) {
        // When permission is missing, the request code is kept so onPermissionsGranted can call
        // this again with it. A rationale dialog is shown when the system says one is due;
        // otherwise the system request is made.
        PermissionUtils.checkStoragePermission(this, 0,
            deniedMethod = {
                mCurrentRequestCode = requestCode
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, mCurrentRequestCode)
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.lanlatix_request_storage_permission_without_setting),
                        mCurrentRequestCode,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            },
            accessedMethod = { isGranted ->
                // Select an image locally
                if (!isGranted) {
                    // When the check reports false, the system photo picker is used, and its
                    // result arrives in pickMultipleMedia. Otherwise a document chooser limited to
                    // images returns through onActivityResult under requestCode.
                    pickMultipleMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
                } else {
                    // Select an image through the document picker
                    val selectImage = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    // The type is left open, and EXTRA_MIME_TYPES narrows the choice to images.
                    selectImage.type = "*/*"
                    selectImage.putExtra(
                        Intent.EXTRA_MIME_TYPES, arrayOf(
                            "image/*"
                        )
                    )
                    selectImage.addCategory(Intent.CATEGORY_OPENABLE)
                    val resultIntent = Intent.createChooser(selectImage, "Choose File")
                    this@WebViewActivity.startActivityForResult(resultIntent, requestCode)
                }
            }
        )
    }

    internal fun takePhoto(requestCode: Int, type: TakePhotoType) {
        // Uses the same permission gate as selectFileFromDevice. Once access is granted, the
        // camera flow below runs.
        PermissionUtils.checkStoragePermission(this, 0,
            deniedMethod = {
                mCurrentRequestCode = requestCode
                if (shouldShowRationaleDialog(*NewConstants.STORAGE_PERMISSIONS)) {
                    showPermissionDialog(false, mCurrentRequestCode)
                } else {
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.lanlatix_request_storage_permission_without_setting),
                        mCurrentRequestCode,
                        *NewConstants.STORAGE_PERMISSIONS
                    )
                }
            },
            accessedMethod = { isGranted ->
                mCurrentRequestCode = -1
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    // The target file is made before the intent. If that fails, the capture is
                    // cancelled and no camera opens.
                    mCurrentImageFile = ImageUtil.createImageFile(this)
                } catch (e: IOException) {
                    e.printStackTrace()
                    mCurrentImageFile = null
                }

                val photoFile = mCurrentImageFile
                if (photoFile == null) {
                    notifyNdoCancelledIfActive()
                    return@checkStoragePermission
                }
                val photoURI = photoFile.let {
                    // The FileProvider URI lets the camera app write into an app-private file. The
                    // authority must match a provider declared for the app.
                    FileProvider.getUriForFile(
                        this,
                        "com.transportify.driver.provider",
                        it
                    )
                }

                val resInfoList = this.packageManager.queryIntentActivities(
                    takePictureIntent,
                    PackageManager.MATCH_DEFAULT_ONLY
                )
                for (resolveInfo in resInfoList) {
                    // Every app that can take the capture intent gets read and write access to the
                    // URI, since any of them may be the one that opens.
                    val packageName = resolveInfo.activityInfo.packageName
                    grantUriPermission(
                        packageName,
                        photoURI,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }

                if(type == TakePhotoType.FRONT_CAMERA){
                    val cameraManager =
                        getSystemService(Context.CAMERA_SERVICE) as CameraManager
                    var frontCameraId = ""
                    try {
                        // The loop keeps the last front-facing id it finds. A
                        // CameraAccessException leaves the id empty.
                        for (cameraId in cameraManager.cameraIdList) {
                            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                            val cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING)
                            if (cOrientation == CameraCharacteristics.LENS_FACING_FRONT) {
                                frontCameraId = cameraId
                            }
                        }
                    } catch (e: CameraAccessException) {
                        e.printStackTrace()
                    }
                    // These extras are hints. A camera app that does not read them opens its own
                    // default camera.
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                    takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", frontCameraId)
                    takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                } else {
                    val cameraManager =
                        getSystemService(Context.CAMERA_SERVICE) as CameraManager
                    var cameraId = ""
                    try {
                        for (id in cameraManager.cameraIdList) {
                            val characteristics = cameraManager.getCameraCharacteristics(id)
                            val cOrientation = characteristics.get(CameraCharacteristics.LENS_FACING)
                            // The back loop keeps the first back-facing id, guarded by isEmpty.
                            if (cOrientation == CameraCharacteristics.LENS_FACING_BACK && cameraId.isEmpty()) {
                                cameraId = id
                            }
                        }
                    } catch (e: CameraAccessException) {
                        e.printStackTrace()
                    }
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 0)
                    takePictureIntent.putExtra("android.intent.extras.LENS_FACING_BACK", cameraId)
                    takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", false)
                }


                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (takePictureIntent.resolveActivity(packageManager) != null) {
                    // The result returns to onActivityResult under requestCode. When no app
                    // resolves the intent, the capture is cancelled instead.
                    startActivityForResult(takePictureIntent, requestCode)
                } else {
                    // No app can handle this intent — cancel the NDO session
                    notifyNdoCancelledIfActive()
                }
            }
        )
    }

    /**
     * [START] --  Permission =======================>
     */
    private fun shouldShowRationaleDialog(vararg perms: String): Boolean {
        // True when any one of the permissions needs a rationale.
        for (perm in perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) return true
        }
        return false
    }

    private fun showPermissionDialog(goToSetting: Boolean, currentRequestCode: Int) {
        // Any dialog already showing is dismissed first, so only one is on screen.
        if (permissionDialog != null && permissionDialog!!.isShowing) permissionDialog!!.dismiss()

        // The settings variant opens this app's details page, and its result comes back to
        // onActivityResult with the given code.
        if (goToSetting) {
            val message =
                getString(R.string.lanlatix_request_storage_permission_with_setting)
            permissionDialog =
                CommonDialog.getConfirmationDialog(this, "", message)?.apply {
                    setPositiveButtonText(R.string.action_settings) {
                        val intent = Intent().apply {
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = "package:$packageName".toUri()
                        }
                        startActivityForResult(
                            intent,
                            currentRequestCode
                        )
                    }
                }
        } else {
            val message = getString(
                R.string.lanlatix_request_storage_permission_without_setting
            )
            permissionDialog = CommonDialog.getConfirmationDialog(this, "", message)
                ?.apply {
                    setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                        // The OK variant asks the system directly. The answer goes to
                        // onRequestPermissionsResult and on to EasyPermissions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) requestPermissions(
                            NewConstants.STORAGE_PERMISSIONS,
                            currentRequestCode
                        )
                    }
                }
        }
        // Cancel ends both kinds of request: the page's file callback gets null, and any capture
        // in flight is answered as canceled.
        permissionDialog!!.setNegativeButtonText(R.string.lanlatix_alert_dialog_lbl_cancel) {
            mFilePathCallback?.apply {
                onReceiveValue(null)
            }
            mFilePathCallback = null
            notifyNdoCancelledIfActive()
            permissionDialog!!.dismiss()
        }
        permissionDialog!!.show()
    }

    /**
     * Any denial ends the pending requests first, including a location denial. Only a permanent
     * denial leads on to settings. The gallery code opens the settings prompt through
     * PermissionUtils, and other codes show the settings dialog if storage is still missing.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If user refused to get permission
        mFilePathCallback?.apply {
            onReceiveValue(null)
        }
        mFilePathCallback = null
        notifyNdoCancelledIfActive()
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == INPUT_FILE_FROM_GET_LOCAL_REQUEST_CODE) {
                PermissionUtils.startApplicationSetting(this, getString(R.string.lanlatix_request_storage_permission_with_setting), false)
            } else {
                PermissionUtils.checkStoragePermission(this, 0,
                    deniedMethod = {
                        // Show dialog go to setting for required perms
                        showPermissionDialog(true, RC_PERMISSION_SETTING)
                    },
                    accessedMethod = {}
                )
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Resumes the request that was waiting, and the camera keeps the takePhotoType chosen
        // before the prompt. REQUEST_LOCATION_ACCESS has no branch here.
        when (requestCode) {
            INPUT_FILE_FROM_GET_LOCAL_REQUEST_CODE -> {
                selectFileFromDevice(requestCode)
            }
            INPUT_FILE_FROM_TAKE_PHOTO_REQUEST_CODE -> {
                takePhoto(requestCode, takePhotoType)
            }

            // Handle download file
            DOWNLOAD_FILE_REQUEST_CODE -> {
                downloadFile()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // EasyPermissions needs the raw result to call onPermissionsGranted or
        // onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this@WebViewActivity
        )
    }

    override fun onRationaleAccepted(requestCode: Int) {

    }

    override fun onRationaleDenied(requestCode: Int) {

    }

    /**
     * [END] --  Permission =======================>
     */
    /**
     * [END] --- Permission/Choose Camera -----
     */
    val pickMultipleMedia: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (currentNdoMode == NdoCaptureMode.BACK_FILE) {
                // Registered as a property initializer, so the launcher exists before the activity
                // starts, as the Activity Result API requires. In a back_file capture, a picked
                // item is copied to a local file and handled, and no item answers the page as
                // canceled.
                if (uri != null) {
                    val localUri = uri
                    val fn = currentNdoFieldName ?: ""
                    lifecycleScope.launch {
                        try {
                            handleNdoImageResult(FileUtils.from(this@WebViewActivity, localUri))
                        } catch (e: Exception) {
                            Dlog.d("pickMultipleMedia: FileUtils.from failed — ${e.message}")
                            currentNdoMode = null; currentNdoFieldName = null; currentNdoNeedFaceDetect = false; currentNdoTimeoutMs = 0L; currentNdoSessionId = null
                            callJsOnNativePickPhotoResult(fn, "{}")
                        }
                    }
                } else {
                    val fn = currentNdoFieldName ?: ""
                    currentNdoMode = null
                    currentNdoFieldName = null
                    currentNdoNeedFaceDetect = false
                    currentNdoTimeoutMs = 0L
                    currentNdoSessionId = null
                    callJsOnNativePickPhotoResult(fn, "{}", isCanceled = true)
                }
            } else if (uri != null) {
                // Outside a capture, the item is compressed and handed to the page's file
                // callback. When the picker returns nothing here, the callback is left as it is.
                val localUri = uri
                lifecycleScope.launch {
                    CompressorHelper.compressImages(this@WebViewActivity, arrayOf(localUri), true) {
                        mFilePathCallback?.apply {
                            onReceiveValue(it)
                        }
                        mFilePathCallback = null
                    }
                }
            }
        }

    companion object {
        private const val TAG = "WebViewActivity"
        /**
         * Used as the entire user-agent string when the intent asks for it, not appended to the
         * default.
         */
        private const val USER_AGENT_OVERRIDE = "Mozilla/5.0 (compatible; Googlebot/2.1; +http://www.google.com/bot.html)"
        /**
         * Page scripts reach the bridge as window.Android.
         */
        private const val JS_INTERFACE_NAME = "Android"
        /**
         * Request codes 1 to 4 are distinct because onActivityResult and the permission callbacks
         * branch on them. 1001 marks the settings dialog.
         */
        private const val INPUT_FILE_FROM_GET_LOCAL_REQUEST_CODE = 2
        private const val RC_PERMISSION_SETTING = 1001
        /**
         * The exitApp argument value that selects the onboarding exit popup.
         */
        private const val JS_PARAMS_BACK_TO_DRIVER_APP = "sign_up_of_driver_app"
        private const val INPUT_FILE_FROM_TAKE_PHOTO_REQUEST_CODE = 1
        private const val DOWNLOAD_FILE_REQUEST_CODE = 3
        private const val REQUEST_LOCATION_ACCESS = 4

        /** Fallback when JS passes no positive timeout. */
        private const val DEFAULT_NDO_TIMEOUT_MS = 20_000L

        /**
         * Bundle keys written by onSaveInstanceState and read back in onCreate.
         */
        private const val STATE_NDO_IN_FLIGHT = "state_ndo_in_flight"
        private const val STATE_NDO_FIELD_NAME = "state_ndo_field_name"
        private const val STATE_NDO_MODE = "state_ndo_mode"
        private const val STATE_NDO_SESSION_ID = "state_ndo_session_id"

        /**
         * Returns true when the WebView can go back to a real page: the previous entry must not be
         * blank, a data URL or about:blank.
         */
        internal fun hasNavigableWebHistory(
            canGoBack: Boolean,
            previousUrl: String?,
        ): Boolean {
            if (!canGoBack) return false
            if (previousUrl.isNullOrBlank()) return false
            if (previousUrl.startsWith("data:", ignoreCase = true)) return false
            if (previousUrl.equals("about:blank", ignoreCase = true)) return false
            return true
        }
    }
}
