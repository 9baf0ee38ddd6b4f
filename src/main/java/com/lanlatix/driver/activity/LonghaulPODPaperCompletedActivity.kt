/*
 * Shows a confirmation screen once a long-haul paper POD is complete, taking the booking from the
 * intent extra BUNDLE_BOOKING and showing its id. Drivers with a fleetPartnerId count as fleet
 * accounts and do not see the new-bookings and wallet buttons. Every way out, buttons or back,
 * restarts BookingActivity in a fresh task with a mode key. Back leads fleet accounts to booking
 * history and other drivers to booking requests. Booking push events are shown as popups while the
 * screen is started.
 */
package com.lanlatix.driver.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.databinding.ActivityLonghaulPodPaperCompletedBinding
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.storage.DriverUserManager
import org.greenrobot.eventbus.EventBus

class LonghaulPODPaperCompletedActivity : BaseEventHandlerActivity(), View.OnClickListener {

    private lateinit var binding: ActivityLonghaulPodPaperCompletedBinding
    private var mBookingModel: BookingModel? = null
    /**
     * This is set in initUIComponents and read by onBackPressed to pick where back leads.
     */
    private var isFleetAccount = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_longhaul_pod_paper_completed)

        // The order matters: initUIComponents reads mBookingModel with !!, so the bundle must be
        // read first.
        initBundleData()
        initUIComponents()
    }

    override fun onStart() {
        super.onStart()

        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        EventBus.getDefault().unregister(this)
    }

    private fun initBundleData() {
        // The starting intent must carry extras with a BookingModel under BUNDLE_BOOKING; missing
        // extras throw here, and a missing key throws later in initUIComponents.
        mBookingModel = intent.extras!!.getParcelable<BookingModel>("BUNDLE_BOOKING")
    }

    private fun initUIComponents() {
        // Both a missing driver user and an empty fleetPartnerId count as not a fleet account.
        isFleetAccount = !TextUtils.isEmpty(DriverUserManager.getCurrentDriverUser(this)?.fleetPartnerId)
        binding.tvCODPaperCompleteBookingId.text = getString(R.string.longhaul_pod_paper_completed_description, mBookingModel!!.id)
        if (isFleetAccount) {
            // Fleet accounts lose the new-bookings and wallet buttons, so their only way on is
            // back, which leads to booking history.
            binding.lnCODPaperCompleteButtonsLayout.visibility = View.GONE
        } else {
            binding.lnCODPaperCompleteButtonsLayout.visibility = View.VISIBLE
        }
        binding.btnCODPaperCompleteNewBokkings.setOnClickListener(this)
        binding.btnCODPaperCompleteWallet.setOnClickListener(this)
        binding.btnCODPaperCompleteBack.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks are told apart by comparing view ids with the bound buttons.
        if (v.id == binding.btnCODPaperCompleteNewBokkings.id) {
            val bundle = Bundle()
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")
            val intent = Intent(this@LonghaulPODPaperCompletedActivity, BookingActivity::class.java)
            // CLEAR_TASK together with NEW_TASK removes this screen and everything under it, so
            // BookingActivity becomes the root and back cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            startActivity(intent)
        } else if (v.id == binding.btnCODPaperCompleteWallet.id) {
            val bundle = Bundle()
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.my_wallet")
            val intent = Intent(this@LonghaulPODPaperCompletedActivity, BookingActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            startActivity(intent)
        } else if (v.id == binding.btnCODPaperCompleteBack.id) {
            // The on-screen back button goes through the same routing as the system back key.
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Fleet accounts go to booking history; others go to booking requests, the same mode the
        // new-bookings button opens.
        if (isFleetAccount) {
            val bundle = Bundle()
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_history")
            val intent = Intent(this@LonghaulPODPaperCompletedActivity, BookingActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            startActivity(intent)
        } else {
            val bundle = Bundle()
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")
            val intent = Intent(this@LonghaulPODPaperCompletedActivity, BookingActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    @Throws(InterruptedException::class)
    override fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        super.onBookingEvent(bookingPushModel)
        // A null model or event is ignored; unlike the chat screen, proof-of-delivery events show
        // no popup here.
        if (bookingPushModel != null && bookingPushModel.event != null) {
            when (bookingPushModel.event) {
                "booking_acknowledge" -> showAcknowledgePopup(bookingPushModel)
                "booking_minor_changes" -> showBookingHasMinorPopup(bookingPushModel)
                "booking_major_changes" -> showBookingHasMajorPopup(bookingPushModel)
                "booking_event_review_major_changes_finished" -> showMajorBookingInQueue()
                "booking_event_review_acknowledgment_finished" -> showAcknowledgmentBookingInQueue()
            }
        }
    }
}
