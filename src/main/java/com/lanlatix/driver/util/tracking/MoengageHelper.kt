/*
 * Forwards driver-app analytics to the MoEngage SDK. It sends push tokens and payloads to the
 * Firebase helper, user identity and attributes to MoEAnalyticsHelper (copying the user id to
 * AppsFlyer), and named events with Properties through trackEvent, which every event method here
 * goes through. Most setters return without any SDK call when given null. Logout deletes mission
 * cards in three categories before logging the user out of MoEngage. The booking-characteristics
 * event gathers service and badge lists and reads a stored watch-set map, either from
 * DataStoreHelper's cached snapshot or by blocking on the DataStore.
 */
package com.lanlatix.driver.util.tracking

import android.content.Context
import android.util.Log

import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences

import com.appsflyer.AppsFlyerLib
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.booking.model.BookingCharacteristicResponse
import com.lanlatix.driver.data.repository.account_deletion.DeleteAccountReasonModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.wallet.WalletOptionEnum
import com.moengage.cards.core.MoECardHelper
import com.moengage.cards.core.model.CardData
import com.moengage.core.MoECoreHelper
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.model.AppStatus
import com.moengage.firebase.MoEFireBaseHelper

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * Stateless singleton: it holds only constants, so any thread can call its methods in any order,
 * apart from the SDK's own needs.
 */
object MoengageHelper {
    const val TAG = "Moengage"
    /**
     * Category names passed to MoECardHelper.getCardsForCategory when mission cards are cleared on
     * logout.
     */
    private const val MISSION_CATEGORY_AVAILABLE = "Missions Available"
    private const val MISSION_CATEGORY_ACTIVE = "Missions Active"
    private const val MISSION_CATEGORY_COMPLETED = "Missions Completed"
    fun setAppStatus(context: Context, appStatus: AppStatus) {
        Dlog.d(appStatus.name)
        MoEAnalyticsHelper.setAppStatus(context, appStatus)
    }

    fun passPushPayload(context: Context, data: Map<String, String>) {
        MoEFireBaseHelper.getInstance().passPushPayload(context, data)
    }

    fun passPushToken(context: Context, token: String?) {
        // A null token returns before logging, so nothing reaches the Firebase helper.
        if (token == null) return
        Dlog.d(token)
        MoEFireBaseHelper.getInstance().passPushToken(context, token)
    }

    /**
     * Every event method in this object ends here. The default empty Properties sends the event
     * with no attributes.
     */
    fun trackEvent(context: Context, event: String, properties: Properties = Properties()) {
        Dlog.d(event)
        MoEAnalyticsHelper.trackEvent(context, event, properties)
    }

    fun trackLogin(context: Context, id: String?) {
        trackEvent(context, "User Login")
    }

    fun identifyUser(context: Context, id: String?) {
        // A null id skips all three identity calls, including the AppsFlyer one. Otherwise the
        // same id is set as the MoEngage unique id, then identified, then set as the AppsFlyer
        // customer user id.
        if (id == null) return
        Dlog.d(id)
        MoEAnalyticsHelper.setUniqueId(context, id)
        MoEAnalyticsHelper.identifyUser(context, id)

        // Set AppsFlyer CustomerUserID
        setAppsflyerCustomerUserID(id)
    }

    private fun setAppsflyerCustomerUserID(customerUserID: String) {
        AppsFlyerLib.getInstance().setCustomerUserId(customerUserID)
    }

    fun setFullName(context: Context, fullName: String?) {
        if (fullName == null) return
        Dlog.d(fullName)
        MoEAnalyticsHelper.setUserName(context, fullName)
    }

    fun setEmail(context: Context, email: String?) {
        if (email == null) return
        Dlog.d(email)
        MoEAnalyticsHelper.setEmailId(context, email)
    }

    fun setNumber(context: Context, number: String?) {
        if (number == null) return
        Dlog.d(number)
        MoEAnalyticsHelper.setMobileNumber(context, number.toString())
    }

