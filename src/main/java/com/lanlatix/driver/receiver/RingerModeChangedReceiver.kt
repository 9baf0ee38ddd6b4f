/*
 * Reacts to ringer mode change broadcasts by asking one listener to show or hide a sound
 * notification dialog. Silent mode always shows it. Normal and vibrate modes show it only when
 * FunctionUtils reports a notification volume of 0, and hide it otherwise.
 */
package com.lanlatix.driver.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.lanlatix.driver.util.FunctionUtils

class RingerModeChangedReceiver : BroadcastReceiver() {
    private var listener: RingerModeChangedListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == AudioManager.RINGER_MODE_CHANGED_ACTION) {
            val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Ringer mode values other than these three fall through without any callback.
            when (audioManager.ringerMode) {
                AudioManager.RINGER_MODE_NORMAL -> {
                    if (FunctionUtils.getVolumeOfSoundNotification(context) == 0)
                        listener?.showSoundNotificationDialog()
                    else listener?.hideSoundNotificationDialog()
                }
                AudioManager.RINGER_MODE_VIBRATE -> {
                    if (FunctionUtils.getVolumeOfSoundNotification(context) == 0)
                        listener?.showSoundNotificationDialog()
                    else listener?.hideSoundNotificationDialog()
                }
                AudioManager.RINGER_MODE_SILENT -> listener?.showSoundNotificationDialog()
            }
        }
    }

    /**
     * Keeps a single listener. Until it is set, broadcasts are still evaluated but nothing is
     * reported.
     */
    fun setRingerModeChangedCallback(listener: RingerModeChangedListener) {
        this.listener = listener
    }

    interface RingerModeChangedListener {
        fun showSoundNotificationDialog()

        fun hideSoundNotificationDialog()
    }
}
