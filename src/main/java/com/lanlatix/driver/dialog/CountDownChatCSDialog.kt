package com.lanlatix.driver.dialog

import android.content.Context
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
import com.lanlatix.driver.databinding.DialogCountDownChatCsBinding
import com.lanlatix.driver.util.ScreenshotUtil
import java.util.Locale

/**
 * Makes the driver wait before the support chat opens: it counts down the configured seconds and
 * then tells the host to open the chat. The exit button gives up waiting.
 */
class CountDownChatCSDialog : CustomDialogFragment() {

    interface ICallBack {
        fun onFinishCountDown()

        fun onExitClicked()
    }

    private var binding: DialogCountDownChatCsBinding? = null
    private var listener: ICallBack? = null
    private var timer: CountDownTimer? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? ICallBack
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.cl_float_transparent)))
        }
        val viewBinding = DialogCountDownChatCsBinding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        val seconds = arguments?.getInt(ARG_TIME_COUNTDOWN) ?: 0
        showRemaining(seconds * 1000L)
        binding?.btnExit?.setOnClickListener {
            timer?.cancel()
            listener?.onExitClicked()
            dismissAllowingStateLoss()
        }
        timer = object : CountDownTimer(seconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                showRemaining(millisUntilFinished)
            }

            override fun onFinish() {
                showRemaining(0L)
                listener?.onFinishCountDown()
                dismissAllowingStateLoss()
            }
        }.start()
    }

    override fun onDestroyView() {
        timer?.cancel()
        timer = null
        binding = null
        super.onDestroyView()
    }

    /**
     * Shown as minutes and seconds, e.g. 65 s as "01:05"; a started second counts as whole.
     */
    private fun showRemaining(millis: Long) {
        val totalSeconds = (millis + 999) / 1000
        binding?.tvCountDown?.text = String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    companion object {
        private const val ARG_TIME_COUNTDOWN = "ARG_TIME_COUNTDOWN"

        /**
         * @param timeCountdown seconds to wait before the chat opens
         */
        fun newInstance(timeCountdown: Int): CountDownChatCSDialog = CountDownChatCSDialog().apply {
            arguments = Bundle().apply { putInt(ARG_TIME_COUNTDOWN, timeCountdown) }
        }
    }
}
