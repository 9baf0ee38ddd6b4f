/*
 * Builds and posts the new-booking-request notification. pushNotification composes the title and
 * message, packs the booking into a Bundle for BookingActivity and wraps it in a PendingIntent. It
 * then decides whether sound may play and hands off to a builder for the device's API level. On
 * Android 8+ the sound and importance come from the channel picked by getChannel, while below that
 * they are set on the builder. Both builders post under the same notification id. The booking's
 * played-sound cache and the silence timer are updated only after posting, so this call's sound
 * decision uses the state from before it.
 */
package com.lanlatix.driver.util.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.enums.NotificationType
import com.lanlatix.driver.enums.isOneSoundPerBookingType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.SoundSilenceTimer

object BookingNotificationUtil {

    private const val ANDROID_RESOURCE = "android.resource://"

    fun pushNotification(context: Context, bookingModel: BookingModel, type: NotificationType) {
        val title = context.getString(R.string.lanlatix_new_booking_request_title)
        val message =
            if (bookingModel.sbVarieties?.contains("D") == true) {
                bookingModel.getBookingMatchWatchsetMessage(
                    context,
                    DataStoreHelper.get<HashMap<Int, Int>>("HAWK_WATCH_SET_DRIVER") ?: hashMapOf<Int, Int>()
                )
            } else {
                context.getString(R.string.lanlatix_new_booking_request)
            }

        val bundle = Bundle()
        bundle.putString(
            "com.lanlatix.driver.booking_mode_key",
            "com.lanlatix.driver.booking_request"
        )
        bundle.putString("com.lanlatix.driver.booking_id", bookingModel.id)
        bundle.putParcelable("BUNDLE_BOOKING", bookingModel)
        bundle.putBoolean("BOOKING_TAKE_BOOKING", true)
        bundle.putBoolean("com.lanlatix.driver.booking_detal", false)
        bundle.putBoolean("BUNDLE_REDIRECT_TO_BOOKING_DETAILS_SCREEN", false)

        // Despite its name, this holds the PendingIntent flags: FLAG_IMMUTABLE is added on API
        // 23+, and FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent.
        val smallIcon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val notificationIntent = Intent(context, BookingActivity::class.java)
        // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK drops
        // whatever was in that task first.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        notificationIntent.putExtras(bundle)

        // The request code is the current time in milliseconds truncated to Int, so successive
        // bookings normally get distinct PendingIntents rather than sharing one.
        val contentIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            notificationIntent,
            smallIcon
        )

