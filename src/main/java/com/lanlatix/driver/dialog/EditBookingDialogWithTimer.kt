/*
 * Shows a full-screen dialog that can't be cancelled, telling the driver that a booking changed or
 * needs review, with a countdown to a deadline on its single button. newInstance packs the inputs
 * into the arguments and onCreate reads them back. onViewCreated fills the title, message and
 * buttons for the dialog type, onStart starts the countdown from the absolute deadline, and onStop
 * cancels it. A tap on the button either just dismisses, when isIgnoreEventButtonClick is set, or
 * opens a booking screen or details sheet chosen by type. When time runs out, onTimeout dismisses;
 * for add-to-load review it also declines that booking and clears its local records.
 */
package com.lanlatix.driver.dialog

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.databinding.LanlatixCustomDialogV2Binding
import com.lanlatix.driver.enums.EditBookingDialogType
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.extensions.toSpanned
import com.lanlatix.driver.util.push.BookingPushHandler
import com.lanlatix.driver.util.push.LocalNotificationUtil
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.getKoin

class EditBookingDialogWithTimer : CustomDialogFragment() {
    lateinit var type: EditBookingDialogType
    private lateinit var binding: LanlatixCustomDialogV2Binding
    /**
     * Held so that setupTimer and onStop can cancel the running countdown; a new one is built on
     * each onStart.
     */
    var timer: CountDownTimer? = null
    /**
     * An absolute wall-clock deadline in epoch milliseconds, not a duration: getTimeExpires
     * subtracts System.currentTimeMillis(), so timeOut = now + 30000 leaves 30000 ms.
     */
    var timeOut: Long = 0
    /**
     * When true, the positive button only dismisses and skips every type-specific action.
     */
    var isIgnoreEventButtonClick: Boolean = false
    lateinit var bookingId: String
    /**
     * Optional; supplies the title and message for add-to-load review, the displayed booking
     * number, and the ids used on timeout.
     */
    private var bookingPushModel: BookingPushModel? = null

