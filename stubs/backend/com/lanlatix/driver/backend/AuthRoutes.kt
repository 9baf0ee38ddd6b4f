// Part of the stand-in for the app's backend servers: sign-in, SMS codes, passwords and the token
// exchanges (auth v3 AuthenticationServiceV3 and DriverService, auth v1 cargo_token, auth v2 for the
// onboarding token).
package com.lanlatix.driver.backend

private const val MAX_SIGN_IN_FAILURES = 5
private const val MAX_SMS_TRIES = 5
private const val MAX_SMS_PER_WINDOW = 3
private const val SMS_WINDOW_MS = 10 * 60 * 1000L
private const val ONBOARDING_TOKEN_SECONDS = 3600L

internal fun Backend.authRoutes(r: Router) {
    // The auth v3 base URL and the driver API's both end in /api/v3/, and the two services share
    // these paths (drivers/sign_in, verify_sms_token, ...), so one route serves both.
    r.post("/api/v3/drivers/check_identity") { req ->
        val body = req.jsonObject
        val phone = body.text("phone")
        val country = body.text("country_code")
        if (phone.isNullOrEmpty() || country.isNullOrEmpty()) return@post error(422, "Phone number and country are required")
        val driver = findDriver(phone, country)
        val next = when {
            driver == null -> "START_ONBOARDING"
            driver.password == null -> "REQUIRE_CODE"
            else -> "REQUIRE_PASSWORD"
        }
        ok(jsonOf("next_action" to next))
    }

    r.post("/api/v3/drivers/sign_in") { req ->
        val phone = req.param("phone")
        val country = req.param("country_code")
        val password = req.param("password")
        val driver = if (phone != null && country != null) findDriver(phone, country) else null
        captchaMissing(req, country)?.let { return@post it }
        when {
            driver == null || driver.password == null -> error(401, "Invalid phone number or password.")
            driver.failedSignIns >= MAX_SIGN_IN_FAILURES ->
                error(429, "Too many failed attempts. Please reset your password.", case = "over_rate_limit")
            driver.password != password && (driver.temporaryPassword == null || driver.temporaryPassword != password) -> {
                driver.failedSignIns++
                error(401, "Invalid phone number or password.")
            }
            // An inactive or red-carded driver gets the driver object with the error, and the app
            // shows the suspended popup (HomePageActivity.handleSignInFailure).
            driver.approveStatus == "inactive" || driver.approveStatus == "red_card" ->
                error(403, "Your account is suspended.", obj = driverJson(driver))
            else -> {
                driver.failedSignIns = 0
                if (password == driver.temporaryPassword) {
                    driver.password = password
                    driver.temporaryPassword = null
                    driver.mustUpdatePassword = true
                }
                if (driver.smsConfirmedAt <= 0) sendSmsCode(driver)
                ok(jsonOf("object" to driverJson(driver), "access_token" to issueAccessToken(driver)))
            }
        }
    }

    r.post("/api/v3/drivers/verify_sms_token") { req ->
        authed(req) { driver ->
            val code = req.param("sms_token")
            when {
                driver.smsCode == null -> error(422, "There is no code to verify. Please request a new one.")
                driver.smsWrongTries >= MAX_SMS_TRIES ->
                    error(429, "Too many wrong codes. Please request a new one.", case = "over_rate_limit")
                code != driver.smsCode -> {
                    driver.smsWrongTries++
                    error(422, "The code is not correct.")
                }
                else -> {
                    driver.smsCode = null
                    driver.smsWrongTries = 0
                    driver.smsConfirmedAt = nowSeconds()
                    done()
                }
            }
        }
    }

    r.post("/api/v3/drivers/resend_sms_token") { req ->
        authed(req) { driver ->
            captchaMissing(req, driver.countryCode)?.let { return@authed it }
            val now = System.currentTimeMillis()
            driver.smsSentAt.removeAll { it < now - SMS_WINDOW_MS }
            if (driver.smsSentAt.size >= MAX_SMS_PER_WINDOW) {
                error(429, "You have asked for too many codes. Please try again later.", case = "over_rate_limit")
            } else {
                sendSmsCode(driver)
                done()
            }
        }
    }

    // Forgot password: a temporary password goes out by SMS; signing in with it asks for a new
    // password. The old one keeps working until then.
    r.post("/api/v3/drivers/password") { req ->
        val phone = req.param("phone")
        val country = req.param("country_code")
        val driver = if (phone != null && country != null) findDriver(phone, country) else null
        captchaMissing(req, country)?.let { return@post it }
        if (driver == null) return@post error(404, "This phone number is not registered.")
        val now = System.currentTimeMillis()
        driver.smsSentAt.removeAll { it < now - SMS_WINDOW_MS }
        if (driver.smsSentAt.size >= MAX_SMS_PER_WINDOW) {
            return@post error(429, "You have asked for too many messages. Please try again later.", case = "over_rate_limit")
        }
        driver.smsSentAt.add(now)
        val temporary = (100000 + kotlin.random.Random.nextInt(900000)).toString()
        driver.temporaryPassword = temporary
        driver.failedSignIns = 0
        sms.add(SmsRecord(driver.phone, "Your temporary password is $temporary", System.currentTimeMillis()))
        done()
    }

    r.post("/api/v3/drivers/me/password") { req ->
        authed(req) { driver ->
            val body = req.jsonObject
            val newPassword = body.text("password")
            val approvalCode = body.text("approval_code")
            when {
                newPassword.isNullOrEmpty() || newPassword.length < 6 -> error(422, "The password must have at least 6 characters.")
                approvalCode != null && approvalCode != driver.approvalCode -> error(422, "The approval code is not correct.")
                approvalCode == null && body.text("current_password") != driver.password -> error(422, "The current password is not correct.")
                else -> {
                    driver.password = newPassword
                    driver.mustUpdatePassword = false
                    done()
                }
            }
        }
    }

    // Signs in with an approval code (onboarding) or, from the onboarding web page, with the
    // onboarding token in the Authorization header.
    r.post("/api/v3/drivers/auto_sign_in") { req ->
        val code = req.param("approval_code")
        val driver = if (code != null) drivers.values.firstOrNull { it.approvalCode == code } else driverOf(req)
        if (driver == null) error(422, "The approval code is not correct.")
        else ok(jsonOf("object" to driverJson(driver), "access_token" to issueAccessToken(driver)))
    }

    // The first password of a driver who signed up with an approval code.
    r.post("/api/v3/drivers/password_verification") { req ->
        val body = req.jsonObject
        val code = body.text("approval_code")
        val password = body.text("password")
        val driver = drivers.values.firstOrNull { code != null && it.approvalCode == code }
        when {
            driver == null -> error(422, "The approval code is not correct.")
            password.isNullOrEmpty() || password.length < 6 -> error(422, "The password must have at least 6 characters.")
            else -> {
                driver.password = password
                driver.mustUpdatePassword = false
                ok(jsonOf("object" to driverJson(driver), "access_token" to issueAccessToken(driver)))
            }
        }
    }

    r.delete("/api/v3/drivers/sign_out") { req ->
        authed(req) { driver ->
            val token = bearer(req)
            accessTokens.remove(token)
            if (driver.available) {
                driver.available = false
                onAvailabilityChanged(driver)
            }
            done()
        }
    }

    // Auth v1: the driver's access token for a JWT the cargo and places servers take
    // (AuthenticationService.createPlaceToken, form field "token").
    r.post("/api/v1/drivers/cargo_token") { req ->
        val token = req.param("token")?.removePrefix("Bearer")?.trim()
        val driver = token?.let { accessTokens[it] }?.let { drivers[it] }
        if (driver == null) error(401, "The token is not valid.")
        else {
            val jwt = newJwt(driver, 30L * 24 * 3600, "driver")
            accessTokens[jwt] = driver.id
            ok(jsonOf("access_token" to jwt))
        }
    }

    // Auth v2: the onboarding token of a driver in onboarding (NewAuthenticationServices; these
    // paths are not named by any present caller, see the report).
    r.post("/api/v2/drivers/onboarding/sign_in") { req ->
        val phone = req.param("phone")
        val trainingCode = req.param("training_code")
        val country = req.param("country_code")
        val driver = if (phone != null && country != null) findDriver(phone, country) else null
        if (driver == null || driver.trainingCode == null || driver.trainingCode != trainingCode) error(401, "The training code is not correct.")
        else ok(onboardingTokens(driver))
    }

    r.post("/api/v2/drivers/onboarding/refresh_token") { req ->
        val driver = req.param("refresh_token")?.let { refreshTokens.remove(it) }?.let { drivers[it] }
        if (driver == null) error(401, "The refresh token is not valid.") else ok(onboardingTokens(driver))
    }

    r.post("/api/v2/drivers/onboarding/validate_token") { req ->
        val token = req.param("access_token")
        val driver = token?.let { onboardingTokens[it] }?.let { drivers[it] }
        if (driver == null) error(401, "The token is not valid.")
        else ok(jsonOf("is_valid" to true, "training_code" to driver.trainingCode, "phone" to driver.phone, "country_code" to driver.countryCode))
    }
}

