/*
 * Adds headers to outgoing OkHttp requests and adjusts their responses, with rules set by a server
 * key and an isOutAuth flag given at construction. intercept first points the request at a local
 * host when the app is the local developer build. It then sends the request with device, locale,
 * auth and server-specific headers. For one gateway URL prefix, when an onboarding user and token
 * exist, it first checks the age of the onboarding JWT and refreshes it or logs in again before
 * sending. Successful 204 or 205 responses with an unknown body length come back as 200 with an
 * empty text body.
 */
package com.lanlatix.driver.networking.retrofit_util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.os.ConfigurationCompat
import com.appsflyer.AppsFlyerLib
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.fcm.RegistrationIntentService
import com.lanlatix.driver.fcm.RegistrationJobIntentService
import com.lanlatix.driver.new_authentication.NewAuthenticationRepository
import com.lanlatix.driver.new_authentication.model.TokenResponse
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.extensions.StringUtils
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.koin.java.KoinJavaComponent

/**
 * Uses context for resources and user storage. server picks which token and which extra headers
 * are added, and isOutAuth set to true stops the Authorization header from being added.
 */
class CustomInterceptor constructor(private val context: Context, private val server: String, private val isOutAuth: Boolean = false) :
    Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestWithUrlForDev = handleLocalUrl(originalRequest)
        // Only URLs containing the gateway prefix can take the token-age path, and only when the
        // current user has onboarding info and a non-empty onboarding token. Every other request
        // is sent once with the standard headers.
        val response: Response = if (requestWithUrlForDev.url.toString()
                .contains("https://api-gw.courier.example/v1/")
        ) {
            val driverUser = DriverUserManager.getCurrentDriverUser(context)
            val currentDriverOnboardingAccessToken = DriverUserManager.getDriverOnboardingAccessToken()
            if (driverUser?.driverOnboardingInfo != null && !currentDriverOnboardingAccessToken.isNullOrEmpty()) {
                // runBlocking lets the synchronous intercept call the suspend handler, blocking
                // this OkHttp call thread until refresh, login and sending are done.
                runBlocking {
                    handleAccessToken(requestWithUrlForDev, chain)
                }
            } else {
                chain.proceed(getRequestWithCustomHeader(requestWithUrlForDev))
            }
        } else {
            chain.proceed(getRequestWithCustomHeader(requestWithUrlForDev))
        }
        // contentLength is -1 when the length is unknown, and a missing body also maps to -1. For
        // example, a 204 with length -1 becomes a 200 with a zero-length text/plain body, while a
        // 204 with length 0 is returned unchanged.
        if (response.isSuccessful && (response.code == 204 || response.code == 205)) {
            val responseBodyLength = response.body?.contentLength() ?: -1L
            if (responseBodyLength < 0) {
                val body = "".toResponseBody("text/plain".toMediaType())
                return response.newBuilder().code(200).body(body).build()
            }
        }
        return response
    }

    /**
     * Returns a URL only when the developer app-name resource matches the local build name and the
     * stored local host string is non-empty and parses. Otherwise it returns null, and
     * handleLocalUrl leaves the request as it was.
     */
    private fun getUrlForLocalBuild(): HttpUrl? {
        if (context.getString(R.string.developer_app_name) == "Courier Driver Local") {
            val localhostUrlForLocalBuild = LanlatixGlobal.getLocalHostUrl(context)
            if (!TextUtils.isEmpty(localhostUrlForLocalBuild)) {
                return localhostUrlForLocalBuild.toHttpUrlOrNull()
            }
        }
        return null
    }

    private fun getRequestWithCustomHeader(originalRequest: Request): Request {
        // header() replaces any value of the same name already set by the caller. A null tracking
        // UID is sent as an empty string rather than being left out.
        val request = originalRequest.newBuilder()
                // device
                .header("App-Name", context.resources.getString(R.string.app_name))
                .header("Device-Id", DriverUserManager.getUuid(context).toString())
                .header("Device-Type", "Android")
                .header("Device-Name", DriverUserManager.getDeviceName())
                .header("OS-Version", DriverUserManager.getAndroidOS())
                .header("Screen-Dpi", DriverUserManager.getDeviceScreenDPI())
                .header("App-Version", MainApplication.getInstance().getAppVersionName())
                .header("Appsflyer-UID", AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: "")
        addFcmToken(request)
        // The auth helpers after this line use addHeader, which appends, so a header of the same
        // name set by the caller stays next to the added one.
        val url = originalRequest.url.toString()
        addAuthToken(request, url)
        addAcceptLanguage(request)
        addCountryCode(request)
        addXUseCase(request)
        addMissionCtrlUserId(request)
        return request.build()
    }

    private fun addMissionCtrlUserId(request: Request.Builder) {
        // User-Id is sent only to the gamification server and only when the current driver has a
        // non-blank id.
        if (server == "server_gamification") {
            val driverId = DriverUserManager.getCurrentDriverUser(context)?.id?.toString()
            if (!driverId.isNullOrBlank()) {
                request.addHeader("User-Id", driverId)
            }
        }
    }

    private fun addFcmToken(request: Request.Builder) {
        val fcmDeviceToken: String? = LanlatixGlobal.getFCMDeviceToken(context)
        // With no stored FCM token the request goes out without Fcm-Token, and token registration
        // is started instead. It runs as a JobIntentService on API 26 and up, where background
        // service starts are restricted, and as a plain service on older versions.
        if (!TextUtils.isEmpty(fcmDeviceToken)) {
            request.header("Fcm-Token", fcmDeviceToken!!)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val intent: Intent = Intent(context, RegistrationJobIntentService::class.java)
                RegistrationJobIntentService.enqueueWork(context, intent)
            } else {
                context.startService(
                    Intent(context, RegistrationIntentService::class.java)
                )
            }
        }
    }

    private fun addAuthToken(request: Request.Builder, url: String) {
        // Nothing is added when isOutAuth is true or when the chosen token is empty.
        if (!isOutAuth) {
            val authToken = getAuthToken(url)
            if (!TextUtils.isEmpty(authToken)) request.addHeader("Authorization", authToken)
        }
    }

    /**
     * The token is chosen by server key, and unlisted servers get an empty string. Where the
     * general token is used, the stored access token is read only when tmp_Access_token is
     * non-null and empty; otherwise tmp_Access_token is used as it is. A missing prefix is added,
     * so "abc" becomes "Bearer abc" while "Bearer abc" stays the same.
     */
    private fun getAuthToken(url: String): String {
        var token: String? = ""
        when (server) {
            "server_notification", "server_main_driver_onboarding_token", "server_new_auth" -> {
                // For this group a non-empty onboarding token wins and is sent without any Bearer
                // prefix being added.
                if (!DriverUserManager.getDriverOnboardingAccessToken().isNullOrEmpty()) {
                    token = DriverUserManager.getDriverOnboardingAccessToken()
                } else {
                    token = if (LanlatixGlobal.tmp_Access_token?.isEmpty() == true) DriverUserManager.getCurrentAccessToken(context) else LanlatixGlobal.tmp_Access_token
                    if (!token.isNullOrEmpty() && !token.contains("Bearer")) {
                        token = "Bearer $token"
                    }
                }
            }
            "server_cargo", "server_cargo_api", "server_booking_radar", "server_main", "server_booking_dispatching",
            "server_booking_radar_v2", "server_gamification" -> {
                token = if (LanlatixGlobal.tmp_Access_token?.isEmpty() == true) DriverUserManager.getCurrentAccessToken(context) else LanlatixGlobal.tmp_Access_token
                if (!token.isNullOrEmpty() && !token.contains("Bearer")) {
                    token = "Bearer $token"
                }
            }
            "server_auth_v3" -> {
                // The auto sign-in endpoint of this server sends the onboarding token as it is,
                // while every other path of this server uses the general access token.
                if (url.contains("drivers/auto_sign_in")) {
                    token = DriverUserManager.getDriverOnboardingAccessToken()
                } else {
                    token = if (LanlatixGlobal.tmp_Access_token?.isEmpty() == true) DriverUserManager.getCurrentAccessToken(context) else LanlatixGlobal.tmp_Access_token
                    if (!token.isNullOrEmpty() && !token.contains("Bearer")) {
                        token = "Bearer $token"
                    }
                }
            }
        }
        // A null from any branch becomes "", which addAuthToken treats as no token.
        return token ?: ""
    }

    private fun addAcceptLanguage(request: Request.Builder) {
        val acceptLanguage = getAcceptLanguage()
        if (!TextUtils.isEmpty(acceptLanguage)) request.addHeader("Accept-Language", acceptLanguage)
    }

    private fun getAcceptLanguage(): String {
        var lang = ""
        val configuration = MainApplication.getInstance().resources.configuration
        // Takes only the first configured locale. The legacy Java code "in" is sent as "id", and
        // the result is empty when there is no locale.
        val locale = ConfigurationCompat.getLocales(configuration)[0]
        if (locale != null) {
            lang = if (locale.language.equals("in", ignoreCase = true)) "id" else locale.language
        }
        return lang
    }

    private fun addCountryCode(request: Request.Builder) {
        // The two servers use different header names. Cargo falls back to "vn" when there is no
        // user country, and notification falls back to the global country code.
        if (server == "server_cargo") {
            val driverUser = DriverUserManager.getCurrentDriverUser(context)
            val countryCode = driverUser?.countryCode ?: "vn"
            request.addHeader("countryCode", countryCode)
        } else if (server == "server_notification") {
            val driverUser = DriverUserManager.getCurrentDriverUser(context)
            val countryCode = driverUser?.countryCode ?: LanlatixGlobal.country_code
            request.addHeader("country-code", countryCode)
        }
    }

    private fun addXUseCase(request: Request.Builder) {
        // Only the three map servers are tagged with a use case; every other server gets no
        // x-use-case header.
        when (server) {
            "server_map_eta" -> request.addHeader("x-use-case", "eta")
            "server_map_distance" -> request.addHeader("x-use-case", "distance")
            "server_map_pricing" -> request.addHeader("x-use-case", "pricing")
        }
    }

    /**
     * Each send goes through getRequestWithCustomHeader, so headers are rebuilt after any refresh
     * or login and the token that was just stored is read again. The result of the refresh or
     * login is used only to choose the next step, never to build the request directly.
     */
    private suspend fun handleAccessToken(originalRequest: Request, chain: Interceptor.Chain): Response {
        var createTime = 0L
        var expirationTime = 0L
        // The token is read once before the claims are parsed. A parse failure is swallowed and
        // leaves that time at 0.
        val currentDriverOnboardingAccessToken = DriverUserManager.getDriverOnboardingAccessToken()
        try {
            createTime = ((StringUtils.getDataFromJWT(
                currentDriverOnboardingAccessToken,
                "iat",
            ).toLong()) * 1000)
        } catch (e: Exception) {   }
        try {
            expirationTime = ((StringUtils.getDataFromJWT(
                currentDriverOnboardingAccessToken,
                "exp",
            ).toLong()) * 1000)
        } catch (e: Exception) {   }
        // Both claims are in seconds and become milliseconds here. For example, iat 1000 and exp
        // 4600 give 1,000,000 and 4,600,000 ms, a lifetime of 3,600,000, and renewAt = 1,000,000 +
        // 2,520,000 = 3,520,000 ms. If neither claim parses, both stay 0, so renewAt is 0 and the
        // refresh branch always runs.
        val effectiveRenewAt = createTime + (0.7 * (expirationTime - createTime)).toLong()
        val timeNow = System.currentTimeMillis()
        var response: Response
        // A refresh is tried only once 70% of the token lifetime has passed. If the refresh gives
        // no access token, a full onboarding login is done, and the request is sent in every case.
        response = if (timeNow <= effectiveRenewAt){
            chain.proceed(getRequestWithCustomHeader(originalRequest))
        }else{
            val responseTokenFromRefreshToken = getAuthTokenByRefreshToken()
            if (responseTokenFromRefreshToken?.accessToken != null) {
                chain.proceed(getRequestWithCustomHeader(originalRequest))
            } else {
                loginDriverOnboarding()
                chain.proceed(getRequestWithCustomHeader(originalRequest))
            }
        }
        // A 401 from any path above closes that response, logs in again and retries once. A second
        // 401 is returned to the caller as it is.
        if (response.code == 401) {
            response.close()
            loginDriverOnboarding()
            response = chain.proceed(getRequestWithCustomHeader(originalRequest))
        }
        return response
    }

    private fun handleLocalUrl(originalRequest: Request): Request {
        var result = originalRequest
        val urlForLocalBuild = getUrlForLocalBuild()
        if (urlForLocalBuild != null) {
            // Only scheme, host and port are swapped, so path, query and fragment are kept. The
            // request is rebuilt only when at least one of the three differs.
            if(urlForLocalBuild.scheme != originalRequest.url.scheme
                || urlForLocalBuild.host != originalRequest.url.host
                || urlForLocalBuild.port != originalRequest.url.port){
                val newHttpUrl = originalRequest.url.newBuilder()
                    .scheme(urlForLocalBuild.scheme)
                    .host(urlForLocalBuild.host)
                    .port(urlForLocalBuild.port)
                    .build()
                result = originalRequest.newBuilder().url(newHttpUrl).build()
            }
        }
        return result
    }

    /**
     * The repository is taken from the Koin root scope on each call. A successful refresh is
     * stored and returned. An error falls back to an onboarding login and returns that login's
     * result, and any other result gives null.
     */
    private suspend fun getAuthTokenByRefreshToken(): TokenResponse? {
        return runBlocking {
            val newAuthRepo = KoinJavaComponent.getKoin().scopeRegistry.rootScope.get<NewAuthenticationRepository>()
            val result = newAuthRepo.getAuthTokenFromRefreshToken()
            when (result) {
                is DataResult.Success -> {
                    DriverUserManager.updateDriverOnboardingToken(result.data)
                    result.data
                }
                is DataResult.Error -> {
                     loginDriverOnboarding()
                }
                else -> null
            }
        }
    }

    private suspend fun loginDriverOnboarding(): TokenResponse? {
        return runBlocking {
            val newAuthRepo = KoinJavaComponent.getKoin().scopeRegistry.rootScope.get<NewAuthenticationRepository>()
            val driverUser = DriverUserManager.getCurrentDriverUser()
            // Calling toString() on a null phone or training code gives the text "null", and that
            // text is what gets sent to the login call.
            val phone = driverUser?.driverOnboardingInfo?.phone.toString()
            val training_code = driverUser?.driverOnboardingInfo?.trainingCode.toString()
            val countryCode = driverUser?.countryCode ?: LanlatixGlobal.country_code
            val result = newAuthRepo.loginDriverOnboarding(phone, training_code, countryCode)
            // Only a successful login stores the new tokens. Any other result returns null, and
            // the caller still sends the request with whatever token is stored.
            when (result) {
                is DataResult.Success -> {
                    DriverUserManager.updateDriverOnboardingToken(result.data)
                    result.data
                }
                else -> null
            }
        }
    }


}
