package com.lanlatix.driver.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.NewAddAttachmentAdapter
import com.lanlatix.driver.base.BaseSelectFileActivity
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.data.service_areas.ShippingCourier
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ActivitySubmitPodBinding
import com.lanlatix.driver.dialog.DriverHotLineDialog
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.enums.PODVerificationStatus
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.model.PODPaperModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.startActivityClearTop
import com.lanlatix.driver.util.push.LocalNotificationUtil
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

class SubmitPODActivity : BaseSelectFileActivity(),
    NewAddAttachmentAdapter.AddAttachmentListener, DriverHotLineDialog.ICallBack, View.OnClickListener {
    private lateinit var binding: ActivitySubmitPodBinding
    private var mAddAttachmentAdapter: NewAddAttachmentAdapter? = null
    private var mAttachmentWillBeSubmittedList: ArrayList<NotePicture>? = null
    private var mBookingModel: BookingModel? = null
    private var mFromBookingType: Int = 0
    private val bookingRepository: BookingRepository by inject()
    private var currentNextButtonStatus: PODVerificationStatus = PODVerificationStatus.VERIFY_ENABLE
    private var loadingTimer: CountDownTimer? = null
    private var waitingTimer: CountDownTimer? = null
    private var selectedCourier: ShippingCourier? = null
    private val serviceAreasRemoteDataSource: ServiceAreasDataSource by injectServiceAreasRemoteDataSource()
    private val settings: SettingsModel? = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_submit_pod)
        initBundleData()
        initUIComponents()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so push events reach this screen only when it is visible;
        // each register must be paired with the unregister in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btnPODPaperBack) {
            // Opened from post-booking: closing returns to the caller. Otherwise BookingActivity
            // is reopened in ongoing mode, clearing anything stacked above it.
            if (mFromBookingType == BOOKING_FROM_POST_BOOKING) {
                finish()
            } else {
                finish()
                val bundle = Bundle()
                bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_ongoing")
                startActivityClearTop(
                    this,
                    BookingActivity::class.java,
                    bundle,
                    true
                )
            }
        }
    }

    private fun onPODPaperVerifyClicked() {
        val progressDialog = DialogUtil.getProgressDialogFragment(false)
        progressDialog.show(supportFragmentManager, "ProgressDialogFragment")

        val podModel = PODPaperModel()
        podModel.id = mBookingModel?.id
        podModel.trackingNumber = binding.edtPODPaperTrackingNumber.text.toString()
        lifecycleScope.launch {
            // The booking must be present here; the `!!` throws if the launching intent carried
            // none.
            when (val response = getBookingDispatchingRepository().uploadPodTracking(
                mBookingModel!!.id.toString(),
                binding.edtPODPaperTrackingNumber.text.toString(),
                mAttachmentWillBeSubmittedList,
                selectedCourier
            )){
                is DataResult.Success -> onUploadPodSuccess(progressDialog)
                // Loading is ignored, so the progress dialog stays up until Success or Error
                // arrives.
                DataResult.Loading -> {}
                is DataResult.Error -> {
                    progressDialog.dismiss()
                    ResponseHandler.showErrorDialog(
                        this@SubmitPODActivity,
                        ResponseHandler.getError(this@SubmitPODActivity, response.throwable),
                        supportFragmentManager
                    )
                }
            }
        }
    }

    /**
     * The booking's tracking fields are updated to match what was just submitted before the button
     * moves to VERIFYING and the timer starts. The progress dialog is dismissed last, after the
     * local state is consistent.
     */
    private fun onUploadPodSuccess(dialog: ProgressDialogFragment){
        mBookingModel?.booking_tracking?.shippingCourier = binding.tvSelectedCourier.text.toString()
        mBookingModel?.booking_tracking?.code = binding.edtPODPaperTrackingNumber.text.toString()
        updateButtonNextStatus(PODVerificationStatus.VERIFYING)
        LocalNotificationUtil.removeNotificationId(
            this,
            1010
        )
        startLoadingTimer()
        // Drops this booking from the stored list of bookings whose POD is still unsubmitted.
        removeWaitingBookingId(mBookingModel!!.id)
        dialog.dismiss()
    }

    override fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        super.onBookingEvent(bookingPushModel)
        // The base class has already seen the event; this screen has nothing to do with a null
        // push.
        if (bookingPushModel == null) {
            return
        }
        when (bookingPushModel.event) {
            "booking_minor_changes" -> {
                showBookingHasMinorPopup(bookingPushModel)
            }
            "booking_major_changes" -> {
                showBookingHasMajorPopup(bookingPushModel)
            }
            "booking_acknowledge" -> {
                showAcknowledgePopup(bookingPushModel)
            }
            "booking_event_review_acknowledgment_finished" -> {
                showAcknowledgmentBookingInQueue()
            }
            "booking_event_review_major_changes_finished" -> {
                showMajorBookingInQueue()
            }

            "pod_tracking_verified" -> {
                // Only a verification for the booking shown here triggers feedback; pushes for
                // other bookings are ignored.
                if (bookingPushModel.bookingId == mBookingModel?.id) {
                    showFeedbackDialog { _, _ ->
                        val dialog = DialogUtil.buildGoodJobPopup(
                            this@SubmitPODActivity,
                            bookingPushModel.id.toString()
                        )
                        dialog.show(supportFragmentManager, "good_job")
                    }
                }
            }

            "pod_submit_auto_verify" -> {
                if (bookingPushModel.bookingId == mBookingModel?.id) {
                    showFeedbackDialog { _, _ ->
                        val dialog = DialogUtil.buildGoodJobPopup(
                            this@SubmitPODActivity,
                            bookingPushModel.id.toString()
                        )
                        dialog.show(supportFragmentManager, "good_job")
                    }
                }
            }
        }
    }

    override fun onAddAttachmentBtnClicked(position: Int) {
        showSelectAttachmentDialog(position)
    }

    override fun onRemoveAttachmentBtnClicked(position: Int) {
        // The slot is cleared by replacing it with an empty NotePicture at the same position, so
        // the attachment list keeps its length. The next button is then rechecked because the set
        // of attachments changed.
        notifyAttachmentDataChange(NotePicture(), position)
        checkButtonNextStatus()
    }

    override fun onLiveChatClicked() {
        handleLiveChatClicked()
    }

    private fun removeWaitingBookingId(bookingId: String?) {
        // A missing stored list is treated as empty. The changed flag is set and the list is saved
        // even when the id was not in it.
        val waitingList = bookingRepository.getBookingPodUnSubmittedIds()?.toMutableList() ?: mutableListOf()
        if (waitingList.contains(bookingId)) {
            waitingList.remove(bookingId)
        }
        bookingRepository.setBookingHasPodUnSubmittedDataChanged(true)
        bookingRepository.saveBookingPodUnSubmittedIds(waitingList)
    }

    private fun initBundleData() {
        val extras = intent.extras
        mBookingModel = extras?.getParcelable<BookingModel>("BUNDLE_BOOKING")
        // The `!!` throws when the intent has no extras. If only this key is absent, getInt yields
        // 0, which is handled like any type other than BOOKING_FROM_POST_BOOKING.
        mFromBookingType = extras?.getInt("BUNDLE_FROM_BOOKING_TYPE")!!
    }

    companion object {
        private const val BOOKING_FROM_POST_BOOKING = 1
    }
}
