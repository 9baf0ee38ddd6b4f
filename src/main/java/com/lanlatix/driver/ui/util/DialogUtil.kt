/*
 * Gathers the helpers that screens use for short messages and dialogs: toasts, indeterminate
 * progress dialogs, contact dialogs for a booking, null-tolerant dismissal and prebuilt
 * LanlatixCustomDialogV2 popups. The builders only create dialogs, and showing them is left to the
 * caller. The good-job popup picks its message from the driver's country code and then delegates
 * to the finished popup. The finished popup falls back to wallet or new-request navigation when no
 * button callback is supplied.
 */
package com.lanlatix.driver.ui.util

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment

import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.dialog.ContactDialogV2
import com.lanlatix.driver.dialog.ContactDialogV3
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ContactModel
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.extensions.isDialogShowing

import java.util.Locale

object DialogUtil {
    private val TAG: String = DialogUtil::class.java.simpleName

    /**
     * Pop up toast.
     *
     * @param stringId the string id
     */
    fun showToast(context: Context?, @StringRes stringId: Int) {
        // With a null context nothing is shown and nothing is thrown.
        if (context != null)
            Toast.makeText(context, context.getString(stringId), Toast.LENGTH_SHORT).show()
    }

    /**
     * Pop up toast.
     *
     * @param message the message
     */
    fun showToast(context: Context?, message: String?) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Show toast.
     *
     * @param context the context
     * @param message the message
     */
    fun showToastLong(context: Context?, message: String?) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Gets progress dialog.
     *
     * @param context the context
     * @param message the message
     * @return the progress dialog
     */
    fun getProgressDialog(context: Context?, message: String?): ProgressDialog {
        // The context is passed through even when null. Only a non-null message is set, so the
        // null passed by the cancelable overload leaves the dialog without message text.
        val mProgressDialog = ProgressDialog(context)
        message?.let { mProgressDialog.setMessage(it) }
        // Indeterminate means a spinning indicator with no progress value to update.
        mProgressDialog.isIndeterminate = true
        return mProgressDialog
    }

    /**
     * Gets progress dialog.
     *
     * @param context the context
     * @param cancelable the cancelable
     * @return the progress dialog
     */
    fun getProgressDialog(context: Context?, cancelable: Boolean): ProgressDialog {
        val progressDialog = getProgressDialog(context, null)
        progressDialog.setCancelable(cancelable)
        return progressDialog
    }

    /**
     * Returns a new fragment that is not yet shown. The cancelable flag decides whether back
     * presses and outside touches can dismiss it.
     */
    fun getProgressDialogFragment(cancelable: Boolean): ProgressDialogFragment {
        val progressDialogFragment = ProgressDialogFragment()
        progressDialogFragment.isCancelable = cancelable
        return progressDialogFragment
    }

    fun showCallDialog(
        context: Context?,
        contactModels: List<ContactModel>?,
        bookingModel: BookingModel?,
        getBookingDetailResponse: ChannelModel?,
        isSpilBooking: Boolean,
    ): ContactDialogV2? {
        // Returns null when the context, contact list or booking is missing. The channel model may
        // be null and is passed on as is. The dialog is only built here, not shown.
        if (context == null || contactModels == null || bookingModel == null) return null

        return ContactDialogV2(
            contactModels,
            bookingModel,
            getBookingDetailResponse,
            isSpilBooking,
        )
    }

    fun showCallDialogV3(
        context: Context?,
        contactModels: List<ContactModel>?,
        bookingModel: BookingModel?,
        getBookingDetailResponse: ChannelModel?,
        isSpilBooking: Boolean,
    ): ContactDialogV3? {
        // Same null checks as showCallDialog, but this builds the V3 dialog instead.
        if (
            context == null || contactModels == null || bookingModel == null
        ) return null

        return ContactDialogV3(
            contactModels,
            bookingModel,
            getBookingDetailResponse,
            isSpilBooking,
        )
    }

    fun dismissDialog(dialog: Dialog?) {
        // Dialogs that are null or already hidden are skipped. An exception from dismiss is logged
        // and swallowed rather than reaching the caller.
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                Log.e(TAG, "dismissDialog: ", e)
            }
        }
    }

    fun dismissDialog(dialog: DialogFragment?) {
        // isDialogShowing is a project extension on DialogFragment. The fragment is dismissed only
        // when that returns true, and failures are logged the same way.
        if (dialog != null && dialog.isDialogShowing()) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                Log.e(TAG, "dismissDialog: ", e)
            }
        }
    }

    fun buildBookingCancelPopup(
        activity: Activity,
        bookingCode: String,
        onDismissListener: () -> Unit,
    ): LanlatixCustomDialogV2 {
        // Touching outside or pressing back closes the popup, and onDismissListener runs on
        // dismissal. The message is formatted with the booking code.
        return LanlatixCustomDialogV2.Builder()
            .setIsCancelable(true)
            .setIsCancelTouchOutside(true)
            .setIcon(R.drawable.ic_delete_red_v2)
            .setMessage(
                activity.getString(
                    R.string.customer_cancel_dialog_content_short,
                    bookingCode,
                )
            )
            .setOnDismissListener(onDismissListener)
            .build()
    }

    fun buildFinishedPopup(
        context: Context,
        message: String,
        onWalletPressed: ((view: View) -> Unit)? = null,
        onNewRequestPressed: ((view: View) -> Unit)? = null,
    ): LanlatixCustomDialogV2 {
        return LanlatixCustomDialogV2.Builder()
            .setIcon(R.drawable.ic_clapping_hands)
            .setTitle(context.getString(R.string.dialog_job_completed_lbl_message))
            .setMessage(message)
            .setNegativeText(
                context.getString(R.string.booking_nav_drawer_btn_my_wallet)
            )
            .setNegativeListener {
                // invoke returns Unit, which is never null, so the Elvis fallback to the wallet
                // screen runs only when onWalletPressed itself is null.
                onWalletPressed?.invoke(it) ?: ScreenTransitionUtil.goToWalletScreen(context)
            }
            .setPositiveText(
                context.getString(R.string.booking_txt_section_request_title)
            )
            .setPositiveListener {
                // Same rule here: with no callback, the button opens the new-requests screen.
                onNewRequestPressed?.invoke(it) ?: ScreenTransitionUtil.goToNewRequestsScreen(
                    context
                )
            }
            .setIsCancelable(false)
            .build()
    }

    fun buildGoodJobPopup(
        context: Context,
        bookingId: String,
        onWalletPressed: ((view: View) -> Unit)? = null,
        onNewRequestPressed: ((view: View) -> Unit)? = null,
    ): LanlatixCustomDialogV2 {
        // The country code is lowercased first, so "PH" and "ph" both match. Every other code gets
        // the document-return text.
        val message = when (LanlatixGlobal.driver_country_code.lowercase(Locale.getDefault())) {
            // when Philippines, use the Philippines specific message
            "ph" -> context.getString(
                R.string.longhaul_pod_paper_completed_description, bookingId
            )

            else -> context.getString(
                R.string.longhaul_doc_return_paper_completed_description, bookingId
            )
        }

        // Only the message differs from buildFinishedPopup. The callbacks and their navigation
        // fallbacks are passed straight through.
        return buildFinishedPopup(
            context = context,
            message = message,
            onWalletPressed = onWalletPressed,
            onNewRequestPressed = onNewRequestPressed,
        )
    }
}