    companion object {
        const val TAG = "EditBookingDialogWithTimer"

        /**
         * The keys written here must match those read in onCreate; a null bookingPushModel is
         * stored as a null parcelable and read back as null.
         */
        fun newInstance(
            type: EditBookingDialogType,
            bookingId: String,
            timeOut: Long,
            isIgnoreEventButtonClick: Boolean = false,
            bookingPushModel: BookingPushModel? = null
        ) = EditBookingDialogWithTimer().apply {
            arguments = Bundle().apply {
                putSerializable("ARG_TYPE", type)
                putString("ARG_BOOKING_ID", bookingId)
                putParcelable("ARG_BOOKING_PUSH_MODEL", bookingPushModel)
                putLong("ARG_TIME_OUT", timeOut)
                putBoolean("ARG_IS_IGNORE_EVENT_BUTTON_CLICK", isIgnoreEventButtonClick)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The inputs are read from the arguments, which the system keeps, so a dialog it recreates
        // still has its booking and its deadline.
        arguments?.run {
            // Arguments must come from newInstance: a missing type or booking id throws here, and
            // null arguments leave the lateinit fields unset until their first read in
            // onViewCreated throws.
            type = getSerializable("ARG_TYPE") as EditBookingDialogType
            bookingId = getString("ARG_BOOKING_ID")!!
            bookingPushModel = getParcelable("ARG_BOOKING_PUSH_MODEL")
            timeOut = getLong("ARG_TIME_OUT")
            isIgnoreEventButtonClick = getBoolean("ARG_IS_IGNORE_EVENT_BUTTON_CLICK")
        }
        // Back presses and outside touches can't close it, so it leaves only through the button, a
        // timeout or dismiss().
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Window features must be requested before content is added, so this runs before
        // inflating; the transparent background and no dimming let the layout draw its own
        // full-screen look.
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            requestFeature(Window.FEATURE_NO_TITLE)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            this@EditBookingDialogWithTimer.context?.let {
                // set background
                setBackgroundDrawable(
                    ColorDrawable(
                        ContextCompat.getColor(
                            it,
                            R.color.cl_float_transparent
                        )
                    )
                )
            }
        }

        // Every setup, timer and timeout method uses binding, so none of them may run before this
        // line.
        binding = LanlatixCustomDialogV2Binding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupIcon()

        setupTitle()

        setupMessage()

        setupNegativeButton()

        setupPositiveButton()
    }

    override fun onStart() {
        super.onStart()

        // Started here, not in onViewCreated, so each return to the foreground rebuilds the
        // countdown from the remaining time; because the deadline is absolute, time spent stopped
        // still counts down.
        setupTimer()
    }

    override fun onStop() {
        super.onStop()

        timer?.cancel()
    }

    private fun setupIcon() {
        // The icon area is hidden and 10dp of top padding on the text takes its place.
        binding.imageContainer.visibility = View.GONE
        context?.let {
            val margin = DeviceDimensionsHelper.convertDpToPixel(10f, it)
            binding.textContainer.setPadding(0, margin, 0, 0)
        }
    }

    private fun setupTitle() {
        when (type) {
            EditBookingDialogType.TYPE_MAJOR_CHANGE -> {
                binding.tvTitle.text = context?.getString(R.string.txt_review_required)
            }

            EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW -> {
                // Add-to-load review takes its title from the push model, blank if there is none.
                binding.tvTitle.text = bookingPushModel?.title ?: ""
            }

            else -> {
                binding.tvTitle.text = context?.getString(R.string.title_change_to_booking)
            }
        }
    }

    private fun setupMessage() {
        // An empty or missing display number falls back to the raw id: displayBookingNumber ""
        // with bookingId "B1" shows "B1".
        val bookingCode =
            if (bookingPushModel?.displayBookingNumber?.isNotEmpty() == true) bookingPushModel?.displayBookingNumber else bookingId
        when (type) {
            EditBookingDialogType.TYPE_MAJOR_CHANGE -> {
                context?.let {
                    binding.tvMessage.text = String.format(
                        it.getString(R.string.msg_popup_major_changes),
                        bookingCode
                    )
                    binding.tvSubMessage.visibility = View.GONE
                }
            }

            EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW -> {
                context?.run {
                    binding.tvSubMessage.visibility = View.GONE
                    binding.tvMessage.text = bookingPushModel?.message ?: ""
                }
            }

            // This branch leaves the sub-message as the layout sets it; only the other two types
            // hide it.
            EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST -> {
                context?.let {
                    binding.tvMessage.text = String.format(
                        it.getString(R.string.msg_popup_acknowledge),
                        bookingCode
                    )
                }
            }
        }
    }

    private fun setupNegativeButton() {
        binding.btnNegative.visibility = View.GONE
    }

    private fun setupPositiveButton() {
        binding.btnPositive.setOnClickListener {
            // Checked before the type, so this flag overrides every branch below.
            if (isIgnoreEventButtonClick) {
                dismiss()
                return@setOnClickListener
            }
            when (type) {
                EditBookingDialogType.TYPE_MAJOR_CHANGE -> {
                    showMajorBooking()
                }

                EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW -> {
                    showAddToLoadBooking()
                }

                EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST -> {
                    showAcknowledgmentBooking()
                }
            }
        }
    }

    /**
     * Builds extras that match showMajorBooking plus the add-to-load review flag; a driver with a
     * non-empty fleetPartnerId gets history mode and the detail flag set to false instead.
     */
    private fun showAddToLoadBooking() {
        val bundle = Bundle().apply {
            putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")
            putString("com.lanlatix.driver.booking_id", bookingId)
            putBoolean("com.lanlatix.driver.booking_detal", true)
            putBoolean("BOOKING_TAKE_BOOKING", true)
            putBoolean("BOOKING_ADD_TO_LOAD_REVIEW_CHANGE", true)
        }

        val driverUser = DriverUserManager.getCurrentDriverUser(context)
        if (driverUser != null && !TextUtils.isEmpty(driverUser.fleetPartnerId)) {
            bundle.putBoolean("com.lanlatix.driver.booking_detal", false)
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_history")
        }

        val intent = Intent(context, BookingActivity::class.java)
        // Clearing the task and starting a new one replaces the whole back stack with
        // BookingActivity, which takes this dialog's host away too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun showMajorBooking() {
        val bundle = Bundle().apply {
            putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_request")
            putString("com.lanlatix.driver.booking_id", bookingId)
            putBoolean("com.lanlatix.driver.booking_detal", true)
            putBoolean("BOOKING_TAKE_BOOKING", true)
        }

        val driverUser = DriverUserManager.getCurrentDriverUser(context)
        if (driverUser != null && !TextUtils.isEmpty(driverUser.fleetPartnerId)) {
            bundle.putBoolean("com.lanlatix.driver.booking_detal", false)
            bundle.putString("com.lanlatix.driver.booking_mode_key", "com.lanlatix.driver.booking_history")
        }

        val intent = Intent(context, BookingActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Opens the details as a child dialog on top of this one, so this dialog stays open and its
     * countdown keeps running underneath.
     */
    private fun showAcknowledgmentBooking() {
        val fragment = NewBookingDetailsFragment.newInstance()
        val bundle = Bundle().apply {
            putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
            putString("com.lanlatix.driver.booking_id", bookingId)
        }
        fragment.arguments = bundle
        fragment.show(childFragmentManager, NewBookingDetailsFragment.TAG)
    }

    private fun setupTimer() {
        // Cancelling first keeps a repeated onStart from leaving two timers writing the button
        // text.
        timer?.cancel()
        val time = getTimeExpires()
        // A deadline that has already passed (time <= 0) goes straight to the timeout handling
        // without showing a countdown; otherwise the text updates once a second.
        if (time > 0) {
            // Counts down on the positive button and times out when finished
            timer = object : CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    getTextForTimer(millisUntilFinished)?.let {
                        binding.btnPositive.text = it
                    }
                }

                override fun onFinish() {
                    onTimeout()
                }
            }.apply {
                start()
            }
        } else {
            onTimeout()
        }
    }

    private fun getTimeExpires(): Long {
        return timeOut - System.currentTimeMillis()
    }

    /**
     * Seconds come from integer division, so 29500 ms shows 29; the format string depends on the
     * type, and with no context it returns null and callers leave the text as it is.
     */
    fun getTextForTimer(time: Long): Spanned? = context?.let {
        when (type) {
            EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST -> {
                String.format(it.getString(R.string.txt_review_changes_with_timer), time / 1000)
            }

            else -> {
                String.format(it.getString(R.string.txt_review_required_with_timer), time / 1000)
            }
        }
    }?.toSpanned()

    /**
     * The button first shows zero seconds so the last visible value matches the expiry.
     */
    fun onTimeout() {
        getTextForTimer(0)?.let {
            binding.btnPositive.text = it
        }
        when (type) {
            EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW -> {
                dialog?.dismiss()
                val bookingIds = bookingPushModel?.addableBookingIds?.joinToString(separator = ",")?:""
                // This local id comes from the push model and is used for the repository and the
                // notification, while the decline below carries the dialog's own bookingId field.
                val bookingId = bookingPushModel?.bookingId.toString()
                // A plain string event tells subscribers to reload the upcoming bookings.
                EventBus.getDefault().post("EVENT_UPDATE_UPCOMING_BOOKING")
                // BookingRepository is resolved from the root Koin scope here instead of being
                // held as a field.
                getKoin().scopeRegistry.rootScope.get<BookingRepository>().removeBookingAddToLoad(bookingId)
                LocalNotificationUtil.removeAddToLoadNotification(
                    requireContext(),
                    bookingId
                )
                // The decline is sent as a newly built push model whose booking id and display
                // number are both this dialog's bookingId.
                BookingPushHandler.onDeclineBookingAddToLoad(
                    BookingPushModel(
                        bookingId = this.bookingId,
                        displayBookingNumber = this.bookingId,
                        bookingCode = bookingPushModel?.bookingCode,
                        event = "decline_booking_matching",
                        objectType = "booking"
                    )
                )
            }

            EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST -> {

            }
            else -> {
                // Major-change dialogs, and any other type, just close on timeout.
                dialog?.dismiss()
            }
        }
    }
}
