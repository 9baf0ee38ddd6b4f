/*
 * Drives the screen where a driver enters toll, parking and custom reimbursement fees, with
 * photos, for one booking, then collects, disputes or claims them before leaving for the
 * proof-of-delivery or new-requests screen. onCreate reads the booking from the arguments.
 * onViewCreated builds the toll, parking and custom row lists, loads locally saved entries and
 * embeds ReimburseFeeViewFragment, whose preset, non-preset and disputed totals drive the collect
 * and claim popups. Confirming a row in ReimbursementFeesDialog adjusts the booking's earning
 * fields, saves the row locally and refreshes the fee view. Submitting, BaseObservable pushes and
 * per-booking deadlines kept in ReimbursementViewModel decide which popup or screen comes next;
 * onStart, onStop and onResume restart timers and reopen popups the driver left.
 */
package com.lanlatix.driver.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.activity.SubmitPODActivity
import com.lanlatix.driver.adapter.ReimbursementInputAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.chat.MessageActivity
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.databinding.FragmentReimbursementBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.LanlatixCustomScrollableMessageDialog
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.dialog.ReimbursementFeesDialog
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.enums.PODVerificationStatus
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.model.BaseObservable
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.model.CustomReimbursementModel
import com.lanlatix.driver.model.CustomReimbursementResponseModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DocumentUtil
import com.lanlatix.driver.util.FileUtils
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.isDialogShowing
import com.lanlatix.driver.util.hideKeyboard
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.viewmodel.BookingManagerViewModel
import com.lanlatix.driver.viewmodel.ReimbursementViewModel
import com.lanlatix.driver.work_manager.ReimbursementTimeoutWorker
import com.lanlatix.driver.work_manager.UploadLocationDataWorker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onStop
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.Observer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.take
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lets the driver enter reimbursements for a booking and collect them from the customer.
 */
