package com.lanlatix.driver.util

import android.app.Application
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * reCAPTCHA tokens for the sign-in, password-reset and code-resend requests. The client is made
 * once when the app starts; each action then asks it for a token.
 */
object RecaptchaProvider {

    private const val SITE_KEY = "RECAPTCHA_SITE_KEY"

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var clientJob: Deferred<RecaptchaClient?>? = null

    fun initRecaptcha(application: Application) {
        clientJob = scope.async {
            try {
                Recaptcha.fetchClient(application, SITE_KEY)
            } catch (e: Exception) {
                Dlog.d("RecaptchaProvider", "reCAPTCHA client unavailable: ${e.message}")
                null
            }
        }
    }

    /**
     * Gets a token for [action] and hands it to [onSuccess]; [onError] gets the reason when no
     * token could be had. Both run on [coroutineDispatcher].
     */
    suspend fun executeAction(
        coroutineDispatcher: CoroutineDispatcher,
        action: String,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val client = clientJob?.await()
        if (client == null) {
            withContext(coroutineDispatcher) { onError(IllegalStateException("reCAPTCHA client is not available")) }
            return
        }
        val result = client.execute(RecaptchaAction.custom(action))
        withContext(coroutineDispatcher) {
            result.fold(
                onSuccess = { token -> onSuccess(token) },
                onFailure = { error -> onError(error as? Exception ?: Exception(error)) }
            )
        }
    }

}
