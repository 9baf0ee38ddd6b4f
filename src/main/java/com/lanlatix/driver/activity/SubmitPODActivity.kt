/*
 * Runs the screen where a driver submits proof of delivery paperwork for one booking: up to three
 * attachments, a shipping courier and a tracking number, sent together for verification. The
 * Verify tap uploads them, then a loading countdown runs while the backend verifies, and a push
 * event that names this booking opens the rating and "good job" dialogs. If the countdown ends
 * first, a failure count rises and the screen either waits out a retry countdown or offers
 * customer support. Remaining timer seconds and the failure count are saved in DataStoreHelper
 * under keys that end in the booking id, so reopening the screen resumes the same state.
 */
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
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.adapter.ShippingCourierCallback
import com.lanlatix.driver.adapter.ShippingCouriersAdapter
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onDestroy
import java.util.concurrent.TimeUnit
import android.text.Editable
import android.text.TextWatcher
import com.lanlatix.driver.ui.util.visible
import com.lanlatix.driver.util.extensions.StringUtils
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.widget.MySpannable
import com.lanlatix.driver.util.showKeyboard
import java.io.File
import android.annotation.SuppressLint
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lanlatix.driver.app.LanlatixGlobal
import java.util.Locale
import com.lanlatix.driver.features.rating.presentation.VendorRatingDialog
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.addFragment

/**
 * Receives attachment picks from its adapter, hotline callbacks and clicks on the back button, and
 * reads a BookingModel that must arrive in the launching intent.
 */
