package com.lanlatix.driver.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.CustomDialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.LanlatixCustomDialogV2Binding
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.openUrl

/**
 * The app's standard popup: an optional icon, a title, a message with an optional sub-message and
 * up to three buttons (negative, neutral, positive). It is made with [Builder].
 *
 * Listeners are plain lambdas kept in fields, not in the fragment arguments, so a dialog that the
 * system recreates shows its texts but loses them; such a dialog is closed at once.
 */
class LanlatixCustomDialogV2 : CustomDialogFragment() {

    private var binding: LanlatixCustomDialogV2Binding? = null
    private var options = Builder()
    private var isBuilt = false

    // Negative button state that can change after show, e.g. a countdown on the label.
    private var negativeButtonText: CharSequence? = null
    @ColorRes
    private var negativeButtonTextColor: Int? = null
    private var negativeButtonEnabled = true

    private var spanMessage: CharSequence? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        isCancelable = options.isCancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window fills the screen without dimming; the layout's own backdrop is the outside.
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            context?.let { setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(it, R.color.cl_float_transparent))) }
        }
        val viewBinding = LanlatixCustomDialogV2Binding.inflate(inflater, container, false)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isBuilt) {
            // Recreated by the system without its builder: nothing meaningful to show.
            dismissAllowingStateLoss()
            return
        }
        ScreenshotUtil.prevent(dialog)
        setupIcon()
        setupTexts()
        setupButtons()
        setupCancelTouchOutside()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        options.onDismissListener?.invoke()
    }

    /**
     * Returns [message] with [textToLink] (its first occurrence) drawn as a link in the span
     * colour. Tapping it opens [url]; an empty url only highlights the text.
     */
    fun formatMessageLink(message: String, url: String?, textToLink: String): SpannableString {
        val spannable = SpannableString(message)
        val start = if (textToLink.isEmpty()) -1 else message.indexOf(textToLink)
        if (start < 0) return spannable
        val underline = options.isUnderlineSpan
        val spanColor = options.textSpanColor
        val urlTitle = options.urlTitle
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (!url.isNullOrEmpty()) {
                    url.openUrl(widget.context, urlTitle)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = underline
                spanColor?.let { ds.color = ContextCompat.getColor(requireContext(), it) }
            }
        }
        spannable.setSpan(span, start, start + textToLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Replaces the message with text made of [formatMessageLink] parts; their links become
     * tappable.
     */
    fun setSpanMultiString(message: SpannableStringBuilder) {
        spanMessage = message
        binding?.let { showMessage(it.tvMessage) }
    }

    /**
     * Changes the negative button, also while the dialog is showing. A disabled button ignores
     * taps.
     */
    fun setNegativeTextButton(text: CharSequence, @ColorRes textColor: Int, isEnabled: Boolean = true) {
        negativeButtonText = text
        negativeButtonTextColor = textColor
        negativeButtonEnabled = isEnabled
        binding?.let { applyNegativeButtonState(it) }
    }

    private fun setupIcon() {
        val viewBinding = binding ?: return
        val icon = options.iconRes
        if (icon == null) {
            // Without an icon the text takes the icon's place, 10dp below the top.
            viewBinding.imageContainer.visibility = View.GONE
            val margin = DeviceDimensionsHelper.convertDpToPixel(10f, requireContext())
            viewBinding.textContainer.setPadding(0, margin, 0, 0)
        } else {
            viewBinding.imageContainer.visibility = View.VISIBLE
            viewBinding.ivIcon.setImageResource(icon)
            options.iconSizeDp?.let { sizeDp ->
                val size = DeviceDimensionsHelper.convertDpToPixel(sizeDp.toFloat(), requireContext())
                viewBinding.ivIcon.layoutParams = viewBinding.ivIcon.layoutParams.apply {
                    width = size
                    height = size
                }
            }
        }
    }

    private fun setupTexts() {
        val viewBinding = binding ?: return
        showOrHide(viewBinding.tvTitle, options.title)
        showMessage(viewBinding.tvMessage)
        showOrHide(viewBinding.tvSubMessage, options.subMessage)
    }

    private fun showMessage(textView: TextView) {
        val message = spanMessage ?: options.message
        showOrHide(textView, message)
        if (spanMessage != null || options.isMultiLinkInMessage) {
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.highlightColor = Color.TRANSPARENT
        }
    }

    private fun setupButtons() {
        val viewBinding = binding ?: return
        if (negativeButtonText == null) negativeButtonText = options.negativeText
        applyNegativeButtonState(viewBinding)
        viewBinding.btnNegative.setOnClickListener {
            options.negativeListener?.invoke(it)
            dismissAllowingStateLoss()
        }

        showOrHide(viewBinding.btnNeutral, options.neutralText)
        viewBinding.btnNeutral.setOnClickListener {
            options.neutralListener?.invoke(it)
            dismissAllowingStateLoss()
        }

        // A dialog with no button at all still gets OK, so it can always be closed.
        val positiveText = options.positiveText
            ?: if (options.negativeText == null && options.neutralText == null) getString(R.string.lanlatix_alert_dialog_lbl_ok) else null
        showOrHide(viewBinding.btnPositive, positiveText)
        options.positiveBackgroundDrawable?.let { viewBinding.btnPositive.setBackgroundResource(it) }
        options.positiveTextColor?.let {
            viewBinding.btnPositive.setTextColor(ContextCompat.getColorStateList(requireContext(), it))
        }
        viewBinding.btnPositive.setOnClickListener {
            options.positiveListener?.invoke(it)
            dismissAllowingStateLoss()
        }
    }

    private fun applyNegativeButtonState(viewBinding: LanlatixCustomDialogV2Binding) {
        showOrHide(viewBinding.btnNegative, negativeButtonText)
        negativeButtonTextColor?.let {
            viewBinding.btnNegative.setTextColor(ContextCompat.getColorStateList(requireContext(), it))
        }
        viewBinding.btnNegative.isEnabled = negativeButtonEnabled
    }

    private fun setupCancelTouchOutside() {
        val viewBinding = binding ?: return
        dialog?.setCanceledOnTouchOutside(options.isCancelTouchOutside)
        if (options.isCancelTouchOutside) {
            // The window covers the whole screen, so "outside" is the backdrop around the card.
            viewBinding.dialogMainContainer.setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    private fun showOrHide(textView: TextView, text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            textView.visibility = View.VISIBLE
        }
    }

    class Builder {
        @DrawableRes
        internal var iconRes: Int? = null
        internal var iconSizeDp: Int? = null
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var subMessage: CharSequence? = null
        internal var positiveText: CharSequence? = null
        internal var negativeText: CharSequence? = null
        internal var neutralText: CharSequence? = null
        internal var positiveListener: ((View) -> Unit)? = null
        internal var negativeListener: ((View) -> Unit)? = null
        internal var neutralListener: ((View) -> Unit)? = null
        internal var onDismissListener: (() -> Unit)? = null
        @DrawableRes
        internal var positiveBackgroundDrawable: Int? = null
        @ColorRes
        internal var positiveTextColor: Int? = null
        internal var isCancelable: Boolean = true
        internal var isCancelTouchOutside: Boolean = false
        internal var isMultiLinkInMessage: Boolean = false
        internal var urlTitle: String? = null
        internal var isUnderlineSpan: Boolean = true
        @ColorRes
        internal var textSpanColor: Int? = null

        fun setIcon(@DrawableRes iconRes: Int) = apply { this.iconRes = iconRes }

        fun setIconSize(sizeDp: Int) = apply { this.iconSizeDp = sizeDp }

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun setMessage(message: CharSequence?) = apply { this.message = message }

        fun setSubMessage(subMessage: CharSequence?) = apply { this.subMessage = subMessage }

        fun setPositiveText(text: CharSequence?) = apply { this.positiveText = text }

        fun setNegativeText(text: CharSequence?) = apply { this.negativeText = text }

        fun setNeutralText(text: CharSequence?) = apply { this.neutralText = text }

        fun setPositiveListener(listener: (View) -> Unit) = apply { this.positiveListener = listener }

        fun setNegativeListener(listener: (View) -> Unit) = apply { this.negativeListener = listener }

        fun setNeutralListener(listener: (View) -> Unit) = apply { this.neutralListener = listener }

        fun setOnDismissListener(listener: () -> Unit) = apply { this.onDismissListener = listener }

        fun setPositiveBackgroundDrawable(@DrawableRes drawable: Int) = apply { this.positiveBackgroundDrawable = drawable }

        fun setPositiveTextColor(@ColorRes color: Int) = apply { this.positiveTextColor = color }

        fun setIsCancelable(isCancelable: Boolean) = apply { this.isCancelable = isCancelable }

        fun setIsCancelTouchOutside(isCancelTouchOutside: Boolean) = apply { this.isCancelTouchOutside = isCancelTouchOutside }

        fun setMultiLinkInMessage(isMultiLink: Boolean) = apply { this.isMultiLinkInMessage = isMultiLink }

        fun setUrlTitle(urlTitle: String?) = apply { this.urlTitle = urlTitle }

        fun setUnderlineSpan(isUnderline: Boolean) = apply { this.isUnderlineSpan = isUnderline }

        fun setTextSpanColor(@ColorRes color: Int) = apply { this.textSpanColor = color }

        fun build(): LanlatixCustomDialogV2 = LanlatixCustomDialogV2().also {
            it.options = this
            it.isBuilt = true
        }
    }
}
