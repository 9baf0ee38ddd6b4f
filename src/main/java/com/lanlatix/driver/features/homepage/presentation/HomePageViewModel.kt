/*
 * Drives the sign-in screen through its phone, password and OTP steps. It exposes StateFlows for
 * the inputs and the screen state, plus a SharedFlow of one-shot navigation events for the host to
 * act on. checkIdentity normalises the number and country code, then uses the returned next action
 * to open the password step or set an onboarding or approval-code route. executeLogin gets a
 * RecaptchaProvider token, or falls back to an empty one, and signs in. It then exchanges a
 * dotless access token, fills in missing driver data, and either asks for a password update, stops
 * at the OTP step or finalizes. Finalizing persists tokens, chat properties, the onboarding token
 * and the driver user, runs post-login actions and routes by approve status. verifyOTP and
 * routeDriverAfterAction resume that same path from the parked pendingDriverResult or from a
 * result they are given.
 */
package com.lanlatix.driver.features.homepage.presentation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.authentication.AuthenticationDataSource
import com.lanlatix.driver.data.authentication.AuthenticationRepositoryV3
import com.lanlatix.driver.data.driver.DriverDataSource
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.domain.onboarding.CheckTheValidOfOnboardingTokenUseCase
import com.lanlatix.driver.enums.ReCaptchaActions
import com.lanlatix.driver.features.homepage.data.model.NextAction
import com.lanlatix.driver.features.homepage.domain.model.PhoneCountry
import com.lanlatix.driver.features.homepage.domain.usecase.CheckIdentityUseCase
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.retrofit_util.ServiceGenerator
import com.lanlatix.driver.new_authentication.NewAuthenticationRepository
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.NetworkUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.RecaptchaProvider
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import org.json.JSONObject

/**
 * ViewModel for the home page.
 * Handles identity checking, sign-in, OTP verification and password reset.
 */
