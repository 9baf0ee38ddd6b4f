package com.lanlatix.driver.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R

/**
 * A spinner over the screen while a request runs; callers show and dismiss it themselves.
 */
class ProgressDialogFragment : CustomDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.cl_float_transparent)))
        }
        dialog?.setCanceledOnTouchOutside(isCancelable)
        val root = FrameLayout(requireContext())
        root.addView(
            ProgressBar(requireContext()).apply { isIndeterminate = true },
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        return root
    }
}