class ReimbursementFragment : Fragment(), ReimbursementInputAdapter.OnBookingReimbursementListener,
    View.OnClickListener, Observer {

    /**
     * Selects what confirmReimburseBooking does: FEES_RECEIVED confirms with the server,
     * SUBMIT_CLAIM opens the claim form link, CHAT_CONFIRM opens chat with the booker and
     * WAITING_SUBMIT refetches the booking to decide whether the collect popup is needed.
     */
    private enum class TypeConfirm {
        FEES_RECEIVED,
        SUBMIT_CLAIM,
        CHAT_CONFIRM,
        WAITING_SUBMIT,
    }

    /**
     * Fragment-scoped Koin view model that holds the per-booking deadlines (entry timeout,
     * confirm-popup timeout, report-button timeout) keyed by the booking id string, the local
     * reimbursement storage and the settings read through localSettings.
     */
    internal val reimbursementViewModel: ReimbursementViewModel by viewModel()

    /**
     * Rows for the toll adapter: a header row when tolls are allowed, then one row per slot, built
     * in initTollListAndParkingList. Internal visibility lets other classes in the module read and
     * fill them.
     */
    internal val tollList: MutableList<CustomReimbursementModel> = ArrayList()
    /**
     * Parking rows, built the same way as the toll rows.
     */
    internal val parkingList: MutableList<CustomReimbursementModel> = ArrayList()
    /**
     * Custom rows: for each custom type a header row carrying the configured fee, then one row per
     * slot; updateCustomReimbursementFee sums the priced rows back into
     * customReimbursementModelList.
     */
    internal val customReimbursementList: MutableList<CustomReimbursementModel> = ArrayList()
    /**
     * Per-type custom summaries converted from the booking and sorted by position; refilled by
     * initReimbursementModelList and handed to the fee view fragment.
     */
    internal val customReimbursementModelList = ArrayList<CustomReimbursementResponseModel>()

    internal lateinit var binding: FragmentReimbursementBinding
    internal lateinit var mBookingModel: BookingModel

    /**
     * Entry deadline in epoch milliseconds, read in startCountdownTimer. Null means no deadline is
     * stored, and a submit then goes to onSubmitButtonWithoutTimeOut.
     */
    private var timeoutAt: Long? = null

    /**
     * True when time_type equals full_day, ignoring case; the full-day free cap applies only then.
     */
    internal var isFullDay = false

    /**
     * True for a full-day booking whose two locations share coordinates. Every row then uses the
     * last location's id, and the slot count comes from the vehicle setting instead of the
     * location count.
     */
    internal var hasOneLocation = false

    /**
     * Running toll and parking totals; onConfirmReimbursement swaps a row's old fee for its new
     * one in them, and they feed the full-day cap.
     */
    internal var tollFees = 0.0
    internal var parkingFees = 0.0

    /**
     * Free amount a full-day booking covers for tolls and parking together, taken from the vehicle
     * type; 0.0 when the vehicle type is absent.
     */
    internal var freeReimbursementsCapFullday = 0.0
    /**
     * Records which amount handleReimbursementCapFullday last took off the earnings: -1 for the
     * toll and parking sum, 1 for the full cap, 0 when nothing was taken. onConfirmReimbursement
     * adds that amount back before recomputing.
     */
    private var reimbursementsCapFullday = 0

    /**
     * The open fee dialog. A new row click dismisses it first, and addPhoto pushes new photo paths
     * into it while it is showing.
     */
    private var reimbursementDialog: ReimbursementFeesDialog? = null
    internal var mReimbursementTollsInputAdapter: ReimbursementInputAdapter? = null
    internal var mReimbursementParkingInputAdapter: ReimbursementInputAdapter? = null
    internal var mReimbursementCustomInputAdapter: ReimbursementInputAdapter? = null

    /**
     * Created once and reused. showProgressDialog and dismissProgressDialog check isAdded first,
     * so a repeated show or a dismiss while hidden is skipped.
     */
    private val progressDialog: ProgressDialogFragment = DialogUtil.getProgressDialogFragment(false)
    /**
     * Timer for the entry deadline; stopped in onStop and onDestroy and recreated in onStart.
     */
    private var countdownTimer: CountDownTimer? = null

    /**
     * Set from the arguments when the screen opens to collect reimbursements. It scrolls the
     * submit area to the bottom, is copied into the one-shot popup flag and freezes
     * updateCustomReimbursementFee.
     */
    internal var isFlowShowConfirmFeeReimburse = false
    /**
     * One-shot flags read in onResume; each reopens its popup once and is reset there. They are
     * set before leaving for chat or the claim link, so the popup returns when the driver comes
     * back.
     */
    private var isKeepShowConfirmFeeReimburse = false
    private var isKeepShowClaimReimburse = false
    /**
     * Timer for the confirm-popup deadline, started by checkStartCountdownTimerConfirmPopup and
     * cancelled in stopCountdownTimer.
     */
    private var countdownTimerConfirm: CountDownTimer? = null
    /**
     * Timer tied to the report button of the collect popup. It is cancelled before each restart
     * and in onDestroyView.
     */
    private var countTimerButton: CountDownTimer? = null
    private var feeToCollect = 0.0
    /**
     * Koin view model shared with the host activity; it supplies maxCapResponse and the server
     * confirm call.
     */
    private val viewModel: BookingManagerViewModel by sharedViewModel()

    /**
     * Child fee view created in initFeeView. Its totals drive the collect, claim and confirm
     * decisions, and the !! reads of it assume initFeeView has already run.
     */
    internal var mReimburseFeeViewFragment: ReimburseFeeViewFragment? = null

    /**
     * Set when a matching push arrives. Like confirmed_at, it switches the collect popup to its
     * full form and stops getCountTime and getTimeConfirm from measuring from completed_at.
     */
    internal var isNotificationConfirmFromCustomer = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        // Tags the shared view model with this screen and asks it for the booking max cap; its
        // maxCapResponse is later passed to ReimbursementFeesDialog.
        viewModel.setTAG(TAG)
        viewModel.getBookingMaxCap()

        // The booking parcel is required, and !! throws when the key is missing. Without arguments
        // mBookingModel stays uninitialised, and the next statement that reads it throws.
        arguments?.let {
            mBookingModel = it.getParcelable("com.lanlatix.driver.booking_object")!!
            isFlowShowConfirmFeeReimburse =
                it.getBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT")
        }

        isFullDay = mBookingModel.time_type.equals("full_day", ignoreCase = true)
        freeReimbursementsCapFullday = mBookingModel.vehicle_type?.freeReimbursementsCapFullday ?: 0.0
        val locations = mBookingModel.locations
        // Short-circuit && means locations!! is only evaluated for full-day bookings. Example: a
        // full-day booking with exactly two locations at the same latitude and longitude counts as
        // one location; three locations, or two at different points, do not.
        hasOneLocation = (
            isFullDay &&
                locations!!.size == 2 &&
                locations[0].latitude == locations[1].latitude &&
                locations[0].longitude == locations[1].longitude
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReimbursementBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes to the push events handled in update; the matching unregister is in
        // onDestroy.
        BaseObservable.getInstance().register(this)
        initUIComponents()
        // Order matters here. initData fills customReimbursementModelList before initFeeView puts
        // it into the child's bundle. The popup flag is copied last, so the following onResume can
        // show the collect popup once.
        initData()
        initFeeView()
        updateCustomReimbursementFee()
        isKeepShowConfirmFeeReimburse = isFlowShowConfirmFeeReimburse
    }

    private fun initUIComponents() {
        binding.btnSubmit.setOnClickListener(this)
    }

    private fun initFeeView() {
        updateCustomReimbursementFee()
        // Replaces whatever sits in the activity_reimbursements_fee_view container of the
        // activity's fragment manager. The new view gets the booking, the confirm-flow flag and
        // the current custom list, and the reference is kept for later reads of its totals and
        // calls to updateFee or reloadReimburseData.
        mReimburseFeeViewFragment = ReimburseFeeViewFragment()
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE_BOOKING", mBookingModel)
        bundle.putBoolean("BUNDLE_SHOULD_SHOW_REIMBURSE_RULE", true)
        bundle.putBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT", isFlowShowConfirmFeeReimburse)
        bundle.putParcelableArrayList("BUNDLE_REIMBURSEMENT_MODEL_LIST", customReimbursementModelList)

        mReimburseFeeViewFragment?.arguments = bundle
        val fm = requireActivity().supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.activity_reimbursements_fee_view, mReimburseFeeViewFragment!!, "mReimburseFeeViewFragment").commit()
    }

    override fun onResume() {
        super.onResume()
        if (isFlowShowConfirmFeeReimburse) {
            // Posted so the scroll runs after layout, when the full content height is known.
            binding.nsrvLayoutSubmit.post(Runnable { binding.nsrvLayoutSubmit.fullScroll(View.FOCUS_DOWN) })
        }
        // A pending claim popup takes priority: it is shown and the method returns, leaving the
        // collect flag for a later resume.
        if (isKeepShowClaimReimburse) {
            isKeepShowClaimReimburse = false
            showSubmitClaimPopup()
            return
        }
        if (isKeepShowConfirmFeeReimburse) {
            isKeepShowConfirmFeeReimburse = false
            showCollectReimbursementPopup()
        }
    }

    override fun onStart() {
        super.onStart()
        // Start countdown timer function
        startCountdownTimer()
        // Recomputes the remaining confirm-popup time on each start. A value of zero or below
        // moves straight on through checkPodToNextScreen.
        checkStartCountdownTimerConfirmPopup(getTimeConfirm())
    }

    private fun startCountdownTimer() {
        timeoutAt = reimbursementViewModel.getReimbursementTimeoutAt(mBookingModel.id.toString())
        timeoutAt?.let {
            setVisible(binding.tvTimer, true)
            // Can be negative when the deadline has already passed; the value goes to
            // ReimbursementCountdownTimer unchanged.
            val timeToTimeout = it - System.currentTimeMillis()
            countdownTimer = ReimbursementCountdownTimer(timeToTimeout, this).start()
        } ?: run {
            setVisible(binding.tvTimer, false)
        }
    }

    override fun onStop() {
        super.onStop()
        stopCountdownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCountdownTimer()
        BaseObservable.getInstance().unregister(this)
    }

    /**
     * Cancels and drops both the entry timer and the confirm timer. The report-button timer is
     * cancelled separately in onDestroyView.
     */
    private fun stopCountdownTimer() {
        countdownTimer?.cancel()
        countdownTimer = null
        countdownTimerConfirm?.cancel()
        countdownTimerConfirm = null
    }

    companion object {
        const val TAG = "ReimbursementFragment"
        /**
         * Request code bases. The row at index i uses base * (i + 1) to pick an image and that
         * value plus 1 for a camera photo, so type and row can be recovered with % and /. Example:
         * parking row 0 gives 102 and 103; 103 % 102 == 1 marks a camera result, and 103 / 102 - 1
         * == 0 gives the row.
         */
        const val REQUEST_TOLLS_ADD_PICTURE = 100
        const val REQUEST_PARKING_ADD_PICTURE = 102
        const val REQUEST_CUSTOM_REIMBURSEMENT_ADD_PICTURE = 104
        /**
         * Fallback minutes for the confirm-popup window when the setting is null or negative.
         */
        const val TIME_CONFIRM_ADD_SETTING = 60 // minutes
        /**
         * Fallback minutes for the report-button window when the setting is null or negative.
         */
        const val TIME_REPORT_REIMBURSE_ADD_SETTING = 15 // minutes

        /**
         * Lấy về instance của fragment đã được khởi tạo kèm data truyền vào theo yêu cầu
         */
        fun newInstance(bookingModel: BookingModel, isShowConfirmPopup: Boolean = false): ReimbursementFragment {
            val fragment = ReimbursementFragment()
            val bundle = Bundle()
            // These keys must match the ones onCreate reads.
            bundle.putParcelable("com.lanlatix.driver.booking_object", bookingModel)
            bundle.putBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT", isShowConfirmPopup)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Request code of the row waiting on the photo picker; the picker callback carries none, so it
     * is stored before launching.
     */
    private var requestCodeForPickupMultiMedia: Int = 0

    /**
     * File the camera writes into; onActivityResult reads it back for the +1 request codes.
     */
    private var mCurrentImageFile: File? = null

    /**
     * Registered as a field initialiser because result launchers must be registered before the
     * fragment starts. A chosen uri is wrapped in an Intent so it follows the same path as
     * document-picker results.
     */
    private val pickMultipleMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                onActivityResultAddPicture(
                    Intent().setData(uri),
                    requestCodeForPickupMultiMedia
                )
            }
        }

    /**
     * A booking with no company counts as non-BP, and only these can enter the customer confirm
     * flow.
     */
    private fun isNonBpBooking() = mBookingModel.company == null

    /**
     * True for a non-BP booking whose fees are all preset: no non-preset amount, none disputed,
     * and a non-zero preset total. Example: preset 40, non-preset 0 and dispute 0 give true.
     */
    private fun isBookingNonBpAndOnlyPresetAmount(): Boolean {
        return isNonBpBooking() &&
            mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmount == 0.0 &&
            mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmountDispute == 0.0 &&
            mReimburseFeeViewFragment!!.mTotalFeePresetAmount != 0.0
    }

    /**
     * Any non-zero disputed total, preset or non-preset, counts as a dispute.
     */
    private fun hasDisputedReimbursement(): Boolean {
        return mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmountDispute != 0.0 ||
            mReimburseFeeViewFragment!!.mTotalFeePresetAmountDispute != 0.0
    }

    /**
     * True for a non-BP booking with any non-preset amount, disputed or not. The collect popup
     * then quotes the non-preset amount and uses its full form.
     */
    private fun isBookingNonBpAndHasNoPresetAmount(): Boolean {
        return isNonBpBooking() &&
            (
                mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmount != 0.0 ||
                    mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmountDispute != 0.0
                )
    }

    /**
     * True when disputes exist on preset fees only.
     */
    private fun isOnlyPresetDisputed() =
        mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmountDispute == 0.0 &&
            mReimburseFeeViewFragment!!.mTotalFeePresetAmountDispute != 0.0

    /**
     * Either non-BP case counts. BP bookings, and non-BP bookings whose totals are all zero, skip
     * the confirm flow.
     */
    private fun isBookingNeedConfirmFee(): Boolean {
        /**
         * lấy về trạng thái của booking. Có cần phải confirm reimbursement không
         */
        return (
            isBookingNonBpAndHasNoPresetAmount() ||
                isBookingNonBpAndOnlyPresetAmount()
            )
    }

    private fun chatBooker() {
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE_BOOKING", mBookingModel)
        val name = mBookingModel.customer?.name
        bundle.putString("BUNDLE_NAME_TAG", name)
        bundle.putBoolean("BUNDLE_CHAT_FROM_COLLECT_POPUP_REIMBURSEMENT", true)
        val notificationIntent = Intent(context, MessageActivity::class.java)
        // CLEAR_TOP together with SINGLE_TOP brings an existing MessageActivity forward instead of
        // stacking another. The extra boolean marks the chat as opened from the collect popup.
        notificationIntent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        notificationIntent.putExtras(bundle)
        startActivity(notificationIntent)
    }

    private fun getFeeToCollect(): Double {
        // Example: customer_paying 200 with non-preset 350 gives 200; customer_paying null or 500
        // gives 350. Bookings without non-preset fees return the preset total instead.
        val feeToCollect = if (isBookingNonBpAndHasNoPresetAmount()) {
            /*
             * Số tiền collect clients khoản reimbursement cũng không thể nhiều hơn số tiền
             * client đang trả, do đó chỗ này chúng ta phải xem nên ưu tiên hiển thị số tiền nào.
             * Nếu client trả ít hơn số tiền reimbursement thì phải ưu tiên hiển thị
             * số client trả và ngược lại.
             * */
            val customerPaying = mBookingModel.customer_paying
            val feeNoPreset = mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmount

            if (customerPaying != null && customerPaying < feeNoPreset) {
                customerPaying
            } else {
                feeNoPreset
            }
        } else {
            /*
             * Nếu reimbursement có preset thì hiển thị số tiền tổng hợp preset
             * * */
            mReimburseFeeViewFragment!!.mTotalFeePresetAmount
        }
        // apply returns the computed value and also stores it in the feeToCollect field.
        return feeToCollect.apply {
            this@ReimbursementFragment.feeToCollect = this
        }
    }

    private fun showCollectReimbursementPopup(needToShowFeedbackScreen: Boolean = false) {
        // Any earlier popup under this booking's tag is dismissed first, so the collect and claim
        // popups replace each other instead of stacking.
        val v = childFragmentManager.findFragmentByTag("reimbursement_popup_" + mBookingModel.id)
        (v as? LanlatixCustomDialogV2)?.dismiss()

        val isRequireUploadSignature = isBookingNonBpAndHasNoPresetAmount()
        val customerPaying = mBookingModel.customer_paying
        val feeNoPreset = mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmount
        // Unlike getFeeToCollect, a zero customer_paying is ignored here: 0 with non-preset 350
        // gives 350, while 200 with 350 gives 200.
        val feeToCollect = if (customerPaying != null && customerPaying > 0.0 && customerPaying < feeNoPreset) {
            customerPaying
        } else {
            feeNoPreset
        }
        val feeCollectionText = mBookingModel.currency + " " + OutputUtil.getFeeWithoutCurrencyAsString(feeToCollect, mBookingModel.currency)
        val totalFeePresetAmount = mReimburseFeeViewFragment!!.mTotalFeePresetAmount
        val totalFeePresetAmountText = mBookingModel.currency + " " + OutputUtil.getFeeWithoutCurrencyAsString(totalFeePresetAmount, mBookingModel.currency)

        val feeDisplay = getFeeDisplay(isRequireUploadSignature, totalFeePresetAmountText, feeCollectionText)

        // Full form (Fee received, Report problem, Chat booker) when non-preset fees exist,
        // anything is disputed, the booking has confirmed_at or a push arrived. Otherwise a single
        // OK button moves on without confirming with the server.
        val checkDisplayFullButton = isRequireUploadSignature ||
            hasDisputedReimbursement() ||
            mBookingModel.confirmed_at != null || isNotificationConfirmFromCustomer

        val contentDisplay = getContentDisplay(checkDisplayFullButton, feeDisplay, totalFeePresetAmountText)

        val positiveTextDisplay = getPositiveTextDisplay(checkDisplayFullButton)

        val popup = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_fee_collection)
            .setTitle(getString(R.string.title_collect_reimbursement))
            .setMessage(contentDisplay)
            .setPositiveText(positiveTextDisplay)
            .setPositiveListener {
                // needToShowFeedbackScreen is passed true only by the booking-detail refetch. For
                // bookings that are not new-gen POD, the feedback dialog runs first and the button
                // action runs in its callback.
                if (needToShowFeedbackScreen && mBookingModel.isNew_gen_pod != true) {
                    showFeedbackDialog { _, _ ->
                        onCollectPositiveButtonClick(checkDisplayFullButton)
                    }
                } else {
                    onCollectPositiveButtonClick(checkDisplayFullButton)
                }
            }
            .setPositiveBackgroundDrawable(R.drawable.button_positive)
            .setPositiveTextColor(R.color.common_button_popup_color)
            .setIsCancelable(false)
            .setIsCancelTouchOutside(false)
        // Only the full form repaints the positive button and adds the report and chat buttons.
        if (checkDisplayFullButton) {
            popup.apply {
                setPositiveBackgroundDrawable(R.drawable.button_negative)
                setPositiveTextColor(R.color.button_white_color)
                setNegativeText(getString(R.string.txt_report_problem))
                setNegativeListener {
                    showSubmitClaimPopup()
                }
                setNeutralText(getString(R.string.chat_booker))
                setNeutralListener {
                    // Set before leaving for chat, so onResume reopens this popup when the driver
                    // returns.
                    isKeepShowConfirmFeeReimburse = true
                    confirmReimburseBooking(TypeConfirm.CHAT_CONFIRM)
                }
                if (hasDisputedReimbursement()) {
                    setSubMessage(getString(R.string.dispute_note_reimbursement_received))
                    // Link styling is applied unless the booking has non-preset fees and only
                    // preset fees are disputed.
                    if (!isRequireUploadSignature || !isOnlyPresetDisputed()) {
                        setMultiLinkInMessage(true)
                            .setUnderlineSpan(true)
                            .setTextSpanColor(R.color.cl_default_yellow)
                    }
                }
            }
        }
        val popupConfirm = popup.build()
        // Same condition as the styling above. formatMessageLink receives the message and the fee
        // text, and its result replaces the message spans.
        if (hasDisputedReimbursement() && (!isRequireUploadSignature || !isOnlyPresetDisputed())) {
            val content = popupConfirm.formatMessageLink(contentDisplay, "", feeDisplay)
            popupConfirm.setSpanMultiString(SpannableStringBuilder("").append(content))
        }
        popupConfirm.show(childFragmentManager, "reimbursement_popup_" + mBookingModel.id)
        // Runs after show because it changes the negative button of the displayed dialog.
        checkCountTimerButton(popupConfirm)
    }

    /**
     * The full form confirms with the server first; the single OK leaves without the feedback
     * dialog.
     */
    private fun onCollectPositiveButtonClick(checkDisplayFullButton: Boolean) {
        if (checkDisplayFullButton) {
            confirmReimburseBooking(TypeConfirm.FEES_RECEIVED)
        } else {
            checkPodToNextScreen(false)
        }
    }

    private fun getPositiveTextDisplay(checkDisplayFullButton: Boolean): String =
        if (checkDisplayFullButton) {
            getString(R.string.fee_received)
        } else {
            getString(R.string.lanlatix_alert_dialog_lbl_ok)
        }

    /**
     * The full form quotes feeDisplay, and the single-button form quotes the preset total.
     */
    private fun getContentDisplay(checkDisplayFullButton: Boolean, feeDisplay: String, totalFeePresetAmountText: String): String =
        if (checkDisplayFullButton) {
            String.format(getString(R.string.content_collect_reimbursement), feeDisplay)
        } else {
            String.format(getString(R.string.content_collect_reimbursement_only_preset), totalFeePresetAmountText)
        }

    /**
     * Appends an asterisk when any dispute exists, matching the dispute sub-message: the currency,
     * a space, the amount, then *.
     */
    private fun getFeeDisplay(isRequireUploadSignature: Boolean, totalFeePresetAmountText: String, feeCollectionText: String) =
        if (isRequireUploadSignature) {
            feeCollectionText + (if (hasDisputedReimbursement()) "*" else "")
        } else {
            totalFeePresetAmountText + (if (hasDisputedReimbursement()) "*" else "")
        }

    /**
     * Inside the report interval the timer restarts with the remaining milliseconds. Once the
     * interval is over, the report button is set directly and this booking's entry deadline is
     * cleared.
     */
    private fun checkCountTimerButton(popupConfirm: LanlatixCustomDialogV2) {
        val (timerButton, isIntervalReportReimburse) = getCountTime()
        if (isIntervalReportReimburse) {
            countTimerButton?.cancel()
            countTimerButton = CheckCountTimerButtonTimer(timerButton, this, popupConfirm).start()
        } else {
            countTimerButton?.cancel()
            popupConfirm.setNegativeTextButton(
                getString(R.string.txt_report_problem),
                R.color.button_white_color,
                true
            )
            reimbursementViewModel.setReimbursementTimeoutAt(mBookingModel.id.toString(), null)
        }
    }

    /**
     * Counts only while neither a push nor confirmed_at has arrived; otherwise returns (0, false).
     * The stored report deadline minus now is the first value, but a completed_at (in seconds,
     * scaled by 1000) replaces it with TimestampUtils.getRemainingTime. A positive result marks
     * the interval as open.
     */
    private fun getCountTime(): Pair<Long, Boolean> {
        var isIntervalReportReimburse = false
        var timerButton: Long = 0
        if (!isNotificationConfirmFromCustomer && mBookingModel.confirmed_at == null) {
            val timeSetting = reimbursementViewModel.localSettings
            val timeoutReimburseTimeout = timeSetting?.reportReimburseTimeout
            // Settings of 0 or more are used as they are; null or negative settings fall back to
            // 15 minutes.
            val timeReimburse = if ((timeoutReimburseTimeout != null) && (timeoutReimburseTimeout >= 0)) {
                timeoutReimburseTimeout
            } else {
                TIME_REPORT_REIMBURSE_ADD_SETTING
            }
            timerButton = reimbursementViewModel.getReportReimburseTimeoutAt(mBookingModel.id.toString())?.let { timeout -> timeout - System.currentTimeMillis() } ?: 0L
            mBookingModel.completed_at?.let { completedAt ->
                timerButton = getRemainingTime(completedAt * 1000L, timeReimburse)
            }
            isIntervalReportReimburse = timerButton > 0
        }
        return Pair(timerButton, isIntervalReportReimburse)
    }

    private fun showSubmitClaimPopup() {
        val v = childFragmentManager.findFragmentByTag("reimbursement_popup_" + mBookingModel.id)
        (v as? LanlatixCustomDialogV2)?.dismiss()

        // Example: disputed preset 20 and disputed non-preset 30 quote 50. With no dispute, the
        // amount falls back to getFeeToCollect.
        val totalFeeDispute =
            mReimburseFeeViewFragment!!.mTotalFeePresetAmountDispute + mReimburseFeeViewFragment!!.mTotalFeeNoPresetAmountDispute
        val feeToCollect = totalFeeDispute.takeIf { it != 0.0 } ?: getFeeToCollect()
        val feeCollectionText = mBookingModel.currency + " " + OutputUtil.getFeeWithoutCurrencyAsString(feeToCollect, mBookingModel.currency)
        val contentDisplay = String.format(getString(R.string.content_submit_claim), feeCollectionText)
        val popup = LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_appeal_no_background)
            .setTitle(getString(R.string.title_submit_claim))
            .setMessage(contentDisplay)
            .setNegativeText(getString(R.string.txt_back))
            .setPositiveText(getString(R.string.text_claim))
            .setPositiveListener {
                // Set so onResume reopens this popup after the claim link has opened in another
                // app.
                isKeepShowClaimReimburse = true
                confirmReimburseBooking(TypeConfirm.SUBMIT_CLAIM)
            }
            .setNegativeListener {
                // Back returns to the collect popup, which replaces this one under the same tag.
                showCollectReimbursementPopup()
            }
            .setIsCancelable(false)
            .setIsCancelTouchOutside(false)
            .build()
        popup.show(childFragmentManager, "reimbursement_popup_" + mBookingModel.id)
    }

    private fun showProgressDialog() {
        if (!progressDialog.isAdded) {
            progressDialog.show(childFragmentManager, "ProgressDialogFragment")
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog.isAdded) {
            progressDialog.dismiss()
        }
    }

    private fun confirmReimburseBookingWithType(typeConfirm: TypeConfirm) {
        when (typeConfirm) {
            TypeConfirm.WAITING_SUBMIT -> {
                // Returns quietly when detached, since the booking fetch needs a context.
                context ?: return
                getBookingDetailToCheckShowCollectPopup()
            }
            TypeConfirm.FEES_RECEIVED -> {
                // Only a delivery_completed booking is confirmed with the server; any other status
                // only hides the progress dialog.
                if (mBookingModel.status == "delivery_completed") {
                    // Success also clears the confirm-popup deadline. Both success and failure
                    // leave the screen without the feedback dialog.
                    viewModel.confirmReimbursementBooking(
                        mBookingModel.id.toString(),
                        {
                            reimbursementViewModel.setConfirmPopupReimburseTimeoutAt(
                                mBookingModel.id.toString(),
                                null
                            )
                            checkPodToNextScreen(needToShowFeedbackScreen = false)
                        },
                        { checkPodToNextScreen(false) }
                    )
                } else {
                    dismissProgressDialog()
                }
            }
            TypeConfirm.SUBMIT_CLAIM -> {
                dismissProgressDialog()
                val ct = reimbursementViewModel.localSettings?.reimburseClaimLinkForm
                // The link opens only when it is set and starts with https:; otherwise the tap
                // only hides the progress dialog.
                if (!ct.isNullOrEmpty() && ct.startsWith("https:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ct))
                    startActivity(intent)
                }
            }
            TypeConfirm.CHAT_CONFIRM -> {
                dismissProgressDialog()
                chatBooker()
            }
        }
    }

    /**
     * Observes the unique UploadLocationDataWorker work on the view lifecycle and runs the action
     * once a work info reports SUCCEEDED or FAILED. The observer is removed first, so later
     * updates do not repeat the action. Without a context nothing is observed.
     */
    private fun checkDataLocalSendForServer(typeConfirm: TypeConfirm) {
        context?.let { ctx ->
            val workInfosLiveData = WorkManager.getInstance(ctx)
                .getWorkInfosForUniqueWorkLiveData("UploadLocationDataWorker")
            workInfosLiveData.observe(viewLifecycleOwner) { workInfos ->
                workInfos.forEach { workInfo ->
                    if ((workInfo.state == WorkInfo.State.SUCCEEDED) || (workInfo.state == WorkInfo.State.FAILED)) {
                        workInfosLiveData.removeObservers(viewLifecycleOwner)
                        confirmReimburseBookingWithType(typeConfirm)
                    }
                }
            }
        }
    }

    /**
     * The progress dialog is shown first for every type. A claim acts at once; the other types
     * wait until the location upload work ends.
     */
    private fun confirmReimburseBooking(typeConfirm: TypeConfirm) {
        showProgressDialog()
        when (typeConfirm) {
            TypeConfirm.FEES_RECEIVED,
            TypeConfirm.CHAT_CONFIRM,
            TypeConfirm.WAITING_SUBMIT -> {
                checkDataLocalSendForServer(typeConfirm)
            }
            TypeConfirm.SUBMIT_CLAIM -> {
                confirmReimburseBookingWithType(typeConfirm)
            }
        }
    }

    /**
     * Returns the remaining confirm-popup milliseconds, or null. Before confirmation the time is
     * measured from completed_at (seconds scaled to milliseconds). For a customer_confirmed
     * booking it is measured from the parsed confirmed_at. Otherwise the stored deadline minus now
     * stands. Example: a null setting gives a 60-minute window.
     */
    private fun getTimeConfirm(): Long? {
        val timeSetting = reimbursementViewModel.localSettings
        val timeoutConfirmPopup = timeSetting?.confirmPopupReimbursementTimeout
        val time = if ((timeoutConfirmPopup != null) && (timeoutConfirmPopup >= 0)) {
            timeoutConfirmPopup
        } else {
            TIME_CONFIRM_ADD_SETTING
        }
        var timeConfirm: Long? = reimbursementViewModel.getConfirmPopupReimburseTimeoutAt(mBookingModel.id.toString())?.let { timeout ->
            timeout - System.currentTimeMillis()
        }
        if (!isNotificationConfirmFromCustomer && mBookingModel.confirmed_at == null) {
            mBookingModel.completed_at?.let { completedAt ->
                timeConfirm = getRemainingTime(completedAt * 1000, time)
            }
        } else if ((mBookingModel.confirmed_at != null) && (mBookingModel.reimbursement_status == "customer_confirmed")) {
            // Get time remaining for booking had confirmed reimbursement
            timeConfirm = mBookingModel.confirmed_at?.let { confirmedAt ->
                getRemainingTime(
                    TimestampUtils.getMiliSecondsFromString(confirmedAt, context),
                    time
                )
            }
        }
        return timeConfirm
    }

    private fun setupTimeoutConfirmPopup() {
        // Stores now plus the setting converted to milliseconds, and only for a positive setting.
        // Example: 60 minutes gives now + 3,600,000.
        reimbursementViewModel.localSettings?.confirmPopupReimbursementTimeout?.takeIf { it > 0 }
            ?.let { timeout ->
                reimbursementViewModel.setConfirmPopupReimburseTimeoutAt(
                    mBookingModel.id.toString(),
                    System.currentTimeMillis() + timeout * 60 * 1000L
                )
            }
    }
    private fun setupTimeoutReportButton() {
        // Same rule for the report-button deadline. Example: 15 minutes gives now + 900,000.
        reimbursementViewModel.localSettings?.reportReimburseTimeout?.takeIf { it > 0 }
            ?.let { timeout ->
                reimbursementViewModel.setReportReimburseTimeoutAt(
                    mBookingModel.id.toString(),
                    System.currentTimeMillis() + timeout * 60 * 1000L
                )
            }
    }

    /**
     * Thin wrapper around TimestampUtils.getRemainingTime; the default matches
     * TIME_CONFIRM_ADD_SETTING.
     */
    private fun getRemainingTime(timeInMilli: Long, timeSetting: Int = 60): Long {
        return TimestampUtils.getRemainingTime(
            timeInMilli,
            timeSetting
        )
    }

    private fun checkStartCountdownTimerConfirmPopup(timeInMilli: Long?) {
        // Null leaves any running timer alone. Zero or below clears the stored deadline and leaves
        // the screen with the feedback step. A positive value replaces the running confirm timer.
        timeInMilli?.let { timeInMilli ->
            if (timeInMilli <= 0) {
                reimbursementViewModel.setConfirmPopupReimburseTimeoutAt(
                    mBookingModel.id.toString(),
                    null
                )
                checkPodToNextScreen()
            } else {
                countdownTimerConfirm?.cancel()
                countdownTimerConfirm = CheckStartCountdownTimerConfirmPopupTimer(timeInMilli, this).start()
            }
        }
    }

    internal fun checkPodToNextScreen(needToShowFeedbackScreen: Boolean = true) {
        // Three exits. Bookings that are not new-gen POD go to new requests, after the feedback
        // dialog when asked. New-gen bookings still verifying POD go to new requests directly. All
        // others open SubmitPODActivity behind the progress dialog.
        if (mBookingModel.isNew_gen_pod != true) {
            if (needToShowFeedbackScreen) {
                showFeedbackDialog { _, _ ->
                    ScreenTransitionUtil.goToNewRequestsScreen(activity)
                }
            } else {
                ScreenTransitionUtil.goToNewRequestsScreen(activity)
            }
        } else if (mBookingModel.podVerificationStatus == PODVerificationStatus.VERIFYING) {
            ScreenTransitionUtil.goToNewRequestsScreen(activity)
        } else {
            if (!progressDialog.isAdded) {
                progressDialog.show(
                    childFragmentManager,
                    "ProgressDialogFragment"
                )
            }
            gotoSubmitPODScreen()
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == binding.btnSubmit.id) {
            onSubmitBtnClick()
        }
    }

    private fun onSubmitBtnClick() {
        // Example: 3 toll, 2 parking and 1 custom photo give 6. Above the global per-booking
        // limit, the limit dialog shows and nothing is submitted.
        val photoCount = (mReimbursementTollsInputAdapter?.getNumberOfReimbursementPhotos() ?: 0) +
            (mReimbursementParkingInputAdapter?.getNumberOfReimbursementPhotos() ?: 0) +
            (mReimbursementCustomInputAdapter?.getNumberOfReimbursementPhotos() ?: 0)

        if (
            photoCount > LanlatixGlobal.getReimbursementPhotoPerBookingLimit() &&
            context != null
        ) {
            val dialog = LanlatixCustomScrollableMessageDialog.Builder()
                .setIcon(R.drawable.ic_lanlatix_logo)
                .setMessage(getReimbursementPhotoPerBookingLimitMessage())
                .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                .setPositiveListener {
                }
                .build()
            dialog.show(childFragmentManager, "Reimbursement_Free_Dialog")
        } else {
            // Three paths: an expired entry deadline, a deadline still running, or no deadline at
            // all (null).
            timeoutAt?.let {
                val timeout = it - System.currentTimeMillis() <= 0L
                when {
                    timeout -> {
                        // On expiry, older bookings go through feedback, then the timeout worker
                        // and the activity's finish popup. New-gen bookings drop local data, start
                        // the upload and open SubmitPOD after five seconds.
                        if (mBookingModel.isNew_gen_pod != true) {
                            showFeedbackDialog { _, _ ->
                                ReimbursementTimeoutWorker.startReimbursementTimeoutWorker(
                                    requireContext(),
                                    mBookingModel.id.toString()
                                )
                                (activity as? BookingManagerActivity)?.let {
                                    it.showFinishPopupAfterTimeout()
                                }
                            }
                        } else {
                            reimbursementViewModel.deleteLocalBooking(mBookingModel.id.toString())
                            UploadLocationDataWorker.startUploadLocationDataWorker(requireContext())
                            progressDialog.show(childFragmentManager, "ProgressDialogFragment")
                            gotoSubmitPODScreenWithDelay()
                        }
                    }
                    else -> onSubmitButtonWithTimeOut()
                }
            } ?: onSubmitButtonWithoutTimeOut()
        }
    }

    private fun getReimbursementPhotoPerBookingLimitMessage() =
        context?.let {
            // Country codes ID and PH get messages with the limit filled in; any other or missing
            // code gets the message without it. The result is empty when detached.
            when (DriverUserManager.getCurrentDriverUser(context)?.countryCode.orEmpty().uppercase(
                Locale.ROOT
            )) {
                "ID" -> requireContext().getString(
                    R.string.txt_upload_reimbursement_photo_reach_limit_id,
                    LanlatixGlobal.getReimbursementPhotoPerBookingLimit()
                )
                "PH" -> requireContext().getString(
                    R.string.txt_upload_reimbursement_photo_reach_limit_ph,
                    LanlatixGlobal.getReimbursementPhotoPerBookingLimit()
                )
                else -> requireContext().getString(
                    R.string.txt_upload_reimbursement_photo_reach_limit_th
                )
            }
        }.orEmpty()

    private fun onSubmitButtonWithTimeOut() {
        // Cancel wait reimbursement
        reimbursementViewModel.setBookingWaitReimbursements(mBookingModel.id.toString(), false)

        reimbursementViewModel.setReimbursementTimeoutAt(mBookingModel.id.toString(), null)
        reimbursementViewModel.deleteLocalBooking(mBookingModel.id.toString())
        // Confirm flow: starts the upload, arms both deadlines and the confirm countdown, then
        // refetches the booking once the upload ends.
        if (isBookingNeedConfirmFee()) {
            UploadLocationDataWorker.startUploadLocationDataWorker(requireContext())
            setupTimeoutConfirmPopup()
            setupTimeoutReportButton()
            checkStartCountdownTimerConfirmPopup(getTimeConfirm())
            confirmReimburseBooking(TypeConfirm.WAITING_SUBMIT)
        } else {
            if (mBookingModel.isNew_gen_pod != true) {
                showFeedbackDialog { _, _ ->
                    startUploadLocationDataWorker {
                        DialogUtil.dismissDialog(progressDialog)
                        showFinishPopupBeforeTimeout()
                    }
                    // Called immediately and again after the upload ends. Each call first
                    // dismisses any popup under finished_popup, so only one stays up.
                    showFinishPopupBeforeTimeout()
                }
            } else {
                UploadLocationDataWorker.startUploadLocationDataWorker(requireContext())
                progressDialog.show(childFragmentManager, "ProgressDialogFragment")
                gotoSubmitPODScreenWithDelay()
            }
        }
    }

    private fun onSubmitButtonWithoutTimeOut() {
        // Cancel wait reimbursement
        reimbursementViewModel.setBookingWaitReimbursements(mBookingModel.id.toString(), false)

        // Set timeout confirm popup
        if (isBookingNeedConfirmFee()) {
            setupTimeoutConfirmPopup()
            setupTimeoutReportButton()
            checkStartCountdownTimerConfirmPopup(getTimeConfirm())
            reimbursementViewModel.deleteLocalBooking(mBookingModel.id.toString())
            // Schedule and long_haul bookings also drop their scheduled local notification.
            if (mBookingModel.time_type == "schedule" || mBookingModel.time_type == "long_haul") {
                LocalNotificationUtil.removeScheduleNotification(context, mBookingModel.id)
            }
            UploadLocationDataWorker.startUploadLocationDataWorker(requireContext())
            confirmReimburseBooking(TypeConfirm.WAITING_SUBMIT)
        } else {
            val fm: FragmentManager = requireActivity().supportFragmentManager
            if (mBookingModel.isNew_gen_pod != true) {
                // Without the confirm flow, older bookings pop the whole activity back stack after
                // feedback. New-gen bookings drop local data, start the upload and open SubmitPOD
                // five seconds later.
                showFeedbackDialog { _, _ ->
                    for (i in 0 until fm.backStackEntryCount) fm.popBackStack()
                }
            } else {
                reimbursementViewModel.deleteLocalBooking(mBookingModel.id.toString())
                UploadLocationDataWorker.startUploadLocationDataWorker(requireContext())
                progressDialog.show(childFragmentManager, "ProgressDialogFragment")
                gotoSubmitPODScreenWithDelay()
            }
        }
    }

    private fun gotoSubmitPODScreenWithDelay() {
        // Five-second timer observed on the main thread and disposed at onStop, so leaving the
        // screen within that time cancels the navigation.
        Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { gotoSubmitPODScreen() }
            .disposeBy(onStop)
    }

    private fun gotoSubmitPODScreen() {
        // Hides the progress dialog if it is showing, then opens SubmitPODActivity with the
        // booking and shows a long toast.
        if (progressDialog.isDialogShowing()) progressDialog.dismiss()
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE_BOOKING", mBookingModel)
        val intent = Intent(context, SubmitPODActivity::class.java)

        intent.putExtras(bundle)
        startActivity(intent)
        Toast.makeText(
            context,
            getString(R.string.txt_reimbursement_submitted),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun showImageOptionMenuForRequestCode(requestCode: Int, fullPermission: Boolean) {
        val options =
            arrayOf(getString(R.string.sign_lbl_choose_image), getString(R.string.sign_lbl_take_new_image))

        CommonDialog.showOptionDialog(
            requireContext(),
            options,
            null
        ) { _, which, _ ->
            if (which == 0) { // option: choose an existing image
                // Without full storage permission the system photo picker is used. Its callback
                // carries no request code, so the code is stored first.
                if (!fullPermission) {
                    requestCodeForPickupMultiMedia = requestCode
                    pickMultipleMedia.launch(
                        PickVisualMediaRequest(
                            ActivityResultContracts.PickVisualMedia.ImageOnly
                        )
                    )
                } else {
                    // With full permission the document picker accepts any type, narrowed to
                    // images by EXTRA_MIME_TYPES. The result returns in onActivityResult under
                    // requestCode.
                    val mimeTypes = arrayOf("image/*")
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    startActivityForResult(
                        Intent.createChooser(intent, "Choose File"),
                        requestCode
                    )
                }
            } else { // option: capture new image
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                try {
                    mCurrentImageFile = ImageUtil.createImageFile(requireContext())
                } catch (ex: IOException) {
                }
                // The camera launches only while mCurrentImageFile is non-null.
                mCurrentImageFile?.also {
                    val photoURI = FileProvider.getUriForFile(
                        requireContext(),
                        "com.transportify.driver.provider",
                        it
                    )

                    val resInfoList =
                        requireContext().packageManager.queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )

                    // Each activity that can handle the capture intent gets read and write grants
                    // on the FileProvider uri, because other apps cannot open such a uri without
                    // them.
                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        requireContext().grantUriPermission(
                            packageName,
                            photoURI,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // The +1 marks a camera result for onActivityResult and
                    // addPhotoToReimbursementType.
                    startActivityForResult(intent, requestCode + 1)
                }
            }
        }
    }

    /*
    * REIMBURSEMENT INPUT
    * */

    /**
     *  Xử lý việc mở up popup tương ứng bằng cách truyền vào vị trí và model tương ứng
     * **/
    override fun onReimbursementRequirementItemClicked(
        index: Int,
        data: CustomReimbursementModel
    ) {
        if (data != null) {
            // Keeps the row fee from before editing; onConfirmReimbursement uses it as the old
            // value when swapping in the new one.
            val currentFees = data.fees
            // Keeps a single fee dialog open at a time.
            reimbursementDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            reimbursementDialog = ReimbursementFeesDialog.getConfirmationDialog(
                requireContext(),
                index,
                data,
                mBookingModel.currency.toString(),
                isFullDay,
                hasOneLocation,
                viewModel.maxCapResponse,
                object : ReimbursementFeesDialog.OnDialogInteractionListener {
                    override fun onPositiveButtonClicked(
                        dialog: ReimbursementFeesDialog,
                        dialogReimbursement: CustomReimbursementModel
                    ) {
                        onConfirmReimbursement(dialog, dialogReimbursement, data, index, currentFees)
                    }

                    override fun onNegativeButtonClicked(
                        dialog: ReimbursementFeesDialog,
                    ) {
                        // Cancel drops the photo paths gathered in the dialog for this row.
                        data.pathTemp = mutableListOf()
                    }

                    override fun onAddPhotoButtonClicked(
                        dialog: ReimbursementFeesDialog,
                        dialogReimbursement: CustomReimbursementModel
                    ) {
                        // The request code encodes type and row. Example: toll row 2 uses 100 * 3
                        // = 300, and custom row 0 uses 104.
                        context?.let { ctx ->
                            PermissionUtils.checkStoragePermission(
                                context = ctx,
                                variable = 0
                            ) { fullPermission ->
                                when (dialogReimbursement.type) {
                                    ReimbursementType.TOLL -> {
                                        showImageOptionMenuForRequestCode(
                                            REQUEST_TOLLS_ADD_PICTURE * (index + 1),
                                            fullPermission
                                        )
                                    }
                                    ReimbursementType.PARKING -> {
                                        showImageOptionMenuForRequestCode(
                                            REQUEST_PARKING_ADD_PICTURE * (index + 1),
                                            fullPermission
                                        )
                                    }
                                    else -> {
                                        showImageOptionMenuForRequestCode(
                                            REQUEST_CUSTOM_REIMBURSEMENT_ADD_PICTURE * (index + 1),
                                            fullPermission
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            )
            reimbursementDialog?.show()
        }
    }

    private fun onConfirmReimbursement(
        dialog: ReimbursementFeesDialog,
        dialogReimbursement: CustomReimbursementModel,
        data: CustomReimbursementModel,
        index: Int,
        currentFees: Double
    ) {
        activity?.let {
            it.hideKeyboard()
        }
        dialogReimbursement.fees = dialog.fee

        // 1: capped at the full-day free amount, -1: below the cap
        val freeCap = when (reimbursementsCapFullday) {
            1 -> freeReimbursementsCapFullday
            -1 -> tollFees + parkingFees
            else -> 0.0
        }
        // Adds back the free amount handleReimbursementCapFullday last took off, using the toll
        // and parking totals from before this edit. Those totals change only below, so this step
        // has to come first.
        mBookingModel.driver_earning = mBookingModel.driver_earning!! + freeCap
        mBookingModel.driver_earning_net = mBookingModel.driver_earning_net!! + freeCap
        mBookingModel.lanlatix_paying = mBookingModel.lanlatix_paying!! + freeCap

        // Only toll and parking feed the totals used by the full-day cap. Reassigning the same
        // adapter makes the RecyclerView rebind its rows so the new fee appears.
        when (dialogReimbursement.type) {
            ReimbursementType.TOLL -> {
                tollFees = tollFees - currentFees + dialogReimbursement.fees
                mBookingModel.tolls_fees = tollFees
                binding.rcvTolls.adapter = mReimbursementTollsInputAdapter
            }
            ReimbursementType.PARKING -> {
                parkingFees = parkingFees - currentFees + dialogReimbursement.fees
                mBookingModel.parking_fees = parkingFees
                binding.rcvParking.adapter = mReimbursementParkingInputAdapter
            }
            ReimbursementType.CUSTOM -> {
                // For a type whose fee the driver cannot enter: if no non-header row of that type
                // has a fee yet, this row takes the header's fee, or 0.0 without a header.
                // Example: header fee 25 and no priced rows give 25.
                if (!data.allowDriverEnterFee()) {
                    val fees = customReimbursementList.filter {
                        it.vehicleTypeReimbursementId == data.vehicleTypeReimbursementId
                    }.find { !it.isHeader && it.fees != 0.0 }?.fees
                    if (fees == null) {
                        data.fees =
                            customReimbursementList.find { it.vehicleTypeReimbursementId == data.vehicleTypeReimbursementId && it.isHeader }?.fees
                                ?: 0.0
                        customReimbursementList[index].fees = data.fees
                    }
                }
                binding.rcvCustomReimbursement.adapter = mReimbursementCustomInputAdapter
            }
            else -> {
            }
        }

        /*
         * Cập nhật fee mới cho booking
         * */
        mBookingModel.driver_earning =
            mBookingModel.driver_earning!! - currentFees + dialogReimbursement.fees
        // Each earning field moves by the new fee minus the old one. Example: a toll edited from
        // 30 to 80 adds 50.
        mBookingModel.driver_earning_net =
            mBookingModel.driver_earning_net!! - currentFees + dialogReimbursement.fees
        mBookingModel.lanlatix_paying =
            mBookingModel.lanlatix_paying!! - currentFees + dialogReimbursement.fees

        val reimbursement = data.convertToLocalReimbursement(mBookingModel.time_type.toString())

        // Saved on the IO dispatcher. Only the first emission is collected, and it goes to
        // ReimbursementIdCollector together with this row.
        lifecycleScope.launch(Dispatchers.IO) {
            reimbursementViewModel.saveReimbursementOnLocal(reimbursement)
                .take(1)
                .collect(ReimbursementIdCollector(data))
        }

        // Re-applies the cap to the new totals. Example: full-day cap 100, tolls 30, parking 20,
        // so 50 was taken earlier. Editing the toll to 80 adds back 50, adds the +50 change, then
        // takes the full 100, which leaves the earnings unchanged.
        handleReimbursementCapFullday()
        updateCustomReimbursementFee()
        mReimburseFeeViewFragment?.updateFee(mBookingModel, customReimbursementModelList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when {
                // Pick results have codes divisible by a base, and camera results leave remainder
                // 1. Example: picking for toll row 0 gives 100; the camera for parking row 0 gives
                // 103, which 103 % 102 == 1 catches.
                requestCode % REQUEST_TOLLS_ADD_PICTURE == 0 -> onActivityResultAddPicture(
                    data,
                    requestCode
                )
                requestCode % REQUEST_PARKING_ADD_PICTURE == 0 -> onActivityResultAddPicture(
                    data,
                    requestCode
                )
                requestCode % REQUEST_CUSTOM_REIMBURSEMENT_ADD_PICTURE == 0 -> onActivityResultAddPicture(
                    data,
                    requestCode
                )
                requestCode % REQUEST_TOLLS_ADD_PICTURE == 1 ||
                    requestCode % REQUEST_PARKING_ADD_PICTURE == 1 ||
                    requestCode % REQUEST_CUSTOM_REIMBURSEMENT_ADD_PICTURE == 1 -> {
                    // The camera wrote into mCurrentImageFile. The bitmap is read back, stamped by
                    // ImageUtil.timestampWithLatLng and passed on with the path
                    // ImageUtil.saveSDCard returns for the read bitmap. A null stamped bitmap adds
                    // nothing.
                    mCurrentImageFile?.let {
                        var uri = Uri.fromFile(it)
                        requireContext().contentResolver.also { resolver ->
                            val bitmap =
                                ImageUtil.readBitmapFromUri(context, resolver, uri, false)
                            val timestampedBitmap = ImageUtil.timestampWithLatLng(context, bitmap)
                            timestampedBitmap?.let { stampedBitmap ->
                                handleBitmapResult(
                                    stampedBitmap,
                                    requestCode,
                                    ImageUtil.saveSDCard(context, bitmap)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onActivityResultAddPicture(data: Intent?, requestCode: Int) {
        val imgDataULet = data?.data
        val filePath =
            DocumentUtil.getPath(context, imgDataULet)
        // Stops silently when no path resolves or the file type is unsupported.
        if (filePath == null || !DocumentUtil.checkIfSupportFile(filePath)) return

        // Shows a dialog and stops when checkLimitImageSize reports the image against 12 * 1024 *
        // 1024 = 12,582,912 bytes.
        if (ImageUtil.checkLimitImageSize(
                requireContext(),
                imgDataULet,
                (12 * 1024 * 1024).toLong()
            )
        ) {
            CommonDialog.showInfoDialog(
                requireContext(),
                resources.getString(R.string.sign_lbl_choose_image_smaller_than_12MB)
            )
            return
        }
        requireContext().contentResolver.also { resolver ->
            val bitmap =
                ImageUtil.readBitmapFromUri(getContext(), resolver, imgDataULet, true)

            // The stamped bitmap is stored, while the original file path is kept.
            val relPathName = ImageUtil.timestampWithLatLng(getContext(), bitmap)
            relPathName?.let {
                handleBitmapResult(relPathName, requestCode, filePath)
            }
        }
    }

    private fun handleBitmapResult(
        bitmap: Bitmap,
        requestCode: Int,
        filePath: String? = null
    ) {
        // Wraps the bitmap in an image NotePicture and attaches the file when a path is given.
        val notePicture = NotePicture()
        notePicture.documentContentType = DocumentMineType.IMAGE.type
        notePicture.bitmap = bitmap
        if (filePath != null) {
            notePicture.file = File(filePath)
        }
        addPhotoToReimbursementType(notePicture, requestCode)
    }

    private fun addPhotoToReimbursementType(
        notePicture: NotePicture,
        requestCode: Int,
    ) {
        // Recovers type and row by checking custom first, then parking, then toll. Example: 208 %
        // 104 == 0 gives custom row 208 / 104 - 1 = 1. 101 fails the first two checks and gives
        // toll row 0.
        when {
            requestCode % REQUEST_CUSTOM_REIMBURSEMENT_ADD_PICTURE == 0 ||
                requestCode % REQUEST_CUSTOM_REIMBURSEMENT_ADD_PICTURE == 1 -> addPhoto(
                requestCode / REQUEST_CUSTOM_REIMBURSEMENT_ADD_PICTURE - 1,
                notePicture,
                mReimbursementCustomInputAdapter!!
            )
            requestCode % REQUEST_PARKING_ADD_PICTURE == 0 ||
                requestCode % REQUEST_PARKING_ADD_PICTURE == 1 -> addPhoto(
                requestCode / REQUEST_PARKING_ADD_PICTURE - 1,
                notePicture,
                mReimbursementParkingInputAdapter!!
            )
            requestCode % REQUEST_TOLLS_ADD_PICTURE == 0 ||
                requestCode % REQUEST_TOLLS_ADD_PICTURE == 1 -> addPhoto(
                requestCode / REQUEST_TOLLS_ADD_PICTURE - 1,
                notePicture,
                mReimbursementTollsInputAdapter!!
            )
        }
    }

    private fun getLocalPhotoPath(localReimbursement: CustomReimbursementModel, index: Int): String? {
        // Saves the row's bitmap to internal storage under the booking id and returns its path, or
        // null without a bitmap or context. Example name:
        // Reimbursement_Toll_<locationId>_<index>_<millis>.png; custom names also carry the
        // vehicle type reimbursement id.
        localReimbursement.notePicture?.bitmap?.apply {
            val name = when (localReimbursement.type) {
                ReimbursementType.TOLL -> {
                    "Toll_${localReimbursement.locationId}_${index}_${System.currentTimeMillis()}.png"
                }
                ReimbursementType.PARKING -> {
                    "Parking_${localReimbursement.locationId}_${index}_${System.currentTimeMillis()}.png"
                }
                ReimbursementType.CUSTOM -> {
                    "Custom_${localReimbursement.locationId}_${localReimbursement.vehicleTypeReimbursementId}_${index}_${System.currentTimeMillis()}.png"
                }
                else -> {
                    "${localReimbursement.locationId}_${index}_${System.currentTimeMillis()}.png"
                }
            }
            val imgName = "Reimbursement_$name"
            // A return inside apply exits getLocalPhotoPath itself.
            return context?.let {
                FileUtils.saveBitmapToInternal(
                    context = it,
                    bookingId = mBookingModel.id.toString(),
                    bitmap = localReimbursement.notePicture!!.bitmap!!,
                    fileName = imgName
                )
            }
        }
        return null
    }

    private fun addPhoto(
        position: Int,
        notePicture: NotePicture,
        reimbursementInputAdapter: ReimbursementInputAdapter
    ) {
        // Only the row at position changes. A saved photo adds its path to pathTemp and refreshes
        // the open dialog. The inline forEachIndexed lets return leave addPhoto when saving fails,
        // so the dialog is not refreshed then.
        reimbursementInputAdapter.reimbursementList.forEachIndexed { index, localReimbursement ->
            if (index == position) {
                if (notePicture.bitmap != null) {
                    localReimbursement.notePicture = notePicture
                    val path =
                        getLocalPhotoPath(localReimbursement, position) ?: return
                    localReimbursement.pathTemp.add(path)
                }
                reimbursementDialog?.let {
                    if (it.isShowing) it.setFilePath(localReimbursement.pathTemp)
                }
            }
        }
    }

    private fun initReimbursementModelList() {
        // Cleared before refilling, so a call after a refetch replaces the entries instead of
        // appending.
        customReimbursementModelList.clear()
        mBookingModel.customReimbursements?.forEach {
            customReimbursementModelList.add(it.convertNewObjectReimbursementResponseModel(it))
        }
    }

    private fun initData() {
        initReimbursementModelList()

        val bookingId = mBookingModel.id
        // Both !! throw for a booking without locations or with a last location that has no id.
        val lastLocationId = mBookingModel.locations!!.last().id!!
        val isAllowTollFees = mBookingModel.isAllow_tolls_fees
        val isAllowParkingFees = mBookingModel.isAllow_parking_fees
        // Example: a one-location full-day booking with fullDayNumberReimbursements 4 gets 4
        // slots, all on the last location. A 3-location booking gets 3 slots, one per location.
        val numberOfFullDayReimbursement = if (hasOneLocation) {
            mBookingModel.vehicle_type?.settings?.fullDayNumberReimbursements ?: 0
        } else {
            mBookingModel.locations!!.size
        }

        initTollListAndParkingList(
            locations = mBookingModel.locations!!,
            lastLocationId = lastLocationId,
            bookingId = bookingId,
            isAllowTollFees = isAllowTollFees == true,
            isAllowParkingFees = isAllowParkingFees == true,
            total = numberOfFullDayReimbursement
        )

        // Sorted by position before any rows are built, so the custom rows follow that order.
        if (customReimbursementModelList.size > 1) {
            customReimbursementModelList.sortWith(sortByComparator())
        }
        customReimbursementModelList.forEach { customReimbursementModel ->
            customReimbursementList += customReimbursementModel.convertToCustomReimbursementModel(
                bookingId = bookingId.toString(),
                type = ReimbursementType.CUSTOM,
                fees = customReimbursementModel.fees,
                isHeader = true
            )
            repeat(numberOfFullDayReimbursement) {
                val locationId = if (hasOneLocation) {
                    lastLocationId
                } else {
                    mBookingModel.locations!![it].id!!
                }
                // Slot 0 gets a row only when allowReimbursementAtPickup is set. Example: 3
                // locations with that flag off give a header plus rows for slots 1 and 2.
                if ((it == 0 && customReimbursementModel.allowReimbursementAtPickup) || it > 0) {
                    customReimbursementList += customReimbursementModel.convertToCustomReimbursementModel(
                        bookingId = bookingId.toString(),
                        locationId = locationId,
                        type = ReimbursementType.CUSTOM,
                        fees = 0.0,
                        displayPosition = it
                    )
                }
            }
        }

        // Reads this booking's locally saved reimbursements once and hands them to
        // ReimbursementInitDataCollector.
        lifecycleScope.launch {
            reimbursementViewModel.getReimbursementsOfBooking(bookingId.toString())
                .take(1)
                .collect(ReimbursementInitDataCollector(this@ReimbursementFragment))
        }
    }

    private fun initTollListAndParkingList(
        locations: List<LocationModel>,
        lastLocationId: String,
        bookingId: String?,
        isAllowTollFees: Boolean,
        isAllowParkingFees: Boolean,
        total: Int
    ) {
        // Adds a header row per allowed kind, then one row per slot with that slot's location id,
        // ltl booking id and location type, or the last location's values when hasOneLocation.
        // Example: tolls allowed, parking not, total 2 give tollList a header plus 2 rows and
        // leave parkingList empty.
        if (isAllowTollFees) {
            tollList.add(
                CustomReimbursementModel(
                    0,
                    bookingId.toString(),
                    "",
                    ReimbursementType.TOLL,
                    0.0,
                    mutableListOf(),
                    false,
                    isHeader = true
                )
            )
        }
        if (isAllowParkingFees) {
            parkingList.add(
                CustomReimbursementModel(
                    0,
                    bookingId.toString(),
                    "",
                    ReimbursementType.PARKING,
                    0.0,
                    mutableListOf(),
                    false,
                    isHeader = true
                )
            )
        }
        repeat(total) {
            // for Full Day booking
            val locationId = if (hasOneLocation) {
                lastLocationId
            } else {
                locations[it].id!!
            }
            val ltlBookingId = if (hasOneLocation) {
                locations.last().ltlBookingId
            } else {
                locations[it].ltlBookingId
            }
            val locationType = if (hasOneLocation) {
                locations.last().locationType
            } else {
                locations[it].locationType
            }

            if (isAllowTollFees) {
                tollList.add(
                    CustomReimbursementModel(
                        0,
                        bookingId.toString(),
                        locationId,
                        ReimbursementType.TOLL,
                        0.0,
                        mutableListOf(),
                        false,
                        displayPosition = it,
                        ltlBookingId = ltlBookingId,
                        locationType = locationType
                    )
                )
            }
            if (isAllowParkingFees) {
                parkingList.add(
                    CustomReimbursementModel(
                        0,
                        bookingId.toString(),
                        locationId,
                        ReimbursementType.PARKING,
                        0.0,
                        mutableListOf(),
                        false,
                        displayPosition = it,
                        ltlBookingId = ltlBookingId,
                        locationType = locationType
                    )
                )
            }
        }
    }

    internal fun updateLocalTollReimbursementToList(localReimbursements: List<LocalReimbursement>) {
        // Places each saved toll through updateLocalReimbursementToList. With one location it
        // takes the first untouched row at that location (zero fee, no paths, no local id);
        // otherwise it takes the first row at that location.
        localReimbursements.filter { it.type == ReimbursementType.TOLL }
            .forEach { localReimbursement ->
                updateLocalReimbursementToList(
                    tollList,
                    localReimbursement,
                    {
                        tollList.indexOfFirst {
                            it.locationId == localReimbursement.locationId &&
                                it.fees == 0.0 &&
                                it.paths.isEmpty() &&
                                it.localReimbursementId == 0
                        }
                    },
                    {
                        tollList.indexOfFirst { it.locationId == localReimbursement.locationId }
                    }
                )
            }
    }

    internal fun updateLocalParkingReimbursementToList(localReimbursements: List<LocalReimbursement>) {
        // Same matching as the toll version, applied to parkingList.
        localReimbursements.filter { it.type == ReimbursementType.PARKING }
            .forEach { localReimbursement ->
                updateLocalReimbursementToList(
                    parkingList,
                    localReimbursement,
                    {
                        parkingList.indexOfFirst {
                            it.locationId == localReimbursement.locationId &&
                                it.fees == 0.0 &&
                                it.paths.isEmpty() &&
                                it.localReimbursementId == 0
                        }
                    },
                    {
                        parkingList.indexOfFirst { it.locationId == localReimbursement.locationId }
                    },
                )
            }
    }

    internal fun updateLocalCustomReimbursementToList(localReimbursements: List<LocalReimbursement>) {
        // Same matching for custom rows, which also require the vehicle type reimbursement id to
        // match.
        localReimbursements.filter { it.type == ReimbursementType.CUSTOM }
            .forEach { localReimbursement ->
                updateLocalReimbursementToList(
                    customReimbursementList,
                    localReimbursement,
                    {
                        customReimbursementList.indexOfFirst {
                            it.locationId == localReimbursement.locationId &&
                                it.vehicleTypeReimbursementId == localReimbursement.vehicleTypeReimbursementId &&
                                it.fees == 0.0 &&
                                it.paths.isEmpty() &&
                                it.localReimbursementId == 0
                        }
                    },
                    {
                        customReimbursementList.indexOfFirst {
                            it.locationId == localReimbursement.locationId &&
                                it.vehicleTypeReimbursementId == localReimbursement.vehicleTypeReimbursementId
                        }
                    },
                )
            }
    }

    private fun updateLocalReimbursementToList(
        reimbursementList: MutableList<CustomReimbursementModel>,
        localReimbursement: LocalReimbursement,
        indexForFullDayOneLocationCase: () -> Int,
        indexForNormalCase: () -> Int
    ) {
        // With one location all rows share a location id, so requiring an untouched row spreads
        // the saved records over successive slots. A row that already has a fee, path or local id
        // no longer matches.
        val position =
            if (hasOneLocation) {
                indexForFullDayOneLocationCase()
            } else {
                /**
                 * Get first index of reimbursement have the same vehicle type id or locationId
                 * */
                indexForNormalCase()
            }
        // Copies the fee, the comma-split paths and the local id into the matched row; a result of
        // -1 drops the record. Example: path a,b becomes [a, b], and a null path becomes an empty
        // list.
        if (position != -1) {
            reimbursementList[position].let {
                it.fees = localReimbursement.fees
                it.paths = localReimbursement.path?.split(',')?.toMutableList() ?: mutableListOf()
                it.localReimbursementId = localReimbursement.id
            }
        }
    }

    /**
     * Adds toll and parking fees to the booking earnings, then applies the full-day free cap.
     */
    internal fun initPrice() {
        // Example: earning 500, tolls 30 and parking 20 give 550. A full-day cap of 40 then takes
        // 40 off, leaving 510 with free_reimbursements at -40.
        mBookingModel.tolls_fees = tollFees
        mBookingModel.parking_fees = parkingFees
        mBookingModel.driver_earning =
            mBookingModel.driver_earning!! + tollFees + parkingFees // Tolls and Parking free will include in driver earning
        mBookingModel.driver_earning_net = mBookingModel.driver_earning_net!! + tollFees + parkingFees
        mBookingModel.lanlatix_paying = mBookingModel.lanlatix_paying!! + tollFees + parkingFees
        handleReimbursementCapFullday()
    }

    private fun handleReimbursementCapFullday() {
        // Applies only to full-day bookings. A sum below the cap is entirely free (state -1);
        // otherwise the cap is free (state 1). That amount comes off the three earning fields and
        // is stored negated in free_reimbursements. Example: cap 100 with sum 50 subtracts 50, and
        // with sum 120 subtracts 100.
        if (isFullDay && tollFees + parkingFees >= 0) {
            val sumOfTollAndParkingFees = (tollFees + parkingFees)
            var freeReimbursementCap = 0.0
            if (sumOfTollAndParkingFees < freeReimbursementsCapFullday) {
                reimbursementsCapFullday = -1
                freeReimbursementCap = sumOfTollAndParkingFees
            } else {
                reimbursementsCapFullday = 1
                freeReimbursementCap = freeReimbursementsCapFullday
            }

            mBookingModel.free_reimbursements = -freeReimbursementCap
            mBookingModel.driver_earning = mBookingModel.driver_earning!! - freeReimbursementCap
            mBookingModel.driver_earning_net = mBookingModel.driver_earning_net!! - freeReimbursementCap
            mBookingModel.lanlatix_paying = mBookingModel.lanlatix_paying!! - freeReimbursementCap
        }
    }

    private fun showFinishPopupBeforeTimeout() {
        // Dismissing any popup under finished_popup first keeps a single one showing, even when
        // the method is called twice in a row.
        val v = childFragmentManager.findFragmentByTag(
            "finished_popup"
        )
        (v as? LanlatixCustomDialogV2)?.dismiss()

        val finishBookingPopup =
            DialogUtil.buildFinishedPopup(
                requireContext(),
                getString(
                    R.string.msg_driver_complete_booking
                )
            )
        finishBookingPopup.show(
            childFragmentManager,
            "finished_popup"
        )
    }

    internal fun updateCustomReimbursementFee() {
        // Skipped in the collect flow and after a push, so the loaded totals stay as they are.
        if (!isFlowShowConfirmFeeReimburse && !isNotificationConfirmFromCustomer) {
            customReimbursementList.groupBy { it.vehicleTypeReimbursementId }.apply {
                // Each type's fee becomes the sum of its non-header rows that have at least one
                // path. Example: rows of 10 with a photo and 15 without give 10; a type with no
                // rows gives 0.0.
                customReimbursementModelList.forEach { customResponseModel ->
                    customResponseModel.fees = get(customResponseModel.vehicleTypeReimbursementId)?.filter {
                        !it.isHeader && !it.paths.isNullOrEmpty()
                    }?.sumOf {
                        it.fees
                    } ?: 0.0
                }
            }
        }
    }

    internal fun displayFreeDialog(freeReimbursementsCapFullday: Double) {
        val messageBuilder = StringBuilder()
        // The toll and parking line appears only for full-day bookings with a positive cap, toll
        // or parking allowed and a company. Custom lines follow on a new line, and nothing is
        // shown when both parts are empty.
        if (shouldAddStaticReimbursement(freeReimbursementsCapFullday) && !isNonBpBooking()) {
            val freeCapMessage = OutputUtil.getFeeAsString(
                context,
                freeReimbursementsCapFullday,
                mBookingModel.currency,
                isNoMoney = false
            )
            messageBuilder.append(
                getString(R.string.tolls_parking_up_to, freeCapMessage)
            )
        }

        val customReimbursementsCapFullDay = calculateCustomReimbursementFree()
        if (customReimbursementsCapFullDay.isNotEmpty()) {
            messageBuilder.appendLineIfNecessary()
            messageBuilder.append(customReimbursementsCapFullDay)
        }

        if (messageBuilder.isNotEmpty()) {
            val message =
                getString(R.string.reimbursement_notice_text, messageBuilder)
            val dialog = LanlatixCustomScrollableMessageDialog.Builder()
                .setMessage(message)
                .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                .setPositiveListener {
                }
                .build()
            dialog.show(childFragmentManager, "Reimbursement_Free_Dialog")
        }
    }

    private fun StringBuilder.appendLineIfNecessary() {
        // Adds a newline only after existing text, so the first line gets none.
        if (this.isNotEmpty()) {
            this.append("\n")
        }
    }

    private fun calculateCustomReimbursementFree(): String {
        val reimburseMessage = StringBuilder()
        // One line per custom type with a free value above 0, separated by newlines with no
        // leading newline. The result is empty when no type qualifies.
        mBookingModel.reimbursementsFreeValue?.custom?.let { customFree ->
            var isFirstReimburse = true
            for (i in customFree.indices) {
                val freeCap = customFree[i]
                if (freeCap.freeValue > 0.0) {
                    if (isFirstReimburse) {
                        isFirstReimburse = false
                    } else {
                        reimburseMessage.append("\n")
                    }
                    reimburseMessage.append(
                        getString(
                            R.string.custom_reimbursement_up_to,
                            freeCap.reimbursementName,
                            OutputUtil.getFeeAsString(
                                context,
                                freeCap.freeValue,
                                mBookingModel.currency,
                                isNoMoney = false
                            )
                        )
                    )
                }
            }
        }
        return reimburseMessage.toString()
    }

    private fun shouldAddStaticReimbursement(freeReimbursementsCapFullday: Double): Boolean {
        val isAllowTollFees = mBookingModel.isAllow_tolls_fees
        val isAllowParkingFees = mBookingModel.isAllow_parking_fees
        return (
            isFullDay &&
                freeReimbursementsCapFullday > 0.0 &&
                (isAllowTollFees == true || isAllowParkingFees == true)
            )
    }

    private fun startUploadLocationDataWorker(doAfterSuccessOrFail: () -> Unit) {
        val ctx = requireContext()
        // Starts the upload worker and observes its unique work on the view lifecycle. Once a work
        // info reports SUCCEEDED or FAILED, it removes the observer and runs the callback.
        UploadLocationDataWorker.startUploadLocationDataWorker(ctx)
        val workInfosLiveData = WorkManager.getInstance(ctx)
            .getWorkInfosForUniqueWorkLiveData("UploadLocationDataWorker")
        workInfosLiveData.observe(
            viewLifecycleOwner
        ) { workInfos ->
            workInfos.forEach { workInfo ->
                if (workInfo.state == WorkInfo.State.SUCCEEDED || workInfo.state == WorkInfo.State.FAILED) {
                    workInfosLiveData.removeObservers(viewLifecycleOwner)
                    doAfterSuccessOrFail.invoke()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the report-button timer together with the view.
        countTimerButton?.cancel()
    }

    private fun getBookingDetailToCheckShowCollectPopup() {
        // Refreshes status and customer_paying from the server. A positive customer_paying opens
        // the collect popup with the feedback step. Otherwise older bookings pop the back stack
        // after feedback, and new-gen ones open SubmitPOD after five seconds. The call is disposed
        // at onStop.
        BookingApi.getBookingDetails(requireContext(), mBookingModel.id.toString(), onSuccess = { result ->
            result?.let {
                mBookingModel.status = it.status
                mBookingModel.customer_paying = it.customer_paying
                if ((it.customer_paying != null) && (it.customer_paying!! > 0)) {
                    showCollectReimbursementPopup(true)
                    dismissProgressDialog()
                } else {
                    if (mBookingModel.isNew_gen_pod != true) {
                        showFeedbackDialog { _, _ ->
                            val fm = requireActivity().supportFragmentManager
                            for (i in 0 until fm.backStackEntryCount) fm.popBackStack()
                        }
                    } else {
                        gotoSubmitPODScreenWithDelay()
                    }
                }
            }
        }, onFailure = {
            Log.w(TAG, "getBookingDetailToCheckShowCollectPopup: ${it.error}")
            dismissProgressDialog()
        }).disposeBy(onStop)
    }

    override fun update(observable: java.util.Observable?, arg: Any?) {
        // The cast throws if any other Observable notifies this observer.
        observable as BaseObservable
        val bookingModel: BookingPushModel? = (arg as? BookingPushModel)
        when {
            // Dispute, confirm and fee-update pushes run on the UI thread, because the observer
            // can be notified from another thread. The booking id check happens inside
            // updateBookingWhenReimbursementNotify.
            observable.key.equals("OBSERVER_NOTIFY_DISPUTE_REIMBURSEMENT", true) ||
                observable.key.equals("OBSERVER_NOTIFY_CONFIRMED_REIMBURSEMENT", true) ||
                observable.key.equals("OBSERVER_NOTIFY_CS_UPDATED_REIMBURSEMENT_FEES", true) -> {
                activity?.runOnUiThread {
                    context?.let {
                        updateBookingWhenReimbursementNotify(it, bookingModel)
                    }
                }
            }
            // A claim push acts only for this booking: it posts the claim, clears the
            // confirm-popup deadline and leaves with the feedback step.
            observable.key.equals("OBSERVER_NOTIFY_CLAIM_REIMBURSEMENT", true) && bookingModel?.bookingId == mBookingModel.id -> {
                // Not disposed with this screen, which is left right below, so the claim reaches
                // the server.
                BookingApi.setClaimReimburseBooking(requireContext(), mBookingModel.id.toString())
                reimbursementViewModel.setConfirmPopupReimburseTimeoutAt(mBookingModel.id.toString(), null)
                checkPodToNextScreen()
            }
        }
    }

    private fun updateBookingWhenReimbursementNotify(ctx: Context, bookingModel: BookingPushModel?) {
        // Acts only for non-BP bookings that match the push. Outside the confirm flow it just
        // leaves. Inside, it arms the confirm deadline, marks the push so the popup uses its full
        // form, and refetches the booking. A confirmed booking with no reimbursement_status
        // leaves; any other result shows the collect popup.
        if (isNonBpBooking() && (bookingModel?.bookingId == mBookingModel.id)) {
            if (isBookingNeedConfirmFee()) {
                setupTimeoutConfirmPopup()
                checkStartCountdownTimerConfirmPopup(getTimeConfirm())
                isNotificationConfirmFromCustomer = true
                isKeepShowConfirmFeeReimburse = true
                showProgressDialog()
                BookingApi.getBookingDetails(ctx, mBookingModel.id.toString(), onSuccess = { result ->
                    result?.let {
                        // Copies the reimbursement-related fields and rebuilds the model list
                        // before the fee view reloads, so its totals come from the server data.
                        mBookingModel.customReimbursements = it.customReimbursements
                        mBookingModel.reimbursementModelList = it.reimbursementModelList
                        mBookingModel.locations = it.locations
                        mBookingModel.isConfirmed = it.isConfirmed
                        mBookingModel.status = it.status
                        mBookingModel.customer_paying = it.customer_paying
                        mBookingModel.completed_at = it.completed_at
                        mBookingModel.reimbursementsFreeValue = it.reimbursementsFreeValue
                        mBookingModel.freeReimbursementMaxCap = it.freeReimbursementMaxCap
                        mBookingModel.reimbursement_status = it.reimbursement_status
                        initReimbursementModelList()
                        mReimburseFeeViewFragment?.reloadReimburseData(mBookingModel, customReimbursementModelList)
                        if (mBookingModel.isConfirmed == true) {
                            if (mBookingModel.reimbursement_status == null) {
                                checkPodToNextScreen()
                            } else {
                                dismissProgressDialog()
                                showCollectReimbursementPopup()
                            }
                        } else {
                            dismissProgressDialog()
                            showCollectReimbursementPopup()
                        }
                    }
                }, onFailure = {
                    Log.w(TAG, "updateBookingWhenReimbursementNotify: ${it.error}")
                }).disposeBy(onStop)
            } else {
                checkPodToNextScreen()
            }
        }
    }

    private fun showFeedbackDialog(onDismiss: (Boolean, Float) -> Unit) {
        // While detached or not added it returns without calling onDismiss. A host that is not a
        // BookingManagerActivity also never calls it; otherwise the activity shows the dialog and
        // forwards the submit flag and rating.
        if (isDetached || !isAdded) return
        (activity as? BookingManagerActivity)?.showFeedbackDialog { isSubmitted, rating ->
            onDismiss(isSubmitted, rating)
        }
    }
}

/**
 * Orders the custom reimbursements by their position, as the other reimbursement screens list
 * them.
 */
private fun sortByComparator(): Comparator<CustomReimbursementResponseModel> = compareBy { it.position }
