/*
 * Shows a full-screen popup telling the driver that a booking was edited. The title, message and
 * button text are picked by the EditBookingDialogType passed in the launching intent. onCreate
 * reads the extras and fills the views. onStart starts a countdown to the absolute deadline and
 * registers for EventBus pushes, and onStop undoes both. A tap opens BookingActivity. On timeout,
 * an add-to-load review drops the booking from the repository queue, clears its notification and
 * shows a decline popup that can chain to the next queued item. Other types reopen bookings only
 * when this activity is the task root.
 */
package com.lanlatix.driver.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.R
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.databinding.ActivityNewAssignedBookingBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.enums.EditBookingDialogType
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.hide
import com.lanlatix.driver.util.extensions.initStyleKeyguard
import com.lanlatix.driver.util.push.BookingPushHandler
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.util.startActivity
import com.lanlatix.driver.util.startActivityOnTop
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get

class EditBookingForceDialogActivity : AppCompatActivity() {
    private lateinit var bookingId: String
    private var bookingPushModel: BookingPushModel? = null
    private var type: EditBookingDialogType? = null
    private var countdownTimer: CountDownTimer? = null
    private var timeOut: Long = 0

    lateinit var binding: ActivityNewAssignedBookingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        initStyleKeyguard()
        intent.extras?.let {
            type = it.getSerializable("BUNDLE_EDIT_BOOKING_TYPE") as? EditBookingDialogType
            bookingId = it.getString("com.lanlatix.driver.booking_id", "")
            // timeOut is an absolute epoch-millisecond deadline, not a duration, because
            // startTimer subtracts the current time from it. With the default of 0 the deadline
            // has already passed, so onStart times out at once.
            timeOut = it.getLong("BUNDLE_TIME_OUT", 0)
            bookingPushModel =
                it.getParcelable<BookingPushModel>("BOOKING_PUSH_MODEL")
        }
        // binding must exist before initUIComponent, since every setup step writes into it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_assigned_booking)
        initUIComponent()
    }

    override fun onStart() {
        super.onStart()
        // The timer is rebuilt on every onStart from the same fixed deadline. If the deadline is
        // 30 s away and the screen is hidden for 10 s, the countdown resumes at about 20 s rather
        // than restarting.
        startTimer()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops onFinish from calling onTimeOut while the screen is stopped.
        // Unregistering pairs with the register call in onStart.
        countdownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    private fun initUIComponent() {
        setupIcon()
        setupTitle()
        setupMessage()
        setupButton()
    }

    private fun setupIcon() {
        binding.layoutIconHeader.visibility = View.GONE
    }

    private fun setupTitle() {
        val marginTopBottom = DeviceDimensionsHelper.convertDpToPixel(18f, this)
        val marginLeftRight = DeviceDimensionsHelper.convertDpToPixel(20f, this)

        (binding.tvTitle.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(
            marginLeftRight,
            marginTopBottom,
            marginLeftRight,
            0
        )
        // Only TYPE_MAJOR_CHANGE and TYPE_ADD_TO_LOAD_REVIEW get their own titles. Every other
        // type, including a null type, falls back to the generic change title.
        when (type) {
            EditBookingDialogType.TYPE_MAJOR_CHANGE -> {
                binding.tvTitle.setText(this.getString(R.string.txt_review_required))
            }

            EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW -> {
                binding.tvTitle.text = bookingPushModel?.title.orEmpty()
            }

            else -> {
                binding.tvTitle.setText(this.getString(R.string.title_change_to_booking))
            }
        }
        binding.tvTitle.visibility = View.VISIBLE
    }

    private fun setupMessage() {
        // Prefers the push model's display number when it is non-null and non-empty. For example,
        // an empty displayBookingNumber falls back to the raw bookingId from the extras.
        val readableBookingId = bookingPushModel?.displayBookingNumber.takeIf { !it.isNullOrEmpty() } ?: bookingId
        when (type) {
            EditBookingDialogType.TYPE_MAJOR_CHANGE -> {
                binding.tvMessage.text =
                    String.format(this.getString(R.string.msg_popup_major_changes), readableBookingId)
            }

            EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST -> {
                binding.tvMessage.text =
                    String.format(this.getString(R.string.msg_popup_acknowledge), readableBookingId)

            }

            EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW -> {
                // For add-to-load review the push text is shown as is, and a null message becomes
                // an empty string.
                binding.tvMessage.text = bookingPushModel?.message ?: ""
            }

            else -> Unit
        }
    }

    private fun setupButton() {
        binding.btnView.setOnClickListener {
            // The countdown is cancelled first so it cannot reach onTimeOut and navigate a second
            // time.
            countdownTimer?.cancel()
            if (type == EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW) {
                startBookingActivityWithReviewChange()
            } else {
                startBookingActivity()
            }
            finish()
        }
    }

    private fun startTimer() {
        countdownTimer?.cancel()
        // For example, a deadline 45,500 ms ahead gives a 45,500 ms timer with 1 s ticks, and the
        // button first reads 45. A zero or negative result skips the timer.
        val timeExpires = timeOut - System.currentTimeMillis()
        Dlog.d("timeExpires $timeExpires")
        if (timeExpires > 0) {
            // Shows the remaining seconds on the button and times out when finished
            countdownTimer = object : CountDownTimer(timeExpires, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    binding.btnView.text = getTextForTimer(millisUntilFinished)
                }

                override fun onFinish() {
                    onTimeOut()
                }
            }.start()
        } else {
            onTimeOut()
        }
    }

    private fun onTimeOut() {
        Dlog.d("isTaskRoot ${isTaskRoot()}, type = $type")
        if (type == EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW) {
            val bookingIds = bookingPushModel?.addableBookingIds?.joinToString(",")
            val bookingId = bookingPushModel?.bookingId.toString()

            val bookingRepository: BookingRepository = get()
            // The current booking is removed before the decline callback asks for the earliest
            // remaining one. Because of this, the queue check in the callback sees only other
            // bookings.
            bookingRepository.removeBookingAddToLoad(bookingPushModel?.bookingId.toString())

            LocalNotificationUtil.removeAddToLoadNotification(this, bookingPushModel?.bookingId)
            // The popup's own content is hidden so that only the decline dialog remains visible
            // over this activity.
            binding.layoutText.hide()
            binding.layoutIconHeader.hide()
            binding.btnView.hide()
            CommonDialog.getPopupDeclineMatching(
                this,
                bookingPushModel?.bookingCode ?: bookingPushModel?.bookingCodeToDisplay
            ) {
                // When another add-to-load booking is still queued, the next popup is shown and
                // this activity is not finished here. When the queue is empty, the activity
                // closes.
                if (bookingRepository.getEarliestBookingAddToLoad() != null) {
                    BookingPushHandler.showAddToLoadPopupInQueue(this)
                } else {
                    finish()
                }
            }.show()
        } else {
            // BookingActivity is opened only when this activity is the root of its task. Otherwise
            // finishing simply returns to the activity beneath it.
            if (isTaskRoot()) {
                startBookingActivity()
            }
            finish()
        }
    }

    private fun getTextForTimer(time: Long): Spanned {
        // Integer division truncates, so 2,999 ms left shows as 2. Acknowledge requests use the
        // review-changes text, and all other types use the review-required text.
        val text = if (type == EditBookingDialogType.TYPE_ACKNOWLEDGE_REQUEST) {
            this.getString(R.string.txt_review_changes_with_timer)
                .format(time / 1000)
        } else {
            this.getString(R.string.txt_review_required_with_timer)
                .format(time / 1000)
        }
        return StringUtils.toSpanned(text)
    }

    private fun startBookingActivityWithReviewChange() {
        // The bundle defaults to booking-request mode with the detail flag and both take-booking
        // and review-change flags set to true.
        val bookingBundle = Bundle()
        bookingBundle.putString(
            "com.lanlatix.driver.booking_mode_key",
            "com.lanlatix.driver.booking_request"
        )
        bookingBundle.putString("com.lanlatix.driver.booking_id", bookingId)
        bookingBundle.putBoolean("com.lanlatix.driver.booking_detal", true)
        bookingBundle.putBoolean("BOOKING_TAKE_BOOKING", true)
        bookingBundle.putBoolean("BOOKING_ADD_TO_LOAD_REVIEW_CHANGE", true)
        // For a driver with a non-empty fleetPartnerId, the mode switches to booking history and
        // the detail flag is reset to false. The two review flags stay true.
        DriverUserManager.getCurrentDriverUser(this)
            ?.let { driverUser ->
                if (!TextUtils.isEmpty(driverUser.fleetPartnerId)) {
                    bookingBundle.putBoolean("com.lanlatix.driver.booking_detal", false)
                    bookingBundle.putString(
                        "com.lanlatix.driver.booking_mode_key",
                        "com.lanlatix.driver.booking_history"
                    )
                }
            }
        startActivity(this, BookingActivity::class.java, bookingBundle, true)
    }

    private fun startBookingActivity() {
        // The launching intent's own extras are passed on, so BookingActivity receives the same
        // booking id, type, deadline and push model, plus the redirect flag. If there are no
        // extras, the flag is skipped and null is passed.
        val bookingBundle = intent.extras
        bookingBundle?.putBoolean("BUNDLE_REDIRECT_TO_BOOKING_DETAILS_SCREEN", true)
        startActivityOnTop(this, BookingActivity::class.java, bookingBundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBookingPushNotificationListener(message: BookingPushModel?) {
        // Delete pushes close the popup only when the pushed id equals this bookingId. Add-to-load
        // reviews ignore deletes entirely and close only by a tap or by timeout.
        if (message?.event == "delete" && type != EditBookingDialogType.TYPE_ADD_TO_LOAD_REVIEW) {
            if (message.id == bookingId) {
                finish()
            }
        }
    }
}
