package com.lanlatix.driver.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.LanlatixCustomDialogV2Binding
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.TimestampUtils

/**
 * Told to a driver who opens the support chat outside today's support hours: it shows the
 * opening hours from the settings and closes with OK or a tap outside.
 */
class HotlineOutOfServiceHoursDialog(context: Context) : Dialog(context, R.style.LanlatixCustomDialogV2Style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = LanlatixCustomDialogV2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.cl_float_transparent)))
        ScreenshotUtil.prevent(this)
        setCanceledOnTouchOutside(true)

        binding.ivIcon.setImageResource(R.drawable.ic_lanlatix_logo)
        binding.tvTitle.text = context.getString(R.string.txt_contact_driver_hotline)
        binding.tvMessage.text = TimestampUtils.getOpeningHoursFullMessage(context)
        binding.tvSubMessage.visibility = View.GONE
        binding.btnNegative.visibility = View.GONE
        binding.btnNeutral.visibility = View.GONE
        binding.btnPositive.text = context.getString(R.string.lanlatix_alert_dialog_lbl_ok)
        binding.btnPositive.setOnClickListener { dismiss() }
        binding.dialogMainContainer.setOnClickListener { dismiss() }
    }
}
