package com.lanlatix.driver.activity

import android.os.Bundle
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
import com.lanlatix.driver.features.rating.presentation.VendorRatingDialog
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.addFragment
import java.util.Locale

class SubmitPODActivity : BaseSelectFileActivity(), NewAddAttachmentAdapter.AddAttachmentListener, DriverHotLineDialog.ICallBack, View.OnClickListener {
    private lateinit var binding: ActivitySubmitPodBinding
    private var mAddAttachmentAdapter: NewAddAttachmentAdapter? = null
    private var mBookingModel: BookingModel? = null
    private var waitingTimer: CountDownTimer? = null
    private val settings: SettingsModel? = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")

    private fun showLayoutWhenWaitingForNextRetry(time: Long) {
        // Drivers with country code "id" get a separate message.
        binding.step4Label.text = if (LanlatixGlobal.driver_country_code.lowercase(Locale.getDefault()) == "id") {
            getString(R.string.could_not_verify_id)
        } else {
            getString(R.string.could_not_verify)
        }
        binding.step4Label.setTextColor(ContextCompat.getColor(this, R.color.red_f04433))
        changeViewEnableState(binding.btnPODPaperVerify, false)
        binding.btnPODPaperVerify.setTextColor(ContextCompat.getColor(this, R.color.dark_shade_grey))
        binding.btnPODPaperVerify.text = String.format(getString(R.string.wait_to_retry), time.toString())
        binding.btnPODPaperVerify.setBackgroundColor(ContextCompat.getColor(this, R.color.green_b3dfa9))
    }

    private fun showLoading() {
        mAddAttachmentAdapter?.setHideTheDeleteButton(true)
        mAddAttachmentAdapter?.setDisableOnItemClick(true)
        // A full rebind is needed so rows already shown drop their delete button and ignore
        // clicks.
        mAddAttachmentAdapter?.notifyDataSetChanged()

        changeViewEnableState(binding.btnPODPaperVerify, false)
        changeViewEnableState(binding.edtPODPaperTrackingNumber, false)
        changeViewEnableState(binding.rlSpinner, false)

        binding.progressLayout.visibility = View.VISIBLE
        binding.buttonVerifyLayout.visibility = View.GONE
        binding.contactCSLayout.visibility = View.GONE

    }

    private fun onTimeout() {
        // If settings is null, a timeout changes nothing: no count and no layout update.
        settings?.let {
            // The failure count is stored per booking id, so it survives leaving and reopening the
            // screen. It is incremented before the comparison: with maxFailTime 3, the first two
            // timeouts allow a retry and the third shows the support layout.
            val key = "HAWK_VERIFY_FAILED_COUNT_" + mBookingModel!!.id
            var count = DataStoreHelper.get<Int>(key) ?: 0
            count++
            DataStoreHelper.put(key, count)
            if (count < it.maxFailTime) {
                binding.buttonVerifyLayout.visibility = View.VISIBLE
                binding.progressLayout.visibility = View.GONE
                binding.contactCSLayout.visibility = View.GONE
                startWaitingTimer()
            } else {
                showCSLayout()
                waitingTimer?.cancel()
            }
        }
    }

    private fun onChatClick() {
        // Reusing the tagged fragment keeps repeated taps from adding a second hotline dialog.
        var driverHotLineDialog = supportFragmentManager.findFragmentByTag("driver_hotLine") as DriverHotLineDialog?
        if (driverHotLineDialog == null) {
            driverHotLineDialog = DriverHotLineDialog.newInstance()
            addFragment(driverHotLineDialog, "driver_hotLine")
        }
        // commitAllowingStateLoss avoids an exception if this runs after the activity state has
        // been saved.
        supportFragmentManager.beginTransaction().show(driverHotLineDialog).commitAllowingStateLoss()
    }

    private fun showFeedbackDialog(onDismiss: (isRated: Boolean, rating: Float) -> Unit) {
        val isFleetPartner = DriverUserManager.isFleetPartner

        val settings = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")
        // Fleet partners and null settings skip the rating dialog. The callback still runs with
        // (false, 0f), so the caller continues the same way.
        if (isFleetPartner || settings?.enableVendorRating != true) {
            onDismiss(false, 0f)
            return
        }

        val ratingDialog = VendorRatingDialog { isRated: Boolean, rating: Float ->
            onDismiss(isRated, rating)
        }

        val bundle = Bundle()
        bundle.putString("com.lanlatix.driver.booking_id", mBookingModel?.id)
        ratingDialog.arguments = bundle

        ratingDialog.show(supportFragmentManager, "VendorRatingDialog")
    }

    /**
     * Not calling super means the back key never closes this screen.
     */
    override fun onBackPressed() {
        // Do Nothing
    }
}
