// Stand-in for the Freshchat SDK (com.freshchat.consumer.sdk, not served by any registry; a support
// chat service that is not rebuilt here): it keeps the configuration and the user the app gives it,
// hands out restore ids, and opens no chat screen.
package com.freshchat.consumer.sdk

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID

class Freshchat private constructor(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())

    /** The configuration given to init(), or null before it. */
    @Volatile
    var config: FreshchatConfig? = null
        private set

    @Volatile
    private var notifications: FreshchatNotificationConfig? = null

    @Volatile
    private var pushToken: String? = null

    @Volatile
    private var linkHandler: LinkHandler? = null

    val notificationConfig: FreshchatNotificationConfig? get() = notifications
    val pushRegistrationToken: String? get() = pushToken
    val customLinkHandler: LinkHandler? get() = linkHandler

    /** The current user; setting it stores a copy of what was set. */
    var user: FreshchatUser = FreshchatUser()
        set(value) {
            field = value.copy()
        }

    private val userProperties = LinkedHashMap<String, String>()

    fun init(config: FreshchatConfig) {
        this.config = config
    }

    fun setNotificationConfig(config: FreshchatNotificationConfig) {
        notifications = config
    }

    fun setPushRegistrationToken(token: String) {
        pushToken = token
    }

    fun setCustomLinkHandler(handler: LinkHandler) {
        linkHandler = handler
    }

    fun setUserProperties(properties: Map<String, String>) {
        synchronized(userProperties) { userProperties.putAll(properties) }
    }

    /**
     * Ties the user to [externalId]. With a restore id the user's earlier conversations come
     * back; without one a new restore id is made and announced with the local broadcast
     * ACTION_USER_RESTORE_ID_GENERATED, as the service does once it has created the user.
     */
    fun identifyUser(externalId: String, restoreId: String?) {
        val current = user
        current.externalId = externalId
        if (!restoreId.isNullOrEmpty()) {
            current.restoreId = restoreId
            return
        }
        current.restoreId = UUID.randomUUID().toString()
        handler.post {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_USER_RESTORE_ID_GENERATED))
        }
    }

    /**
     * Answers [callback] with the number of unread support messages, on the main looper. No
     * agent writes to the user here, so the count is always 0.
     */
    fun getUnreadCountAsync(callback: UnreadCountCallback) {
        handler.post { callback.onResult(FreshchatCallbackStatus.STATUS_SUCCESS, 0) }
    }

    /** The FAQ options last given to showFAQs, or null before it. */
    @Volatile
    var faqOptionsShown: FaqOptions? = null
        private set

    /** The link last given to openFreshchatDeeplink, or null before it. */
    @Volatile
    var deeplinkOpened: String? = null
        private set

    companion object {
        const val ACTION_USER_RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated"

        @Volatile
        private var instance: Freshchat? = null

        @JvmStatic
        fun getInstance(context: Context): Freshchat =
            instance ?: synchronized(this) {
                instance ?: Freshchat(context.applicationContext ?: context).also { instance = it }
            }

        /** Forgets the user, their properties and restore id. */
        @JvmStatic
        fun resetUser(context: Context) {
            val freshchat = getInstance(context)
            freshchat.user = FreshchatUser()
            synchronized(freshchat.userProperties) { freshchat.userProperties.clear() }
        }

        /** False: the Freshchat service sends no pushes to this app here. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun isFreshchatNotification(message: RemoteMessage): Boolean = false

        /** Shows a Freshchat push; none arrive here (see isFreshchatNotification). */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun handleFcmMessage(context: Context, message: RemoteMessage) {
        }

        /** Would open the conversation list; the chat screens are not part of this stand-in. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun showConversations(context: Context, options: ConversationOptions) {
        }

        /**
         * Would open the FAQ screens filtered by [options]; the screens are not part of this
         * stand-in, which only keeps the options (faqOptionsShown).
         */
        @JvmStatic
        fun showFAQs(context: Context, options: FaqOptions) {
            getInstance(context).faqOptionsShown = options
        }

        /**
         * Would open the Freshchat screen that [link] names (an FAQ article or category); the
         * screens are not part of this stand-in, which only keeps the link (deeplinkOpened).
         */
        @JvmStatic
        fun openFreshchatDeeplink(context: Context, link: String) {
            getInstance(context).deeplinkOpened = link
        }
    }
}

/** The Freshchat user profile. */
class FreshchatUser internal constructor() {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var phoneCountryCode: String? = null
        private set
    var phone: String? = null
        private set
    var externalId: String? = null
        internal set
    var restoreId: String? = null
        internal set

    fun setPhone(countryCode: String?, phone: String?): FreshchatUser {
        phoneCountryCode = countryCode
        this.phone = phone
        return this
    }

    internal fun copy(): FreshchatUser = FreshchatUser().also {
        it.firstName = firstName
        it.lastName = lastName
        it.email = email
        it.phoneCountryCode = phoneCountryCode
        it.phone = phone
        it.externalId = externalId
        it.restoreId = restoreId
    }
}

class FreshchatConfig(val appId: String, val appKey: String) {
    var cameraCaptureEnabled: Boolean = true
    var gallerySelectionEnabled: Boolean = true
}

/** Notification look for Freshchat messages; each setter returns this config. */
class FreshchatNotificationConfig {
    private var soundEnabled = true
    private var icon = 0
    private var activityOnFinish: String? = null
    private var notificationPriority = 0

    val isNotificationSoundEnabled: Boolean get() = soundEnabled
    val smallIcon: Int get() = icon
    val activityToLaunchOnFinish: String? get() = activityOnFinish
    val priority: Int get() = notificationPriority

    fun setNotificationSoundEnabled(enabled: Boolean): FreshchatNotificationConfig = apply { soundEnabled = enabled }

    fun setSmallIcon(icon: Int): FreshchatNotificationConfig = apply { this.icon = icon }

    fun launchActivityOnFinish(activityClassName: String): FreshchatNotificationConfig = apply { activityOnFinish = activityClassName }

    fun setPriority(priority: Int): FreshchatNotificationConfig = apply { notificationPriority = priority }
}

/** Which conversations to list. */
class ConversationOptions {
    var tags: List<String> = emptyList()
        private set
    var filteredViewTitle: String? = null
        private set

    fun filterByTags(tags: Collection<String>, title: String?): ConversationOptions = apply {
        this.tags = tags.toList()
        filteredViewTitle = title
    }
}

/** Which FAQs to list: all of them, or the articles or categories with some tags. */
class FaqOptions {
    var tags: List<String> = emptyList()
        private set
    var filteredViewTitle: String? = null
        private set
    var filterType: FilterType? = null
        private set

    fun filterByTags(tags: Collection<String>, title: String?, type: FilterType): FaqOptions = apply {
        this.tags = tags.toList()
        filteredViewTitle = title
        filterType = type
    }

    /** Whether the tags pick articles or categories. */
    enum class FilterType { ARTICLE, CATEGORY }
}

/** How an asynchronous Freshchat request ended; this stand-in's requests always succeed. */
enum class FreshchatCallbackStatus { STATUS_SUCCESS }

/** Gets the answer of Freshchat.getUnreadCountAsync. */
fun interface UnreadCountCallback {
    fun onResult(status: FreshchatCallbackStatus, unreadCount: Int)
}

/** Decides what happens when a link in a Freshchat message is tapped; true when it was handled. */
interface LinkHandler {
    fun handleLink(url: String, bundle: android.os.Bundle?): Boolean
}
