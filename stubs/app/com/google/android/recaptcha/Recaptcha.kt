// Stand-in for the reCAPTCHA Enterprise client (com.google.android.recaptcha, not served by any
// registry; a bot-check service that needs Google's servers). The client hands out one token per
// request, "rc.<action>.<32 random hex digits>", which the backend stand-in takes as the
// X-Recaptcha-Token of the call the action guards.
package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

object Recaptcha {
    /** Makes the client for [siteKey]; no server is asked, so this always succeeds. */
    @Suppress("UNUSED_PARAMETER")
    suspend fun fetchClient(application: Application, siteKey: String): RecaptchaClient =
        TokenClient(siteKey)
}

/** Gets a token for each action the app is about to send. */
interface RecaptchaClient {
    /** A new token bound to [action]; [timeout] (ms) is how long the caller would wait for it. */
    suspend fun execute(action: RecaptchaAction, timeout: Long = 10000L): Result<String>
}

/** The name of the thing the user does (sign-in, password reset, ...). */
class RecaptchaAction private constructor(val action: String) {
    override fun toString(): String = action

    companion object {
        /** An action with the app's own name. */
        @JvmStatic
        fun custom(customAction: String): RecaptchaAction = RecaptchaAction(customAction)
    }
}

private class TokenClient(val siteKey: String) : RecaptchaClient {
    override suspend fun execute(action: RecaptchaAction, timeout: Long): Result<String> =
        Result.success("rc.${action.action}." + UUID.randomUUID().toString().replace("-", ""))
}