/**
 * With enable_captcha_verification_for_driver on, a call that the app guards with reCAPTCHA must
 * carry its token in X-Recaptcha-Token (the app sends "" when reCAPTCHA failed).
 */
private fun Backend.captchaMissing(req: HttpRequest, country: String?): HttpResponse? {
    if (settingsFor(country).bool("enable_captcha_verification_for_driver") != true) return null
    return if (req.header("x-recaptcha-token").isNullOrEmpty()) error(422, "We couldn't verify this request. Please try again.", case = "recaptcha_failed") else null
}

/** The driver with [phone] in [country]; the app sends the phone in E.164 form. */
internal fun Backend.findDriver(phone: String, country: String): DriverRecord? =
    drivers.values.firstOrNull { it.phone == phone && it.countryCode.equals(country, ignoreCase = true) }

internal fun Backend.sendSmsCode(driver: DriverRecord) {
    val code = (1000 + kotlin.random.Random.nextInt(9000)).toString()
    driver.smsCode = code
    driver.smsWrongTries = 0
    driver.smsSentAt.add(System.currentTimeMillis())
    sms.add(SmsRecord(driver.phone, "Your verification code is $code", System.currentTimeMillis()))
}

private fun Backend.onboardingTokens(driver: DriverRecord): com.google.gson.JsonObject {
    val access = newJwt(driver, ONBOARDING_TOKEN_SECONDS, "onboarding")
    val refresh = newToken()
    onboardingTokens[access] = driver.id
    refreshTokens[refresh] = driver.id
    return jsonOf("access_token" to access, "refresh_token" to refresh)
}