    /**
     * The String and Boolean overloads share one rule: a null value sends nothing, so this call
     * leaves that attribute untouched.
     */
    fun setUserAttribute(context: Context, key: String, value: String?) {
        if (value == null) return
        Dlog.d("$key - $value")
        MoEAnalyticsHelper.setUserAttribute(context, key, value)
    }

    fun setUserAttribute(context: Context, key: String, value: Boolean?) {
        if (value == null) return
        Dlog.d("$key - $value")
        MoEAnalyticsHelper.setUserAttribute(context, key, value)
    }

    fun trackLogout(context: Context) {
        Dlog.d("Logout")
        // Cards are deleted before MoECoreHelper.logoutUser runs. Any failure there is caught
        // inside clearMissionCards, so logout still goes ahead.
        clearMissionCards(context)
        MoECoreHelper.logoutUser(context)
    }

    /**
     * Deletes all mission cards from MoEngage and refreshes the cards if any were removed
     */
    private fun clearMissionCards(context: Context) {
        try {
            val missionCategories = listOf(
                MISSION_CATEGORY_AVAILABLE,
                MISSION_CATEGORY_ACTIVE,
                MISSION_CATEGORY_COMPLETED
            )
            // Set only when at least one card is deleted. For example, 2, 0 and 0 cards across the
            // three categories give two deletes and one refresh. All-empty categories give no
            // refresh call.
            var needsRefresh = false

            for (category in missionCategories) {
                // A null CardData or a null cards list skips that category without error.
                val cardData: CardData? = MoECardHelper.getCardsForCategory(context, category)
                val cards = cardData?.cards
                if (cards != null) {
                    for (card in cards) {
                        MoECardHelper.deleteCard(context, card)
                        needsRefresh = true
                    }
                }
            }

            if (needsRefresh) {
                // The refresh is started with an empty callback, so this method neither waits for
                // nor inspects its result.
                MoECardHelper.refreshCards(context) { }
            }
        } catch (e: Exception) {
            // An exception stops any remaining deletions. It is logged, not rethrown.
            Dlog.e("clearMissionCards: failed to clear MoEngage cards on logout: ${e.message}")
        }
    }

    fun trackWalletOptionsOpen(context: Context, options: WalletOptionEnum) {
        // Options not listed here fall to the else branch and send no event.
        when (options) {
            WalletOptionEnum.TRANSACTION -> trackEvent(context, "Wallet - Transaction History opened")
            WalletOptionEnum.MAINTAINING -> trackEvent(context, "Wallet - Maintaining Hold opened")
            WalletOptionEnum.PAYMENT -> trackEvent(context, "Wallet - Payout Amount opened")
            WalletOptionEnum.SECURITY -> trackEvent(context, "Wallet - Security Bond opened")
            WalletOptionEnum.REQUEST_EARLY_PAYOUT -> trackEvent(context, "Wallet - Request Early Payout opened")
            WalletOptionEnum.WALLET_INFO_CENTER -> trackEvent(context, "Wallet - Wallet Info Center opened")
            else -> {
            }
        }
    }

    fun trackSelectDeleteAccount(context: Context) {
        trackEvent(context, "Select Delete Account")
    }

    fun trackSelectDeleteReason(context: Context, listReason: List<DeleteAccountReasonModel>) {
        // Builds one comma-separated string from the checked reasons, using the free text for an
        // "other" entry. For example, checked "Too far" plus other text "Moving" gives "Too far,
        // Moving". With none checked, the event is still sent with an empty Reason.
        var nameNews = ""
        for (model in listReason) {
            if (model.isChecked) {
                val name =
                    if (model.isOther == true) model.otherContent else model.name
                if (nameNews.isEmpty()) {
                    nameNews += name
                } else {
                    nameNews = "$nameNews, $name"
                }
            }
        }
        val properties = Properties()
        properties.addAttribute("Reason", nameNews)
        trackEvent(context, "Select Delete Reason", properties)
    }

