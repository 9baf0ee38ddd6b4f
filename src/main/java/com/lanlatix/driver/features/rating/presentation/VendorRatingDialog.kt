/*
 * Shows a Compose rating screen for one booking's vendor, taking the booking id from the fragment
 * arguments or else from the shared booking view model. Submit, skip and the view model's
 * submission result all end in the private dismiss, which calls the caller's callback at most once
 * per dialog instance. The submission state is collected only while the view lifecycle is at least
 * STARTED. Analytics events for page open, skip and submit are sent only when a context and a
 * non-empty booking id exist.
 */
package com.lanlatix.driver.features.rating.presentation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.CustomDialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseLoadingState
import com.lanlatix.driver.features.rating.presentation.widget.VendorRatingScreen
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.tracking.MoengageHelper
import com.lanlatix.driver.viewmodel.BookingManagerViewModel

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Dialog for rating the vendor of a booking.
 */
class VendorRatingDialog(
    private val showSkipButton: Boolean = true,
    private val onRatingDialogDismiss: (isRated: Boolean, rating: Float) -> Unit = { _, _ -> },
) : CustomDialogFragment() {
    // Flipped by the first dismiss request, so later requests from skip, success or error are
    // ignored.
    private val dismissRequested = AtomicBoolean(false)

    private val viewModel by viewModel<VendorRatingViewModel>()
    private val bookingManageViewModel by sharedViewModel<BookingManagerViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LanlatixCustomDialogV3Style)
        ScreenshotUtil.prevent(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            setContent {
                VendorRatingScreen(
                    viewModel = viewModel,
                    showSkip = showSkipButton,
                    onSubmitted = {
                        if (viewModel.rating.floatValue == 0f
                        ) {
                            // A zero rating is never sent; the flag lets the screen react instead,
                            // and the dialog stays open.
                            viewModel.isNotRate.value = true

                        } else {
                            // With a null bookingId the submit does nothing and the dialog stays
                            // open.
                            viewModel.bookingId?.let { id ->
                                viewModel.vendorRateBooking(
                                    id,
                                    viewModel.rating.floatValue,
                                    viewModel.comment.value
                                )
                            }
                        }
                    },
                    onSkip = { isNotRate ->
                        // Track only while the compose view still has a context.
                        if (context != null && !viewModel.bookingId.isNullOrEmpty()) {
                            MoengageHelper.trackFeedbackSkipped(
                                requireContext(),
                                viewModel.bookingId!!,
                                isNotRate
                            )
                        }
                        dismiss(rateSuccessfully = false)
                    }
                )
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the tracking check below, because it is what fills bookingId.
        initData()
        observeViewModel()
        if (context != null && !viewModel.bookingId.isNullOrEmpty()) {
            MoengageHelper.trackFeedbackPageOpened(requireContext(), viewModel.bookingId!!)
        }
    }



    private fun dismiss(rateSuccessfully: Boolean) {
        // Only the first caller proceeds; e.g. a skip tap racing a Success emission yields a
        // single callback.
        if (!dismissRequested.compareAndSet(false, true)) return
        // Captured now so the callback reports the rating as it was when dismissal was requested.
        val ratingValue = viewModel.rating.floatValue

        // Removes the dialog synchronously when the state allows it, otherwise allows state loss;
        // the callback always runs afterwards.
        Handler(Looper.getMainLooper()).post {
            // Already detached means nothing to remove, but the caller is still notified.
            if (!isAdded) {
                onRatingDialogDismiss(rateSuccessfully, ratingValue)
                return@post
            }
            val activity = requireActivity()
            // dismissNow throws IllegalStateException once the fragment manager's state is saved,
            // so the state-loss variant is used then.
            if (activity.isFinishing || parentFragmentManager.isStateSaved) {
                dismissAllowingStateLoss()
            } else {
                dismissNow()
            }
            onRatingDialogDismiss(rateSuccessfully, ratingValue)
        }
    }

    private fun initData(){
        // An explicit argument wins; if both sources are null, bookingId stays null and submit
        // becomes a no-op.
        viewModel.bookingId = arguments?.getString("com.lanlatix.driver.booking_id", null) ?: bookingManageViewModel.bookingModel.value?.id
    }

    private fun observeViewModel(){
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // snapshotFlow emits each new value of the Compose state, e.g. Loading then
                // Success runs the Success branch once.
                snapshotFlow { viewModel.submitVendorRatingState.value }.collect { state ->
                    when (state) {
                        is BaseLoadingState.Success -> {
                            if (context != null && !viewModel.bookingId.isNullOrEmpty()) {
                                MoengageHelper.trackFeedbackSubmitted(
                                    requireContext(),
                                    viewModel.bookingId!!,
                                    viewModel.rating.floatValue.toInt(),
                                    viewModel.comment.value
                                )
                            }
                            dismiss(rateSuccessfully = true)
                        }
                        is BaseLoadingState.Error -> {
                            Dlog.e("VendorRatingDialog", "Rating submission failed: ${state.message}")
                            // A failed submission closes the dialog and reports it to the caller
                            // as not rated.
                            dismiss(rateSuccessfully = false)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
