/*
 * Receives Firebase Cloud Messaging token refreshes and data messages for the driver app and sends
 * each message down one handling path. A new token is passed to the app's own storage and to
 * several push, chat and attribution SDKs. An incoming message goes through an ordered chain of
 * checks: uninstall tracking, settings change, MoEngage, Freshchat, then Twilio chat. The first
 * check that matches handles the message and returns, and anything left goes to sendNotification,
 * which switches on the data "type" field. The handlers parse the JSON in data["object"] into
 * BookingPushModel or DriverStatusChangeEvent, then show local notifications, notify
 * BaseObservable observers, post EventBus events or update the stored driver user.
 */
package com.lanlatix.driver.fcm

import android.text.TextUtils
import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.appsflyer.AppsFlyerLib
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.Foreground
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.chat.UnreadChatManager
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.model.eventbus_event.DriverStatusChangeEvent
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.push.BookingPushHandler
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.util.tracking.MoengageHelper
import com.freshchat.consumer.sdk.Freshchat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.moengage.pushbase.MoEPushHelper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import com.lanlatix.driver.work_manager.NotificationCenterWorker

/**
 * FirebaseMessagingService subclass; it keeps no state of its own, so every message is handled
 * from its payload plus global singletons (MainApplication, DataStore, DriverUserManager).
 */
class FCMMessagingService : FirebaseMessagingService() {
    /**
     * Sends the refreshed token to every consumer in turn: the app's saved copy first, then the
     * Hotline/Freshchat helper, the app's API client, MoEngage and AppsFlyer uninstall tracking.
     */
    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        LanlatixGlobal.saveFCMDeviceToken(this, refreshedToken)
        HotlineUtils.upDateHotlineGCMToken(this, refreshedToken)
        MainApplication.getInstance().basicClient.setFCMToken(refreshedToken)
        MoengageHelper.passPushToken(this, refreshedToken)
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, refreshedToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages carrying this key are dropped before logging or any other handling, so none of
        // the checks below ever sees them.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) return
        Dlog.d("Data: " + remoteMessage.data)
        if (remoteMessage.data.containsKey("type")) {
            val type = remoteMessage.data["type"]
            // A settings-change push only triggers a settings reload and never produces a
            // notification.
            if (type == "setting_changed") {
                MainApplication.getInstance().onSettingsChanged()
                return
            }
        }
        val context = this
        // The returned instance is discarded; the call runs before the Freshchat checks further
        // down.
        Freshchat.getInstance(context)
        // MoEngage pushes are handed to its SDK, the mission-cards unread badge observers are told
        // to refresh, and a worker is queued to store the message in the notification center,
        // keyed by the campaign id.
        if (MoEPushHelper.getInstance().isFromMoEngagePlatform(remoteMessage.data)) {
            MoengageHelper.passPushPayload(
                MainApplication.getInstance().applicationContext, remoteMessage.data
            )
            BaseObservable.getInstance()
                .setNotifyObservers(null, "OBSERVER_NOTIFY_MISSION_CARDS_UNREAD_NUMBER")

            // add NC message
            val pushData = JSONObject(Gson().toJson(remoteMessage.data))
            val campaignId = pushData.optString("gcm_campaign_id")
            NotificationCenterWorker.startAddMessageNCWorker(context, campaignId)
            return
        }
        // Freshchat pushes refresh the Hotline unread badge and are then rendered by the Freshchat
        // SDK itself, not by LocalNotificationUtil.
        if (Freshchat.isFreshchatNotification(remoteMessage)) {
            BaseObservable.getInstance()
                .setNotifyObservers(null, "OBSERVER_NOTIFY_HOTLINE_UNREAD_NUMBER")
            Freshchat.handleFcmMessage(
                MainApplication.getInstance().applicationContext, remoteMessage
            )
            return
        }
        // Because && binds tighter than ||, this is a Twilio chat message when either the message
        // type matches or a non-empty "twi_body" is present.
        if (remoteMessage.data["twi_message_type"] == "twilio.conversations.new_message" || remoteMessage.data["twi_body"] != null && !TextUtils.isEmpty(
                remoteMessage.data["twi_body"]
            )
        ) {
            val model = getBookingPushModel(remoteMessage.data)

            // booking id of the chat currently opened, read from the snapshot when available
            val snapshot = DataStoreHelper.snapshot
            val bookingChatId: String? = if (snapshot != null) {
                try {
                    // Any failure while reading the snapshot counts as "no chat open" (null).
                    snapshot[stringPreferencesKey("HAWK_BOOKING_ID")]
                } catch (e: Exception) {
                    Dlog.d("Exception reading snapshot for key: HAWK_BOOKING_ID, returning default: null, error: " + e.message)
                    null
                }
            } else {
                // runBlocking holds the messaging thread until the first emitted preferences value
                // arrives; every exception path ends in null.
                runBlocking {
                    try {
                        val dataStore = DataStoreContextProvider.dataStore
                        val result = if (dataStore != null) {
                            val value = dataStore.data
                                .catch { e ->
                                    Dlog.d("getGeneric exception for key: HAWK_BOOKING_ID, error: " + e.message)
                                    // Emitting empty preferences on a read error lets first()
                                    // still complete, with the key then resolving to null.
                                    emit(emptyPreferences())
                                }
                                .map { preferences ->
                                    if (MainApplication.isDebugMode()) {
                                        for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: HAWK_BOOKING_ID, type: " + String::class))) {
                                            Log.d("DLVR_LOG", line)
                                        }
                                    }
                                    preferences[stringPreferencesKey("HAWK_BOOKING_ID")]
                                }
                                .first()
                            if (MainApplication.isDebugMode()) {
                                val logMessage = "Retrieved data for \nkey: HAWK_BOOKING_ID, \nfinalResult: " + value +
                                        ", \nresultType: " + value?.javaClass?.name
                                for (line in Dlog.buildLongLogMsg(arrayOf(logMessage))) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }
                            value
                        } else {
                            null
                        }
                        if (result == null) {
                            Dlog.d("No data found for key: HAWK_BOOKING_ID, returning default value: null")
                        }
                        result
                    } catch (e: Exception) {
                        Dlog.d("Exception occurred for \nkey: HAWK_BOOKING_ID \nreturning default value: null \nerror: " + e.message)
                        null
                    }
                }
            }
            // A null id becomes an empty string, so the checks below only need isEmpty/isNotEmpty.
            val chatId = bookingChatId.orEmpty()