    /**
     * Log booking characteristics click event
     * Includes reimbursement, badges, demand adjustment, driver bonus, return trip discount,
     * commission adjustment, watchset match, and source screen
     */
    fun trackClickBookingCharacteristics(
        context: Context,
        booking: BookingModel,
        listService: List<ServiceIconModel>?,
        dataCharacteristic: BookingCharacteristicResponse,
        fromScreen: String
    ) {
        // Every attribute is added to this one Properties object, and a single event is sent at
        // the end.
        val properties = Properties()

        // Extract reimbursement and badge data
        val reimburseIds = mutableListOf<String>()
        val reimburseNames = mutableListOf<String>()
        val badgeIds = mutableListOf<String>()
        val badgeNames = mutableListOf<String>()
        val listExtraRequirementId: MutableList<String> = ArrayList()
        val listExtraRequirementName: MutableList<String> = ArrayList()

        // A null listService leaves all the lists empty, so their joined attributes become empty
        // strings. The reimbursement and extra-requirement checks are independent, so one service
        // can be added to both lists.
        listService?.forEach {
            if (it.serviceType == "CustomReimbursement" || it.keyName == "tolls_reimburse"
                || it.keyName == "parking_reimburse" || it.keyName == "extend_wait_time"
            ) {
                // Calling toString on a nullable value gives the text "null", so a missing id or
                // name is recorded as that word.
                reimburseIds.add(it.serviceId.toString())
                reimburseNames.add(it.name.toString())
            }
            if (it.serviceType == "ExtraRequirement") {
                listExtraRequirementId.add(it.serviceId.toString())
                listExtraRequirementName.add(it.name.toString())
            }
        }

        // Extract driver badge information
        dataCharacteristic.bookingBadges?.forEach {
            badgeIds.add(it.id.toString())
            badgeNames.add(it.name.toString())
        }

        // Match watchset information
        var matchWatchset = ""
        val watchSetKey = "HAWK_WATCH_SET_DRIVER"
        // A cached snapshot is read directly. Without one, runBlocking blocks the calling thread
        // until the DataStore emits its first value.
        val snapshot = DataStoreHelper.snapshot
        // Read from the cached snapshot when available, otherwise from the data store itself
        val matchWatchSetDriver: HashMap<Int, Int>? = if (snapshot != null) {
            try {
                // A missing key yields null. That skips the watch-set match and leaves Match
                // Watchset empty.
                val raw = snapshot[PreferencesKeys.stringKey(watchSetKey)]
                if (raw != null) decodeWatchSetDriver(watchSetKey, raw) else null
            } catch (e: Exception) {
                Dlog.d("Exception reading snapshot for key: $watchSetKey, returning default: null, error: ${e.message}")
                null
            }
        } else {
            runBlocking {
                try {
                    var result: HashMap<Int, Int>? = null
                    val dataStore = DataStoreContextProvider.dataStore
                    if (dataStore != null) {
                        result = dataStore.data
                            .catch { e ->
                                Dlog.d("getGeneric exception for key: $watchSetKey, error: ${e.message}")
                                // Read errors are turned into empty preferences, so first() yields
                                // null instead of throwing.
                                emit(emptyPreferences())
                            }
                            .map { preferences ->
                                logDebug("Getting data for key: $watchSetKey, type: ${HashMap::class}")
                                val raw = preferences[PreferencesKeys.stringKey(watchSetKey)]
                                if (raw != null) decodeWatchSetDriver(watchSetKey, raw) else null
                            }
                            .first()
                        logDebug(
                            "Retrieved data for \nkey: $watchSetKey, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                        )
                    }
                    // Null here covers three cases: no DataStore, no stored key, or a value that
                    // failed to decode.
                    if (result == null) {
                        Dlog.d("No data found for key: $watchSetKey, returning default value: null")
                    }
                    result
                } catch (e: Exception) {
                    Dlog.d("Exception occurred for \nkey: $watchSetKey \nreturning default value: null \nerror: ${e.message}")
                    null
                }
            }
        }
        // With no decoded map, Match Watchset stays the empty string.
        if (matchWatchSetDriver != null) {
            val matchWatchSetBooking = booking.isMatchWatchSetBookingForTracking(matchWatchSetDriver, context.getString(
                R.string.txt_go_home))
            // A value is recorded only when the booking's check returns true as its first element.
            // The recorded text comes from its second element.
            if (matchWatchSetBooking.first) {
                matchWatchset = if (matchWatchSetBooking.second == context.getString(R.string.txt_go_home)) context.getString(
                    R.string.txt_go_home
                ) else matchWatchSetBooking.second
            }
        }

        // Booking ID
        properties.addAttribute("Booking ID", booking.id)

        // Booking Type (LCL or Whole Vehicle)
        properties.addAttribute(
            "Booking Type",
            if (dataCharacteristic.isLclBooking == true) "LCL" else "Whole Vehicle"
        )

        // Extra Requirement IDs and Names
        properties.addAttribute("Extra Service ID", listExtraRequirementId.joinToString())
        properties.addAttribute("Extra Service Name", listExtraRequirementName.joinToString())

        // Badge IDs and Names
        properties.addAttribute("Badge Name", badgeNames.joinToString())

        // True when any service key is exactly "express_mail_pod". A null list counts as false.
        properties.addAttribute("EMPOD", listService?.any { it.keyName == "express_mail_pod" } ?: false)

        // POD and COD are computed only when isNew_gen_pod is exactly false; true or null gives
        // false. The match is on the substring "pod", so "express_mail_pod" also sets POD.
        properties.addAttribute("POD", if (booking.isNew_gen_pod == false) {
            listService?.any { it.keyName?.contains("pod")  ?: false } ?: false
        } else false)

        properties.addAttribute("COD", if (booking.isNew_gen_pod == false) {
            listService?.any { it.keyName?.contains("cod") ?: false } ?: false
        } else false
        )

        // Reimbursement IDs and Names
        properties.addAttribute("Reimbursement ID", reimburseIds.joinToString())
        properties.addAttribute("Reimbursement Name", reimburseNames.joinToString())

        // Badge IDs
        properties.addAttribute("Badge ID", badgeIds.joinToString())
        properties.addAttribute("Badge Name", badgeNames.joinToString())

        // The next three flags each test for one exact service key name. A null list gives false
        // for all three.
        properties.addAttribute("Demand Adjustment", listService?.any{
            it.keyName == "surge_price"
        } ?: false)

        properties.addAttribute("Driver Bonus", listService?.any{
            it.keyName == "driver_bonus"
        } ?: false)

        properties.addAttribute("Return Trip Discount", listService?.any{
            it.keyName == "return_trip"
        } ?: false)

        // A null overrideCommission counts as false.
        properties.addAttribute("Commission Adjustment", dataCharacteristic.overrideCommission == true)

        // Match Watchset
        properties.addAttribute("Match Watchset", matchWatchset)

        // From screen
        properties.addAttribute("From screen", fromScreen)
        trackEvent(context, "Click Booking Characteristics", properties)
    }

    /**
     * Decodes the stored watch set, falling back to lenient map decoding or Gson when strict decoding fails
     */
    @Suppress("UNCHECKED_CAST")
    private fun decodeWatchSetDriver(key: String, raw: String): HashMap<Int, Int>? =
        try {
            // Strict decoding with defaultJson comes first. If it throws, the fallback below is
            // tried.
            defaultJson.decodeFromString(serializer<HashMap<Int, Int>>(), raw)
        } catch (e: Exception) {
            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
            if (HashMap::class.java.name.contains("Map")) {
                try {
                    // The fallback reads a JSON object as String keys and passes each value
                    // through convertJsonElementToValue before copying the result into a HashMap.
                    val fallback: HashMap<*, *> = HashMap(
                        mapFallbackJson.decodeFromString(
                            MapSerializer(String.serializer(), JsonElement.serializer()),
                            raw
                        ).mapValues { convertJsonElementToValue(it.value) }
                    )
                    fallback as HashMap<Int, Int>
                } catch (e2: Exception) {
                    // Any fallback failure returns null, which the caller treats the same as a
                    // missing watch set.
                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                    null
                }
            } else {
                try {
                    sharedGson.fromJson(raw, HashMap::class.java) as HashMap<Int, Int>?
                } catch (e2: Exception) {
                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e2.message}")
                    null
                }
            }
        }

