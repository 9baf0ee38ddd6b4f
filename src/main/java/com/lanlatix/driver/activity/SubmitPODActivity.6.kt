package com.lanlatix.driver.activity

import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.NewAddAttachmentAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.base.BaseSelectFileActivity
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ActivitySubmitPodBinding
import com.lanlatix.driver.dialog.DriverHotLineDialog
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.DataStoreHelper
import java.util.Locale

class SubmitPODActivity : BaseSelectFileActivity(), NewAddAttachmentAdapter.AddAttachmentListener,
    DriverHotLineDialog.ICallBack, View.OnClickListener {
    private lateinit var binding: ActivitySubmitPodBinding
    private var mAddAttachmentAdapter: NewAddAttachmentAdapter? = null
    private var mBookingModel: BookingModel? = null
    private var waitingTimer: CountDownTimer? = null
    private val settings: SettingsModel? = null

    private fun startWaitingTimer() {
        // Cancel any running timer so two timers never write the same key at once.
        if (waitingTimer != null) waitingTimer!!.cancel()
        // The key is per booking, so each booking keeps its own countdown. mBookingModel must be
        // set before this runs.
        val REMAINING_POD_TIMER_KEY =
            "HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id
        // A missing key reads as 0, meaning no countdown is saved.
        var remainingTimerToWait = DataStoreHelper.get<Long>(REMAINING_POD_TIMER_KEY) ?: 0L
        //this situation happen when we restart the app, not first time press verify
        if (remainingTimerToWait > 0) {
            remainingTimerToWait = DataStoreHelper.get<Long>(REMAINING_POD_TIMER_KEY) ?: 0L
        } else {
            if (settings != null && settings.podTimeOut > 0) {
                remainingTimerToWait = settings.podTimeOut
            }
        }

        if (remainingTimerToWait > 0) {
            // The stored value is in seconds, so it is scaled to milliseconds, ticking once a
            // second; e.g. 90 stored gives a 90000 ms countdown.
            waitingTimer = object : CountDownTimer(remainingTimerToWait * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val remainingTimerToWaitInSeconds = millisUntilFinished / 1000
                    // Saving the remaining seconds on every tick lets a reopened screen resume the
                    // countdown instead of restarting it; 89400 ms is saved as 89.
                    DataStoreHelper.put(
                        "HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id,
                        remainingTimerToWaitInSeconds
                    )
                    showLayoutWhenWaitingForNextRetry(remainingTimerToWaitInSeconds)
                }

                // Removing the key means the next start finds nothing saved and falls back to the
                // settings timeout.
                override fun onFinish() {
                    // Delete the stored remaining time for this booking
                    if (DataStoreHelper.containsKey(
                            "HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id
                        )
                    ) DataStoreHelper.removeKey("HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id)
                    showNormalVerifyLayout()
                }
            }.start()
        } else {
            // With no time to wait, the verify button shows at once and the progress and contact
            // panels are hidden.
            binding.buttonVerifyLayout.visibility = View.VISIBLE
            binding.progressLayout.visibility = View.GONE
            binding.contactCSLayout.visibility = View.GONE
            showNormalVerifyLayout()
        }
    }

    private fun showNormalVerifyLayout() {
        binding.step4Label.text = getString(R.string.longhaul_pod_paper_step_4_content)
        binding.step4Label.setTextColor(ContextCompat.getColor(this, R.color.text_main_color))
        binding.btnPODPaperVerify.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.btnPODPaperVerify.text = getString(R.string.longhaul_pod_paper_step_4_btn_click)
        binding.btnPODPaperVerify.setBackgroundResource(R.drawable.common_button_bg)
        mAddAttachmentAdapter?.hideTheDeleteButton = false
        mAddAttachmentAdapter?.disableOnItemClick = false
        // Rebinds the items so the changed delete and click flags take effect.
        mAddAttachmentAdapter?.notifyDataSetChanged()
        changeViewEnableState(binding.btnPODPaperVerify, true)
        changeViewEnableState(binding.edtPODPaperTrackingNumber, true)
        changeViewEnableState(binding.rlSpinner, true)
    }

    private fun showCSLayout() {
        binding.buttonVerifyLayout.visibility = View.VISIBLE
        binding.contactCSLayout.visibility = View.VISIBLE
        binding.progressLayout.visibility = View.GONE
        // The "id" country code gets its own failure message.
        binding.step4Label.text = if (LanlatixGlobal.driver_country_code.lowercase(Locale.getDefault()) == "id") getString(R.string.could_not_verify_id) else getString(
            R.string.could_not_verify
        )
        binding.step4Label.setTextColor(ContextCompat.getColor(this, R.color.red_f04433))
        binding.btnPODPaperVerify.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.btnPODPaperVerify.text = getString(R.string.longhaul_pod_paper_step_4_btn_click)
        binding.btnPODPaperVerify.setBackgroundResource(R.drawable.common_button_bg)
        mAddAttachmentAdapter?.hideTheDeleteButton = false
        mAddAttachmentAdapter?.disableOnItemClick = false
        mAddAttachmentAdapter?.notifyDataSetChanged()
        changeViewEnableState(binding.btnPODPaperVerify, true)
        changeViewEnableState(binding.edtPODPaperTrackingNumber, true)
        changeViewEnableState(binding.rlSpinner, true)
    }
}
