/*
 * Runs the driver sign-in screen. Saripaar validates the phone and password form, the form is
 * posted through driverDataSource.signIn, and the returned driver is routed by approval status to
 * a forced password change, verification or the booking screen. On startup the screen clears
 * cached booking lists and fills the form from the last login or from intent extras. When
 * MainApplication holds a pending onboarding flag, it jumps straight to an onboarding web view
 * instead. The country code is taken from settings when the network is available, or otherwise
 * geocoded from the last known location. That code then picks the onboarding URLs and, through
 * getServiceAreas, decides whether onboarding is enabled. Network state is watched only between
 * onResume and onPause.
 */
package com.lanlatix.driver.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.app.MainApplication.BUILD_TYPE.*
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.service_areas.model.ServiceAreaModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.databinding.ActivitySignInBinding
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.enums.CountrySupportedEnum
import com.lanlatix.driver.fragment.ChangePasswordFragment
import com.lanlatix.driver.fragment.ForgotPasswordFragment
import com.lanlatix.driver.model.AlphabetLetterModel
import com.lanlatix.driver.model.CountryModel
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.retrofit_util.ServiceGenerator
import com.lanlatix.driver.receiver.NetworkStateReceiver
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.request_location_permissions.RequestLocationPermissionFragment
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.watchset.WatchSetViewModel
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.NetworkUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.extensions.addTo
import com.lanlatix.driver.util.extensions.isValidCountry
import com.lanlatix.driver.util.extensions.loadRoundedImageFromName
import com.lanlatix.driver.util.extensions.openUrl
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.startActivity
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.NotEmpty
import com.mobsandgeeks.saripaar.annotation.Order
import com.mobsandgeeks.saripaar.annotation.Password
import com.orhanobut.hawk.Hawk
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.io.IOException
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity is its own listener for clicks, Saripaar validation results, the outcome of the
 * change-password dialog, network changes reported by networkStateReceiver and the
 * location-permission grant, so all of these come back into the methods below.
 */
