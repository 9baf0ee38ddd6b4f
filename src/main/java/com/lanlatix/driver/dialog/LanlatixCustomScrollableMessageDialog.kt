package com.lanlatix.driver.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.LanlatixCustomScrollableMessageDialogV2Binding
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * Like [LanlatixCustomDialogV2] with a single button, for messages too long for the card: the
 * message scrolls. Made with [Builder]; the listener lives in a field, so a recreated dialog
 * closes at once.
 */
class LanlatixCustomScrollableMessageDialog : CustomDialogFragment() {

    private var binding: LanlatixCustomScrollableMessageDialogV2Binding? = null
    private var options = Builder()
    private var isBuilt = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.cl_float_transparent)))
        }
        val viewBinding = LanlatixCustomScrollableMessageDialogV2Binding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        if (!isBuilt) {
            dismissAllowingStateLoss()
            return
        }
        ScreenshotUtil.prevent(dialog)
        val icon = options.iconRes
        if (icon == null) {
            viewBinding.imageContainer.visibility = View.GONE
        } else {
            viewBinding.ivIcon.setImageResource(icon)
        }
        viewBinding.tvMessage.text = options.message
        viewBinding.btnPositive.text = options.positiveText ?: getString(R.string.lanlatix_alert_dialog_lbl_ok)
        viewBinding.btnPositive.setOnClickListener {
            options.positiveListener?.invoke(it)
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    class Builder {
        @DrawableRes
        internal var iconRes: Int? = null
        internal var message: CharSequence? = null
        internal var positiveText: CharSequence? = null
        internal var positiveListener: ((View) -> Unit)? = null

        fun setIcon(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setPositiveText(text: CharSequence?) = apply { this.positiveText = text }

        fun setPositiveListener(listener: (View) -> Unit) = apply { this.positiveListener = listener }

        fun build(): LanlatixCustomScrollableMessageDialog = LanlatixCustomScrollableMessageDialog().also {
            it.options = this
            it.isBuilt = true
        }
    }
}
