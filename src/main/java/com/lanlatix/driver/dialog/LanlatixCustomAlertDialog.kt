package com.lanlatix.driver.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.util.ScreenshotUtil

/**
 * A plain (non-fragment) alert with an optional icon, title and message and up to two buttons.
 * [DialogType.ALERT] has one OK button, [DialogType.CONFIRMATION] a negative and a positive one,
 * [DialogType.WITHOUT_BUTTON] none. The content view (R.layout.dialog_lanlatix_custom_alert) is
 * set when the dialog is built, so callers can find its views (e.g.
 * R.id.dialog_lanlatix_lbl_message) before showing it.
 */
class LanlatixCustomAlertDialog(context: Context, private val type: DialogType) :
    Dialog(context, R.style.LanlatixCustomDialogV2Style) {

    enum class DialogType {
        ALERT, CONFIRMATION, WITHOUT_BUTTON
    }

    /**
     * Told when the positive button is pressed; the argument is always true there.
     */
    fun interface OnDialogInteractionListener {
        fun onPositiveButtonClicked(isPositiveButtonClicked: Boolean)
    }

    fun interface OnNegativeButtonClickedListener {
        fun onNegativeButtonClicked()
    }

    private var title: CharSequence? = null
    private var message: CharSequence? = null
    @DrawableRes
    private var iconRes: Int? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var onDialogInteractionListener: OnDialogInteractionListener? = null
    private var onNegativeButtonClickedListener: OnNegativeButtonClickedListener? = null
    private var laterListener: ((LanlatixCustomAlertDialog) -> Unit)? = null

    /** Whether a tap on the dimmed backdrop closes the dialog. */
    private var isCancelableOutside = true

    private val ivIcon: ImageView
    private val tvTitle: TextView
    private val tvMessage: TextView
    private val btnNegative: TextView
    private val btnPositive: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_lanlatix_custom_alert)
        ivIcon = contentView(R.id.dialog_lanlatix_img_icon)
        tvTitle = contentView(R.id.dialog_lanlatix_lbl_title)
        tvMessage = contentView(R.id.dialog_lanlatix_lbl_message)
        btnNegative = contentView(R.id.dialog_lanlatix_btn_negative)
        btnPositive = contentView(R.id.dialog_lanlatix_btn_positive)
        // A tap on the dimmed backdrop counts as an outside tap.
        contentView<View>(R.id.dialog_lanlatix_container).setOnClickListener {
            if (isCancelableOutside) cancel()
        }
        bindContent()
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        isCancelableOutside = flag
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        isCancelableOutside = cancel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.cl_float_transparent)))
        ScreenshotUtil.prevent(this)
    }

    private fun <T : View> contentView(id: Int): T =
        findViewById<T>(id) ?: throw IllegalStateException("dialog_lanlatix_custom_alert has no view ${context.resources.getResourceEntryName(id)}")

    fun setTitle(title: String?): LanlatixCustomAlertDialog {
        this.title = title
        bindContent()
        return this
    }

    fun setMessage(message: String?): LanlatixCustomAlertDialog {
        this.message = message
        bindContent()
        return this
    }

    fun setIcon(@DrawableRes iconRes: Int?): LanlatixCustomAlertDialog {
        this.iconRes = iconRes?.takeIf { it != 0 }
        bindContent()
        return this
    }

    fun setPositiveButtonText(text: String?): LanlatixCustomAlertDialog {
        positiveText = text
        bindContent()
        return this
    }

    fun setNegativeButtonText(text: String?): LanlatixCustomAlertDialog {
        negativeText = text
        bindContent()
        return this
    }

    fun setmOnDialogInteractionListener(listener: OnDialogInteractionListener?): LanlatixCustomAlertDialog {
        onDialogInteractionListener = listener
        return this
    }

    fun setOnNegativeButtonClickedListener(listener: OnNegativeButtonClickedListener?): LanlatixCustomAlertDialog {
        onNegativeButtonClickedListener = listener
        return this
    }

    /**
     * Adds a "later" button to an update dialog; pressing it runs [disMissListener], which is
     * expected to close the dialog.
     */
    fun enableDialogForceUpdateWithLater(
        laterText: String,
        disMissListener: (LanlatixCustomAlertDialog) -> Unit
    ): LanlatixCustomAlertDialog {
        negativeText = laterText
        laterListener = disMissListener
        bindContent()
        return this
    }

    private fun bindContent() {
        val icon = iconRes
        if (icon == null) {
            ivIcon.visibility = View.GONE
        } else {
            ivIcon.visibility = View.VISIBLE
            ivIcon.setImageResource(icon)
        }
        showOrHide(tvTitle, title)
        showOrHide(tvMessage, message)

        when (type) {
            DialogType.WITHOUT_BUTTON -> {
                btnPositive.visibility = View.GONE
                btnNegative.visibility = View.GONE
            }
            DialogType.ALERT -> {
                showOrHide(btnPositive, positiveText ?: context.getString(R.string.lanlatix_alert_dialog_lbl_ok))
                // An alert gets a second button only as the "later" choice of an update dialog.
                showOrHide(btnNegative, if (laterListener != null) negativeText else null)
            }
            DialogType.CONFIRMATION -> {
                showOrHide(btnPositive, positiveText ?: context.getString(R.string.lanlatix_alert_dialog_lbl_ok))
                showOrHide(btnNegative, negativeText ?: context.getString(R.string.lanlatix_alert_dialog_lbl_cancel))
            }
        }
        btnPositive.setOnClickListener {
            dismiss()
            onDialogInteractionListener?.onPositiveButtonClicked(true)
        }
        btnNegative.setOnClickListener {
            val later = laterListener
            when {
                later != null -> later(this)
                onNegativeButtonClickedListener != null -> onNegativeButtonClickedListener?.onNegativeButtonClicked()
                else -> dismiss()
            }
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

    companion object {

        /**
         * One-button alert; [listener] is told when OK is pressed.
         */
        fun getAlertDialog(
            context: Context,
            title: String?,
            message: String?,
            @DrawableRes iconRes: Int?,
            listener: OnDialogInteractionListener?
        ): LanlatixCustomAlertDialog = LanlatixCustomAlertDialog(context, DialogType.ALERT)
            .setTitle(title)
            .setMessage(message)
            .setIcon(iconRes)
            .setmOnDialogInteractionListener(listener)

        /**
         * Two-button question; [listener] is told when the positive button is pressed, the
         * negative one only closes the dialog.
         */
        fun getConfirmationDialog(
            context: Context,
            title: String?,
            message: String?,
            listener: OnDialogInteractionListener?
        ): LanlatixCustomAlertDialog = LanlatixCustomAlertDialog(context, DialogType.CONFIRMATION)
            .setTitle(title)
            .setMessage(message)
            .setmOnDialogInteractionListener(listener)

        /**
         * The app-update alert: it cannot be cancelled, so the driver must take the update (or the
         * "later" button when one is added).
         */
        fun getUpdateAlertDialog(
            context: Context,
            title: String?,
            message: String?,
            @DrawableRes iconRes: Int?,
            listener: OnDialogInteractionListener?
        ): LanlatixCustomAlertDialog = getAlertDialog(context, title, message, iconRes, listener).apply {
            setCancelable(false)
        }

        /**
         * An alert without buttons, closed only by back or an outside tap when [cancelable].
         */
        fun getAlertDialogWithoutButton(
            context: Context,
            title: String?,
            message: String?,
            @DrawableRes iconRes: Int?,
            cancelable: Boolean
        ): LanlatixCustomAlertDialog = LanlatixCustomAlertDialog(context, DialogType.WITHOUT_BUTTON)
            .setTitle(title)
            .setMessage(message)
            .setIcon(iconRes)
            .apply { setCancelable(cancelable) }
    }
}
