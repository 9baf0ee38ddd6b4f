// Stand-in for com.twilio.conversations.ConversationsClient (Twilio Conversations is not served; the
// booking chat runs through it): a client of the in-memory ConversationsService, signed in with the
// access token from the app's backend.
package com.twilio.conversations

import android.content.Context
import android.util.Base64
import com.twilio.util.ErrorInfo
import org.json.JSONObject

/**
 * The access token is a JWT whose payload holds "grants": {"identity": ...} and "exp" (seconds);
 * its signature is not checked here. Results come on the main looper.
 */
class ConversationsClient private constructor(
    internal val context: Context,
    val myIdentity: String
) {
    class Properties private constructor(val region: String) {
        class Builder internal constructor() {
            private var region = "us1"

            fun setRegion(region: String): Builder = apply { this.region = region }

            fun createProperties(): Properties = Properties(region)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    /** A device's push token for this client. */
    class FCMToken(val token: String?)

    @Volatile
    private var shutDown = false

    @Volatile
    private var fcmToken: String? = null

    /** The push token registered, or null. */
    val registeredFcmToken: String? get() = fcmToken

    fun registerFCMToken(token: FCMToken, listener: StatusListener) {
        fcmToken = token.token
        ConversationsService.handler.post { listener.onSuccess() }
    }

    fun unregisterFCMToken(token: FCMToken, listener: StatusListener) {
        if (fcmToken == token.token) fcmToken = null
        ConversationsService.handler.post { listener.onSuccess() }
    }

    /** Takes a fresh token; it must be valid and for the same identity. */
    fun updateToken(token: String, listener: StatusListener) {
        val error = identityOf(token).let { (identity, problem) ->
            problem ?: if (identity != myIdentity) ErrorInfo(20104, "Token identity does not match the client", "Token update failed") else null
        }
        ConversationsService.handler.post { if (error == null) listener.onSuccess() else listener.onError(error) }
    }

    /** Finds the conversation by sid or unique name (creating it by that unique name if new). */
    fun getConversation(sidOrUniqueName: String?, listener: CallbackListener<in Conversation>) {
        val error = when {
            shutDown -> ErrorInfo(50000, "Client was shut down", "Client shut down")
            sidOrUniqueName.isNullOrEmpty() -> ErrorInfo(50350, "Conversation not found", "Conversation not found", 404)
            else -> null
        }
        if (error != null) {
            ConversationsService.handler.post { listener.onError(error) }
            return
        }
        val record = ConversationsService.record(sidOrUniqueName!!)
        ConversationsService.participant(record, myIdentity)
        val conversation = Conversation(record, this)
        ConversationsService.handler.post { listener.onSuccess(conversation) }
    }

    fun shutdown() {
        shutDown = true
    }

    companion object {
        /** Signs in with [token]; the listener gets the client, or an error for a bad or expired token. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(
            context: Context,
            token: String,
            properties: Properties,
            listener: CallbackListener<ConversationsClient>
        ) {
            val (identity, error) = identityOf(token)
            ConversationsService.handler.post {
                if (error != null || identity == null) listener.onError(error)
                else listener.onSuccess(ConversationsClient(context.applicationContext ?: context, identity))
            }
        }

        /** The identity in [token], or the error that makes it unusable. */
        private fun identityOf(token: String): Pair<String?, ErrorInfo?> {
            val invalid = ErrorInfo(20101, "Invalid Access Token", "Invalid Access Token", 401)
            val parts = token.split('.')
            if (parts.size != 3) return null to invalid
            val payload = try {
                JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            } catch (e: Exception) {
                return null to invalid
            }
            val identity = payload.optJSONObject("grants")?.optString("identity").orEmpty()
            if (identity.isEmpty()) return null to invalid
            if (payload.has("exp") && payload.optLong("exp") * 1000 <= System.currentTimeMillis()) {
                return null to ErrorInfo(20104, "Access Token expired or expiration date invalid", "Access Token expired", 401)
            }
            return identity to null
        }
    }
}
