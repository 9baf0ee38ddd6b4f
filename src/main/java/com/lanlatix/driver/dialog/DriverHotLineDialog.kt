/*
 * Shows a full-screen dialog with an opening-hours message and a live chat button. The hosting
 * Context must implement ICallBack, which onAttach checks. Pressing the button forwards to that
 * callback and then closes the dialog, while tapping the surrounding container only closes it.
 */
package com.lanlatix.driver.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.DialogDriverHotlineBinding
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.TimestampUtils

class DriverHotLineDialog : CustomDialogFragment() {

    interface ICallBack {
        fun onLiveChatClicked()
    }

    /**
     * Assigned in onAttach from the host context, so it is set before any view exists.
     */
    private var listener: ICallBack? = null

    private lateinit var binding: DialogDriverHotlineBinding

    companion object {
        fun newInstance(): DriverHotLineDialog {
            return DriverHotLineDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.LanlatixCustomDialogV2Style
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // Must run before the returned view becomes the window's content, because a window feature
        // cannot be requested after content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Together with the full-screen size and transparent background, this leaves the layout to
        // cover the screen and draw its own backdrop.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context?.let {
            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        it,
                        R.color.cl_float_transparent
                    )
                )
            )
        }
        binding = DialogDriverHotlineBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        // The text comes from TimestampUtils with the fragment's context, computed each time the
        // view is created.
        binding.tvMessage.text = TimestampUtils.getOpeningHoursFullMessage(context)
        binding.buttonContainer.setOnClickListener {
            listener?.onLiveChatClicked()
            dialog?.dismiss()
        }
        // The root container acts as the outside area and only dismisses; it does not call the
        // listener.
        binding.dialogMainContainer.setOnClickListener { dialog?.dismiss() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement ICallBack makes attaching throw, so the dialog cannot be
        // shown from it.
        listener = if (context !is ICallBack) {
            throw RuntimeException("$context must implement ICallBack")
        } else {
            context
        }
    }
}
