/*
 * Keeps one Twilio Conversations client session for chat. It fetches an access token through
 * ChatDataSource, sets up a token manager and client if none exists yet, and registers the
 * device's FCM token with the client. login either reuses a live client whose token has not
 * expired or starts a token request. The client arrives asynchronously in onSuccess or onError,
 * which post the login outcome to the listener through a handler. While a client exists,
 * token-manager callbacks request fresh tokens, and onTokenUpdated passes each new token to the
 * client.
 */
package com.lanlatix.driver.chat

import android.content.Context
import android.os.Handler
import android.util.Log
import com.lanlatix.driver.data.chat.ChatDataSource
import com.lanlatix.driver.fcm.TwilloAccessTokenManager
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.google.firebase.messaging.FirebaseMessaging
import com.twilio.conversations.CallbackListener
import com.twilio.conversations.ConversationsClient
import com.twilio.conversations.internal.HandlerUtil
import com.twilio.util.ErrorInfo
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BasicChatClient(
    private val context: Context
) :
    CallbackListener<ConversationsClient>,
    TwilloAccessTokenManager.Listener,
    TwilloAccessTokenManager.TokenUpdateListener,
    KoinComponent {
    private val chatDataSource: ChatDataSource by inject()
    /**
     * The last fetched token. onTokenExpired clears it, and createClient reads it with a non-null
     * assertion, so it must be set first.
     */
    private var accessToken: String? = null
    var accessTokenManager: TwilloAccessTokenManager? = null
    var chatClient: ConversationsClient? = null
    private var fcmToken: String? = null
    private var loginListener: LoginListener? = null
    /**
     * Listener callbacks are posted on this handler. It stays null until login runs, so earlier
     * notify calls do nothing.
     */
    private var loginListenerHandler: Handler? = null
    /**
     * Counts token requests made since the last successful fetch. The cap check in callAPIGetToken
     * uses it.
     */
    private var numberRetry = 0

    interface LoginListener {
        fun onLoginStarted() {}

        fun onLoginFinished()

        fun onLoginError(errorMessage: String)

        fun onLogoutFinished() {}
    }

    private fun notifyLoginStarted() {
        loginListenerHandler?.post {
            loginListener?.onLoginStarted()
        }
    }

    private fun notifyLoginFinished() {
        loginListenerHandler?.post {
            loginListener?.onLoginFinished()
        }
    }

    private fun notifyLoginError(errorMessage: String) {
        loginListenerHandler?.post {
            loginListener?.onLoginError(errorMessage)
        }
    }

    fun setFCMToken(fcmToken: String) {
        Log.w(BasicChatClient::class.java.name, "setFCMToken")
        this.fcmToken = fcmToken
        if (chatClient != null) {
            setupFcmToken()
        }
    }

    /**
     * On the reuse path the listener and handler are replaced only when a different listener
     * instance is passed. onSuccess then runs again, which re-registers FCM and reports the login
     * as finished without a network call.
     */
    fun login(listener: LoginListener?) {
        if (chatClient != null && accessTokenManager != null && !accessTokenManager!!.isTokenExpired) {

            if (loginListener !== listener) {
                loginListenerHandler = HandlerUtil.setupListenerHandler()
                loginListener = listener
            }
            onSuccess(chatClient!!)
        } else {
            loginListenerHandler = HandlerUtil.setupListenerHandler()
            loginListener = listener
            callAPIGetToken()
        }
    }

    /**
     * The started notice is sent only when no client exists, so token refreshes for a live client
     * stay silent. The optional onSuccess callback runs only after the new token has been handed
     * to the manager.
     */
    fun callAPIGetToken(onSuccess: (() -> Unit)? = null) {
        if (chatClient == null) {
            notifyLoginStarted()
        }

        // Every request counts toward the cap, and a successful one resets it; after ten calls
        // in a row without success no token is fetched and only the expiry date is reported.
        if (numberRetry < 10) {
            numberRetry += 1
            chatDataSource.getChatToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    accessToken = it
                    numberRetry = 0
                    // The order matters. The manager must exist before updateToken is called on it
                    // with a non-null assertion, and createClient reads the accessToken set just
                    // above.
                    createAccessManager()
                    createClient()
                    // This instance is registered as the manager's TokenUpdateListener.
                    // onTokenUpdated drops the token when no client exists yet, such as during the
                    // first login while creation is still pending.
                    accessTokenManager!!.updateToken(accessToken.toString())
                    onSuccess?.invoke()
                }, {
                    notifyLoginError(ResponseHandler.getError(context, it).error!!)
                })
        } else {
            // Once ten requests in a row have failed, no further fetch is made. Only the current
            // expiry date of the manager is reported.
            FirebaseAnalyticsHelper.trackErrorTokenTwilloExpired(accessTokenManager?.tokenExpirationDate.toString())

        }
    }

    private fun setupFcmToken() {
        if (chatClient != null) {
            chatClient!!.registerFCMToken(
                ConversationsClient.FCMToken(fcmToken),
                ToastStatusListener("Firebase Messaging registration successful", "Firebase Messaging registration not successful")
            )
        }
    }

    fun unregisterFcmToken() {
        if (chatClient != null) {
            chatClient!!.unregisterFCMToken(
                ConversationsClient.FCMToken(fcmToken),
                ToastStatusListener("Firebase Messaging unregistration successful", "Firebase Messaging unregistration not successful")
            )
        }
    }

    private fun createAccessManager() {
        // An existing manager is kept across refreshes and shutdowns, so only the first successful
        // fetch creates one.
        if (accessTokenManager != null) return
        accessTokenManager = TwilloAccessTokenManager(accessToken.toString(), this)
        accessTokenManager!!.addTokenUpdateListener(this)
    }

    private fun createClient() {
        if (chatClient != null) return

        val properties = ConversationsClient.Properties.newBuilder().setRegion("us1").createProperties()
        // Creation is asynchronous. The client, or an error, comes back through this object's
        // onSuccess or onError.
        ConversationsClient.create(context.applicationContext, accessToken!!, properties, this)
    }

    /**
     * Only the client is cleared. The manager and listener survive, so a later login fetches a
     * token and builds a new client against the same manager.
     */
    fun shutdown() {
        if (chatClient != null) {
            chatClient!!.shutdown()
        }
        chatClient = null
    }

    fun createTwilioChannel(bookingId: String): Completable {
        return chatDataSource.createTwilioChannel(bookingId)
    }

    /**
     * login also calls this method directly to reuse a client. The finished notice is posted at
     * once, without waiting for the FCM token fetch or its registration.
     */
    override fun onSuccess(conversationsClient: ConversationsClient) {
        chatClient = conversationsClient
        if (fcmToken != null) {
            setupFcmToken()
        } else {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w("BasicChatClient", "Fetching FCM registration token failed", task.exception)
                    return@addOnCompleteListener
                }
                // Get new FCM registration token
                this@BasicChatClient.fcmToken = task.result
                if (fcmToken != null) {
                    setupFcmToken()
                }
            }
        }
        notifyLoginFinished()
    }

    override fun onError(errorInfo: ErrorInfo?) {
        // Clearing the client makes the next login take the token-fetch path.
        chatClient = null
        notifyLoginError("$errorInfo")
        FirebaseAnalyticsHelper.trackingErrorEvent("$errorInfo", "InitChatError")
    }

    // Access Token Manager callback
    override fun onTokenWillExpire(accessTokenManager: TwilloAccessTokenManager) {
        if (chatClient != null) {
            callAPIGetToken()
        }
    }

    override fun onTokenExpired(accessTokenManager: TwilloAccessTokenManager) {
        accessToken = null
        if (chatClient != null) {
            callAPIGetToken()
        }
    }

    override fun onError(accessTokenManager: TwilloAccessTokenManager, err: String) {
        Log.d(BasicChatClient::class.java.name, "AccessManager error: $err")
        FirebaseAnalyticsHelper.trackingErrorEvent(err, "InitChatError")
    }

    /**
     * Tokens that arrive while there is no client are ignored, because the next created client is
     * built from the stored accessToken.
     */
    override fun onTokenUpdated(token: String) {
        if (chatClient == null) return
        chatClient!!
            .updateToken(token, ToastStatusListener("Client Update Token was successfull", "Client Update Token failed"))
    }
}