class HomePageViewModel(
    private val checkIdentityUseCase: CheckIdentityUseCase,
    private val authenticationRepository: AuthenticationRepositoryV3,
    private val checkTheValidOfOnboardingTokenUseCase: CheckTheValidOfOnboardingTokenUseCase,
    private val driverDataSource: DriverDataSource,
    private val newAuthenticationRepository: NewAuthenticationRepository,
    private val authenticationDataSource: AuthenticationDataSource,
    private val settingRepository: SettingRepository
) : ViewModel() {

    /**
     * Screen status exposed through getHomePageState. checkIdentity, login, executeForgotPassword,
     * verifyOTP, resendOTP and handleProcessFromOnBoardingData set Loading before their work and
     * replace it when the result arrives, except on paths that only emit a dialog event and leave
     * Loading in place.
     */
    private val _homePageState = MutableStateFlow<HomePageState>(HomePageState.Idle)
    
    // One-shot events for navigation actions
    private val _navigationEvent = MutableSharedFlow<HomePageNavigationEvent>(
        extraBufferCapacity = 1
    )
    /**
     * Carries dialogs and screen changes that must happen once, such as the login error dialog,
     * password update, password confirm, LoadSettings and booking navigation. These are kept apart
     * from the replaying StateFlows, so a re-subscribing collector does not repeat them.
     */
    val navigationEvent: SharedFlow<HomePageNavigationEvent> = _navigationEvent.asSharedFlow()
    
    /**
     * Set by resolveApprovalCodeUrl and reset to null by clearOnboardingUrl. As a StateFlow it
     * hands its last URL to every new collector, so the same URL is seen again until
     * clearOnboardingUrl runs.
     */
    private val _onboardingUrl = MutableStateFlow<String?>(null)
    /**
     * URL for onboarding or approval code activity. Fragment should observe this and start it in its context.
     */
    val onboardingUrl: StateFlow<String?> = _onboardingUrl.asStateFlow()

    /**
     * Whether report problem feature is available (HAWK_REPORT_ISSUE_URL is non-empty).
     * Derived from DataStore at init.
     */
    private val _isReportUrlAvailable = MutableStateFlow(false)
    /**
     * Computed once in init by checkReportUrlAvailability and not refreshed afterwards.
     * onClickOnReportProblem reads the stored URL again at click time instead of relying on this
     * flag.
     */
    val isReportUrlAvailable: StateFlow<Boolean> = _isReportUrlAvailable.asStateFlow()
    
    /**
     * Which input step the screen shows. navigateToPasswordStep moves it forward after a
     * REQUIRE_PASSWORD check, and navigateToOTPStep does so when SMS confirmation is missing.
     * backToPhoneNumber is the only method here that returns it to PhoneNumber.
     */
    private val _currentStep = MutableStateFlow<HomePageStep>(HomePageStep.PhoneNumber)
    val currentStep: StateFlow<HomePageStep> = _currentStep.asStateFlow()
    
    /**
     * Raw text of the phone field, prefilled in init from the latest saved login name.
     * displayPhoneNumber maps it through getRealPhoneNumberFromVIP and starts eagerly with an
     * empty initial value, so it follows every change from construction onward.
     */
    private val _phoneNumber = MutableStateFlow("")
    val phoneNumber: StateFlow<String> = _phoneNumber.asStateFlow()
    
    // Phone number formatted for display
    val displayPhoneNumber: StateFlow<String> = _phoneNumber.map { OutputUtil.getRealPhoneNumberFromVIP(it) }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = ""
    )
    
    /**
     * Password field text. Within this class only backToPhoneNumber clears it, and sign-in uses
     * the password argument passed to executeLogin rather than this flow.
     */
    private val _password = MutableStateFlow("")
    val password: StateFlow<String> = _password.asStateFlow()

    /**
     * Null until initializeCountry or updateSelectedCountry supplies a country. initializeCountry
     * never replaces a country that is already set.
     */
    private val _selectedCountry = MutableStateFlow<PhoneCountry?>(null)
    val selectedCountry: StateFlow<PhoneCountry?> = _selectedCountry.asStateFlow()

    /**
     * Number shown on the OTP step. It is the driver model's phone, or currentPhoneNumber when the
     * model has no phone.
     */
    private val _otpPhoneNumber = MutableStateFlow("")
    val otpPhoneNumber: StateFlow<String> = _otpPhoneNumber.asStateFlow()

    /**
     * Message for the OTP error dialog. verifyOTP sets it together with showOTPError on a failure
     * that is not a rate limit, and clearOTPError and backToPhoneNumber reset both together.
     */
    private val _otpErrorMessage = MutableStateFlow("")
    val otpErrorMessage: StateFlow<String> = _otpErrorMessage.asStateFlow()

    private val _showOTPError = MutableStateFlow(false)
    val showOTPError: StateFlow<Boolean> = _showOTPError.asStateFlow()
    /**
     * Reset to zero on OTP success, on resend success and in backToPhoneNumber.
     */
    private var otpErrorCount = 0

    /**
     * Phone text exactly as typed in checkIdentity or restored in init, not the normalised number
     * sent to the server. executePostLoginActions uses it for the login history and the VIP check,
     * and it is the fallback number on the OTP step.
     */
    private var currentPhoneNumber = ""
    /**
     * Password kept from sign-in until OTP verification, so verifyOTP can pass it to
     * finalizeSignIn for a possible password-update route. It is cleared after that finalize and
     * in backToPhoneNumber.
     */
    private var currentPassword = ""

    // Logo click handling for developer mode
    private var lastLogoClickTime = 0L
    /**
     * Number of consecutive logo taps so far. handleLogoClickForScreenshot applies the timing rule
     * using the interval and count limits below.
     */
    private var logoClickCount = 0
    private val MAX_LOGO_CLICK_INTERVAL = 1000L
    private val REQUIRED_LOGO_CLICKS = 10
    
    /**
     * checkReportUrlAvailability runs first and may block on DataStore. Then the phone field and
     * currentPhoneNumber are prefilled from the saved login name; a null or empty saved name
     * leaves both empty.
     */
    init {
        checkReportUrlAvailability()
        
        // Initialize with latest login name if available
        val latestLoginName = SharedPref.getLatestLoginName()
        if (!latestLoginName.isNullOrEmpty()) {
            _phoneNumber.value = latestLoginName
            currentPhoneNumber = latestLoginName
        }
    }

    /**
     * Get the current state as a StateFlow for UI observation
     */
    fun getHomePageState(): StateFlow<HomePageState> = _homePageState.asStateFlow()
    
    /**
     * Emit a navigation event to be handled by the Activity
     */
    private suspend fun emitNavigationEvent(event: HomePageNavigationEvent) {
        // The flow has no replay, so an event emitted while nothing collects is dropped. With a
        // collector present, one event can wait in the extra buffer slot, and a further emit
        // suspends until that collector takes it.
        _navigationEvent.emit(event)
    }

    private fun checkReportUrlAvailability() {
        // Uses the cached DataStore snapshot when DataStoreHelper has one. Otherwise runBlocking
        // waits for the first emission of the DataStore flow, which holds the thread constructing
        // the ViewModel until preferences are loaded.
        val snapshot = DataStoreHelper.getSnapshot()
        val url = if (snapshot != null) {
            hawkGetValueFromSnapshot(snapshot, "HAWK_REPORT_ISSUE_URL", "")
        } else {
            runBlocking { hawkGetValueFromSnapshot(DataStoreHelper.dataStore.data.first(), "HAWK_REPORT_ISSUE_URL", "") }
        }
        
        // A missing key and a stored empty string both give false, because the helper returns the
        // empty default when nothing is stored.
        val isAvailable = !url.isNullOrEmpty()
        _isReportUrlAvailable.value = isAvailable
    }

    /**
     * Reads the value stored under [key] from a DataStore snapshot.
     * Non-primitive types are decoded from JSON, with Map and Gson fallbacks.
     * Returns [defaultValue] when the value is missing or cannot be read.
     */
    private inline fun <reified T> hawkGetValueFromSnapshot(snapshot: Preferences, key: String, defaultValue: T): T {
        // T is reified, so the when below can pick the typed preference key that matches T. The
        // outer try turns any failure in the lookup or the final cast into defaultValue.
        return try {
            val value: Any? = when (T::class) {
                String::class -> snapshot[PreferencesKeys.stringKey(key)]
                Int::class -> snapshot[PreferencesKeys.intKey(key)]
                Long::class -> snapshot[PreferencesKeys.longKey(key)]
                Float::class -> snapshot[PreferencesKeys.floatKey(key)]
                Double::class -> snapshot[PreferencesKeys.doubleKey(key)]
                Boolean::class -> snapshot[PreferencesKeys.booleanKey(key)]
                else -> {
                    // Non-primitive types are stored as JSON text under a string key. A missing
                    // entry yields null and therefore the default.
                    val json = snapshot[PreferencesKeys.stringKey(key)]
                    if (json == null) {
                        null
                    } else {
                        try {
                            // First attempt: kotlinx.serialization with the shared default Json
                            // configuration and the generated serializer for T.
                            getDefaultJson().decodeFromString(serializer<T>(), json)
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                            // The Map fallback is chosen by class name. Any T whose Java class
                            // name contains "Map", such as java.util.HashMap, is decoded as a
                            // String-to-JsonElement map. Each value is converted by
                            // convertJsonElementToValue, and the result is wrapped in a HashMap.
                            if (T::class.java.name.contains("Map")) {
                                try {
                                    val map = getMapFallbackJson().decodeFromString(
                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                        json
                                    )
                                    HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                } catch (e1: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                    null
                                }
                            } else {
                                try {
                                    // Every other type falls back to Gson with T's class. When
                                    // Gson also fails, the value becomes null and the default is
                                    // returned.
                                    getSharedGson().fromJson(json, T::class.java)
                                } catch (e1: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                    null
                                }
                            }
                        }
                    }
                }
            }
            (value as T?) ?: defaultValue
        } catch (e: Exception) {
            // Because T is reified, the cast above is checked. A stored value of another type
            // throws there and ends in this catch, which also returns defaultValue.
            Dlog.d("Exception reading snapshot for key: $key, returning default: $defaultValue, error: ${e.message}")
            defaultValue
        }
    }
    
    /**
     * Processes phone number and country code by extracting real phone number from VIP,
     * getting corrected country code, and filtering phone number based on country code.
     */
    private fun processPhoneNumberAndCountryCode(
        context: Context,
        phoneText: String,
        defaultCode: String
    ): Pair<String, String> {
        // Strips the VIP form from the input, loads the local country list for the current global
        // country code, and then tries to read a country code out of the number itself.
        val real_phone_no = OutputUtil.getRealPhoneNumberFromVIP(phoneText)
        val countryList = OutputUtil.getLocalCountries(context, LanlatixGlobal.country_code, false)
        val correctedCountryCode = OutputUtil.getCountryCodefromString(countryList, real_phone_no)
        
        // A code found in the number wins over the caller's code and is also stored through
        // setCountry_code, so later reads of the global country code see it. When none is found,
        // defaultCode is returned and the global is left untouched.
        val finalCountryCode = if (correctedCountryCode.isNotEmpty()) {
            LanlatixGlobal.setCountry_code(context, correctedCountryCode)
            correctedCountryCode
        } else {
            defaultCode
        }
        
        // The filtered number replaces the real one unless countryCodeFilter returns an empty
        // value. For example, an empty filter result for "0912" sends "0912" unchanged.
        val filteredPhone = OutputUtil.countryCodeFilter(countryList, real_phone_no).ifEmpty { real_phone_no } as String
        
        return Pair(finalCountryCode, filteredPhone)
    }
    
    /**
     * Check identity based on phone number
     * @param countryCode The country code
     * @param phoneNumber The phone number to check
     */
    fun checkIdentity(context: Context, countryCode: String, phoneNumber: String) {
        // The raw input, not the normalised number, is saved to the login history and kept in
        // currentPhoneNumber. Normalisation runs afterwards and only for the request.
        viewModelScope.launch {
            _homePageState.value = HomePageState.Loading
            currentPhoneNumber = phoneNumber
            
            // Save for login history
            SharedPref.saveLoginCachedList(phoneNumber)
            SharedPref.saveLatestLoginName(phoneNumber)
            
            // Process phone number and country code using helper function
            val (finalCountryCode, finalPhoneNumber) = processPhoneNumberAndCountryCode(
                context, 
                phoneNumber, 
                countryCode
            )
            
            
            when (val result = checkIdentityUseCase(finalCountryCode, finalPhoneNumber)) {
                is DataResult.Success -> {
                    val nextAction = result.data.nextAction
                    
                    // START_ONBOARDING and REQUIRE_CODE only set route states for the screen to
                    // act on. REQUIRE_PASSWORD switches to the password step in place and returns
                    // to Idle. UNKNOWN becomes a CheckIdentityError with an empty message.
                    when (nextAction) {
                        NextAction.START_ONBOARDING -> {
                            _homePageState.value = HomePageState.RouteToOnboarding
                        }
                        NextAction.REQUIRE_PASSWORD -> {
                            // Navigate to password step in the same screen
                            navigateToPasswordStep()
                            _homePageState.value = HomePageState.Idle
                        }
                        NextAction.REQUIRE_CODE -> {
                            _homePageState.value = HomePageState.RouteToApprovalCode
                        }
                        NextAction.UNKNOWN -> {
                            _homePageState.value = HomePageState.CheckIdentityError("")
                        }
                    }
                }
                is DataResult.Error -> {
                    // Handle specific error types for check-identity
                    val errorMessage = getCheckIdentityErrorMessage(context, result.throwable)
                    _homePageState.value = HomePageState.CheckIdentityError(errorMessage)
                }
                else -> {
                    // Any other DataResult case ends loading without a message.
                    _homePageState.value = HomePageState.Idle
                }
            }
        }
    }
    
    /**
     * Check valid onboarding token and build URL with onboarding token. Sets [onboardingUrl] for fragment to observe and start.
     * @param byPass Optional bypass flag to append to URL
     * @param buildUrlWithCode Callback that receives valid onboarding token and returns the URL
     */
    fun resolveApprovalCodeUrl(
        byPass: String?,
        buildUrlWithCode: (String?) -> String
    ) {
        viewModelScope.launch {
            // The use case passes the onboarding token, possibly null, to the lambda. The bypass
            // flag is appended with an ampersand, so buildUrlWithCode must return a URL that
            // already has a query string. For example, ...?code=abc with byPass "1" becomes
            // ...?code=abc&bypass=1, and a null or empty byPass adds nothing.
            checkTheValidOfOnboardingTokenUseCase { code ->
                var urlVC = buildUrlWithCode(code)
                if (!byPass.isNullOrEmpty()) urlVC += "&bypass=$byPass"
                _onboardingUrl.value = urlVC
            }
        }
    }

    /**
     * Clear onboarding URL after fragment has started the corresponding activity.
     */
    fun clearOnboardingUrl() {
        _onboardingUrl.value = null
    }
    
    /**
     * Reset state to idle
     */
    fun resetState() {
        _homePageState.value = HomePageState.Idle
    }

    fun resetStateAfterErrorDialog() {
        _homePageState.value = HomePageState.Idle
    }
    
    /**
     * Get specific error message for check-identity API
     */
    private fun getCheckIdentityErrorMessage(context: Context, throwable: Throwable): String {
        // Connectivity is checked first, so when the mobile network is reported unavailable the
        // turn-on-internet text wins whatever the exception is. Timeouts and other IO errors share
        // the cannot-retrieve text, and every other throwable gets its text from ResponseHandler.
        return if (!NetworkUtil.isMobileNetworkAvailable(context)) {
            context.getString(R.string.internet_turn_off)
        } else if (throwable is SocketTimeoutException) {
            context.getString(R.string.network_error_cannot_retrieve_information)
        } else if (throwable is IOException) {
            context.getString(R.string.network_error_cannot_retrieve_information)
        } else {
            // Use the standard error handler for other cases
            com.lanlatix.driver.networking.ResponseHandler.getError(context, throwable).error
        }
    }
    
    /**
     * Execute login with reCAPTCHA token
     * @param context The context for phone number processing
     * @param countryCode The country code
     * @param phoneNumber The phone number
     * @param password The password
     */
    fun executeLogin(context: Context, countryCode: String, phoneNumber: String, password: String) {
        viewModelScope.launch {
            // Both callbacks run the same normalisation and then login. A reCAPTCHA failure still
            // signs in, sending an empty token, and the error is only logged. login launches its
            // own coroutine, so each callback returns at once.
            RecaptchaProvider.executeAction(
                Dispatchers.Main,
                action = ReCaptchaActions.LOGIN.value,
                onSuccess = { token ->
                    // Process phone number and country code using helper function
                    val (finalCountryCode, finalPhoneNumber) = processPhoneNumberAndCountryCode(
                        context, phoneNumber, countryCode
                    )
                    
                    login(context, finalCountryCode, finalPhoneNumber, password, token)
                },
                onError = { error ->
                    // Process phone number and country code using helper function
                    val (finalCountryCode, finalPhoneNumber) = processPhoneNumberAndCountryCode(
                        context, phoneNumber, countryCode
                    )
                    
                    login(
                        context,
                        finalCountryCode,
                        finalPhoneNumber,
                        password,
                        ""
                    )
                    Dlog.e(error.message)
                }
            )
        }
    }
    
    /**
     * Login with credentials
     * @param context The context for phone number processing
     * @param countryCode The country code
     * @param phoneNumber The phone number
     * @param password The password
     * @param token The reCAPTCHA token
     */
    private fun login(context: Context, countryCode: String, phoneNumber: String, password: String, token: String) {
        viewModelScope.launch {
            // Loading stays set on the error path below, because that path only emits a dialog
            // event.
            _homePageState.value = HomePageState.Loading
            
            // A successful sign-in continues in handleSignInSuccess, which may end at password
            // update, at the OTP step or in finalizeSignIn.
            when (val result = authenticationRepository.signIn(countryCode, phoneNumber, password, token)) {
                is DataResult.Success -> {
                    handleSignInSuccess(context, result.data, password)
                }
                is DataResult.Error -> {
                    // Don't set an error state - the login error dialog is shown instead
                    emitNavigationEvent(HomePageNavigationEvent.ShowLoginErrorDialog(result.throwable))
                }
                else -> {
                }
            }
        }
    }

    private suspend fun handleSignInSuccess(context: Context, result: DriverResultModel, password: String) {
        var finalResult = result
        val accessToken = finalResult.accessToken.toString()
        // The sign-in token goes into the temporary global first. processAccessToken may replace
        // it there with the exchanged token.
        LanlatixGlobal.setTmp_Access_token(accessToken)

        // Exchange the access token for a cargo token if needed
        finalResult = processAccessToken(accessToken, finalResult)

        // Handle data after sign in
        finalResult = handleDataAfterSignIn(finalResult)

        // This check comes before SMS confirmation. A driver who must change password is sent to
        // the update screen with the typed password as the old one, and finalizeSignIn is not run
        // on this path.
        if (finalResult.driverModel?.isMustUpdatePassword == true) {
            emitNavigationEvent(HomePageNavigationEvent.NavigateToPasswordUpdate(
                oldPassword = password,
                approvalCode = null,
                result = finalResult
            ))
            return
        }

        // Check if SMS verification is required
        if (checkAndNavigateToSMSVerification(finalResult, password)) {
            // The OTP step was entered, and the result and password are parked. verifyOTP calls
            // finalizeSignIn after the code is confirmed.
            return
        }

        // Finalize sign in process
        finalizeSignIn(context, finalResult, password)
    }

    /**
     * Sign-in result waiting for OTP confirmation. Only checkAndNavigateToSMSVerification sets it;
     * verifyOTP reads and clears it, and backToPhoneNumber also clears it.
     */
    private var pendingDriverResult: DriverResultModel? = null

    private fun checkAndNavigateToSMSVerification(result: DriverResultModel, password: String = ""): Boolean {
        val driverModel = result.driverModel
        // An smsConfirmedAt of zero or below means the phone is unconfirmed. A null driver model
        // skips the check, so sign-in goes on to finalize.
        if (driverModel != null && driverModel.smsConfirmedAt <= 0) {
            pendingDriverResult = result
            currentPassword = password
            navigateToOTPStep()
            _otpPhoneNumber.value = driverModel.phone ?: currentPhoneNumber
            _homePageState.value = HomePageState.Idle
            return true
        }
        return false
    }

    private suspend fun finalizeSignIn(
        context: Context,
        result: DriverResultModel,
        currentPassword: String = "",
        approvalCodeOnboarding: String? = null,
        fromConfirmPassword: Boolean = false
    ) {
        // Store tokens and data
        val accessToken = result.accessToken ?: ""
        // A null or empty access token is not stored, so any previously stored token stays in
        // place.
        if (accessToken.isNotEmpty()) {
            DriverUserManager.storeCurrentAccessToken(accessToken)
        }


        // The chat info request is awaited before the driver user is saved. Its failure is ignored
        // by storeFreshChatInfo and does not stop sign-in.
        val freshChatResponse = driverDataSource.getFreshChatInfo()
        storeFreshChatInfo(freshChatResponse)

        processDriverOnboardingInfo(result)

        // The driver user is saved before post-login actions and routing, so routing events are
        // emitted only after this save.
        DriverUserManager.saveDriverUser(context, result)

        executePostLoginActions(context, result)

        // Routing runs last, after everything above has been persisted or launched.
        handleDriverStatusRouting(result, approvalCodeOnboarding, fromConfirmPassword, currentPassword)
    }

    private suspend fun processAccessToken(accessToken: String, result: DriverResultModel): DriverResultModel {
        // A token containing a dot is returned unchanged, and any other token is exchanged through
        // createCargoTokenV2. On success with a non-null token, the new token goes to the
        // temporary global and the stored token, and the returned copy carries it. A failure or
        // null token keeps the original result.
        if (accessToken.contains(".")) {
            return result
        }
        when (val cargoTokenV2Result = authenticationDataSource.createCargoTokenV2(accessToken)) {
            is DataResult.Success -> {
                if (cargoTokenV2Result.data.accessToken != null) {
                    LanlatixGlobal.setTmp_Access_token(cargoTokenV2Result.data.accessToken!!)
                    DriverUserManager.storeCurrentAccessToken(cargoTokenV2Result.data.accessToken!!)
                    return result.copy(accessToken = cargoTokenV2Result.data.accessToken)
                }
            }
            else -> {
                // Use original access token
            }
        }
        return result
    }

    private suspend fun handleDataAfterSignIn(driverResultModel: DriverResultModel): DriverResultModel {
        // Check if we have complete driver model data
        if (driverResultModel.driverModel != null && driverResultModel.driverModel?.id != null) {
            return driverResultModel
        }
        // If driver model is missing or incomplete, fetch fresh driver info
        when (val driverResponse = driverDataSource.getDriverInfoV2()) {
            is DataResult.Success -> {
                // Ensure we keep the accessToken from the original response
                return driverResponse.data.copy(
                    accessToken = driverResultModel.accessToken
                )
            }

            is DataResult.Error -> {
                // Return the original result even if getting driver info failed
                return driverResultModel
            }

            else -> return driverResultModel
        }
    }

    private fun storeFreshChatInfo(freshChatResponse: DataResult<out JSONObject>) {
        if (freshChatResponse is DataResult.Success) {
            try {
                // getJSONObject throws when custom_properties is missing or not an object. The
                // catch logs it and nothing is written.
                val customProperties = freshChatResponse.data.getJSONObject("custom_properties").toString()
                // The write runs on DataStoreHelper's own scope and is not awaited, so sign-in
                // continues before it completes.
                DataStoreHelper.getScope().launch {
                    DataStoreHelper.dataStore.edit { preferences ->
                        preferences[PreferencesKeys.stringKey("HAWK_CUSTOM_PROPERTIES_FOR_FRESHCHAT")] = customProperties
                    }
                }
            } catch (e: Exception) {
                Dlog.d(e.toString())
            }
        }
    }

    private suspend fun processDriverOnboardingInfo(finalResult: DriverResultModel) {
        // Skipped entirely when the driver has no onboarding info. The country code comes from the
        // driver model, otherwise from the global one. A failed onboarding login leaves the
        // onboarding token not updated, and sign-in continues.
        if (finalResult.driverModel?.driverOnboardingInfo == null) return
        
        val phoneCode = finalResult.driverModel?.driverOnboardingInfo?.phone.toString()
        val trainingCode = finalResult.driverModel?.driverOnboardingInfo?.trainingCode.toString()
        when (val onboardingToken = newAuthenticationRepository.loginDriverOnboarding(
            phoneCode, trainingCode,
            finalResult.driverModel?.countryCode ?: LanlatixGlobal.country_code
        )) {
            is DataResult.Success -> {
                DriverUserManager.updateDriverOnboardingToken(onboardingToken.data)
            }

            else -> {
                // Continue with the flow even if onboarding token fails
            }
        }
    }

    private fun executePostLoginActions(context: Context, result: DriverResultModel) {
        // This is the phone as typed in checkIdentity or restored in init. When it is empty the
        // history is not updated, but the VIP check still runs with the empty text.
        val phoneNumber = getCurrentPhoneNumber()

        if (phoneNumber.isNotEmpty()) {
            SharedPref.saveLoginCachedList(phoneNumber)
            SharedPref.saveLatestLoginName(phoneNumber)
        }
        
        checkIsVIPAccountAndSaveToPref(context, phoneNumber)

        result.driverModel?.id?.let { userId ->
            DataTrackingHelper.trackUserSignIn(context, userId.toString())
        }

        MainApplication.getInstance().basicClient.login(null)
        // Flags package names for updating. The write is launched on DataStoreHelper's scope and
        // not awaited.
        DataStoreHelper.getScope().launch {
            DataStoreHelper.dataStore.edit { preferences ->
                preferences[PreferencesKeys.booleanKey("HAWK_NEED_TO_UPDATE_PACKAGE_NAMES")] = true
            }
        }

        // Update watch set
        val baseActivity = context as? BaseActivity
        // Runs only when the context is a BaseActivity. routeDriverAfterAction passes the
        // application context, so on that path this call and the VIP screenshot allowance are both
        // skipped.
        baseActivity?.getWatchSet()
    }

    private fun checkIsVIPAccountAndSaveToPref(context: Context, phoneNumber: String) {
        // VIP numbers also allow screenshots when the context is a BaseActivity. The VIP or NORMAL
        // type is saved in every case.
        if (OutputUtil.isVIPAccountPhoneNumber(phoneNumber)) {
            val baseActivity = context as? BaseActivity
            baseActivity?.let { 
                ScreenshotUtil.allow(it) 
            }
            DriverUserManager.saveDriverVipNormalType("VIP")
        } else {
            DriverUserManager.saveDriverVipNormalType("NORMAL")
        }
    }

    private fun getCurrentPhoneNumber(): String {
        return currentPhoneNumber
    }

    private suspend fun handleDriverStatusRouting(
        result: DriverResultModel,
        approvalCodeOnboarding: String? = null,
        fromConfirmPassword: Boolean = false,
        currentPassword: String = ""
    ) {
        // Precedence is password update first, then the onboarding password-confirm case, then the
        // approve status. The password update repeats the handleSignInSuccess check because
        // routeDriverAfterAction reaches routing without it.
        if (result.driverModel?.isMustUpdatePassword == true) {
            emitNavigationEvent(HomePageNavigationEvent.NavigateToPasswordUpdate(
                oldPassword = currentPassword,
                approvalCode = approvalCodeOnboarding,
                result = result
            ))
            return
        }
        // Applies only with an approval code, a driver in the QS section and fromConfirmPassword
        // false. It clears all tokens and asks for password confirmation; a later call with
        // fromConfirmPassword true skips this branch.
        if (approvalCodeOnboarding != null
                && result.driverModel?.isInQSSection == true
                && !fromConfirmPassword) {
            DriverUserManager.clearAllTokens()
            emitNavigationEvent(HomePageNavigationEvent.NavigateToPasswordConfirm(approvalCodeOnboarding))
            return
        }
    
        // Each listed status goes through LoadSettings. For example, "approved" with a null
        // fleetPartnerId yields LoadSettings with the booking_request mode.
        when (result.driverModel?.approveStatus) {
            "suspend",
            "retraining",
            "needs_shipping_qs",
            "cs_suspends_driver",
            "suspend_receive_booking",
            "suspend_sticker",
            "needs_pc_qs",
            "suspend_competitor_app",
            "pending_approval",
            "needs_sticker_qs",
            "approved",
            "suspend_police_clearance",
            "suspend_security_bond",
            "auto_deactive" -> {
                handleStatusNeedStickerQs(result, result.driverModel)
            }
            "waiting_approved" -> {
                handleStatusWaitingApproved()
            }
            else -> {
                // Any other status, including a null driver model or null status, goes straight to
                // booking_request without a LoadSettings event.
                emitNavigationEvent(HomePageNavigationEvent.NavigateToBookingActivity("com.lanlatix.driver.booking_request"))
            }
        }
    }

    private suspend fun handleStatusNeedStickerQs(result: DriverResultModel, driverModel: DriverModel?) {
        // A null or empty fleetPartnerId selects booking_request, and any other value selects
        // booking_history.
        val nextMode = if (driverModel?.fleetPartnerId.isNullOrEmpty()) {
                "com.lanlatix.driver.booking_request"
            } else {
                "com.lanlatix.driver.booking_history"
            }
            
        emitNavigationEvent(HomePageNavigationEvent.LoadSettings(nextMode))
    }
    
    private suspend fun handleStatusWaitingApproved() {
        // Drivers waiting for approval load settings and then use the booking_profile mode.
        emitNavigationEvent(HomePageNavigationEvent.LoadSettings("com.lanlatix.driver.booking_profile"))
    }

    /**
     * Public method to route driver after completing additional actions like approval code input or password change
     * @param result The DriverResultModel from successful password change or other action
     * @param approvalCodeOnboarding Approval code if this is from onboarding flow
     * @param fromConfirmPassword Whether this is from the password confirm screen
     */
    fun routeDriverAfterAction(
        result: DriverResultModel,
        approvalCodeOnboarding: String? = null,
        fromConfirmPassword: Boolean = false
    ) {
        viewModelScope.launch {
            // No activity is passed in, so the application context is used and steps that need a
            // BaseActivity are skipped.
            val context = MainApplication.getInstance().applicationContext
            // Check if SMS verification is required
            if (checkAndNavigateToSMSVerification(result)) {
                // The SMS check here runs with an empty password, so a later OTP success finalizes
                // with an empty currentPassword.
                return@launch
            }
            
            finalizeSignIn(context, result, approvalCodeOnboarding = approvalCodeOnboarding, fromConfirmPassword = fromConfirmPassword)
        }
    }
    
    /**
     * Fetch settings data and navigate to the appropriate activity
     * @param context The context for settings repository
     * @param mode The next mode to navigate to
     */
    fun fetchSettingsAndNavigate(
        context: Context,
        mode: String
    ) {
        viewModelScope.launch {
            try {
                // forceUpdate true asks for fresh settings, and awaitSingleOrNull suspends until
                // the Rx source finishes. Any exception becomes a ShowSettingsErrorDialog event,
                // and no navigation is emitted.
                settingRepository.getSettings(
                    context,
                    forceUpdate = true
                ).awaitSingleOrNull()
                emitNavigationEvent(
                    HomePageNavigationEvent.NavigateToBookingActivity(mode)
                )
            } catch (e: Exception) {
                emitNavigationEvent(
                    HomePageNavigationEvent.ShowSettingsErrorDialog(e)
                )
            }
        }
    }

    /**
     * Sends a request to forgot password API.
     * If the user forgot his old password, he can reset a new password via this API.
     * @param phoneNumber The phone number to reset password for
     */
    fun forgotPassword(context: Context, countryCode: String, phoneNumber: String) {
        viewModelScope.launch {
            // Follows the executeLogin pattern: on a reCAPTCHA error the reset request is still
            // sent, with an empty token, and the error is logged.
            RecaptchaProvider.executeAction(
                Dispatchers.Main,
                action = ReCaptchaActions.PASSWORD_RESET.value,
                onSuccess = { token ->
                    // Process phone number and country code using helper function
                    val (finalCountryCode, finalPhoneNumber) = processPhoneNumberAndCountryCode(
                        context, 
                        phoneNumber, 
                        countryCode
                    )
                    executeForgotPassword(finalCountryCode, finalPhoneNumber, token)
                },
                onError = { error ->
                    // Process phone number and country code using helper function
                    val (finalCountryCode, finalPhoneNumber) = processPhoneNumberAndCountryCode(
                        context, 
                        phoneNumber, 
                        countryCode
                    )
                    executeForgotPassword(finalCountryCode, finalPhoneNumber, "")
                    Dlog.e(error.message)
                }
            )
        }
    }
    
    /**
     * Execute forgot password with reCAPTCHA token
     */
    private fun executeForgotPassword(countryCode: String, phoneNumber: String, token: String) {
        viewModelScope.launch {
            _homePageState.value = HomePageState.Loading
            
            // Success sets ForgotPasswordSuccess. A failure reuses the login error dialog event
            // and leaves the state at Loading.
            when (val result = authenticationRepository.forgotPassword(countryCode, phoneNumber, token)) {
                is DataResult.Success -> {
                    _homePageState.value = HomePageState.ForgotPasswordSuccess
                }
                is DataResult.Error -> {
                    emitNavigationEvent(HomePageNavigationEvent.ShowLoginErrorDialog(result.throwable))
                }
                else -> {
                }
            }
        }
    }
    
    /**
     * Public method to open report problem URL in browser.
     * Logic is computed entirely in the ViewModel.
     */
    fun onClickOnReportProblem(context: Context) {
        try {
            // The URL is read again here rather than taken from isReportUrlAvailable, so a value
            // stored after init is still found.
            val snapshot = DataStoreHelper.getSnapshot()
            val reportUrl = if (snapshot != null) {
                hawkGetValueFromSnapshot(snapshot, "HAWK_REPORT_ISSUE_URL", "")
            } else {
                runBlocking { hawkGetValueFromSnapshot(DataStoreHelper.dataStore.data.first(), "HAWK_REPORT_ISSUE_URL", "") }
            }
            
            // A missing or empty URL opens nothing and only writes a log line.
            if (reportUrl.isNullOrEmpty()) {
                Dlog.d("Report URL is empty, cannot open report page")
                return
            }
            
            // ACTION_VIEW with the parsed URI lets any matching handler open the page. When none
            // exists, startActivity throws ActivityNotFoundException, which is caught below.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(reportUrl))
            context.startActivity(intent)
            
            // Slide transition: enter from right
            if (context is Activity) {
                // The slide transition can only be applied to an Activity; other contexts open the
                // page without it.
                context.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
            }
        } catch (e: ActivityNotFoundException) {
            Dlog.d("No Activity found to handle report URL: ${e.message}")
        } catch (e: Exception) {
            Dlog.d("Error opening report page: ${e.message}")
        }
    }

    fun verifyOTP(context: Context, otpCode: String) {
        viewModelScope.launch {
            _homePageState.value = HomePageState.Loading
            
            when (val result = authenticationRepository.verifySMSToken(otpCode)) {
                is DataResult.Success -> {
                    otpErrorCount = 0
                    // A success without a parked result, for example after backToPhoneNumber
                    // cleared it, reports an Invalid session error instead of finalizing.
                    if (pendingDriverResult == null || pendingDriverResult?.driverModel == null) {
                        _homePageState.value = HomePageState.OTPError("Invalid session")
                    } else {
                        val resultData = pendingDriverResult!!
                        // Remove SMS requirement so we don't ask again
                        resultData.driverModel!!.smsConfirmedAt = System.currentTimeMillis() / 1000
                        // smsConfirmedAt was just set to the current time in seconds, for example
                        // 12,345,678 ms becomes 12,345. The <= 0 test no longer matches this
                        // model. The parked result and password are cleared only after
                        // finalizeSignIn returns.
                        finalizeSignIn(context, resultData, currentPassword)
                        pendingDriverResult = null
                        currentPassword = ""
                    }
                }
                is DataResult.Error -> {
                    val errorModel = ResponseHandler.getError(context, result.throwable)
                    // Rate-limit exceeded is reported as a resend error
                    if (errorModel.case == "over_rate_limit") {
                        _homePageState.value = HomePageState.ResendOTPError(errorModel.error)
                    } else {
                        // Show OTP specific error dialog
                        val errorMessage = errorModel.error.ifEmpty { "Invalid Code" }
                        _otpErrorMessage.value = errorMessage
                        _showOTPError.value = true
                        _homePageState.value = HomePageState.Idle
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Resend OTP code
     */
    fun resendOTP() {
        viewModelScope.launch {
            // Loading is set before the reCAPTCHA step and replaced only by the result in
            // resendOTPWithToken. A reCAPTCHA error still resends, with an empty token.
            _homePageState.value = HomePageState.Loading
            
            RecaptchaProvider.executeAction(
                Dispatchers.Main,
                action = ReCaptchaActions.RESEND_SMS_TOKEN.value,
                onSuccess = { token ->
                    resendOTPWithToken(token)
                },
                onError = { error ->
                    // If reCAPTCHA fails, still proceed with empty token
                    resendOTPWithToken("")
                }
            )
        }
    }

    private fun resendOTPWithToken(recaptchaToken: String) {
        viewModelScope.launch {
            when (val result = authenticationRepository.resendSMSToken(recaptchaToken)) {
                is DataResult.Success -> {
                    otpErrorCount = 0
                    _homePageState.value = HomePageState.ResendOTPSuccess
                }
                is DataResult.Error -> {
                    // No context is passed in, so the application instance supplies the error
                    // text.
                    val errorMessage = ResponseHandler.getError(MainApplication.getInstance(), result.throwable)
                    _homePageState.value = HomePageState.ResendOTPError(errorMessage.error)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Navigate back to phone number step from OTP step
     */
    fun backToPhoneNumber() {
        // Clears the OTP error state, the password field and the parked sign-in, but keeps the
        // phone field as it is.
        otpErrorCount = 0
        _homePageState.value = HomePageState.Idle
        _currentStep.value = HomePageStep.PhoneNumber
        // Reset OTP related states
        _otpErrorMessage.value = ""
        _showOTPError.value = false
        _password.value = ""
        // Blanks the temporary access token set during sign-in and drops the parked session, so a
        // later verifyOTP success reports Invalid session.
        LanlatixGlobal.setTmp_Access_token("")
        pendingDriverResult = null
        currentPassword = ""
    }

    /**
     * Navigate to password step
     */
    fun navigateToPasswordStep() {
        _currentStep.value = HomePageStep.Password
    }

    /**
     * Navigate to OTP step
     */
    fun navigateToOTPStep() {
        _currentStep.value = HomePageStep.OTP
    }

    fun clearOTPError() {
        _otpErrorMessage.value = ""
        _showOTPError.value = false
    }
    
    /**
     * Update phone number
     */
    fun updatePhoneNumber(value: String) {
        _phoneNumber.value = value
    }
    
    /**
     * Update password
     */
    fun updatePassword(value: String) {
        _password.value = value
    }

    fun updateSelectedCountry(country: PhoneCountry) {
        _selectedCountry.value = country
    }
    
    /**
     * Initialize selected country if not already set
     */
    fun initializeCountry(country: PhoneCountry) {
        // Only the first call sets a country; after that, only updateSelectedCountry can change
        // it.
        if (_selectedCountry.value == null) {
            _selectedCountry.value = country
        }
    }
    
    /**
     * Handle logo click for screenshot functionality
     * @param context The context for toast display
     */
    fun onLogoPressed(context: Context) {
        // Tap counting runs on every press. The local host dialog below opens only when the
        // developer_app_name resource equals one fixed build name.
        handleLogoClickForScreenshot(context)
        
        if (context.getString(R.string.developer_app_name) == "Lanlatix Driver Local") {
            val builder = AlertDialog.Builder(context)
            // This path casts the context to FragmentActivity, so it must be called with one or
            // the cast throws ClassCastException.
            val inflater = (context as androidx.fragment.app.FragmentActivity).layoutInflater
            
            val dialogView = inflater.inflate(R.layout.dialog_choose_localhost, null)
            val editText: AutoCompleteTextView = dialogView.findViewById(R.id.dlg_dev_chooselocalhost)
            
            // The field is prefilled with the saved local host, and its dropdown suggests
            // previously cached URLs.
            editText.setText(LanlatixGlobal.getLocalHostUrl(context))
            editText.setAdapter(
                android.widget.ArrayAdapter(
                    context,
                    android.R.layout.simple_dropdown_item_1line,
                    SharedPref.getUrlCachedList()
                )
            )
            
            // On OK the text is added to the cached URL list, saved as the local host and used as
            // the API base with /api/v3/ appended. For example, host text H becomes H/api/v3/.
            builder.setView(dialogView)
                .setPositiveButton("OK") { _, _ ->
                    SharedPref.saveUrlCachedList(editText.text.toString())
                    LanlatixGlobal.saveLocalHostUrl(context, editText.text.toString())
                    ServiceGenerator.changeApiBaseUrl("${editText.text}/api/v3/")
                }
                
            builder.create().show()
        }
    }
    
    /**
     * Handle logo click for debugging screenshot functionality
     * Enables screenshot capability after 10 clicks, each within 1 second of the previous one
     * @param context The context for toast display
     */
    private fun handleLogoClickForScreenshot(context: Context) {
        // The first tap always resets the count because lastLogoClickTime starts at 0. Taps at 0,
        // 900 and 1800 ms keep counting, since gaps up to exactly 1000 ms are allowed, while a
        // 1200 ms gap resets the count to 0 before the increment. The tenth chained tap allows
        // screenshots on a BaseActivity, shows a short toast and restarts the count.
        val now = System.currentTimeMillis()
        if (now - lastLogoClickTime > MAX_LOGO_CLICK_INTERVAL) {
            logoClickCount = 0
        }
        logoClickCount++
        lastLogoClickTime = now
        
        if (logoClickCount >= REQUIRED_LOGO_CLICKS) {
            val baseActivity = context as? BaseActivity
            if (baseActivity != null) {
                ScreenshotUtil.allow(baseActivity)
                Toast.makeText(context, "\u25a1", Toast.LENGTH_SHORT).show()
            }
            logoClickCount = 0
        }
    }
    
    /**
     * Track Get Started button press event
     * @param context Android context for tracking
     */
    fun trackGetStartedPress(context: Context) {
        // Sends the fixed DriverSignUp_ClickStart event name through DataTrackingHelper.
        DataTrackingHelper.trackEvent(context, "DriverSignUp_ClickStart")
    }
    
    /**
     * Handle process from onboarding data - pure logic
     * @param context Android context
     * @param driverResultModel The driver result model from onboarding
     * @param approvalCode The approval code
     * @param onNavigateToPasswordUpdate Callback to navigate to password update with result
     */
    fun handleProcessFromOnBoardingData(
        context: Context,
        driverResultModel: DriverResultModel,
        approvalCode: String?,
        onNavigateToPasswordUpdate: (currentPassword: String, ApprovalCodeOnboarding: String?, result: DriverResultModel) -> Unit
    ) {
        viewModelScope.launch {
            // Driver data is filled in before the token exchange, the reverse of
            // handleSignInSuccess. The copy from handleDataAfterSignIn keeps the onboarding token,
            // which the exchange below may then replace.
            _homePageState.value = HomePageState.Loading
            
            val handledDataAfterSignIn = handleDataAfterSignIn(driverResultModel)
            var finalResult = handledDataAfterSignIn
            
            // Handle CargoTokenV2
            if (finalResult.accessToken?.contains(".") != true) {
                val accessToken = finalResult.accessToken.toString()
                when (val cargoTokenV2Result = authenticationDataSource.createCargoTokenV2(accessToken)) {
                    is DataResult.Success -> {
                        if (cargoTokenV2Result.data.accessToken != null) {
                            LanlatixGlobal.setTmp_Access_token(cargoTokenV2Result.data.accessToken!!)
                            DriverUserManager.storeCurrentAccessToken(cargoTokenV2Result.data.accessToken!!)
                            finalResult = finalResult.copy(
                                accessToken = cargoTokenV2Result.data.accessToken
                            )
                        }
                    }
                    else -> {
                        // Use original access token
                    }
                }
            }
            
            val tokenHandledResult = finalResult
            // Idle is set before routing, so Loading does not cover the network calls that
            // routeDriverAfterAction makes.
            _homePageState.value = HomePageState.Idle
            
            // Password updates go through the callback here, not a navigation event. Its first
            // argument, in the currentPassword position, receives the approval code, or an empty
            // string when there is none.
            if (tokenHandledResult.driverModel?.isMustUpdatePassword == true) {
                onNavigateToPasswordUpdate(
                    approvalCode ?: "",
                    approvalCode,
                    tokenHandledResult
                )
                return@launch
            }
            
            // Otherwise routing continues with the approval code. handleDriverStatusRouting can
            // then send a QS-section driver to password confirm.
            routeDriverAfterAction(tokenHandledResult, approvalCode)
        }
    }
}
