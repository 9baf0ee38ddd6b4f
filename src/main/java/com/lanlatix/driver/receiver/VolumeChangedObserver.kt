package com.lanlatix.driver.receiver

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import com.lanlatix.driver.util.FunctionUtils

class VolumeChangedObserver(
    mContext: Context,
    handler: Handler?
) : ContentObserver(handler) {
    private var listener: SettingsContentListener? = null
    private val context: Context = mContext
    /**
     * Read at construction from the notification stream; onChange compares against this
     * value, which is updated whenever the volume changes.
     */
    private var previousVolume: Int

    interface SettingsContentListener {
        fun showSoundNotificationDialogWhenChangeVolume()
        fun hideSoundNotificationDialogWhenChangeVolume()
    }

    init {
        val audio: AudioManager = mContext
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager
        previousVolume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
    }

    /**
     * Listeners are called only when the volume differs from the last seen value; 0 shows the
     * dialog, any other level hides it.
     */
    override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        val currentVolume: Int = FunctionUtils.getVolumeOfSoundNotification(context)
        if (previousVolume != currentVolume) {
            previousVolume = currentVolume
            if (FunctionUtils.getVolumeOfSoundNotification(context) == 0) {
                if (listener != null) {
                    listener!!.showSoundNotificationDialogWhenChangeVolume()
                }
            } else {
                if (listener != null) {
                    listener!!.hideSoundNotificationDialogWhenChangeVolume()
                }
            }
        }
    }

    fun setSettingsContentCallback(listener: SettingsContentListener) {
        this.listener = listener
    }
}
