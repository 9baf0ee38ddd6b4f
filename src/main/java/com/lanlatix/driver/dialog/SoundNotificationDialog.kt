package com.lanlatix.driver.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.DialogSoundNotificationBinding
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * Blocks the app while the notification sound is off and the settings require it on. The driver
 * cannot close it; the host removes it once the volume or ringer mode allows sound again. The
 * button opens the sound settings.
 */
class SoundNotificationDialog : CustomDialogFragment() {

    private var binding: DialogSoundNotificationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.cl_float_transparent)))
        }
        val viewBinding = DialogSoundNotificationBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        binding?.btnTurnOnSound?.setOnClickListener {
            try {
                startActivity(Intent(Settings.ACTION_SOUND_SETTINGS))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