class SignInActivity : BaseActivity(), View.OnClickListener, Validator.ValidationListener,
    ChangePasswordFragment.ICallback, NetworkStateReceiver.NetworkStateReceiverListener,
    RequestLocationPermissionFragment.RequestLocationPermListener {

    /**
     * Host templates and environment names used by the onboarding URL builders further down.
     */
    companion object {
        /**
         * Each environment name fills the first %s of a test-environment host template; the build
         * type chooses which name is used.
         */
        private const val DEV_ENV = "dev"
        private const val DEV2_ENV = "dev2"
        private const val DEV3_ENV = "dev3"
        private const val DEV4_ENV = "dev4"
        private const val DEV5_ENV = "dev5"
        private const val TEST_ENV = "test"
        private const val STAGING_ENV = "stg"
        private const val DEV7_ENV = "dev7"

        /**
         * The production host has no environment slot. Its sign-in and confirmation URLs have a
         * single %s, which takes the lowercase country code.
         */
        private const val LANLATIX_PRODUCTION_ONBOARDING_HOST_URL =
            "https://apply.onboarding-portal.example/"
        private const val LANLATIX_PRODUCTION_ONBOARDING_SIGN_IN_URL =
            LANLATIX_PRODUCTION_ONBOARDING_HOST_URL + "%s/sign_in"
        private const val LANLATIX_PRODUCTION_ONBOARDING_CONFIRMATION_URL =
            LANLATIX_PRODUCTION_ONBOARDING_HOST_URL + "%s/complete_application"
        /**
         * The test-environment templates take two arguments in order: the environment name for the
         * host, then the lowercase country code for the path.
         */
        private const val LANLATIX_TEST_ENV_ONBOARDING_HOST_URL = "https://apply.%s.onboarding-portal.example/"
        private const val LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL =
            LANLATIX_TEST_ENV_ONBOARDING_HOST_URL + "%s/sign_in"
        private const val LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL =
            LANLATIX_TEST_ENV_ONBOARDING_HOST_URL + "%s/complete_application"

        /**
         * This second host set has no country segment in its paths, so its test templates take
         * only the environment name.
         */
        private const val TRANSPORTIFY_PRODUCTION_ONBOARDING_HOST_URL =
            "https://apply.onboarding-portal-ph.example/"
        private const val TRANSPORTIFY_PRODUCTION_ONBOARDING_SIGN_IN_URL =
            TRANSPORTIFY_PRODUCTION_ONBOARDING_HOST_URL + "sign_in"
        private const val TRANSPORTIFY_PRODUCTION_ONBOARDING_CONFIRMATION_URL =
            TRANSPORTIFY_PRODUCTION_ONBOARDING_HOST_URL + "complete_application"
        private const val TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL =
                "https://apply.%s.onboarding-portal-ph.example/"
        private const val TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL =
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL + "sign_in"
        private const val TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL =
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL + "complete_application"

        /**
         * 1000 * 60 * 30 = 1,800,000 ms, or 30 minutes. onResume compares the time since
         * MainApplication.resetPasswordAt against this value.
         */
        private const val DEFAULT_REMAIN_TIME = (1000 * 60 * 30).toInt()
    }

    private var mSignInButton: Button? = null
    private var mSignUpButton: Button? = null

    @NotEmpty(messageResId = R.string.sign_up_error_empty_field)
    @Order(value = 1)
    private var mPhoneNumberEditText: AutoCompleteTextView? = null

    /**
     * The password must be non-empty and at least 6 characters; each failing rule carries its own
     * message resource.
     */
    @NotEmpty(messageResId = R.string.error_password_empty)
    @Password(min = 6, messageResId = R.string.sign_up_error_password_too_short)
    @Order(value = 2)
    private var mPasswordEditText: AutoCompleteTextView? = null
    private var mLogo: ImageView? = null
    /**
     * Starts as true, so showHidePassword in initUIComponents leaves the password in plain text
     * until the eye icon is tapped.
     */
    private var isShowingPass = true

    /**
     * Created in onCreate with this activity as its listener, so validate() answers through
     * onValidationSucceeded or onValidationFailed.
     */
    private var mValidator: Validator? = null

    private var mForgotPasswordTextView: TextView? = null

    lateinit var binding : ActivitySignInBinding

    private val settingRepository: SettingRepository by inject()
    private val bookingRepository: BookingRepository by inject()
    private val serviceAreasRemoteDataSource: ServiceAreasDataSource by inject()
    private val driverDataSource: DriverDataSource by inject()

    private val watchSetViewModel: WatchSetViewModel by viewModel()
    /**
     * Kept as a field so onResume can check whether the dialog is still showing and remove it once
     * the 30-minute limit has passed.
     */
    private var changePasswordFragment: ChangePasswordFragment? = null
    /**
     * Read from Hawk in onCreate. Whether it is empty decides which link layout
     * checkAndShowReportIssueView builds.
     */
    var issueReportUrl: String? = null

    //Get country code list
    private var countryModelList: List<CountryModel>? = null
    /**
     * Built alongside countryModelList by OutputUtil.configCountryAndAlphabet, and rebuilt
     * whenever a new country code is found in the phone field.
     */
    private var alphabetModelList: List<AlphabetLetterModel>? = null


    /**
     * Starts as true. getServiceAreas sets it to false when the service-area lookup completes with
     * no result, and to true when it returns one. The sign-up, enter-code and forgot-password
     * paths read it.
     */
    private var enabledDriverOnboarding = true

    /**
     * Registered in onResume and unregistered in onPause, so network callbacks only arrive while
     * the screen is in the foreground.
     */
    private val networkStateReceiver = NetworkStateReceiver()
    /**
     * Becomes true only after a successful settings fetch in networkAvailable. A failed fetch is
     * therefore retried the next time the network comes back.
     */
    private var isGotSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_in)
        // Read before initUIComponents, which calls checkAndShowReportIssueView; that method needs
        // this value already in place.
        issueReportUrl = Hawk.get("HAWK_REPORT_ISSUE_URL", "")

        // A non-empty flag means an onboarding session is pending. It is cleared at once, so a
        // later creation of this screen shows the normal form.
        val registerOnboardingState = MainApplication.instance.driverOnboardingFlag
        if (registerOnboardingState.isNotEmpty()) {
            MainApplication.instance.driverOnboardingFlag = ""
            val intent = Intent(this, WebViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR", true)
            intent.putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR", true)

            val remoteConfig = FirebaseRemoteConfig.getInstance()
            // When the remote flag is true, screenshots are allowed in the web view; when false,
            // or when the key is not set, they are blocked.
            if (remoteConfig.getBoolean("DRIVER_ONBOARDING_ENABLE_WEBVIEW_SCREENSHOT")) {
                intent.putExtra("BUNDLE_WEBVIEW_PREVENT_SCREENSHOT", false)
            } else {
                intent.putExtra("BUNDLE_WEBVIEW_PREVENT_SCREENSHOT", true)
            }

            intent.putExtra("BUNDLE_WEBVIEW_POPUP_BEFORE_EXIT", true)
            // A value starting with "http" is used as the full URL. Any other value is appended to
            // the host chosen by getDriverOnboardingHostUrl; for example, "abc" on a PRODUCTION
            // build outside PH becomes the production host followed by "abc".
            if (registerOnboardingState.startsWith("http")) {
                intent.putExtra("BUNDLE_WEBVIEW_URL", registerOnboardingState)
            } else {
                intent.putExtra(
                    "BUNDLE_WEBVIEW_URL",
                    getDriverOnboardingHostUrl(registerOnboardingState)
                )
            }
            intent.putExtra("BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION", true)
            startActivity(intent)
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            // finish() does not leave onCreate, so the validator and UI setup below still run on
            // this finishing instance.
            finish()
        }

        // The validator must exist before initUIComponents wires the buttons, because a sign-in
        // click calls mValidator!!.validate().
        mValidator = Validator(this)
        mValidator!!.setValidationListener(this)

        initUIComponents()

        // Runs on every creation of the sign-in screen, so reaching it always drops the booking
        // lists left from any earlier session.
        checkIfNeedResetSomePreferenceValue()
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View) {
        // The when compares against the view ids. A null view gives a null branch value, which
        // never equals an Int id, so that branch is skipped.
        when (v.id) {
            mSignInButton?.id -> {
                // Sign-in is validated only when a mobile network is reported available and a
                // country code is already stored. Otherwise the network dialog is shown and no
                // request is made.
                if (NetworkUtil.isMobileNetworkAvailable(this) && !TextUtils.isEmpty(LanlatixGlobal.getCountry_code(this))) {
                    mValidator!!.validate()
                } else {
                    validateNetworkToGetCountryCode()
                }
            }
            mSignUpButton?.id -> {
                actionWithSignUpButton(true)
            }
            mForgotPasswordTextView?.id -> {
                doOnForgotPasswordPressed()
            }
            mLogo?.id -> {
                doOnLogoPressed()
            }
            // Flips the visibility state and re-applies the transformation. The selection is then
            // set to the text length so the cursor stays at the end once the text is shown or
            // masked again.
            binding.signInImvPassword.id -> {
                isShowingPass = !isShowingPass
                showHidePassword()
                mPasswordEditText?.setSelection(mPasswordEditText?.text?.length ?: 0)
            }

            binding.llCountryCode.id -> {

            }
        }
    }

    private fun doOnForgotPasswordPressed() {
        // Looks up any earlier "forgot_pass" fragment. An existing one is shown again rather than
        // stacking a second copy under the same tag.
        val forgotPasswordFragment =
            supportFragmentManager.findFragmentByTag("forgot_pass")
            if (forgotPasswordFragment == null) {
                // The fragment gets the current onboarding flag and confirmation URL as they stand
                // at the moment of the tap. Later changes by getServiceAreas do not reach an
                // already-created fragment.
                val forgotPassMDF = ForgotPasswordFragment.newInstance(
                    enabledDriverOnboarding,
                    getDriverOnboardingConfirmationUrl()
                )
                supportFragmentManager.beginTransaction().add(
                    forgotPassMDF,
                    "forgot_pass"
                ).commit()
        } else {
            supportFragmentManager.beginTransaction().show(forgotPasswordFragment).commit()
        }
    }

    private fun doOnLogoPressed() {
        // Only a build whose developer_app_name resource equals this exact string opens the host
        // picker; any other build ignores logo taps.
        if (getString(R.string.developer_app_name) == "Lanlatix Driver Local") { //Is Dev Version
            val builder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialoglayout = inflater.inflate(R.layout.dialog_choose_localhost, null)
            val localhostInputURL : AutoCompleteTextView = dialoglayout.findViewById(R.id.dlg_dev_chooselocalhost)
            // The field is pre-filled with the saved local host and offers earlier entries from
            // SharedPref as dropdown suggestions.
            localhostInputURL.setText(LanlatixGlobal.getLocalHostUrl(this))

            val resendCountList = SharedPref.getUrlCachedList()
            val adapter = ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,resendCountList)
            localhostInputURL.setAdapter(adapter)
            builder.setView(dialoglayout)
                .setPositiveButton(
                    "OK"
                ) { _ : DialogInterface?, _ : Int ->
                    SharedPref.saveUrlCachedList(localhostInputURL.text.toString())
                    LanlatixGlobal.saveLocalHostUrl(this@SignInActivity, localhostInputURL.text.toString())
                    // The entered text is cached for suggestions, saved as the local host, and
                    // used as the API base with "/api/v3/" appended. An entry X becomes X/api/v3/,
                    // so any trailing slash on X is kept as typed.
                    ServiceGenerator.changeApiBaseUrl("${localhostInputURL.text}/api/v3/")
                }
            builder.create().show()
        }
    }

    //Update Country code UI
    private fun onUpdateCountryCodeUI(countryCode: String?) {
        // A null code leaves the flag and prefix unchanged. The code is upper-cased for
        // libphonenumber, so "vn" becomes "VN" and the prefix shows "+84". A region the library
        // does not know gives 0, shown as "+0".
        countryCode?.let {
            // Update Country Flag
            binding.signUpFlag.loadRoundedImageFromName(this, it)

            // Update prefix country code
            binding.tvCountryCode.text =
                "+${PhoneNumberUtil.getInstance().getCountryCodeForRegion(it.uppercase(Locale.getDefault()))}"
        }

    }

    //Start register change country code event
    private fun onEnableSelectCountry() {
        //Get local country
        countryModelList =
            OutputUtil.getLocalCountries(this, LanlatixGlobal.getCountry_code(), false)
        // The casts below require OutputUtil.getLocalCountries to return a mutable list, because
        // configCountryAndAlphabet is handed the list as MutableList.
        alphabetModelList = ArrayList()
        OutputUtil.configCountryAndAlphabet(
            countryModelList as MutableList<CountryModel>,
            alphabetModelList as ArrayList<AlphabetLetterModel>
        )

        //Detect the country code from the phone number when the field loses focus
        binding.signInTxtPhoneNumber.onFocusChangeListener =
            (View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    // When the phone field loses focus, any recognised dialling prefix is stripped
                    // from the typed text, and the country it matched is looked up separately from
                    // the same raw text.
                    val filterPhoneNumber = OutputUtil.countryCodeFilter(
                        countryModelList,
                        binding.signInTxtPhoneNumber.text.toString()
                    )
                    val getCountryCode = OutputUtil.getCountryCodefromString(
                        countryModelList,
                        binding.signInTxtPhoneNumber.text.toString()
                    )
                    // The filtered number replaces the field text even when no country was
                    // matched.
                    binding.signInTxtPhoneNumber.setText(filterPhoneNumber)

                    //Get country list in new country code
                    if (!TextUtils.isEmpty(getCountryCode)) {
                        LanlatixGlobal.setCountry_code(getCountryCode)
                        onUpdateCountryCodeUI(getCountryCode)
                        countryModelList =
                            OutputUtil.getLocalCountries(this, getCountryCode, false)
                        alphabetModelList = ArrayList()
                        OutputUtil.configCountryAndAlphabet(
                            countryModelList as MutableList<CountryModel>,
                            alphabetModelList as ArrayList<AlphabetLetterModel>
                        )
                    }
                }
            })

        //Update UI to selected local country
        onUpdateCountryCodeUI(LanlatixGlobal.getCountry_code())
    }

    private fun showHidePassword() {
        // True shows the plain text with the green eye icon; false masks the text with
        // PasswordTransformationMethod and shows the grey icon.
        if (isShowingPass) {
            binding.signInImvPassword.setImageResource(R.drawable.eye_instruction_green)
            mPasswordEditText?.transformationMethod = null
        } else {
            binding.signInImvPassword.setImageResource(R.drawable.eye_instruction_grey)
            mPasswordEditText?.transformationMethod = PasswordTransformationMethod()
        }
    }

    /**
     * A plain click passes true and a long press passes false, so only the long press opens
     * onboarding with screenshots allowed.
     */
    private fun actionWithSignUpButton(preventScreenshot: Boolean) {
        // The event is tracked before the enabled check, so taps are counted even when onboarding
        // is disabled and nothing opens.
        DataTrackingHelper.trackEvent(
            this,
            "DriverSignUp_ClickStart"
        )

        if (enabledDriverOnboarding) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(
                "BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR",
                true
            )
            intent.putExtra(
                "BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR",
                true
            )
            // Only the sign-up path asks the web view to check location permission at start-up.
            intent.putExtra(
                "BUNDLE_WEBVIEW_CHECK_LOCATION_PERMISSION_WHEN_STARTUP",
                true
            )
            intent.putExtra("BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION", true)
            intent.putExtra("BUNDLE_WEBVIEW_PREVENT_SCREENSHOT", preventScreenshot)
            intent.putExtra(
                "BUNDLE_WEBVIEW_URL",
                getDriverOnboardingConfirmationUrl()
            )
            startActivity(intent)
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            // Sign-up finishes this screen. The enter-code path below does not, so that flow keeps
            // sign-in on the back stack.
            finish()
        }
    }

    /**
     * Opens the onboarding sign-in page instead of the confirmation page. The span and the long
     * press on the login link both call it with preventScreenshot = false.
     */
    internal fun actionWithEnterCodeButton(preventScreenshot: Boolean) {
        if (enabledDriverOnboarding) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(
                "BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR",
                true
            )
            intent.putExtra(
                "BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR",
                true
            )
            intent.putExtra("BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION", true)
            intent.putExtra("BUNDLE_WEBVIEW_PREVENT_SCREENSHOT", preventScreenshot)
            intent.putExtra("BUNDLE_WEBVIEW_URL", getDriverOnboardingSignInUrl())
            startActivity(intent)
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        }
    }

    override fun onValidationSucceeded() {

        // The dialog is shown before the request. doOnEvent dismisses it on both success and
        // error, before either subscriber lambda runs.
        val progressDialog = DialogUtil.getProgressDialogFragment(false)
        progressDialog.show(supportFragmentManager, "ProgressDialogFragment")

        val phoneNumber = OutputUtil.getRealPhoneNumberFromVIP(
            mPhoneNumberEditText!!.text.toString()
        )

        // The phone number passes through `getRealPhoneNumberFromVIP` before it is sent. The VIP
        // type is later derived from the raw field text, not from this value.
        // This screen has no reCAPTCHA step, so the request goes with an empty token, as
        // ForgotPasswordFragment sends when no captcha token could be had.
        driverDataSource.signIn(LanlatixGlobal.getCountry_code(this), phoneNumber,
            mPasswordEditText?.text.toString(), ""
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> progressDialog.dismiss() }
            .subscribe({
                // A successful sign-in goes to handleDriverResult, which decides the next screen
                // from the driver's flags and approval status.
                handleDriverResult(it)
            }, {
                // The error body may carry a driver. An "inactive" or "red_card" status gets its
                // own popup in place of the generic error dialog.
                val errorData =
                    ResponseHandler.getErrorForApiSignIn(this, it)
                if (errorData.driver?.approveStatus == "inactive") {
                    showSuspendResignedPopup(errorData.driver)
                } else if (errorData.driver?.approveStatus == "red_card") {
                    showSuspendRedCardPopup(errorData.driver)
                } else {
                    // When the parsed error is null, nothing is shown and the form stays as it is.
                    if (errorData.error != null) ResponseHandler.showErrorDialog(
                        this,
                        errorData.error!!,
                        supportFragmentManager
                    )
                }
            })
            .disposeBy(onDestroy)
    }

    /**
     * The driver's own country code is used when present, otherwise the stored one. The Indonesia
     * check ignores case and picks which hotline label appears in the message and on the positive
     * button.
     */
    private fun showSuspendResignedPopup(driver: DriverModel) {
        val countryCode = driver.countryCode ?: LanlatixGlobal.getCountry_code(this)
        val contactHotline = if (countryCode.equals(CountrySupportedEnum.INDONESIA.countryCode, true))
            getString(R.string.txt_ranger_line)
        else getString(R.string.txt_cs)

        val suspendMessage = getString(R.string.msg_account_suspended_contact_infor, contactHotline)
        // The dialog cannot be dismissed by tapping outside or by back, so the driver must choose
        // either the back button or the hotline button.
        LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_driver_suspended)
            .setMessage(suspendMessage)
            .setNegativeText(getString(R.string.txt_back))
            .setPositiveText(contactHotline)
            .setPositiveListener {
                // Initializing hotline library
                if (HotlineUtils.initializingHotline(countryCode)) {
                    HotlineUtils.initializationHotlineNotification()
                }
                // update user info to hotline chat
                HotlineUtils.updateHotlineUserInformation(driver)

                val contactLinkLiveData = settingRepository.getLocalSettings()
                val link = contactLinkLiveData?.contactLinkForSuspendedDriver
                if (!link.isNullOrEmpty()) {
                    link.openUrl(this)
                }
            }
            .setIsCancelTouchOutside(false)
            .setIsCancelable(false)
            .build()
            .show(supportFragmentManager, "status_dialog")
    }

    /**
     * Same structure as the resigned popup, but only Indonesian accounts get the hotline action.
     * Every other country sees a plain message with a single OK button.
     */
    private fun showSuspendRedCardPopup(driver: DriverModel) {
        val countryCode = driver.countryCode ?: LanlatixGlobal.getCountry_code(this)
        val dialog: LanlatixCustomDialogV2
        if (countryCode.equals(CountrySupportedEnum.INDONESIA.countryCode, true)) {
            val contactHotline = getString(R.string.txt_ranger_line)
            val suspendMessage = getString(R.string.msg_account_suspended_contact_infor, contactHotline)
            dialog = LanlatixCustomDialogV2.Builder()
                    .setIcon(R.drawable.ic_driver_suspended)
                    .setMessage(suspendMessage)
                    .setNegativeText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                    .setPositiveText(contactHotline)
                    .setPositiveListener {
                        // Initializing hotline library
                        if (HotlineUtils.initializingHotline(countryCode)) {
                            HotlineUtils.initializationHotlineNotification()
                        }
                        // update user info to hotline chat
                        HotlineUtils.updateHotlineUserInformation(driver)

                        val contactLinkLiveData = settingRepository.getLocalSettings()
                        val link = contactLinkLiveData?.contactLinkForSuspendedDriver
                        if (!link.isNullOrEmpty()) {
                            link.openUrl(this)
                        }
                    }
                    .setIsCancelTouchOutside(false)
                    .setIsCancelable(false)
                    .build()

        } else {
            dialog = LanlatixCustomDialogV2.Builder()
                    .setIcon(R.drawable.ic_driver_suspended)
                    .setMessage(getString(R.string.msg_account_suspended))
                    .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                    .setIsCancelTouchOutside(false)
                    .setIsCancelable(false)
                    .build()
        }
        // Both branches reuse the "status_dialog" tag that the resigned popup also uses.
        dialog.show(supportFragmentManager, "status_dialog")
    }

    /**
     * Only the first error and its first failed rule are reported, so a second invalid field shows
     * nothing until the first one passes. EditText fields get a focused inline error; any other
     * view falls back to a toast.
     */
    override fun onValidationFailed(errors: List<ValidationError>) {
        if (errors.isNotEmpty()) {
            val firstError = errors[0]
            val rule = firstError.failedRules[0]
            val errorString = rule.getMessage(this).trim()
            val failedView = firstError.view

            if (failedView is EditText) {
                failedView.requestFocus()
                failedView.error = errorString
            } else {
                DialogUtil.showToast(this, errorString)
            }
        }
    }

    /**
     * The result from the change-password dialog goes back through handleDriverResult, so the same
     * verification and status routing applies to it as to a normal sign-in.
     */
    override fun onChangePasswordCompleted(resultModel: DriverResultModel) {
        handleDriverResult(resultModel)
    }

    // A cancelled change leaves the driver on this form, signed out, to sign in again.
    override fun onChangePasswordCancelled() {}

    private fun initUIComponents() {
        mPhoneNumberEditText = findViewById(R.id.sign_in_txt_phone_number)
        // The last successful login name is the default. Intent extras further down can overwrite
        // it.
        val latestPhoneNumber = SharedPref.getLatestLoginName()
        if (!TextUtils.isEmpty(latestPhoneNumber)) {
            mPhoneNumberEditText!!.setText(latestPhoneNumber)
        }

        val appNameTV = binding.signInDriverAppTv
        // Non-production builds put the version name in the app title so the build can be
        // identified on screen.
        val isProdVersion = OutputUtil.isProdVersion()
        if (!isProdVersion) {
            appNameTV.text = "Driver App " + this.getString(R.string.app_version, MainApplication.instance.appVersionName)
        }
        // Every earlier login name is offered as an autocomplete suggestion in the phone field.
        val prevLoginCached = SharedPref.getLoginCachedList()
        val adPhone = ArrayAdapter(
            this,
            android.R.layout.simple_dropdown_item_1line, prevLoginCached
        )
        mPhoneNumberEditText?.setAdapter(adPhone)

        mPasswordEditText = findViewById(R.id.sign_in_txt_password)
        mSignInButton = findViewById(R.id.sign_in_btn_sign_in)
        mSignUpButton = findViewById(R.id.sign_in_btn_apply)
        mForgotPasswordTextView = findViewById(R.id.sign_in_lbl_forgot_password)
        mLogo = findViewById(R.id.splash_screen_img_logo)

        // All of these are routed to the single onClick above, which separates them by view id.
        mSignInButton?.setOnClickListener(this)
        mSignUpButton?.setOnClickListener(this)
        mForgotPasswordTextView?.setOnClickListener(this)
        mLogo?.setOnClickListener(this)
        binding.signInImvPassword.setOnClickListener(this)
        // The long press is reported as consumed, so no click follows it.
        mSignUpButton?.setOnLongClickListener(View.OnLongClickListener {
            actionWithSignUpButton(false)
            return@OnLongClickListener true
        })

        binding.llCountryCode.setOnClickListener(this)

        // Any extras bundle replaces both fields. When the keys are missing, the "" defaults still
        // clear the pre-filled phone number.
        val extras = intent.extras
        if (extras != null) {
            val phoneNumber =
                extras.getString("com.lanlatix.driver.sign_in_phone_key", "")
            val password = extras.getString("com.lanlatix.driver.sign_in_password_key", "")

            mPhoneNumberEditText?.setText(phoneNumber)
            mPasswordEditText?.setText(password)
        }

        // Must run after issueReportUrl is read in onCreate. showHidePassword then applies the
        // initial plain-text state, and onEnableSelectCountry installs the focus listener and the
        // first country UI.
        checkAndShowReportIssueView()
        showHidePassword()
        onEnableSelectCountry()
    }

    /**
     * The phone text is cached before any routing, so even a driver sent on to verification or a
     * password change is remembered for autocomplete.
     */
    private fun handleDriverResult(result: DriverResultModel) {
        SharedPref.saveLoginCachedList(mPhoneNumberEditText!!.text.toString())
        SharedPref.saveLatestLoginName(mPhoneNumberEditText!!.text.toString())
        val driver = result.driverModel
        val approveStatus = driver?.approveStatus
        // A forced password update is checked first and wins over verification and approval
        // status; for example, an unverified driver who must update the password sees the change
        // dialog.
        if (driver?.isMustUpdatePassword == true) {
            requireUpdatePassword(result)
            return
        }
        // An unverified driver goes to VerificationActivity with the whole result. The password
        // field is cleared so the password is not left on this screen.
        if (driver != null && !driver.isVerified()) { //Need to verify
            val verificationBundle = Bundle()
            verificationBundle.putParcelable("com.lanlatix.driver.bundle_driver_info", result)
            mPasswordEditText?.setText("")
            startActivity(
                VerificationActivity::class.java,
                verificationBundle
            )
            return
        } else {
            // approveStatus is taken from driver, so every listed status implies a non-null driver
            // and the driver!! below holds. A null driver, or any status not listed, restarts the
            // sign-in screen.
            when (approveStatus) {
                "suspend", "retraining",
                "needs_shipping_qs",
                "cs_suspends_driver",
                "suspend_receive_booking",
                "needs_pc_qs",
                "suspend_competitor_app",
                "pending_approval", "needs_sticker_qs",
                "approved",
                "suspend_security_bond",
                "auto_deactive" -> handleStatusNeedStickerQs(
                    result,
                    driver!!
                )
                "waiting_approved" -> handleStatusWaitingApproved(result)
                else -> {
                    startActivity(SignInActivity::class.java)
                    finish()
                    return
                }
            }
        }
    }



    /**
     * A waiting-approval driver is saved and sent straight to the booking screen in profile mode.
     * This path makes no settings request.
     */
    private fun handleStatusWaitingApproved(result: DriverResultModel) {
            resetChatCountdownTimer()
        /// Save driver Info to local
        DriverUserManager.saveDriverUser(this, result)
        getWatchSet()


        val driver = result.driverModel
        DataTrackingHelper.trackUserSignIn(this, driver?.id.toString())

        val bookingListBundle = Bundle()
        bookingListBundle.putString(
            "com.lanlatix.driver.booking_mode_key",
            "com.lanlatix.driver.booking_profile"
        )

        startActivity(BookingActivity::class.java, bookingListBundle)
        MainApplication.instance.basicClient.login(null)
        finish()
    }

    /**
     * Handles every active or suspended status listed in handleDriverResult. The driver is saved
     * first, and the booking screen opens only after a fresh settings fetch succeeds.
     */
    private fun handleStatusNeedStickerQs(result: DriverResultModel, driver: DriverModel) {
        // Reset all timer when login success
            resetChatCountdownTimer()

        // Update VIP Type
        val phoneNumber = mPhoneNumberEditText!!.text.toString()
        // The VIP type comes from the raw phone field text, not from the number that was sent to
        // signIn.
        if (OutputUtil.isVIPAccountPhoneNumber(phoneNumber)) {
            DriverUserManager.saveDriverVipNormalType("VIP")
        } else {
            DriverUserManager.saveDriverVipNormalType("NORMAL")
        }

        /// Save driver Info to local
        DriverUserManager.saveDriverUser(this, result)
        // Get Watch Set
        getWatchSet()

        // DFL: Booking Request
        val bookingListBundle = Bundle()
        // FPL: Booking History
        if (!TextUtils.isEmpty(driver.fleetPartnerId)) {
            bookingListBundle.putString(
                "com.lanlatix.driver.booking_mode_key",
                "com.lanlatix.driver.booking_history"
            )
        } else {
            bookingListBundle.putString(
                "com.lanlatix.driver.booking_mode_key",
                "com.lanlatix.driver.booking_request"
            )
        }
        DataTrackingHelper.trackUserSignIn(this, driver.id.toString())

        val progressDialog = DialogUtil.getProgressDialogFragment(false)
        progressDialog.show(supportFragmentManager, "ProgressDialogFragment")
        // If the settings fetch fails, an error dialog appears and the driver stays here, although
        // the driver data is already saved. A successful fetch also marks the package names for a
        // later update through Hawk.
        settingRepository.getSettings(
            this,
            true,
            true
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> progressDialog.dismiss() }
            .subscribe({
                bookingListBundle.putBoolean("BOOKING_UPDATE_FLAG", true)
                startActivity(
                    BookingActivity::class.java,
                    bookingListBundle
                )
                MainApplication.instance.basicClient.login(null)

                Hawk.put("HAWK_NEED_TO_UPDATE_PACKAGE_NAMES", true)
                finish()
            }, {
                ResponseHandler.handleError(this, it) { error ->
                    ResponseHandler.showErrorDialog(this, error, supportFragmentManager)
                }
            })
            .disposeBy(onDestroy)
    }

    private fun requireUpdatePassword(result: DriverResultModel) {
        // An existing "change_password" fragment is reused and shown again. A new one is built
        // only when the result carries an access token, with the current password text passed in.
        changePasswordFragment =
            supportFragmentManager.findFragmentByTag("change_password") as ChangePasswordFragment?
        if (changePasswordFragment == null) {
            changePasswordFragment = result.accessToken?.let {
                ChangePasswordFragment.newInstance(
                    true,
                    mPasswordEditText?.text.toString(),
                    null,
                    it,
                    result
                )
            }
            // commitAllowingStateLoss lets the dialog be added even when this is reached from an
            // async callback after the activity state has been saved.
            supportFragmentManager.beginTransaction()
                .add(changePasswordFragment!!, "change_password")
                .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().show(changePasswordFragment!!).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback is set before registering, so the first state report reaches
        // networkAvailable or networkUnavailable.
        networkStateReceiver.setStateReceiverCallBack(this)
        NetworkingUtil.registerNetworkState(this, networkStateReceiver)

        // Only an open, non-removing change-password dialog is checked. If 30 minutes or more have
        // passed since MainApplication.resetPasswordAt, it is removed; for example, 31 minutes
        // gives 1,860,000 ≥ 1,800,000.
        if (changePasswordFragment?.dialog != null && changePasswordFragment?.dialog!!.isShowing &&
            changePasswordFragment != null && !changePasswordFragment!!.isRemoving
        ) {
            val timeDiff =
                System.currentTimeMillis() - MainApplication.resetPasswordAt
            if (timeDiff >= DEFAULT_REMAIN_TIME) {
                supportFragmentManager.beginTransaction().remove(changePasswordFragment!!).commit()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so no callbacks arrive while the screen is
        // paused.
        NetworkingUtil.unRegisterNetworkState(this, networkStateReceiver)
    }

    override fun networkUnavailable() {
        validateNetworkToGetCountryCode()
    }

    /**
     * Hides the network dialog and fetches settings until one fetch succeeds. A valid country from
     * the server is stored and starts the service-area lookup; an invalid one falls back to
     * geocoding; an empty one does nothing.
     */
    override fun networkAvailable() {
        NetworkingUtil.hideNetworkDialogFragment(supportFragmentManager, this, true)

        if (!isGotSettings) {
            settingRepository.getSettings(this, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isGotSettings = true
                    val currentCountryCode = it.current_country_code
                    if (!TextUtils.isEmpty(currentCountryCode)) {
                        if (currentCountryCode.isValidCountry()) {
                            LanlatixGlobal.setCountry_code(this, currentCountryCode!!)
                            getServiceAreas(currentCountryCode)
                        } else {
                            getGeocodeCountryCode()
                        }
                    }
                }, {
                    ResponseHandler.handleError(this, it) { error ->
                        ResponseHandler.showErrorDialog(this, error, supportFragmentManager)
                    }
                })
                .disposeBy(onDestroy)
        }

    }

    private fun validateNetworkToGetCountryCode() {
        // A finishing activity shows no dialog, which avoids fragment transactions on a screen
        // that is going away.
        if (this.isFinishing) return
        NetworkingUtil.showNetworkDialogFragment(supportFragmentManager)
    }

    private fun checkIfNeedResetSomePreferenceValue() {
        // Each Hawk key is deleted only if it is present; then the four booking lists in the
        // repository are cleared.
        if (Hawk.get<Any>("HAWK_OLD_PACKAGES_INSTALLED") != null) {
            Hawk.delete("HAWK_OLD_PACKAGES_INSTALLED")
        }
        if (Hawk.get<Any>("HAWK_OLD_PACKAGES_COMPETITOR") != null) {
            Hawk.delete("HAWK_OLD_PACKAGES_COMPETITOR")
        }
        bookingRepository.clearUberizedBooking()
        bookingRepository.clearAssignBookingsList()
        bookingRepository.clearBookingHasChangedList()
        bookingRepository.clearAcknowledgeBookingList()
    }


    /**
     * The subscribe call takes three handlers: success enables onboarding, completion with no
     * value disables it, and an error is only printed and leaves the flag unchanged. The progress
     * dialog appears on subscribe and is dismissed on any terminal event.
     */
    private fun getServiceAreas(countryCode: String?) {
        if (countryCode == null) return
        val progressDialog = ProgressDialogFragment();
        serviceAreasRemoteDataSource.getServiceAreaEnableOnboarding(countryCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                progressDialog.show(supportFragmentManager, "ProgressDialogFragment")
            }
            .doOnEvent { _, _ ->
                    progressDialog.dismiss()
            }
            .subscribe(
                { serviceAreaPagePaginationModel: ServiceAreaModel? ->
                    enabledDriverOnboarding = true
                },
                { throwable: Throwable? -> throwable?.printStackTrace() }
            ) { enabledDriverOnboarding = false }
            .addTo(autoDisposable)
    }

    /**
     * Builds the onboarding host URL plus an extension. The PH check ignores case; for example,
     * "ph" or "PH" both choose getDriverOnboardingHostUrlTransportify, whatever the build type.
     */
    private fun getDriverOnboardingHostUrl(extension: String): String {
        val countryCode = LanlatixGlobal.getCountry_code(this)
        // The Transportify app, and the Lanlatix app in PH, use the Transportify hosts. Other
        // builds fill the host slot with the environment name. DEV5 and DEV8 share "dev5", and any
        // unlisted build type resolves to "stg".
        return if (OutputUtil.isTransportifyApp || countryCode.equals(other = "PH", ignoreCase = true)) {
            getDriverOnboardingHostUrlTransportify(extension)
        } else when (MainApplication.build_Type) {
            PRODUCTION -> LANLATIX_PRODUCTION_ONBOARDING_HOST_URL + extension
            TEST -> String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, TEST_ENV) + extension
            DEV -> String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV_ENV) + extension
            DEV2 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV2_ENV) + extension
            DEV3 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV3_ENV) + extension
            DEV4 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV4_ENV) + extension
            DEV7 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV7_ENV) + extension
            DEV5, DEV8-> String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, DEV5_ENV) + extension
            else -> String.format(LANLATIX_TEST_ENV_ONBOARDING_HOST_URL, STAGING_ENV) + extension
        }
    }

    /**
     * Use for Transportify app Any country or Lanlatix app Within Philippines country
     */
    private fun getDriverOnboardingHostUrlTransportify(extension: String): String {
        // Only TRANSPORTIFY_PRODUCTION yields the production host. Any type not listed here,
        // PRODUCTION included, gets the "stg" host.
        return when (MainApplication.build_Type) {
            TEST -> String.format(
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL,
                TEST_ENV
            ) + extension
            DEV -> String.format(
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL,
                DEV_ENV
            ) + extension
            DEV2 -> String.format(
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL,
                DEV2_ENV
            ) + extension
            DEV3 -> String.format(
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL,
                DEV3_ENV
            ) + extension
            DEV4 -> String.format(
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL,
                DEV4_ENV
            ) + extension
            DEV7 -> String.format(
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL,
                DEV7_ENV
            ) + extension
            DEV5, DEV8-> String.format(
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL,
                DEV5_ENV
            ) + extension
            TRANSPORTIFY_PRODUCTION -> TRANSPORTIFY_PRODUCTION_ONBOARDING_HOST_URL + extension
            else -> String.format(
                TRANSPORTIFY_TEST_ENV_ONBOARDING_HOST_URL,
                STAGING_ENV
            ) + extension
        }
    }

    /**
     * The country is lowercased for the path. A PRODUCTION build with "VN" gives the production
     * host followed by "vn/sign_in", and TEST gives the test host with "test", then "vn/sign_in".
     */
    private fun getDriverOnboardingSignInUrl(): String {
        val countryCode =
            LanlatixGlobal.getCountry_code(this).lowercase(Locale.getDefault())
        return if (OutputUtil.isTransportifyApp || countryCode.equals(other = "PH", ignoreCase = true)) {
            getDriverOnboardingSignInUrlTransportify()
        } else when (MainApplication.build_Type) {
                PRODUCTION -> String.format(LANLATIX_PRODUCTION_ONBOARDING_SIGN_IN_URL, countryCode)
                TEST -> String.format(LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL, TEST_ENV, countryCode)
                DEV -> String.format(LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV_ENV, countryCode)
                DEV2 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV2_ENV, countryCode)
                DEV3 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV3_ENV, countryCode)
                DEV4 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV4_ENV, countryCode)
                DEV7 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV7_ENV, countryCode)
                DEV5, DEV8-> String.format(LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV5_ENV, countryCode)
                else -> String.format(LANLATIX_TEST_ENV_ONBOARDING_SIGN_IN_URL, STAGING_ENV, countryCode)
            }
    }

    private fun getDriverOnboardingSignInUrlTransportify() : String{
        // No country segment is added here. As in the host builder, only TRANSPORTIFY_PRODUCTION
        // maps to the production sign-in URL.
        return when (MainApplication.build_Type) {
        TEST -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL, TEST_ENV)
        DEV -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV_ENV)
        DEV2 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV2_ENV)
        DEV3 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV3_ENV)
        DEV4 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV4_ENV)
        DEV7 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV7_ENV)
        DEV5, DEV8 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL, DEV5_ENV)
        TRANSPORTIFY_PRODUCTION-> TRANSPORTIFY_PRODUCTION_ONBOARDING_SIGN_IN_URL
        else -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_SIGN_IN_URL, STAGING_ENV)
    }
    }

    /**
     * Same routing as getDriverOnboardingSignInUrl, but ending in complete_application. Sign-up
     * and the forgot-password fragment both use this URL.
     */
    private fun getDriverOnboardingConfirmationUrl(): String {
        val countryCode =
            LanlatixGlobal.getCountry_code(this).lowercase(Locale.getDefault())
        return if (OutputUtil.isTransportifyApp || countryCode.equals(other = "PH", ignoreCase = true)) {
            getDriverOnboardingConfirmationUrlTransportify()
        } else when (MainApplication.build_Type) {
            PRODUCTION -> String.format(LANLATIX_PRODUCTION_ONBOARDING_CONFIRMATION_URL, countryCode)
            TEST -> String.format(LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL, TEST_ENV, countryCode)
            DEV -> String.format(LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV_ENV, countryCode)
            DEV2 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV2_ENV, countryCode)
            DEV3 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV3_ENV, countryCode)
            DEV4 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV4_ENV, countryCode)
            DEV7 -> String.format(LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV7_ENV, countryCode)
            DEV5, DEV8-> String.format(LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV5_ENV, countryCode)
            else -> String.format(LANLATIX_TEST_ENV_ONBOARDING_CONFIRMATION_URL, STAGING_ENV, countryCode)
        }
    }

    private fun getDriverOnboardingConfirmationUrlTransportify() : String
    {
        // As in the other builders in this set, every unlisted build type falls back to the "stg"
        // environment.
        return when(MainApplication.build_Type) {
            TEST -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL, TEST_ENV)
            DEV -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV_ENV)
            DEV2 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV2_ENV)
            DEV3 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV3_ENV)
            DEV4 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV4_ENV)
            DEV7 -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV7_ENV)
            DEV5, DEV8-> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL, DEV5_ENV)
            TRANSPORTIFY_PRODUCTION -> TRANSPORTIFY_PRODUCTION_ONBOARDING_CONFIRMATION_URL
            else -> String.format(TRANSPORTIFY_TEST_ENV_ONBOARDING_CONFIRMATION_URL, STAGING_ENV)
        }
    }

    /**
     * Runs only when settings return an invalid country code, or again after the location
     * permission is granted. A null location ends the lookup without any change.
     */
    private fun getGeocodeCountryCode() {
        val locationHelper = LocationHelper(this)
        locationHelper.getLastKnownLocation(object : LocationHelper.LocationHelperListener{
            override fun onNewLocation(location: Location?) {
                if (location == null) return
                val geocoder = Geocoder(this@SignInActivity, Locale.getDefault())
                try {
                    // Asks for at most one address. When its country code is empty, the country
                    // name is mapped to an ISO code through getCountryCode.
                    val addresses = geocoder.getFromLocation(
                        location.latitude, location.longitude, 1
                    )
                    addresses?.let {
                        if (it.size > 0) {
                            var countryCodeStr = addresses[0].countryCode
                            if (TextUtils.isEmpty(countryCodeStr)) {
                                countryCodeStr = getCountryCode(addresses[0].countryName ?: "")
                            }
                            // Only a valid code is stored and used for the service-area lookup. An
                            // IOException from the geocoder is printed and the country stays
                            // unchanged.
                            if (countryCodeStr.isValidCountry()) {
                                LanlatixGlobal.setCountry_code(this@SignInActivity, countryCodeStr)
                                getServiceAreas(countryCodeStr)
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            override fun onFailed(e: Exception) {
                super.onFailed(e)
            }

            // Shows the permission fragment; a grant comes back through onPermissionGranted, which
            // runs this lookup again.
            override fun onRequestPermission() {
                val fragment = RequestLocationPermissionFragment.newInstance()
                fragment.show(supportFragmentManager, "RequestLocationPermissionFragment")
            }

        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        // Only request code 2 is handed to EasyPermissions with this activity as receiver; all
        // other codes go to the default handling.
        if (requestCode == 2) {
            EasyPermissions.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults,
                this
            )
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onPermissionGranted() {
        getGeocodeCountryCode()
    }

    /**
     * Compares the name, ignoring case, against each ISO country's name in the default locale, the
     * same locale the Geocoder uses. For example, "Vietnam" matches "VN" in an English locale. An
     * empty name or no match returns "".
     */
    fun getCountryCode(countryName: String): String {
        if (TextUtils.isEmpty(countryName)) return ""
        var code = ""
        val countries = Locale.getISOCountries()
        for (iso in countries) {
            val name = Locale("", iso).displayCountry
            if (countryName.equals(name, true)) {
                code = iso
                break
            }
        }
        return code
    }

    // Set text with internal span
    private fun setSpannableString(
        view: TextView,
        displayText: String,
        highlightText: String
    ) {
        // A click on the highlighted part is routed by the view's id: the login-page view opens
        // the enter-code flow, and the report view opens issueReportUrl.
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                when (view.id) {
                    R.id.sign_in_to_login_page -> {
                        actionWithEnterCodeButton(false)
                    }
                    R.id.sign_in_to_report_problem -> {
                        openReportIssuePage(issueReportUrl!!)
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        // Disable underline drawable
        val underlineSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {}
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }

        // When the highlight is not in the text, the spans start at 0 and cover the first
        // highlightText.length characters.
        val startPosition = if (displayText.contains(highlightText)) {
            displayText.indexOf(highlightText)
        } else 0
        val endPosition = startPosition + highlightText.length
        val spanText = SpannableString(displayText)
        // Three spans share the same range: the clickable action, the pin_yellow colour, and a
        // second clickable span that only sets the link colour and removes the underline.
        spanText.setSpan(
            clickableSpan,
            startPosition,
            endPosition,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.pin_yellow
                )
            ),
            startPosition,
            endPosition,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(
            underlineSpan,
            startPosition,
            endPosition,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.text = spanText
        // LinkMovementMethod is what passes taps on a ClickableSpan to its onClick; without it the
        // highlight would not respond.
        view.movementMethod = LinkMovementMethod.getInstance()
        // A long press anywhere on the view runs the same action as the span. It returns false, so
        // the press is reported as not consumed.
        view.setOnLongClickListener {
            when (view.id) {
                binding.signInToLoginPage.id -> {
                    actionWithEnterCodeButton(false)
                }
                else -> {
                    openReportIssuePage(issueReportUrl!!)
                }
            }
            return@setOnLongClickListener false
        }
    }

    private fun checkAndShowReportIssueView() {
        // With no report URL, the login-link margins are zeroed, the line-break variant of the
        // text is used, and the report link is hidden.
        if (issueReportUrl.isNullOrEmpty()) {
            val layoutParams = binding.signInToLoginPage.layoutParams
            val mParams =layoutParams as? ViewGroup.MarginLayoutParams
            mParams?.setMargins(0,0,0,0)
            binding.signInToLoginPage.layoutParams = mParams
            setSpannableString(
                binding.signInToLoginPage,
                getString(R.string.sign_in_training_code_detail_break_line),
                getString(R.string.sign_in_training_code_detail_highlight)
            )
            binding.signInToReportProblem.visibility = View.GONE
        } else {
            binding.signInToReportProblem.visibility = View.VISIBLE
            // The language check ignores case, so the "th" default locale also gets the line-break
            // variant of the login-link text.
            if (Locale.getDefault().language.equals("Th", ignoreCase = true)) {
                setSpannableString(
                    binding.signInToLoginPage,
                    getString(R.string.sign_in_training_code_detail_break_line),
                    getString(R.string.sign_in_training_code_detail_highlight)
                )
            } else {
                setSpannableString(
                    binding.signInToLoginPage,
                    getString(R.string.sign_in_training_code_detail),
                    getString(R.string.sign_in_training_code_detail_highlight)
                )
            }
            setSpannableString(
                binding.signInToReportProblem,
                getString(R.string.sign_in_training_report_problem),
                getString(R.string.sign_in_training_report_problem_highlight)
            )
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. When no app can handle it, the ActivityNotFoundException is
     * only logged and the screen stays as it is.
     */
    internal fun openReportIssuePage(reportUrl: String) {
        try {
            val builder : Uri = Uri.parse(reportUrl)
            val intent = Intent(Intent.ACTION_VIEW, builder)
            startActivity(intent)
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
        } catch (ex: ActivityNotFoundException) {
            Dlog.d(ex.message)
        }
    }
}
