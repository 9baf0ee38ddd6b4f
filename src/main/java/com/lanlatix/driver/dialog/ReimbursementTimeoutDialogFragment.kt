/*
 * Shows a full-screen dialog that the driver cannot cancel, asking whether to claim reimbursements
 * for one booking while a hidden countdown runs to that booking's reimbursement deadline.
 * newInstance puts the booking id and flag into the arguments and hands over the listener,
 * onCreate reads them back, onViewCreated picks the wording and wires both buttons, and onStart
 * checks the inputs and then starts the timer. A button click or the end of the countdown calls
 * one listener method and then dismisses the dialog. onStop cancels the timer, and the next
 * onStart builds a new one from the stored deadline.
 */
package com.lanlatix.driver.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.databinding.FragmentReimbursementTimeoutDialogBinding
import com.jakewharton.rxbinding3.view.clicks
import org.koin.android.ext.android.inject
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class ReimbursementTimeoutDialogFragment : CustomDialogFragment() {

    companion object {

        const val TAG = "ReimbursementTimeoutDialogFragment"

        private const val KEY_BOOKING_ID = "KEY_BOOKING_ID"
        private const val KEY_NEW_GEN = "KEY_NEW_GEN"

        @JvmStatic
        fun newInstance(bookingId: String, isNewGen: Boolean, listener: ReimbursementTimeoutDialogListener): ReimbursementTimeoutDialogFragment {
            val dialog = ReimbursementTimeoutDialogFragment()
            val bundle = Bundle()
            // The id and the flag go into the arguments so that a recreated fragment gets them
            // back, while the listener is kept only in a field.
            bundle.putString(KEY_BOOKING_ID, bookingId)
            bundle.putBoolean(KEY_NEW_GEN, isNewGen)
            dialog.arguments = bundle
            dialog.listener = listener
            return dialog
        }
    }

    private lateinit var binding: FragmentReimbursementTimeoutDialogBinding
    private lateinit var listener: ReimbursementTimeoutDialogListener
    private lateinit var bookingId: String
    private var countdownTimer: CountDownTimer? = null
    /**
     * The default of false selects the reimbursement-with-timeout wording and the finish button in
     * onViewCreated.
     */
    private var isNewGen = false

    private val bookingRepository: BookingRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            bookingId = getString(KEY_BOOKING_ID, "")
            isNewGen = getBoolean(KEY_NEW_GEN, false)
        }
        // A dialog restored by the system has no listener from newInstance, so the host is used
        // when it implements the listener interface.
        if (!::listener.isInitialized) {
            (parentFragment as? ReimbursementTimeoutDialogListener
                    ?: activity as? ReimbursementTimeoutDialogListener)?.let { listener = it }
        }
        // With this setting, back presses and outside touches do not close the dialog, so it ends
        // only through a button, the timer or the checks in onStart.
        isCancelable = false
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A window feature has to be requested before the window content is set, so this call
        // comes before the layout is inflated.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
        // Removing the dim and using a transparent background keeps the screen behind the dialog
        // visible as it is.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context?.let {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(it, R.color.cl_float_transparent)))
        }
        binding = FragmentReimbursementTimeoutDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isNewGen) {
            binding.tvTitle.text = getString(R.string.title_finished_booking)
            // The comparison is done in lower case, so "PH" also matches, and any other code,
            // including an empty one, gets the document-return wording.
            if (LanlatixGlobal.driver_country_code.lowercase(Locale.getDefault()) == "ph") {
                binding.btnNegative.text = getString(R.string.skip_to_pod)
                binding.tvMessage.text = getString(R.string.finish_booking_with_reimbursement_and_pod)
            } else {
                binding.btnNegative.text = getString(R.string.skip_to_doc_return)
                binding.tvMessage.text = getString(R.string.finish_booking_with_reimbursement_and_doc_return)
            }
            binding.btnPositive.text = getString(R.string.txt_reimburse)
            // throttleFirst passes the first click and drops any further clicks for one second, so
            // a double tap calls the listener only once before the dialog dismisses.
            binding.btnPositive.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        listener.onReimburseBtnClick()
                        dismiss()
                    }
            binding.btnNegative.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        // Both new-gen wordings report onSkipToPOD, so onFinishBtnClick is reached
                        // only from the other branch.
                        listener.onSkipToPOD()
                        dismiss()
                    }
            return
        } else {
            binding.tvTitle.text = getString(R.string.txt_claim_reimbursements)
            binding.btnNegative.text = getString(R.string.txt_finish_finishbooking)
            binding.btnPositive.text = getString(R.string.txt_reimburse)
            binding.tvMessage.text = getString(R.string.msg_reimbursement_with_timeout)
            binding.btnPositive.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        listener.onReimburseBtnClick()
                        dismiss()
                    }
            binding.btnNegative.clicks().throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        listener.onFinishBtnClick()
                        dismiss()
                    }
        }
    }

    override fun onStart() {
        super.onStart()
        // An empty id, including one that was absent from the arguments, or a missing listener
        // closes the dialog without calling any listener method.
        if (bookingId.isEmpty() || !::listener.isInitialized) {
            dismiss()
            return
        }

        startCountdownTimer()
    }

    private fun startCountdownTimer() {
        // The value is treated as an epoch-millisecond deadline, and a null means no deadline is
        // stored, so the dialog times out right away.
        val timeoutAt = bookingRepository.getReimbursementTimeoutAt(bookingId)
        if (timeoutAt != null) {
            // For example, a deadline 90,000 ms from now fires onFinish after about 90 s, and a
            // deadline that has already passed gives a value of zero or less, for which
            // CountDownTimer.start calls onFinish at once.
            val timeoutMillis = timeoutAt - System.currentTimeMillis()
            // Counts down to the reimbursement deadline, then reports the timeout
            countdownTimer = object : CountDownTimer(timeoutMillis, 1000) {
                // Ticks happen every 1000 ms but do nothing, so only onFinish has an effect.
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    onReimbursementTimeout()
                }
            }.start()
            return
        }

        onReimbursementTimeout()
    }

    /**
     * The listener is always set here, because the checks in onStart dismiss the dialog before any
     * timer starts.
     */
    internal fun onReimbursementTimeout() {
        listener.onTimeout()
        dismiss()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops onTimeout from firing while the dialog is not visible, and because
        // the remaining time is computed again from the repository, a later restart loses no time.
        stopCountdownTimer()
    }

    private fun stopCountdownTimer() {
        countdownTimer?.cancel()
        // Setting the field to null makes a second stop do nothing.
        countdownTimer = null
    }

    /**
     * The host implements this interface: the buttons lead to onReimburseBtnClick,
     * onFinishBtnClick or onSkipToPOD, and the timer leads to onTimeout.
     */
    interface ReimbursementTimeoutDialogListener {
        fun onTimeout()
        fun onReimburseBtnClick()
        fun onFinishBtnClick()
        fun onSkipToPOD()
    }
}
