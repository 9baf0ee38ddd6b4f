/*
 * Builds request bodies for the driver authentication endpoints and passes them to
 * AuthenticationServiceV3. Each response comes back through safeApiCall, inherited from
 * BaseRepository, as a DataResult. Phone numbers go through getNormalizedPhoneNumber before they
 * are placed in a body, and the private map builders decide which keys each body has. The only
 * state is the injected service, so the class itself needs no order of calls.
 */
package com.lanlatix.driver.data.authentication

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.features.homepage.data.model.CheckIdentityRequest
import com.lanlatix.driver.features.homepage.data.model.CheckIdentityResponse
import com.google.i18n.phonenumbers.PhoneNumberUtil
import okhttp3.ResponseBody
import java.util.UUID

class AuthenticationRepositoryV3Impl(
        private val authenticationServiceV3: AuthenticationServiceV3
    ) : BaseRepository(), AuthenticationRepositoryV3 {

    /**
     * A null argument leaves its key out of the map, while country_code and allow_access (always
     * true) are always present. For example, autoSignIn passes only countryCode and approvalCode,
     * which gives country_code, approval_code (when it is non-null) and allow_access.
     */
    private fun getParamsForSignIn(
        countryCode: String,
        phoneNumber: String? = null,
        password: String? = null,
        approvalCode: String? = null
    ): HashMap<String, Any> {
        val info = HashMap<String, Any>()
        info["country_code"] = countryCode
        phoneNumber?.let { info["phone"] = it }
        password?.let { info["password"] = it }
        approvalCode?.let { info["approval_code"] = it }
        info["allow_access"] = true
        return info
    }

    private fun getBasicDataForAuthRequest(
        countryCode: String,
        phoneNumber: String
    ): HashMap<String, Any> {
        val info = HashMap<String, Any>()
        info["country_code"] = countryCode
        info["phone"] = phoneNumber
        return info
    }

    /**
     * A non-null, non-empty approval code takes the place of current_password, so the two keys are
     * never sent together. With null or an empty string, the current password is sent instead. For
     * example, ("old", "ABC", "new") gives approval_code=ABC and password=new.
     */
    private fun getDataForChangePasswordRequest(
        currentPassword: String,
        approvalCode: String?,
        newPassword: String
    ): HashMap<String, String> {
        val info = HashMap<String, String>()
        if (!approvalCode.isNullOrEmpty()) {
            info["approval_code"] = approvalCode
        } else {
            info["current_password"] = currentPassword
        }
        info["password"] = newPassword
        return info
    }

    /**
     * Returns the number in E.164 form, using the upper-cased country code as the region. For
     * example, "020 7946 0958" with "gb" becomes "+442079460958". Empty input stays empty, and
     * input starting with "+++999" skips parsing and is returned unchanged.
     */
    private fun getNormalizedPhoneNumber(phone: String, countryCode: String): String {
        if (phone.isEmpty()) return ""
        if (phone.startsWith("+++999")) return phone
        return try {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            val phoneNumber = phoneNumberUtil.parse(phone, countryCode.uppercase())
            phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
        } catch (e: Exception) {
            if (phone.startsWith("+")) phone else "+$phone"
        }
    }

    override suspend fun signIn(
        countryCode: String, phoneNumber: String?,
        password: String?, token: String
    ): DataResult<DriverResultModel> {
        // A null phone skips normalization and leaves the phone key out of the body.
        val normalizedPhone = phoneNumber?.let { getNormalizedPhoneNumber(it, countryCode) }
        val info = getParamsForSignIn(countryCode, normalizedPhone, password)
        return safeApiCall {
            authenticationServiceV3.signIn(info, token)
        }
    }

    override suspend fun signOut(): DataResult<ResponseBody> {
        return safeApiCall {
            authenticationServiceV3.signOut()
        }
    }

    override suspend fun forgotPassword(
        countryCode: String,
        phoneNumber: String,
        token: String
    ): DataResult<ResponseBody> {
        val normalizedPhone = getNormalizedPhoneNumber(phoneNumber, countryCode)
        val info = getBasicDataForAuthRequest(countryCode, normalizedPhone)
        return safeApiCall {
            authenticationServiceV3.forgotPassword(info, token)
        }
    }

    override suspend fun verifySMSToken(token: String): DataResult<ResponseBody> {
        val info = HashMap<String, Any>()
        info["sms_token"] = token
        return safeApiCall {
            authenticationServiceV3.verifySMSToken(info)
        }
    }

    /**
     * The token is sent only as the X-Recaptcha-Token header, and there is no request body.
     */
    override suspend fun resendSMSToken(token: String): DataResult<ResponseBody> {
        return safeApiCall {
            authenticationServiceV3.resendSMSToken(token)
        }
    }

    override suspend fun changePassword(
        currentPassword: String,
        approvalCode: String?,
        newPassword: String,
    ): DataResult<ResponseBody> {
        val info = getDataForChangePasswordRequest(currentPassword, approvalCode, newPassword)
        return safeApiCall {
            authenticationServiceV3.changePassword(info)
        }
    }

    override suspend fun autoSignIn(
        countryCode: String,
        approvalCode: String?,
    ): DataResult<DriverResultModel> {
        val info = getParamsForSignIn(countryCode = countryCode, approvalCode = approvalCode)
        return safeApiCall {
            authenticationServiceV3.autoSignIn(info)
        }
    }

    override suspend fun confirmPassword(
        approvalCode: String,
        password: String
    ): DataResult<DriverResultModel> {
        val info = HashMap<String, Any>()
        info["approval_code"] = approvalCode
        info["password"] = password
        return safeApiCall {
            authenticationServiceV3.confirmPassword(info)
        }
    }

    override suspend fun checkIdentity(
        countryCode: String,
        phone: String
    ): DataResult<CheckIdentityResponse> {
        // The body carries the lower-cased country code, while normalization upper-cases it
        // separately for the region lookup.
        val normalizedCountryCode = countryCode.lowercase()
        val normalizedPhone = getNormalizedPhoneNumber(phone, countryCode)
        val request = CheckIdentityRequest(countryCode = normalizedCountryCode, phone = normalizedPhone)
        // A new random UUID is created on every call and sent as the x-request-id header.
        val requestId = UUID.randomUUID().toString()

        return safeApiCall {
            authenticationServiceV3.checkIdentity(request, requestId)
        }
    }
}