            val isLogin = DriverUserManager.isLoggedIn(MainApplication.getInstance().applicationContext)
            // Unread counters are bumped for every chat push, whether or not a local notification
            // is shown below.
            if (model.isFleetChat) {
                UnreadChatManager.notifyFleetUnreadFromFcm()
            } else {
                UnreadChatManager.notifyBookingUnreadFromFcm()
            }
            // For example, logged in with no chat open: notify. Chat for B1 open and a message for
            // B2: notify. Chat for B1 open and a message for B1: no notification. Logged out with
            // no chat open: no notification. A null model.bookingId never equals an open chat id,
            // so it notifies.
            if ((isLogin && chatId.isEmpty()) || (chatId.isNotEmpty() && chatId != model.bookingId)) {
                LocalNotificationUtil.addChatNotification(context, model)
            }
            return
        }
        sendNotification(remoteMessage)
    }

    /**
     * Builds a chat push model from the Twilio data fields, taking the booking id and chat kind
     * out of the channel title's dot- or dash-separated segments.
     */
    private fun getBookingPushModel(remoteData: Map<String, String>): BookingPushModel {
        val model = BookingPushModel()
        var channelTitle = ""
        // "conversation_title" wins over "channel_title"; if both are empty the title stays empty
        // and no booking id is found.
        if (!(remoteData["conversation_title"]
                .isNullOrEmpty())
        ) {
            channelTitle = remoteData["conversation_title"].orEmpty()
        } else if (remoteData["channel_title"] != null
            && remoteData["channel_title"].orEmpty()
                .isNotEmpty()
        ) {
            channelTitle =
                remoteData["channel_title"].orEmpty()
        }

        // The split uses the regex "\\.", so it splits on literal dots; an empty title gives one
        // empty part.
        val channelSplit = channelTitle.split("\\.".toRegex()).toTypedArray()
        var bookingId: String? = null
        var fleetChat = false
        var recipientChat = false
        var recipientId = 0
        // is ltl chat
        if (channelSplit.size == 3) {
            // trim with it <= ' ' strips spaces and all control characters, not just whitespace.
            bookingId = channelSplit[1].trim { it <= ' ' }
            model.isLtl = true
        } else if (channelSplit.size <= 1) {
            // split again to check is fleet chat
            val dashParts = channelTitle.split("-".toRegex()).toTypedArray()
            // Titles with no dash give a single part and leave bookingId null with both flags
            // false.
            if (dashParts.size >= 2) {
                // Substring matches, so any second segment containing "fleet" or "recipient" sets
                // the flag.
                fleetChat = dashParts[1].trim { it <= ' ' }.contains("fleet")
                recipientChat = dashParts[1].trim { it <= ' ' }.contains("recipient")
                // Fleet and recipient titles carry the booking id in the fourth segment, for
                // example "c-fleet-x-B9" gives "B9", and fewer segments give null. Plain titles
                // such as "c-B9" use the second segment, "B9".
                bookingId = if (fleetChat || recipientChat) {
                    dashParts.getOrNull(3)?.trim { it <= ' ' }
                } else {
                    dashParts[1].trim { it <= ' ' }
                }
                model.isFleetChat = fleetChat
                if (recipientChat) {
                    model.isRecipientChat = true
                    val aSplit = channelTitle.split("-")
                    // The recipient id is the fifth dash segment, for example
                    // "c-recipient-x-B9-42" gives 42. A non-numeric segment leaves 0, which is
                    // still assigned.
                    if (aSplit.size > 4) {
                        try {
                            recipientId = aSplit[4].toInt()
                        } catch (ignore: NumberFormatException) {
                        }
                        model.recipientId = recipientId
                    }
                }
            }
        }
        // The chat message's author becomes the notification title and the Twilio body becomes the
        // message text.
        model.title = remoteData["author"]
        model.message = remoteData["twi_body"]
        model.bookingId = bookingId
        model.channelTitle = channelTitle
        return model
    }

    /**
     * Entry point for every push not claimed by the checks in onMessageReceived; dispatches on the
     * lowercased data "type", so type matching is case-insensitive.
     */
    private fun sendNotification(remoteMessage: RemoteMessage) {
        val type = remoteMessage.data["type"]
        val title: String?
        val message: String?
        if (remoteMessage.notification != null) {
            title = remoteMessage.notification!!.title
            message = remoteMessage.notification!!.body
        } else {
            title = remoteMessage.data["title"]
            message = remoteMessage.data["body"]
        }
        // This plain model is used only by the article branch; the other branches build their own
        // models from data["object"].
        val pushModel = BookingPushModel()
        pushModel.message = message
        pushModel.title = title
        // A missing type is reported to analytics, and the message then still reaches the else
        // branch, because when(null) matches no constant.
        if (type == null) {
            FirebaseAnalyticsHelper.trackErrorPushNotificationFromFCM(remoteMessage.data.toString())
        }
        when (type?.lowercase()) {
            PUSH_TYPE_BOOKING -> {
                var pushBooking: BookingPushModel? = null
                try {
                    // Malformed JSON is swallowed and leaves pushBooking null; a missing "object"
                    // also yields null from Gson, so the booking is dropped.
                    pushBooking =
                        Gson().fromJson(remoteMessage.data["object"], BookingPushModel::class.java)
                } catch (ignore: JsonSyntaxException) {
                }
                // Booking pushes with no event are ignored; otherwise the resolved title and
                // message overwrite whatever the object JSON carried.
                if (pushBooking != null && (pushBooking.event?.isNotEmpty() == true)) {
                    pushBooking.message = message
                    pushBooking.title = title
                    sendNotificationTypeBooking(pushBooking, remoteMessage)
                }
            }

            PUSH_TYPE_NOTIFICATION -> sendNotificationTypeNotification(remoteMessage)
            PUSH_TYPE_DRIVER -> sendNotificationTypeDriver(remoteMessage, message, title)
            PUSH_TYPE_NC -> sendNcNotification(remoteMessage)
            PUSH_TYPE_ARTICLE -> LocalNotificationUtil.addNewArticleNotification(
                this,
                pushModel
            )

            PUSH_TYPE_MISSION_CTRL -> sendNotificationTypeMissionCtrl(
                remoteMessage, title, message
            )

            else -> sendNotificationTypeOther(remoteMessage, title, message)
        }
    }

    /**
     * NC pushes need both data "title" and data "message" (not "body"); if either is empty nothing
     * is shown.
     */
    private fun sendNcNotification(remoteMessage: RemoteMessage) {
        if (!TextUtils.isEmpty(remoteMessage.data["title"]) && !TextUtils.isEmpty(
                remoteMessage.data["message"]
            )
        ) {
            LocalNotificationUtil.handleNotificationForNC(this, remoteMessage)
        }
    }

    /**
     * Handles any type not listed in the companion constants by looking at objectType and event in
     * data["object"]; it returns early when there is neither a title nor a message.
     */
    private fun sendNotificationTypeOther(
        remoteMessage: RemoteMessage,
        title: String?,
        message: String?
    ) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) return
        val gson = Gson()
        // This parse is not wrapped in a try, unlike the booking branch; a missing object gives
        // null and an early return.
        val pushBooking = gson.fromJson(
            remoteMessage.data["object"],
            BookingPushModel::class.java
        )
        if (pushBooking == null) {
            return
        }
        pushBooking.message = message
        pushBooking.title = title
        // For objectType "booking" only the dispute event shows anything. Driver events not listed
        // below are silently ignored. Any other objectType, including null, gets a generic
        // notification.
        when (pushBooking.objectType?.lowercase()) {
            "booking" -> if (EVENT_DISPUTE_REIMBURSEMENTS.equals(
                    pushBooking.event, ignoreCase = true
                )
            ) {
                LocalNotificationUtil.addDisputeReimbursementsNotification(
                    this,
                    pushBooking
                )
            }

            "driver" -> when (pushBooking.event?.lowercase()) {
                EVENT_DEPOSIT_REJECTED -> {
                    LocalNotificationUtil.addDepositApprovedNotification(this, pushBooking)
                    BaseObservable.getInstance().setNotifyObservers(
                        pushBooking,
                        "OBSERVER_NOTIFY_DEPOSIT_REJECTED"
                    )
                }

                EVENT_LOW_BALANCE -> {
                    LocalNotificationUtil.addLowBalanceNotification(this, pushBooking)
                    // Besides the local notification, low balance is also broadcast on EventBus so
                    // that any open screen can react.
                    EventBus.getDefault().post(BaseEvent("EVENT_LOW_BALANCE", pushBooking))
                }

                EVENT_ADJUST_SHOPPING_FUND -> LocalNotificationUtil.addAdjustShoppingFundNotification(
                    this, pushBooking
                )

                EVENT_DRIVER_DIGITAL_SIGNATURE ->                     // show popup update driver signature and ask user to update
                    LocalNotificationUtil.addNeedUpdateDigitalSignatureNotification(
                        this, pushBooking
                    )

                EVENT_DEPOSIT_APPROVED -> {
                    LocalNotificationUtil.addDepositApprovedNotification(this, pushBooking)
                    BaseObservable.getInstance().setNotifyObservers(
                        pushBooking,
                        "OBSERVER_NOTIFY_DEPOSIT_APPROVED"
                    )
                }
            }

            else -> LocalNotificationUtil.addOtherNotification(this, pushBooking)
        }
    }

    /**
     * Shows a mission-control notification only if a title or message exists, then asks observers
     * to refresh the mission-cards unread count.
     */
    private fun sendNotificationTypeMissionCtrl(
        remoteMessage: RemoteMessage, title: String?, message: String?
    ) {
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) return
        val deepLink = parseMissionCtrlDeepLink(remoteMessage.data["object"])
        LocalNotificationUtil.addMissionCtrlNotification(this, title, message, deepLink)
        BaseObservable.getInstance().setNotifyObservers(
            null,
            "OBSERVER_NOTIFY_MISSION_CARDS_UNREAD_NUMBER"
        )
    }

    // object: {"deep_link":"...",...}
    private fun parseMissionCtrlDeepLink(objectJson: String?): String? {
        if (objectJson.isNullOrEmpty()) return null
        return try {
            // optString returns an empty string for a missing key, which the takeIf below turns
            // into null.
            JSONObject(objectJson).optString("deep_link")
        } catch (e: JSONException) {
            Dlog.e("parseMissionCtrlDeepLink: failed to parse object json: ${e.message}")
            null
        }?.takeIf { it.isNotEmpty() }
    }

    /**
     * Event-only pushes: none of these branches shows a local notification; they notify observers
     * or update the stored driver.
     */
    private fun sendNotificationTypeNotification(remoteMessage: RemoteMessage) {
        val pushBooking = Gson().fromJson(
            remoteMessage.data["object"],
            BookingPushModel::class.java
        )
        // Pushes without an object or an event are dropped; after this the event checks run in
        // order and the first match wins, while unknown events do nothing.
        if (pushBooking == null || pushBooking.event == null) {
            return
        }
        if (EVENT_QUICK_START_CHECK_LIST_STATUS_CHANGED.equals(
                pushBooking.event, ignoreCase = true
            )
        ) {
            BaseObservable.getInstance().setNotifyObservers(
                pushBooking,
                "OBSERVER_NOTIFY_QUICK_START_CHECKLIST_STATUS_CHANGED"
            )
        } else if (EVENT_DRIVER_FLEET_PARTNER_BETA_CHANGED.equals(
                pushBooking.event, ignoreCase = true
            )
        ) {
            // The beta flag is written into the stored driver user and saved back; if no driver
            // user is stored, the push is ignored.
            val driverModel = DriverUserManager.getCurrentDriverUser(
                MainApplication.getInstance().applicationContext
            )
            if (driverModel != null) {
                driverModel.setFleetPartnerBeta(pushBooking.isBeta)
                DriverUserManager.saveDriverUser(
                    MainApplication.getInstance().applicationContext, driverModel
                )
            }
        } else if (EVENT_DISPUTE_REIMBURSEMENTS.equals(
                pushBooking.event?.lowercase(), ignoreCase = true
            ) && OBJECT_TYPE_BOOKING.equals(
                pushBooking.objectType?.lowercase(),
                ignoreCase = true
            )
        ) {
            BaseObservable.getInstance().setNotifyObservers(
                pushBooking,
                "OBSERVER_NOTIFY_DISPUTE_REIMBURSEMENT"
            )
        } else if (EVENT_CLAIM_REIMBURSEMENTS.equals(
                pushBooking.event?.lowercase(), ignoreCase = true
            )
        ) {
            BaseObservable.getInstance().setNotifyObservers(
                pushBooking,
                "OBSERVER_NOTIFY_CLAIM_REIMBURSEMENT"
            )
        } else if (EVENT_CS_UPDATED_REIMBURSEMENT_FEES.equals(
                pushBooking.event?.lowercase(), ignoreCase = true
            )
        ) {
            BaseObservable.getInstance().setNotifyObservers(
                pushBooking,
                "OBSERVER_NOTIFY_CS_UPDATED_REIMBURSEMENT_FEES"
            )
        } else if (EVENT_CONFIRMED_REIMBURSEMENTS.equals(
                pushBooking.event?.lowercase(), ignoreCase = true
            )
        ) {
            BaseObservable.getInstance().setNotifyObservers(
                pushBooking,
                "OBSERVER_NOTIFY_CONFIRMED_REIMBURSEMENT"
            )
        } else if (EVENT_WATCH_SET_CHANGED.equals(
                pushBooking.event?.lowercase(), ignoreCase = true
            )
        ) {
            BaseObservable.getInstance().setNotifyObservers(
                pushBooking,
                "OBSERVER_NOTIFY_CS_CHANGED_WATCH_SET"
            )
        }
    }

    /**
     * Parses a driver status change, applies any new approval status, then always shows a
     * notification before delivering the event.
     */
    private fun sendNotificationTypeDriver(
        remoteMessage: RemoteMessage, message: String?, title: String?
    ) {
        val eventDriverStatusChange = Gson().fromJson(
            remoteMessage.data["object"],
            DriverStatusChangeEvent::class.java
        )
        // An event with no name is dropped before any status update or notification.
        if (eventDriverStatusChange == null || TextUtils.isEmpty(eventDriverStatusChange.event)) {
            return
        }
        if (!TextUtils.isEmpty(eventDriverStatusChange.status)) {
            DriverUserManager.updateDriverApproveStatus(this, eventDriverStatusChange.status!!)
        }
        // Null title or message become empty strings, so the event model never carries null text.
        eventDriverStatusChange.message = message.orEmpty()
        eventDriverStatusChange.title = title.orEmpty()
        LocalNotificationUtil.addStatusChangeNotification(this, eventDriverStatusChange)
        // In the background the event is saved so that it can be read later; in the foreground it
        // is posted on EventBus right away and any saved copy is cleared to null.
        if (Foreground.get().isBackground) {
            DriverUserManager.saveEventDriverStatusChange(this, eventDriverStatusChange)
        } else {
            EventBus.getDefault().post(
                BaseEvent(
                    "EVENT_DRIVER_STATUS_CHANGE",
                    eventDriverStatusChange
                )
            )
            DriverUserManager.saveEventDriverStatusChange(this, null)
        }
    }

    /**
     * Routes a booking push to BookingPushHandler by exact, case-sensitive event name; unlike the
     * type switch, event is not lowercased here.
     */
    private fun sendNotificationTypeBooking(
        bookingModel: BookingPushModel, remoteMessage: RemoteMessage
    ) {
        Dlog.d(((bookingModel.event + " \n")))
        // When the object carries only bookingId, it is copied into id so that handlers reading id
        // still get the booking.
        if (bookingModel.id == null) bookingModel.id = bookingModel.bookingId
        when (bookingModel.event) {
            "booking_canceled_by_customer", "admin_cancel_booking_as_driver", "reject_booking_customer_edit" -> {
                try {
                    // The cancel variants take the server "message" from the raw object JSON as
                    // the popup text; a parse failure is logged and the cancellation is still
                    // handled without it.
                    val jsonObj = JSONObject(remoteMessage.data["object"])
                    if (jsonObj.has("message")) {
                        bookingModel.popupMessage = jsonObj.getString("message")
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, "sendNotificationTypeBooking: ", e)
                }
                BookingPushHandler.onBookingCancelled(this, bookingModel)
            }

            "booking_customer_edit_no_action" -> {
                BookingPushHandler.onBookingCancelledWithoutAction(this, bookingModel)
            }

            "booking_major_changes" -> {
                BookingPushHandler.onBookingHasMajorChanged(this, bookingModel)
            }

            "booking_minor_changes" -> {
                BookingPushHandler.onBookingHasMinorChanged(this, bookingModel)
            }

            "new_booking_matching" -> {
                BookingPushHandler.onBookingHasReviewChangedAddToLoad(this, bookingModel)
            }

            "booking_driver_accept_booking" -> {
                BookingPushHandler.onDriverAcceptBooking(this, bookingModel)
            }

            "booking_delivery_completed" -> {
                BookingPushHandler.onBookingCompleted(this, bookingModel)
            }

            "remove_position_tracking" -> {
                BookingPushHandler.onCsChangeLocation(this, bookingModel)
            }

            "changed_driver_by_fleet", "changed_driver_by_cs" -> {
                BookingPushHandler.onBookingCancelled(this, bookingModel)
            }

            "booking_driver_changed_for_new_driver" -> {
                BookingPushHandler.onCsAssignBooking(this, bookingModel)
            }

            "booking_driver_changed_for_old_driver" -> {
                BookingPushHandler.onBookingCanceledCausedByCsChangesDriver(this, bookingModel)
            }

            "booking_customer_edit_review_changes_timeout" -> {
                BookingPushHandler.onBookingReviewTimeout(this, bookingModel)
            }

            "mark_unverified_arrived" -> {
                BookingPushHandler.onBookingMarkUnverified(this, bookingModel)
            }

            "booking_canceled" -> {
                BookingPushHandler.onBookingCancelled(this, bookingModel)
            }

            "booking_acknowledge" -> {
                BookingPushHandler.onReceiveAcknowledgeDialog(this, bookingModel)
            }

            "customer_pay_cancel_fee" -> {
                BookingPushHandler.onCustomerPayCancelFine(this, bookingModel)
            }

            "reminder_submit_pod" -> {
                BookingPushHandler.onGoToSubmitPOD(this, bookingModel)
            }

            "pod_tracking_verified", "pod_submit_auto_verify" -> {
                BookingPushHandler.onPODVerified(this, bookingModel)
            }

            else -> return
        }
    }

    companion object {
        /**
         * Log tag used only by Log.e in sendNotificationTypeBooking.
         */
        private const val TAG = "InstanceIdService"

        /**
         * The type constants are compared against the lowercased data "type", so they must stay
         * lowercase to match. This one is public, unlike the others.
         */
        const val PUSH_TYPE_BOOKING = "booking"
        private const val PUSH_TYPE_NOTIFICATION = "notification"
        private const val PUSH_TYPE_NC = "nc_notification_message"
        private const val PUSH_TYPE_DRIVER = "driver"
        private const val PUSH_TYPE_ARTICLE = "article"
        private const val PUSH_TYPE_MISSION_CTRL = "gamification"

        // type driver
        private const val EVENT_DRIVER_DIGITAL_SIGNATURE =
            "driver_digital_signature_notification"

        // type notification
        private const val EVENT_QUICK_START_CHECK_LIST_STATUS_CHANGED =
            "quick_start_checklist_status_changed"

        private const val EVENT_DRIVER_FLEET_PARTNER_BETA_CHANGED =
            "driver_fleet_partner_beta_changed"

        // type neither
        private const val OBJECT_TYPE_BOOKING = "booking"
        /**
         * Event names for the reimbursement and credit flows; some branches compare them ignoring
         * case, while the driver branch of sendNotificationTypeOther lowercases the event and
         * matches exactly.
         */
        private const val EVENT_DISPUTE_REIMBURSEMENTS = "disputed_reimbursements"
        private const val EVENT_CLAIM_REIMBURSEMENTS = "claim_reimbursements"
        private const val EVENT_CONFIRMED_REIMBURSEMENTS = "confirmed_reimbursements"
        private const val EVENT_CS_UPDATED_REIMBURSEMENT_FEES = "cs_updated_reimbursement_fees"
        private const val EVENT_ADJUST_SHOPPING_FUND = "adjust_shopping_fund"
        private const val EVENT_LOW_BALANCE = "driver_credit_notify_amount"
        private const val EVENT_DEPOSIT_REJECTED = "driver_credit_rejected_deposit"
        private const val EVENT_DEPOSIT_APPROVED = "driver_credit_approved_deposit"
        private const val EVENT_WATCH_SET_CHANGED = "watch_set_changed"
    }
}