    private fun logDebug(message: String) {
        // Outside debug mode nothing is logged. In debug mode, Dlog.buildLongLogMsg splits the
        // message and each piece is logged under the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(message)) {
                Log.d("DLVR_LOG", line)
            }
        }
    }

    fun trackSelectNotifications(numberUnread: Int, context: Context) {
        val properties = Properties()
        properties.addAttribute("Unread Messages", numberUnread)
        // A non-empty onboarding access token selects the "DO - " event name. A null or empty
        // token selects the regular name. The next two methods use the same rule.
        if (!DriverUserManager.driverOnboardingAccessToken.isNullOrEmpty())
            trackEvent(context, "DO - Select Notifications", properties)
        else
            trackEvent(context, "Select Notifications", properties)
    }

    fun trackNotificationsTabClicked(tabName: String, context: Context) {
        val properties = Properties()
        properties.addAttribute("Tab name", tabName)
        if (!DriverUserManager.driverOnboardingAccessToken.isNullOrEmpty())
            trackEvent(context, "DO - Notifications Tab Clicked", properties)
        else
            trackEvent(context, "Notifications - Tab Clicked", properties)
    }

    fun trackNotificationButtonClicked(title: String, content: String, context: Context) {
        val properties = Properties()
        properties.addAttribute("Notification Title", title)
        properties.addAttribute("Button content", content)
        if (!DriverUserManager.driverOnboardingAccessToken.isNullOrEmpty())
            trackEvent(context, "DO - Notification CTA Button Clicked", properties)
        else
            trackEvent(context, "Notification - CTA Button Clicked", properties)
    }

    fun trackClickReimburseAfterBookingCompletion(context: Context) {
        trackEvent(context, "Click Reimburse After Booking Completion")
    }

    fun trackClickFinishAfterBookingCompletion(context: Context) {
        trackEvent(context, "Click Finish After Booking Completion")
    }

    fun trackClickDocumentReturnAfterBookingCompletion(context: Context) {
        trackEvent(context, "Click Document Return After Booking Completion")
    }

    fun trackFeedbackPageOpened(context: Context, bookingId: String) {
        val properties = Properties()
        properties.addAttribute("Booking ID", bookingId)
        trackEvent(context, "Feedback Page Opened", properties)
    }

    fun trackFeedbackSubmitted(context: Context, bookingId: String, ratingStar: Int, comments: String?) {
        val properties = Properties()
        properties.addAttribute("Booking ID", bookingId)
        properties.addAttribute("Rating Star", ratingStar)
        // A null comment leaves out the Comments attribute entirely, rather than sending an empty
        // value.
        if (comments != null) {
            properties.addAttribute("Comments", comments)
        }
        trackEvent(context, "Feedback Submitted", properties)
    }

    fun trackFeedbackSkipped(context: Context, bookingId: String, isSkipClicked: Boolean) {
        val properties = Properties()
        properties.addAttribute("Booking ID", bookingId)
        // The skip flag is sent as a Boolean attribute next to the booking id, so both kinds of
        // skip share one event name.
        properties.addAttribute("Skip Clicked", isSkipClicked)
        trackEvent(context, "Feedback Skipped", properties)
    }
}