        // While the request screen is resumed, priority drops to MIN so the notification does not
        // pop up over the screen already showing the request.
        val isOnResume = DataStoreHelper.get<Boolean>("HAWK_IS_REQUEST_SCREEN_ON_RESUME", false) == true
        val soundPlayable = isPlaySound(context, bookingModel.id)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The timeout passed here is 0, so this path takes the plain content-intent branch and
            // never sets a timeout or the insistent flag.
            pushNotificationGreaterThanAndroid8(
                context,
                getChannel(context, type, soundPlayable),
                if (isOnResume) Notification.PRIORITY_MIN else Notification.PRIORITY_HIGH,
                title,
                message,
                contentIntent,
                0
            )
        } else {
            pushNotificationLessThanAndroid8(
                context,
                getSoundUri(context, type),
                if (isOnResume) Notification.PRIORITY_MIN else Notification.PRIORITY_HIGH,
                title,
                message,
                contentIntent,
                0,
                soundPlayable
            )
        }

        // The cache and timer are updated only for one-sound-per-booking types and only when sound
        // was actually allowed for this call.
        if (type.isOneSoundPerBookingType() && soundPlayable) {
            SharedPref.cacheBookingHasPlayedSound(bookingModel.id)
            SoundSilenceTimer.onNewBookingSoundPlayed(context)
        }
    }

    /**
     * Priority is set on the builder only in the Q+ timeout branch or when the screen is resumed;
     * otherwise the channel's importance decides how intrusive the notification is.
     */
    private fun pushNotificationGreaterThanAndroid8(
        context: Context,
        notificationChannel: NotificationChannel,
        priority: Int,
        title: String?,
        message: String?,
        contentIntent: PendingIntent?,
        timeout: Long
    ) {
        var notification: Notification
        val isOnResume = DataStoreHelper.get<Boolean>("HAWK_IS_REQUEST_SCREEN_ON_RESUME") ?: false
        // setOngoing keeps the notification from being swiped away, while setAutoCancel still
        // removes it when it is tapped.
        val builder = NotificationCompat.Builder(context, notificationChannel.id)
            .setSmallIcon(LocalNotificationUtil.iconNotification)
            .setColor(ContextCompat.getColor(context, R.color.app_main_color))
            .setAutoCancel(true)
            .setOngoing(true)

        if (title != null) {
            builder.setContentTitle(title)
        }

        if (message != null) {
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            builder.setStyle(bigTextStyle)
            builder.setContentText(message)
        }

        if (contentIntent != null) {
            // Full-screen intent only on Android Q+ with a timeout, and not while the request screen is resumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && timeout > 0) {
                builder.setPriority(priority)
                if (!isOnResume) {
                    builder.setFullScreenIntent(contentIntent, true)
                }
            } else {
                builder.setContentIntent(contentIntent)
            }
            // This forces MIN priority in either branch, overriding the priority set above.
            if (isOnResume) {
                builder.setPriority(Notification.PRIORITY_MIN)
            }
        }

        // A nonzero timeout makes the notification dismiss itself after that many milliseconds,
        // and FLAG_INSISTENT, set on the built Notification, repeats its sound until it is
        // acknowledged.
        if (timeout != 0.toLong()) {
            builder.setTimeoutAfter(timeout)
            notification = builder.build()
            notification.flags = notification.flags or Notification.FLAG_INSISTENT
        } else {
            notification = builder.build()
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * Create notification channel
         */
        notificationManager.createNotificationChannel(notificationChannel)

        // Id 1000 is shared with the pre-Android 8 path, so each new booking notification replaces
        // the previous one.
        notificationManager.notify(
            1000,
            notification
        )
    }

    /**
     * Before Android 8 there are no channels, so priority and sound are set directly on the
     * builder.
     */
    private fun pushNotificationLessThanAndroid8(
        context: Context,
        soundUri: Uri,
        priority: Int,
        title: String?,
        message: String?,
        contentIntent: PendingIntent?,
        timeout: Long,
        isPlaySound: Boolean
    ) {
        var notification: Notification
        val builder = NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.ic_notification)
            .setPriority(priority)
            .setColor(ContextCompat.getColor(context, R.color.app_main_color))
            .setAutoCancel(true)
            .setOngoing(true)

        // When sound is not allowed, no sound URI is attached.
        if (isPlaySound)
            builder.setSound(soundUri)

        if (title != null) {
            builder.setContentTitle(title)
        }

        if (message != null) {
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(message)
            builder.setStyle(bigTextStyle)
            builder.setContentText(message)
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent)
        }

        if (timeout != 0.toLong()) {
            builder.setTimeoutAfter(timeout)
            notification = builder.build()
            notification.flags = notification.flags or Notification.FLAG_INSISTENT
        } else {
            notification = builder.build()
        }

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(
            1000,
            notification
        )
    }

    /**
     * Only SMART_BOOKING honours isPlaySound; every other type gets the general channel, and the
     * silence decision does not reach it.
     */
    private fun getChannel(context: Context, type: NotificationType, isPlaySound: Boolean = true): NotificationChannel {
        return when (type) {
            NotificationType.SMART_BOOKING -> getSmartBookingChannel(context, playSound = isPlaySound)
            else -> LocalNotificationUtil.getGeneralChannel(context)
        }
    }

    /**
     * The channel id encodes both flags because a registered channel keeps its importance and
     * sound. For example, resumed=false and playSound=true gives
     * "SmartBookingComingNotification_v2026" with IMPORTANCE_HIGH, while resumed=true and
     * playSound=false gives the "WithoutHeadUpAndSound" id with IMPORTANCE_DEFAULT.
     */
    fun getSmartBookingChannel(context: Context, playSound: Boolean): NotificationChannel {
        val isOnResume = DataStoreHelper.get<Boolean>("HAWK_IS_REQUEST_SCREEN_ON_RESUME") ?: false
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val id = if (!isOnResume && playSound)
            "SmartBookingComingNotification_v2026"
        else if (isOnResume && playSound)
            "SmartBookingComingNotificationWithoutHeadUp_v2026"
        else if (!isOnResume && !playSound)
            "SmartBookingComingNotificationWithoutSound_v2026"
        else
            "SmartBookingComingNotificationWithoutHeadUpAndSound_v2026"
        var notificationChannel: NotificationChannel? =
            manager.getNotificationChannel(id)
        // An existing channel is reused as is. Setting its sound below changes nothing once the
        // system has registered it, so the id alone selects the behaviour.
        if (notificationChannel == null) {
            val name = "Smart booking coming"
            val importance =
                if (isOnResume) NotificationManager.IMPORTANCE_DEFAULT else NotificationManager.IMPORTANCE_HIGH
            notificationChannel = NotificationChannel(id, name, importance)
        }
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        // A muted channel gets the bundled silence resource as its sound rather than having no
        // sound set.
        val soundUri = if (playSound) getSoundUri(context, NotificationType.SMART_BOOKING) else getSilentSoundUri(context)
        notificationChannel!!.setSound(soundUri, audioAttributes)
        return notificationChannel
    }

    private fun getSoundUri(context: Context, type: NotificationType): Uri {
        return if (type == NotificationType.SMART_BOOKING) {
            Uri.parse(
                ANDROID_RESOURCE
                        + context.packageName + "/" + R.raw.new_smart_booking_coming
            )
        } else {
            Uri.parse(
                ANDROID_RESOURCE
                        + context.packageName + "/" + R.raw.new_booking_request
            )
        }
    }

    private fun getSilentSoundUri(context: Context): Uri {
        return Uri.parse(
            ANDROID_RESOURCE + context.packageName + "/" + R.raw.silence
        )
    }

    /**
     * Decides whether this booking may sound. The silence timer wins first, and a null id always
     * allows sound. When the request screen is resumed, the played-sound cache is consulted only
     * if playingSoundSettings is on; otherwise the result is false. When the screen is not
     * resumed, the cache result is returned directly. For example, a resumed screen with settings
     * null gives false, and a non-resumed screen returns whatever checkBookingHasPlayedSound
     * reports.
     */
    private fun isPlaySound(context: Context, bookingId: String?): Boolean {
        // Global silence toggle takes priority over everything
        if (SoundSilenceTimer.shouldSilenceNewBookingSound(context)) return false
        if (bookingId == null) return true
        // Despite its name, this reads the same request-screen-resumed flag used for isOnResume.
        val isHasNewBooking =
            DataStoreHelper.get<Boolean?>("HAWK_IS_REQUEST_SCREEN_ON_RESUME")
        if (isHasNewBooking == true) {
            val isPlayingSoundSettings =
                DataStoreHelper.get<SettingsBySectionTypeModel>("HAWK_SETTINGS_BY_SECTION_TYPE", null)
            if (isPlayingSoundSettings != null && isPlayingSoundSettings.playingSoundSettings) {
                return SharedPref.checkBookingHasPlayedSound(bookingId)
            }
        } else {
            return SharedPref.checkBookingHasPlayedSound(bookingId)
        }

        return false
    }
}
