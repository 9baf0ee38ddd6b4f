/*
 * Shows a bottom sheet of trip actions: booking details, cancel, report and re-upload signature.
 * It also draws a marker for the current stop and, when re-upload is offered, one for the stop
 * before it. newInstance packs the visibility flags and stop indices into the arguments Bundle,
 * and onCreate copies them into private fields. onViewCreated then uses those fields to set up
 * each button and marker. Every button dismisses the sheet first and then reports the tap through
 * the optional listener.
 */
package com.lanlatix.driver.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.FragmentBottomButtonDialogBinding
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.onClick
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class BottomButtonDialogFragment : BottomSheetDialogFragment() {


    /**
     * Nullable and set from outside. If nothing sets it, a tap still dismisses the sheet but
     * nobody is told.
     */
    var listener: BottomButtonDialogFragmentListener? = null

    companion object {

        const val TAG = "BottomButtonDialogFragment"
        private const val ARG_CANCEL_BUTTON = "ARG_CANCEL_BUTTON"
        private const val ARG_SHOW_REPORT_BUTTON = "ARG_SHOW_REPORT_BUTTON"
        private const val ARG_SHOW_REUPLOAD_SIGNATURE_BUTTON = "ARG_SHOW_REUPLOAD_SIGNATURE_BUTTON"
        private const val ARG_TOTAL_LOCATION = "ARG_TOTAL_LOCATION"
        private const val ARG_CURRENT_LOCATION = "ARG_CURRENT_LOCATION"
        private const val ARG_IS_LTL = "ARG_IS_LTL"


        /**
         * Passes values through the arguments Bundle rather than constructor fields, so onCreate
         * can read them back when the framework recreates the fragment.
         */
        @JvmStatic
        fun newInstance(
            isShowCancelButton: Boolean,
            isShowReportButton: Boolean,
            isShowReuploadSignatureButton: Boolean,
            totalLocation: Int,
            currentLocation: Int,
            isLtlBooking: Boolean
        ) =
            BottomButtonDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_CANCEL_BUTTON, isShowCancelButton)
                    putBoolean(ARG_SHOW_REPORT_BUTTON, isShowReportButton)
                    putBoolean(ARG_SHOW_REUPLOAD_SIGNATURE_BUTTON, isShowReuploadSignatureButton)
                    putInt(ARG_TOTAL_LOCATION, totalLocation)
                    putInt(ARG_CURRENT_LOCATION, currentLocation)
                    putBoolean(ARG_IS_LTL, isLtlBooking)
                }
            }
    }

    /**
     * These defaults stay in effect when arguments is null, which means no buttons are shown
     * beyond the always-wired booking details button, and both indices are 0.
     */
    private var isShowCancelButton: Boolean = false
    private var isShowReportButton: Boolean = false
    private var isShowReuploadSignatureButton: Boolean = false
    private var totalLocation: Int = 0
    private var currentLocation: Int = 0

    private var isLtlBooking = false

    /**
     * Assigned in onCreateView; the setup methods read it from onViewCreated, which runs after
     * that.
     */
    private lateinit var binding: FragmentBottomButtonDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        arguments?.run {
            this@BottomButtonDialogFragment.isShowCancelButton = getBoolean(ARG_CANCEL_BUTTON)
            this@BottomButtonDialogFragment.isShowReportButton = getBoolean(ARG_SHOW_REPORT_BUTTON)
            this@BottomButtonDialogFragment.isShowReuploadSignatureButton =
                getBoolean(ARG_SHOW_REUPLOAD_SIGNATURE_BUTTON)
            this@BottomButtonDialogFragment.totalLocation = getInt(ARG_TOTAL_LOCATION)
            this@BottomButtonDialogFragment.currentLocation = getInt(ARG_CURRENT_LOCATION)
            isLtlBooking = getBoolean(ARG_IS_LTL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Gives the dialog window a transparent color background; this step is skipped when the
        // fragment has no context.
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
        binding =
            FragmentBottomButtonDialogBinding.inflate(
                layoutInflater,
                container,
                false
            )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenshotUtil.prevent(dialog)
        setupBookingDetailsBtn()
        setupCancelBtn()
        setupReportBtn()
        setupReUploadSignatureBtn()
    }

    private fun setupBookingDetailsBtn() {
        // onClick() may return null, in which case no handler is attached. Dismissing before the
        // callback means the listener acts after the sheet is already closing.
        binding.bookingDetailsBtn.onClick()?.subscribe {
            dismiss()
            listener?.onBookingDetailsBtnClick()
        }
    }

    private fun setupCancelBtn() {
        binding.cancelBtn.setVisible(isShowCancelButton)
        binding.cancelBtn.onClick()?.subscribe {
            dismiss()
            listener?.onCancelBtnClick()
        }
    }

    private fun setupReportBtn() {
        // Picks the current-stop marker. For example, a non-LTL booking at stop 0 gets a blue
        // "from" marker, and any booking with 2 locations at a non-zero stop gets a "to" marker.
        // Otherwise the marker shows a number: an LTL booking with 4 locations at stop 0 shows
        // "1", and a non-LTL booking at stop 2 shows "2".
        if (currentLocation == 0 && (totalLocation == 2 || !isLtlBooking)) {
            context?.let {
                setupPositionView(
                    R.drawable.cirle_shape_blue,
                    it.getString(R.string.address_list_item_lbl_from),
                    ContextCompat.getColor(it, R.color.white)
                )
            }
        } else if (totalLocation == 2) {
            context?.let {
                setupPositionView(
                    R.drawable.circle_yellow,
                    it.getString(R.string.address_list_item_lbl_to),
                    ContextCompat.getColor(it, R.color.dark_grey)
                )
            }
        } else {
            // LTL bookings number from one past the index, because their stop 0 also falls through
            // to this branch instead of getting "from".
            val position = if (isLtlBooking) currentLocation + 1 else currentLocation
            context?.let {
                setupPositionView(
                    R.drawable.circle_yellow,
                    position.toString(),
                    ContextCompat.getColor(it, R.color.dark_grey)
                )
            }
        }

        // The report button and its warning text are shown or hidden together by the same flag.
        binding.reportBtn.setVisible(isShowReportButton)
        binding.warningTv.setVisible(isShowReportButton)
        binding.reportBtn.onClick()?.subscribe {
            dismiss()
            listener?.onReportBtnClick()
        }
    }

    private fun setupReUploadSignatureBtn() {
        // The previous-stop marker and the button are only drawn when re-upload is allowed.
        if (isShowReuploadSignatureButton) {
            // The marker shows the stop before the current one
            val previousLocation = currentLocation - 1

            // For example, currentLocation 1 gives previousLocation 0, which gets the blue "from"
            // marker.
            if (previousLocation == 0) {
                context?.let {
                    setupPreviousPositionView(
                        R.drawable.cirle_shape_blue,
                        it.getString(R.string.address_list_item_lbl_from),
                        ContextCompat.getColor(it, R.color.white)
                    )
                }
            } else if (totalLocation == 2 && currentLocation == 1) {
                context?.let {
                    setupPreviousPositionView(
                        R.drawable.circle_yellow,
                        it.getString(R.string.address_list_item_lbl_to),
                        ContextCompat.getColor(it, R.color.dark_grey)
                    )
                }
            } else {
                // Numbered like the current marker: an LTL booking at stop 3 shows "3", and a
                // non-LTL booking shows "2".
                context?.let {
                    setupPreviousPositionView(
                        R.drawable.circle_yellow,
                        (if (isLtlBooking) previousLocation + 1 else previousLocation).toString(),
                        ContextCompat.getColor(it, R.color.dark_grey)
                    )
                }
            }

            binding.reUploadSignatureBtn.setVisible(true)
        } else {
            binding.reUploadSignatureBtn.setVisible(false)
        }

        // The click handler is attached even when the button is hidden, so it only fires if
        // something makes the button visible.
        binding.reUploadSignatureBtn.onClick()?.subscribe {
            dismiss()
            listener?.onReuploadSignatureBtnClick()
        }
    }

    /**
     * Styles positionTv, which holds the current-stop marker.
     */
    private fun setupPositionView(
        @DrawableRes backgroundId: Int,
        position: String,
        textColor: Int,
    ) {
        binding.positionTv.setBackgroundResource(backgroundId)
        binding.positionTv.text = position
        binding.positionTv.setTextColor(textColor)
    }

    /**
     * Styles iconLocation, which holds the previous-stop marker.
     */
    private fun setupPreviousPositionView(
        @DrawableRes backgroundId: Int,
        position: String,
        textColor: Int,
    ) {
        binding.iconLocation.setBackgroundResource(backgroundId)
        binding.iconLocation.text = position
        binding.iconLocation.setTextColor(textColor)
    }

    /**
     * Each method is called only after the sheet has dismissed itself, and each matches one
     * button.
     */
    interface BottomButtonDialogFragmentListener {
        fun onBookingDetailsBtnClick()
        fun onCancelBtnClick()
        fun onReportBtnClick()
        fun onReuploadSignatureBtnClick()
    }

}