class SubmitPODActivity : BaseSelectFileActivity(),
    NewAddAttachmentAdapter.AddAttachmentListener, DriverHotLineDialog.ICallBack, View.OnClickListener {
    private lateinit var binding: ActivitySubmitPodBinding
    private var mAddAttachmentAdapter: NewAddAttachmentAdapter? = null
    /**
     * Attachment slots shown by the adapter, padded to three; a blank NotePicture with no file,
     * bitmap or imageUrl marks an empty slot.
     */
    private var mAttachmentWillBeSubmittedList: ArrayList<NotePicture>? = null
    private var mBookingModel: BookingModel? = null
    /**
     * Read from the intent; it picks the entry of the courier status array and decides where the
     * back button goes.
     */
    private var mFromBookingType: Int = 0
    private val bookingRepository: BookingRepository by inject<BookingRepository>()
    /**
     * Once set to VERIFYING, checkButtonNextStatus no longer changes it, so edits cannot re-enable
     * Verify while a check is running.
     */
    private var currentNextButtonStatus: PODVerificationStatus = PODVerificationStatus.VERIFY_ENABLE
    private var loadingTimer: CountDownTimer? = null
    private var waitingTimer: CountDownTimer? = null
    private var selectedCourier: ShippingCourier? = null
    private val serviceAreasRemoteDataSource: ServiceAreasDataSource by inject<ServiceAreasDataSource>()
    /**
     * Read once when the activity is constructed, and used for the retry, timeout and max-failure
     * limits.
     */
    private val settings: SettingsModel? = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_submit_pod)
        initBundleData()
        initUIComponents()
    }

    override fun onStart() {
        super.onStart()
        // Booking push events reach onBookingEvent only between onStart and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Cancelling both countdowns stops their ticks from touching views or writing stored
        // seconds after the activity is gone.
        loadingTimer?.cancel()
        waitingTimer?.cancel()
        super.onDestroy()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btnPODPaperBack) {
            // Opened from post-booking, closing is enough; from anywhere else the ongoing booking
            // list is reopened with the activities above it cleared.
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

    /**
     * Uploads the booking id, typed tracking number, attachment slots and selected courier, with a
     * progress dialog shown until the result arrives.
     */
    private fun onPODPaperVerifyClicked() {
        val progressDialog = DialogUtil.getProgressDialogFragment(false)
        progressDialog.show(supportFragmentManager, "ProgressDialogFragment")

        val podModel = PODPaperModel()
        podModel.id = mBookingModel?.id
        podModel.trackingNumber = binding.edtPODPaperTrackingNumber.text.toString()
        lifecycleScope.launch {
            // The booking id is dereferenced with !!, so a missing booking throws here.
            when (val response = bookingDispatchingRepository.uploadPodTracking(
                mBookingModel!!.id.toString(),
                binding.edtPODPaperTrackingNumber.text.toString(),
                mAttachmentWillBeSubmittedList,
                selectedCourier
            )){
                is DataResult.Success -> onUploadPodSuccess(progressDialog)
                // Loading brings no UI change; the progress dialog stays until Success or Error.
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
     * Saves the submitted courier text and tracking code into the booking so fillDataToUI shows
     * them, then locks the form and starts the verification countdown.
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
        // Taking the booking off the unsubmitted list marks that its POD has been sent.
        removeWaitingBookingId(mBookingModel!!.id)
        dialog.dismiss()
    }

    /**
     * Routes booking change pushes to the base popups; the two POD outcome events only react when
     * their bookingId matches this screen's booking.
     */
    override fun onBookingEvent(bookingPushModel: BookingPushModel?) {
        super.onBookingEvent(bookingPushModel)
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
                // Vendor rating comes first, and the good job popup shows only after the rating
                // dialog reports back, or at once when rating is skipped.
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
        // Putting a blank NotePicture in the slot empties it without removing it, so there are
        // still three slots.
        notifyAttachmentDataChange(NotePicture(), position)
        checkButtonNextStatus()
    }

    override fun onLiveChatClicked() {
        handleLiveChatClicked()
    }

    /**
     * Copies the stored id list, drops this booking and saves it back; the changed flag is set
     * even when the id was not in the list.
     */
    private fun removeWaitingBookingId(bookingId: String?) {
        val waitingList = bookingRepository.getBookingPodUnSubmittedIds()?.toMutableList() ?: mutableListOf()
        if (waitingList.contains(bookingId)) {
            waitingList.remove(bookingId)
        }
        bookingRepository.setBookingHasPodUnSubmittedDataChanged(true)
        bookingRepository.saveBookingPodUnSubmittedIds(waitingList)
    }

    private fun initBundleData() {
        val extras = intent.extras
        // The intent must carry extras; with none, the !! below throws, and a missing type key
        // gives 0.
        mBookingModel = extras?.getParcelable<BookingModel>("BUNDLE_BOOKING")
        mFromBookingType = extras?.getInt("BUNDLE_FROM_BOOKING_TYPE")!!
    }

    /*
     * Restores the saved settings and POD timers, picks the UI for the booking's
     * time type, and wires the click handlers and the courier list.
     */
    private fun initUIComponents() {
        // The adapter made next holds this same list, so later changes to it show after a notify.
        mAttachmentWillBeSubmittedList = ArrayList()
        loadAttachmentToBeSubmitted()

        val settingsModel = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")
        // The three other time types share one instruction layout; an unknown or null type leaves
        // the default instruction texts.
        when (mBookingModel?.time_type) {
            "now" -> {
                initUIComponentsForNowScheduleFullDay(settingsModel)
            }
            "schedule" -> {
                initUIComponentsForNowScheduleFullDay(settingsModel)
            }
            "long_haul" -> {
                initUIComponentsForLongHaul(settingsModel)
            }
            "full_day" -> {
                initUIComponentsForNowScheduleFullDay(settingsModel)
            }
            else -> {
            }
        }
        initUIComponentsPOPPager()

        // Restores the saved submission state: only a "pending" tracking record with a code and at
        // least one photo counts as already submitted; every other case just re-checks whether
        // Verify may be enabled.
        if (mBookingModel!!.booking_tracking == null) {
            checkButtonNextStatus()
        } else {
            if (TextUtils.isEmpty(mBookingModel!!.booking_tracking?.status)) {
                checkButtonNextStatus()
            } else {
                if (mBookingModel!!.booking_tracking?.status.equals(
                        "pending",
                        ignoreCase = false
                    )
                ) {
                    if (TextUtils.isEmpty(mBookingModel!!.booking_tracking?.code)) {
                        checkButtonNextStatus()
                    } else {
                        if (mBookingModel!!.booking_tracking?.photos == null
                            || mBookingModel!!.booking_tracking?.photos!!.isEmpty()
                        ) {
                            checkButtonNextStatus()
                        } else {
                            val mVerifyFail: Int = DataStoreHelper.get<Int>(
                                "HAWK_VERIFY_FAILED_COUNT_" + mBookingModel!!.id
                            ) ?: 0

                            /*
                             Check if exceed verify fail count
                             */
                            if (mVerifyFail >= (settings?.maxFailTime ?: 0)) {
                                fillDataToUI()
                                showCSLayout()
                            } else {
                                /*
                             Continue the loading timer
                             */
                                val loadingTimer: Int? = DataStoreHelper.get<Int>(
                                    "HAWK_POD_LOADING_TIMER_" + mBookingModel!!.id
                                )

                                // A positive stored loading time means the verification countdown
                                // was running, so it resumes; next comes a running retry wait;
                                // with neither, the screen stays locked until a push event
                                // arrives.
                                if ((loadingTimer ?: 0) > 0) {
                                    updateButtonNextStatus(PODVerificationStatus.VERIFYING)
                                    startLoadingTimer()
                                } else {
                                    val waitingTimer: Int? = DataStoreHelper.get<Int>(
                                        "HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id
                                    )

                                    if ((waitingTimer ?: 0) > 0) { // if <= 0 then waiting for backend response.
                                        updateButtonNextStatus(PODVerificationStatus.VERIFYING)
                                        startWaitingTimer()
                                    } else {
                                        updateButtonNextStatus(PODVerificationStatus.VERIFYING)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    checkButtonNextStatus()
                }
            }
        }

        // throttleFirst drops taps within 1.5 s of the last accepted one, so a double tap cannot
        // start two uploads.
        binding.btnPODPaperVerify.clicks().throttleFirst(1500L, TimeUnit.MILLISECONDS)
            .subscribe { onPODPaperVerifyClicked() }
            .disposeBy(onDestroy)

        binding.btnPODPaperBack.setOnClickListener(this)

        // area_id must parse as an Int; the courier list is only fetched when the booking has an
        // area.
        mBookingModel?.area_id?.let {
            serviceAreasRemoteDataSource
                .getCouriers(
                    it.toInt(),
                    arrayOf("upcoming_driver", "driver_completed", "canceled", "driver_self_cancel")[mFromBookingType]
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    val adapter = ShippingCouriersAdapter(list)
                    adapter.setCallback(object : ShippingCourierCallback {
                        override fun onItemSelected(item: ShippingCourier) {
                            binding.tvSelectedCourier.text = item.carrierName
                            // Picking a courier turns the arrow back and hides the list at the
                            // start of the 200 ms animation.
                            binding.ivSpinner.animate().rotation(0f).withStartAction {
                                binding.courierContainer.visibility = View.GONE
                                binding.rlSpinner.isSelected = false
                            }.setDuration(200)
                            selectedCourier = item
                        }
                    })
                    val dividerItemDecoration =
                        DividerItemDecoration(this@SubmitPODActivity, DividerItemDecoration.VERTICAL)
                    ContextCompat.getDrawable(this@SubmitPODActivity, R.drawable.courier_divider)
                        ?.let { dividerItemDecoration.setDrawable(it) }
                    binding.rcvCourier.addItemDecoration(dividerItemDecoration)
                    binding.rcvCourier.adapter = adapter
                    binding.rcvCourier.layoutManager = LinearLayoutManager(this@SubmitPODActivity)

                    // Restores an earlier choice by matching the stored shippingCourier against
                    // carrierReference; with no match the label is set to null and no courier is
                    // selected.
                    mBookingModel?.booking_tracking?.shippingCourier?.let { carrierReference ->
                        val courier = list.firstOrNull { it.carrierReference == carrierReference }
                        binding.tvSelectedCourier.text = courier?.carrierName
                        selectedCourier = courier
                    }
                }, { e ->
                    ResponseHandler.handleErrorAndShowDialog(this, e, supportFragmentManager)
                }).disposeBy(onDestroy)
        }

        // Toggles the courier list, turning the arrow to 180 degrees when it opens and back to 0
        // when it closes; taps under 300 ms apart are dropped.
        binding.rlSpinner.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
            if (binding.courierContainer.visibility == View.VISIBLE) {
                binding.ivSpinner.animate().rotation(0f).withStartAction {
                    binding.courierContainer.visibility = View.GONE
                    binding.rlSpinner.isSelected = false
                }.setDuration(200)
            } else {
                binding.ivSpinner.animate().rotation(180f).withStartAction {
                    binding.courierContainer.visibility = View.VISIBLE
                    binding.rlSpinner.isSelected = true
                }.setDuration(200)
            }
        }
        binding.tvContactCS.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            onChatClick()
        }

        // Runs last so any server photos added by fillDataToUI take the first slots before blanks
        // fill the list up to three.
        addDefaultAttachment()
    }

    /**
     * Shows the document return address card when the booking tracking has any recipient or
     * address details, and wires each copy button to the clipboard with a short "copied" hint.
     */
    private fun initUIComponentsPOPPager() {
        // The card is hidden only when all five fields (name, address1, city, state and postal
        // code) are empty.
        if (!(!TextUtils.isEmpty(mBookingModel!!.booking_tracking?.recipientName) || !TextUtils.isEmpty(
                mBookingModel!!.booking_tracking?.address1
            ) || !TextUtils.isEmpty(
                mBookingModel!!.booking_tracking?.city
            ) || !TextUtils.isEmpty(mBookingModel!!.booking_tracking?.state) || !TextUtils.isEmpty(
                mBookingModel!!.booking_tracking?.postalCode
            ))
        ) {
            binding.lnPODPaperAddressView.visibility = View.GONE
        } else {
            binding.lnPODPaperAddressView.visibility = View.VISIBLE
            var documentLocationAddress = ""
            documentLocationAddress += mBookingModel!!.booking_tracking?.address1 + ", "
            // Here at least one field is non-empty, so booking_tracking is not null and the !!
            // holds.
            documentLocationAddress += mBookingModel!!.booking_tracking!!.city + ", "
            documentLocationAddress += mBookingModel!!.booking_tracking!!.state + ", "
            documentLocationAddress += mBookingModel!!.booking_tracking!!.postalCode
            binding.tvPODPaperAddressContent.text = documentLocationAddress
            binding.tvName.text = mBookingModel!!.booking_tracking?.recipientName
            binding.tvPhone.text = mBookingModel!!.booking_tracking?.recipientPhone
            if (!mBookingModel!!.booking_tracking?.notes.isNullOrEmpty()) {
                binding.flowNote.visibility = View.VISIBLE
                binding.tvNote.text =
                    mBookingModel!!.booking_tracking?.notes
            }
            // doOnNext shows the hint and copies at once; debounce sends an event 2 s after the
            // last tap, and observeOn moves the hiding back to the main thread, because debounce
            // emits on a background scheduler.
            binding.ivCopyAddress.clicks().doOnNext {
                binding.addressCopiedLayout.visible = true
                StringUtils.toClipboard(
                    documentLocationAddress,
                    this@SubmitPODActivity,
                    "document address"
                )
            }.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    binding.addressCopiedLayout.visible = false
                }.disposeBy(onDestroy)
            binding.ivCopyName.clicks().doOnNext {
                binding.nameCopiedLayout.visible = true
                mBookingModel!!.booking_tracking?.recipientName?.let {
                    StringUtils.toClipboard(
                        it,
                        this@SubmitPODActivity, "document return name"
                    )
                }
            }.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    binding.nameCopiedLayout.visible = false
                }.disposeBy(onDestroy)
            binding.ivCopyPhone.clicks().doOnNext {
                binding.phoneCopiedLayout.visible = true
                mBookingModel!!.booking_tracking?.recipientPhone?.let {
                    StringUtils.toClipboard(
                        it,
                        this@SubmitPODActivity, "document return phone"
                    )
                }
            }.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    binding.phoneCopiedLayout.visible = false
                }.disposeBy(onDestroy)
            binding.ivCopyNote.clicks().doOnNext {
                binding.noteCopiedLayout.visible = true
                mBookingModel!!.booking_tracking?.notes?.let {
                    StringUtils.toClipboard(
                        it,
                        this@SubmitPODActivity,
                        "document return note"
                    )
                }
            }.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    binding.noteCopiedLayout.visible = false
                }.disposeBy(onDestroy)
        }
        // Every edit of the tracking number re-checks whether Verify may be enabled.
        binding.edtPODPaperTrackingNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkButtonNextStatus()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Fills the header and step texts from settings entries matched by type, hyperlinking part of
     * a text when the entry gives one; settings and its list must be non-null, or the !! throws.
     */
    private fun initUIComponentsForNowScheduleFullDay(setting: SettingsModel?) {
        val nonLongHaulPods = setting?.non_long_haul_pods
        if (nonLongHaulPods?.size!! > 0) {
            nonLongHaulPods.forEach {
                val longHaulCorierStoreUrl = it.hyperlinkUrl
                val strInfoHighlight = it.hyperlinkText
                // Turns "<br>" markers into real line breaks before the text is shown.
                val strInfoAll = it.text?.replace("<br>", "\n")
                val ssb = handleHyperLinkText(longHaulCorierStoreUrl, strInfoHighlight, strInfoAll)
                when (it.type) {
                    "non_long_haul_header" -> {
                        // Header line
                        setInstructionText(binding.tvPODPaperHeader, ssb, strInfoAll)
                    }

                    "new_gen_pod_without_longhaul_1" -> {
                        // Step 1 line
                        setInstructionText(binding.tvPODPaperStep1Info, ssb, strInfoAll)
                    }

                    "new_gen_pod_without_longhaul_2" -> {
                        // Step 3 line
                        setInstructionText(binding.tvPODPaperStep3Info, ssb, strInfoAll)
                    }

                    "new_gen_pod_without_longhaul_1_1" -> {
                        // Step 1 Line 1
                        setInstructionText(binding.tvPODPaperStep1Info1, ssb, strInfoAll)
                        // The three step-1 sub-lines are shown only when settings supply text for
                        // them.
                        setVisible(binding.tvPODPaperStep1Info1, true)
                    }

                    "new_gen_pod_without_longhaul_1_2" -> {
                        // Step 1 Line 2
                        setInstructionText(binding.tvPODPaperStep1Info2, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info2, true)
                    }

                    "new_gen_pod_without_longhaul_1_3" -> {
                        // Step 1 Line 3
                        setInstructionText(binding.tvPODPaperStep1Info3, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info3, true)
                    }
                }
            }
        }
    }

    /**
     * Same mapping as the non-long-haul version, using long-haul settings entries and type keys;
     * this list also must be non-null.
     */
    private fun initUIComponentsForLongHaul(setting: SettingsModel?) {
        val longHaulPods = setting?.long_haul_pods
        if (longHaulPods?.size!! > 0) {
            longHaulPods.forEach {
                val longHaulCorierStoreUrl = it.hyperlinkUrl
                val strInfoHighlight = it.hyperlinkText
                val strInfoAll = it.text?.replace("<br>", "\n")
                val ssb = handleHyperLinkText(longHaulCorierStoreUrl, strInfoHighlight, strInfoAll)
                when (it.type) {
                    "longhaul_pod_1" -> {
                        // Step 1 line
                        setInstructionText(binding.tvPODPaperStep1Info, ssb, strInfoAll)
                    }
                    "longhaul_pod_2" -> {
                        // Step 3 line
                        setInstructionText(binding.tvPODPaperStep3Info, ssb, strInfoAll)
                    }
                    "longhaul_pod_1_1" -> {
                        // Step 1 Line 1
                        setInstructionText(binding.tvPODPaperStep1Info1, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info1, true)
                    }
                    "longhaul_pod_1_2" -> {
                        // Step 1 Line 2
                        setInstructionText(binding.tvPODPaperStep1Info2, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info2, true)
                    }
                    "longhaul_pod_1_3" -> {
                        // Step 1 Line 3
                        setInstructionText(binding.tvPODPaperStep1Info3, ssb, strInfoAll)
                        setVisible(binding.tvPODPaperStep1Info3, true)
                    }

                    "longhaul_header" -> {
                        // Header line
                        setInstructionText(binding.tvPODPaperHeader, ssb, strInfoAll)
                    }
                }
            }
        }
    }

    /**
     * A spanned text needs LinkMovementMethod so its clickable span reacts to taps; plain text is
     * used when no span was built.
     */
    private fun setInstructionText(
        textView: TextView?,
        ssb: SpannableStringBuilder?,
        strInfoAll: String?) {
        if (ssb != null) {
            textView?.text = ssb
            textView?.movementMethod = LinkMovementMethod.getInstance()
        } else {
            textView?.text = strInfoAll
        }
    }

    /**
     * Makes only the first match of the highlight clickable, opening the URL in WebViewActivity;
     * e.g. text "Visit store now" with highlight "store" spans 6 to 11. Returns null when any
     * input is null or the highlight is not in the text.
     */
    private fun handleHyperLinkText(
        longHaulCorierStoreUrl: String?,
        strInfoHighlight: String?,
        strInfoAll: String?): SpannableStringBuilder? {
        var ssb: SpannableStringBuilder? = null
        if (longHaulCorierStoreUrl != null && strInfoHighlight != null && strInfoAll != null
            && strInfoAll.contains(strInfoHighlight)) {
            ssb = SpannableStringBuilder(strInfoAll)
            ssb.setSpan(MySpannable(this@SubmitPODActivity, true) {
                val b = Bundle()
                b.putString("BUNDLE_WEBVIEW_TITLE", getString(R.string.txt_pod))
                b.putString("BUNDLE_WEBVIEW_URL", longHaulCorierStoreUrl)
                val i = Intent(this@SubmitPODActivity, WebViewActivity::class.java)
                i.putExtras(b)
                startActivity(i)
            }, strInfoAll.indexOf(strInfoHighlight), strInfoAll.indexOf(strInfoHighlight) +
                    strInfoHighlight.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ssb
    }

    private fun addDefaultAttachment() {
        // Pads with blank slots to exactly three; existing entries are kept.
        while (mAttachmentWillBeSubmittedList!!.size < 3) {
            mAttachmentWillBeSubmittedList!!.add(NotePicture())
        }
        mAddAttachmentAdapter?.notifyDataSetChanged()
    }

    /**
     * Takes a courier, closes the list and opens the tracking number field for typing with focus
     * and the keyboard shown.
     */
    internal fun onCourierSelected(courier: ShippingCourier) {
        selectedCourier = courier
        // Update UI
        binding.apply {
            // Hide courier list
            courierContainer.visibility = View.GONE
            // Rotate spinner arrow
            ivSpinner.animate()?.rotation(0f)
            // Update spinner selected state
            rlSpinner.isSelected = false
            // Update selected courier name
            tvSelectedCourier.text = courier.carrierName
            // Enable tracking number field
            changeViewEnableState(edtPODPaperTrackingNumber, true)
            edtPODPaperTrackingNumber.apply {
                isFocusableInTouchMode = true
                isFocusable = true
                requestFocus()
            }

            showKeyboard(edtPODPaperTrackingNumber)
        }
    }

    //region [AddAttachmentListener Implementation]
    override fun addAttachment(file: File?, bitmap: Bitmap?, requestCode: Int) {
        // Exactly one of file or bitmap is used; a file is stored as a PDF, and a bitmap is used
        // only when file is null.
        require(file != null || bitmap != null) { "File or bitmap should not be null" }

        val notePicture = NotePicture()
        if (file != null) {
            notePicture.documentContentType = DocumentMineType.PDF.type
            notePicture.file = file
        } else {
            notePicture.documentContentType = DocumentMineType.IMAGE.type
            notePicture.bitmap = bitmap
        }

        // Maps the request code to a slot: 10001 to 10004 give slots 0 to 3 and codes from 20001
        // give requestCode minus 20001, e.g. 20003 fills slot 2. A code like 20001 passes the
        // first check but gives 10000, so it falls to the second branch.
        val filePosition = requestCode - 10001
        if (10001 <= requestCode
            && filePosition <= 3) {
            notifyAttachmentDataChange(notePicture, filePosition)
        } else if (20001 <= requestCode) {
            val filePosition = requestCode - 20001

            if (filePosition <= 3) {
                notifyAttachmentDataChange(notePicture, filePosition)
            }
        }
        // So check next button status and enable if it can.
        checkButtonNextStatus()
    }
    //endregion [AddAttachmentListener Implementation]

    private fun checkButtonNextStatus() {
        if (currentNextButtonStatus == PODVerificationStatus.VERIFYING) {
            return
        }
        if (!isPhotosDataValid()) {
            updateButtonNextStatus(PODVerificationStatus.VERIFY_DISABLE)
            return
        }
        if (TextUtils.isEmpty(binding.edtPODPaperTrackingNumber.text)) {
            updateButtonNextStatus(PODVerificationStatus.VERIFY_DISABLE)
            return
        }
        updateButtonNextStatus(PODVerificationStatus.VERIFY_ENABLE)
    }

    /**
     * True when any slot holds a file, a bitmap or a non-empty image URL; an empty list gives
     * false.
     */
    private fun isPhotosDataValid(): Boolean {
        if (mAttachmentWillBeSubmittedList != null && mAttachmentWillBeSubmittedList!!.size == 0) {
            return false
        }
        mAttachmentWillBeSubmittedList?.let {
            for (i in it) {
                if (i.file != null || i.bitmap != null || !TextUtils.isEmpty(i.imageUrl)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Stores the state that checkButtonNextStatus reads, then updates the button; VERIFYING also
     * fills in the submitted data and locks the button, tracking field and courier spinner.
     */
    private fun updateButtonNextStatus(podVerificationStatus: PODVerificationStatus) {
        currentNextButtonStatus = podVerificationStatus
        when (podVerificationStatus) {
            PODVerificationStatus.VERIFY_ENABLE -> {
                changeViewEnableState(binding.btnPODPaperVerify, true)
                binding.btnPODPaperVerify.setBackgroundResource(R.drawable.common_button_bg)
                binding.btnPODPaperVerify.setText(R.string.longhaul_pod_paper_step_4_btn_click)
            }
            PODVerificationStatus.VERIFY_DISABLE -> {
                changeViewEnableState(binding.btnPODPaperVerify, false)
                binding.btnPODPaperVerify.setBackgroundResource(R.drawable.disable_button_bg)
                binding.btnPODPaperVerify.setText(R.string.longhaul_pod_paper_step_4_btn_click)
            }
            PODVerificationStatus.VERIFYING -> {
                // Set UI to lock state
                fillDataToUI()
                changeViewEnableState(binding.btnPODPaperVerify, false)
                changeViewEnableState(binding.edtPODPaperTrackingNumber, false)
                changeViewEnableState(binding.rlSpinner, false)
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun fillDataToUI() {
        if (mBookingModel?.booking_tracking?.photos != null) {
            for (element in mBookingModel?.booking_tracking?.photos!!) {
                val notePicture = NotePicture()
                val documentContentType = DocumentMineType.IMAGE.type
                notePicture.documentContentType = documentContentType
                notePicture.imageUrl = element.imageUrl
                notePicture.id = element.id

                if ((mAttachmentWillBeSubmittedList?.size ?: 0) < 3)
                    mAttachmentWillBeSubmittedList?.add(notePicture)
            }
        }
        mAddAttachmentAdapter?.isHideTheDeleteButton = false
        mAddAttachmentAdapter?.isDisableOnItemClick = false
        mAddAttachmentAdapter?.notifyDataSetChanged()

        binding.tvSelectedCourier.text = mBookingModel?.booking_tracking?.shippingCourier
        // Shows the saved courier text and tracking code; the field stays focusable even when
        // disabled.
        binding.edtPODPaperTrackingNumber.setText(mBookingModel?.booking_tracking?.code)
        binding.edtPODPaperTrackingNumber.isFocusableInTouchMode = true
        binding.edtPODPaperTrackingNumber.isFocusable = true
    }

    private fun loadAttachmentToBeSubmitted() {
        mAddAttachmentAdapter = NewAddAttachmentAdapter(this, "Report", mAttachmentWillBeSubmittedList!!, this)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
        layoutManager.flexWrap = FlexWrap.WRAP
        binding.rcvPODPaperPictures.layoutManager = layoutManager
        binding.rcvPODPaperPictures.adapter = mAddAttachmentAdapter
        mAddAttachmentAdapter?.setShowLabel(true)
        mAddAttachmentAdapter?.onShowRounded(true)
    }

    private fun changeViewEnableState(view: View?, isEnable: Boolean) {
        view?.isEnabled = isEnable
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun notifyAttachmentDataChange(data: NotePicture, position: Int) {
        mAttachmentWillBeSubmittedList!![position] = data
        mAddAttachmentAdapter!!.notifyDataSetChanged()
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
        layoutManager.flexWrap = FlexWrap.WRAP
        binding.rcvPODPaperPictures.layoutManager = layoutManager
        binding.rcvPODPaperPictures.adapter = mAddAttachmentAdapter
    }

    /**
     * Runs the verification countdown, saving the remaining seconds on each tick so a reopened
     * screen can resume. With no stored value it starts from retryTimeLimit seconds, and with no
     * positive time it does not start at all.
     */
    private fun startLoadingTimer() {
        loadingTimer?.cancel()
        val stopTimeKey = "HAWK_POD_LOADING_TIMER_${mBookingModel!!.id}"
        var stopTime = DataStoreHelper.get<Int>(stopTimeKey) ?: 0

        // Resume a stored countdown if one is left, otherwise start from the retry limit in settings
        var totalTime = if (stopTime > 0) {
            val loadingTime = "HAWK_POD_LOADING_TIMER_${mBookingModel!!.id}"
            DataStoreHelper.get<Long>(loadingTime) ?: 0L
        } else {
            settings?.retryTimeLimit?.takeIf { it > 0L } ?: 0L
        }

        if (totalTime <= 0L) return

        // E.g. a limit of 60 gives a 60000 ms countdown ticking each second, with about 59, 58 and
        // so on saved.
        loadingTimer = object : CountDownTimer(totalTime * 1000, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val stopTimeKey = "HAWK_POD_LOADING_TIMER_${mBookingModel!!.id}"
                DataStoreHelper.put(stopTimeKey, millisUntilFinished / 1000)
                // Reapplied each tick, so the adapter and controls stay locked and the progress
                // layout stays shown for the whole countdown.
                showLoading()
            }

            override fun onFinish() {
                val stopTimeKey = "HAWK_POD_LOADING_TIMER_${mBookingModel!!.id}"
                // Clearing the key before onTimeout keeps a later start from resuming a finished
                // countdown.
                if (DataStoreHelper.containsKey(stopTimeKey))
                    DataStoreHelper.removeKey(stopTimeKey)
                onTimeout()
            }
        }.start()
    }

    /**
     * Runs the wait before a retry is allowed, saving the remaining seconds each tick. It resumes
     * from stored seconds, otherwise starts from podTimeOut, and when neither is positive shows
     * the normal verify layout at once.
     */
    private fun startWaitingTimer() {
        if (waitingTimer != null) waitingTimer!!.cancel()
        val REMAINING_POD_TIMER_KEY =
            "HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id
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
            waitingTimer = object : CountDownTimer(remainingTimerToWait * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val remainingTimerToWaitInSeconds = millisUntilFinished / 1000
                    DataStoreHelper.put(
                        "HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id,
                        remainingTimerToWaitInSeconds
                    )
                    showLayoutWhenWaitingForNextRetry(remainingTimerToWaitInSeconds)
                }

                override fun onFinish() {
                    // Delete the stored remaining time for this booking
                    if (DataStoreHelper.containsKey(
                            "HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id
                        )
                    ) DataStoreHelper.removeKey("HAWK_POD_TIMEOUT_TIMER_" + mBookingModel!!.id)
                    // With the wait over, Verify and the inputs unlock so the driver can submit
                    // again.
                    showNormalVerifyLayout()
                }
            }.start()
        } else {
            binding.buttonVerifyLayout.visibility = View.VISIBLE
            binding.progressLayout.visibility = View.GONE
            binding.contactCSLayout.visibility = View.GONE
            showNormalVerifyLayout()
        }
    }

    /**
     * Restores the normal step 4 text and an active Verify button, and unlocks attachment edits,
     * the tracking field and the spinner.
     */
    private fun showNormalVerifyLayout() {
        binding.step4Label.text = getString(R.string.longhaul_pod_paper_step_4_content)
        binding.step4Label.setTextColor(ContextCompat.getColor(this, R.color.text_main_color))
        binding.btnPODPaperVerify.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.btnPODPaperVerify.text = getString(R.string.longhaul_pod_paper_step_4_btn_click)
        binding.btnPODPaperVerify.setBackgroundResource(R.drawable.common_button_bg)
        mAddAttachmentAdapter?.isHideTheDeleteButton = false
        mAddAttachmentAdapter?.isDisableOnItemClick = false
        mAddAttachmentAdapter?.notifyDataSetChanged()
        changeViewEnableState(binding.btnPODPaperVerify, true)
        changeViewEnableState(binding.edtPODPaperTrackingNumber, true)
        changeViewEnableState(binding.rlSpinner, true)
    }

    /**
     * Shows the support link with a red "could not verify" message, using a separate string for
     * country code "id", while Verify stays usable.
     */
    private fun showCSLayout() {
        binding.buttonVerifyLayout.visibility = View.VISIBLE
        binding.contactCSLayout.visibility = View.VISIBLE
        binding.progressLayout.visibility = View.GONE
        binding.step4Label.text = if (LanlatixGlobal.driver_country_code.lowercase(Locale.ROOT) == "id") getString(R.string.could_not_verify_id) else getString(
            R.string.could_not_verify
        )
        binding.step4Label.setTextColor(ContextCompat.getColor(this, R.color.red_f04433))
        binding.btnPODPaperVerify.setTextColor(ContextCompat.getColor(this, R.color.white))
        binding.btnPODPaperVerify.text = getString(R.string.longhaul_pod_paper_step_4_btn_click)
        binding.btnPODPaperVerify.setBackgroundResource(R.drawable.common_button_bg)
        mAddAttachmentAdapter?.isHideTheDeleteButton = false
        mAddAttachmentAdapter?.isDisableOnItemClick = false
        mAddAttachmentAdapter?.notifyDataSetChanged()
        changeViewEnableState(binding.btnPODPaperVerify, true)
        changeViewEnableState(binding.edtPODPaperTrackingNumber, true)
        changeViewEnableState(binding.rlSpinner, true)
    }

    /**
     * Keeps Verify disabled and shows the remaining seconds on it, e.g. 42 fills the wait_to_retry
     * format with "42".
     */
    private fun showLayoutWhenWaitingForNextRetry(time: Long) {
        binding.step4Label.text = if (LanlatixGlobal.driver_country_code.lowercase(Locale.ROOT) == "id") {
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

    /**
     * Hides the attachment delete buttons, blocks item clicks and shows the progress layout in
     * place of the Verify and support layouts.
     */
    private fun showLoading() {
        mAddAttachmentAdapter?.isHideTheDeleteButton = true
        mAddAttachmentAdapter?.isDisableOnItemClick = true
        mAddAttachmentAdapter?.notifyDataSetChanged()

        changeViewEnableState(binding.btnPODPaperVerify, false)
        changeViewEnableState(binding.edtPODPaperTrackingNumber, false)
        changeViewEnableState(binding.rlSpinner, false)

        binding.progressLayout.visibility = View.VISIBLE
        binding.buttonVerifyLayout.visibility = View.GONE
        binding.contactCSLayout.visibility = View.GONE

    }

    /**
     * Counts one failed verification for this booking and saves it; e.g. with maxFailTime 3 the
     * first two timeouts start a retry wait and the third shows the support layout. Nothing
     * happens when settings are null.
     */
    private fun onTimeout() {
        settings?.let {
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

    /**
     * Reuses the hotline dialog found by tag or adds one, so repeated taps show a single instance;
     * commitAllowingStateLoss lets this run after state is saved.
     */
    private fun onChatClick() {
        var driverHotLineDialog = supportFragmentManager.findFragmentByTag("driver_hotLine") as DriverHotLineDialog?
        if (driverHotLineDialog == null) {
            driverHotLineDialog = DriverHotLineDialog.newInstance()
            addFragment(driverHotLineDialog, "driver_hotLine")
        }
        supportFragmentManager.beginTransaction().show(driverHotLineDialog).commitAllowingStateLoss()
    }

    /**
     * Fleet partners, or settings without vendor rating enabled, skip the dialog and get
     * onDismiss(false, 0f) at once; otherwise the rating dialog gets the booking id and calls
     * onDismiss when done.
     */
    private fun showFeedbackDialog(onDismiss: (isRated: Boolean, rating: Float) -> Unit) {
        val isFleetPartner = DriverUserManager.isFleetPartner

        val settings = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")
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
     * The system back is ignored, so the screen is left only through the on-screen back button or
     * the flows that end it.
     */
    override fun onBackPressed() {
        // Do Nothing
    }

    companion object {
        /**
         * The booking type for a launch from post booking, after which the back button only closes
         * the screen.
         */
        private const val BOOKING_FROM_POST_BOOKING = 1
    }
}
