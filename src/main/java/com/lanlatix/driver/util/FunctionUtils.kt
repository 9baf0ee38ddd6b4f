/*
 * Holds stateless helpers for the driver app: reading the notification stream volume, flattening a
 * JSON object into a string map, restarting at the home activity, routing a notification payload
 * to chat or booking details, and setting or clearing the driver on the Sentry scope. Message
 * routing splits a dash-separated payload and picks the chat kind from its second part. For plain
 * bookings it asks BookingApi for the booking's status before choosing a screen. strikeDriver only
 * posts a StrikeEvent on the default EventBus.
 */
package com.lanlatix.driver.util

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.base.BaseActivity
import com.lanlatix.driver.chat.MessageActivity
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.eventbus_event.StrikeEvent
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.storage.DriverUserManager

import io.sentry.Sentry
import io.sentry.protocol.User

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object FunctionUtils {

    /**
     * Sound counts as on only when the notification stream volume is above zero, so a volume of 0
     * reads as off.
     */
    fun isTurnOnSoundNotification(context: Context?): Boolean {
        if (getVolumeOfSoundNotification(context) > 0) return true
        return false
    }

    fun getVolumeOfSoundNotification(context: Context?): Int {
        // A null context reaches a non-null cast, which throws, so callers must pass a real
        // context despite the nullable parameter type.
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        return audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
    }

    fun parseJSONToHashMap(jsonString: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (jsonString != null) {
            try {
                // Values are read with getString, so numbers come back as text, e.g. {"a":1} gives
                // a mapped to "1". Bad JSON is swallowed and leaves only the keys added before the
                // failure. Null input gives an empty map.
                val iter: Iterator<String> = JSONObject(jsonString).keys()
                while (iter.hasNext()) {
                    val key = iter.next()
                    map[key] = JSONObject(jsonString).getString(key)
                }
            } catch (ex: Exception) {
            }
        }
        return map
    }

    fun handleNavigateToSignInScreen(context: Context) {
        val intent = Intent(context, HomePageActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops the existing back stack, so HomePageActivity becomes the
        // task's only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun handleNavigateToMessageScreen(context: Context, data: String?) {
        // Example: "x-fleet-a-123" splits into four parts, part 1 contains "fleet", so the booking
        // id is part 3, "123". With fewer than two parts the method does nothing.
        val idParts = data?.split("-")?.toTypedArray() ?: emptyArray()
        if ((idParts.size ?: 0) >= 2) {
            val isMessageWithFleet = idParts.get(1).trim().contains("fleet")
            val isMessageWithRecipient = idParts.get(1).trim().contains("recipient")
            var bookingId: String? = null
            var recipientId = 0

            if (isMessageWithFleet || isMessageWithRecipient) {
                // Fleet and recipient payloads need a fourth part, and without one the method
                // returns with no navigation.
                bookingId = idParts.getOrNull(3)?.trim() ?: return
            } else {
                // For any other payload, the second part itself is the booking id.
                bookingId = idParts[1]?.trim()
            }

            // the recipient id is the fifth dash-separated part of the data
            if (isMessageWithRecipient) {
                var pars = data?.split("-")
                if ((pars?.size ?: 0) > 4) {
                    try {
                        // A non-numeric fifth part leaves recipientId at 0, which
                        // navigateToMessageScreen then leaves out of the bundle.
                        recipientId = Integer.parseInt(pars?.get(4) ?: "0")
                    } catch (ex: NumberFormatException) {
                    }
                }
            }

            // The fragment manager is needed for the details sheet and the error dialog. Any
            // context that is not a FragmentActivity ends the method here, even for fleet or
            // recipient payloads.
            val fragmentManager = when (context) {
                is BaseActivity -> context.supportFragmentManager
                is FragmentActivity -> context.supportFragmentManager
                else -> return
            }
            if ((isMessageWithFleet || isMessageWithRecipient)) {
                navigateToMessageScreen(context, bookingId, isMessageWithFleet, isMessageWithRecipient, recipientId)
            } else {
                // Check if the booking is completed or canceled to navigate to booking details or message screen
                BookingApi.getStatusBooking(context, bookingId.toString(), {
                    // A completed or canceled booking opens the details sheet without
                    // slide-to-sign. Any other status, including a null response, goes to chat.
                    if ((it?.status == "delivery_completed" || it?.status == "canceled")) {
                        val bookingDetailsFragment = NewBookingDetailsFragment.newInstance()
                        val bundle = Bundle()
                        bundle.putString("com.lanlatix.driver.booking_id", bookingId)
                        bundle.putBoolean("BUNDLE_IS_FROM_NOTIFICATION", true)
                        bundle.putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
                        bookingDetailsFragment.arguments = bundle
                        bookingDetailsFragment.show(fragmentManager, NewBookingDetailsFragment.TAG)
                    } else {
                        navigateToMessageScreen(context, bookingId, isMessageWithFleet, isMessageWithRecipient, recipientId)
                    }
                }, {
                    ResponseHandler.showErrorDialog(context, it, fragmentManager)
                })
            }
        }
    }

    private fun navigateToMessageScreen(context: Context?, bookingId: String?, isMessageWithFleet: Boolean?, isMessageWithRecipient: Boolean?, recipientId: Int) {
        val bundle = Bundle()
        bundle.putString("BUNDLE_CHAT_CHANNEL_TITLE", "")
        bundle.putString("BUNDLE_CHAT_CHANNEL_ID", bookingId)
        // Null flags are stored as false.
        bundle.putBoolean("BUNDLE_CHAT_WITH_FLEET", isMessageWithFleet == true)
        bundle.putBoolean("BUNDLE_CHAT_WITH_RECIPIENT", isMessageWithRecipient == true)
        // Ids of zero or below are not put in the bundle, so the receiver sees no recipient id.
        if (recipientId > 0) {
            bundle.putInt("BUNDLE_RECIPIENT_ID", recipientId)
        }
        val intent = Intent(context, MessageActivity::class.java)
        // With CLEAR_TOP and SINGLE_TOP, a MessageActivity already in the task has the activities
        // above it cleared and receives the new extras instead of being stacked twice.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtras(bundle)
        context?.startActivity(intent)
    }

    fun setSentryDriverContext(context: Context?) {
        try {
            val currentDriver = DriverUserManager.getCurrentDriverUser(context)
            Sentry.configureScope { scope ->
                if (currentDriver != null) {
                    // The in-memory token is preferred. The stored places token and then the
                    // current access token are the fallbacks.
                    var token: String? = LanlatixGlobal.tmp_Access_token
                    if (token.isNullOrEmpty()) {
                        token = DriverUserManager.getStoredPlacesAccessToken() ?: DriverUserManager.getCurrentAccessToken(context)
                    }

                    val user = User().apply {
                        this.id = currentDriver.id.toString()
                        this.username = currentDriver.name
                        this.email = currentDriver.email
                        // Only the token's shape is recorded, never the token: "long" if it
                        // contains a dot, an empty string if it is empty, "short" otherwise.
                        this.data = hashMapOf(
                            "formatTK" to if (token?.contains(".") == true) "long" else if (token?.isEmpty() == true) "" else "short",
                            "hasValueTK" to token!!.isNotEmpty().toString()
                        )
                    }
                    scope.user = user
                    // The tag lets events be filtered by whether a driver was found.
                    scope.setTag("Is Logined", "yes")
                } else {
                    scope.user = null
                    scope.setTag("Is Logined", "no")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called while a valid uberized booking is in the request list. The strike itself is counted
     * by the server (the app has no strike call), so this only posts a StrikeEvent: the open
     * request list then reloads the driver's status and strike data.
     */
    @Suppress("UNUSED_PARAMETER")
    fun strikeDriver(context: Context, booking: BookingModel) {
        // isCallApiSuccess is always true here, and neither context nor booking is read.
        EventBus.getDefault().post(StrikeEvent(isCallApiSuccess = true))
    }

    fun clearSentryDriverContext() {
        try {
            // Matches the no-driver branch of setSentryDriverContext, so later events carry no
            // driver identity.
            Sentry.configureScope { scope ->
                scope.user = null
                scope.setTag("Is Logined", "no")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
