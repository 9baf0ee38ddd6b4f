/*
 * Shows the suspended-sticker screen: the view model is initialised from the current driver in
 * onCreate, then onViewCreated observes its error state and the activity-wide ongoing-booking
 * count, which it forwards back to the view model. If the description text contains the click-here
 * phrase, that phrase becomes a link opening an in-app web page. Errors from the view model appear
 * as a dialog in the child fragment manager.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_sticker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentSuspendStickerBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.widget.MySpannable
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.viewmodel.BookingActivityViewModel

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuspendStickerFragment :
    BaseFragment<FragmentSuspendStickerBinding, SuspendStickerViewModel>(
        layoutId = R.layout.fragment_suspend_sticker,
    ) {
    /**
     * Scoped to this fragment, unlike the booking view model below, which is shared with the host
     * activity.
     */
    override val viewModel: SuspendStickerViewModel by viewModel()
    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated starts observing the booking count, so the fleet flag read by
        // onTotalGoingChange is already set.
        viewModel.init(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // State
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
        // Observe bookingActivityViewModel
        viewLifecycleOwner.observe(
            bookingActivityViewModel.totalOnGoingBooking,
            ::onTotalOngoingBookingChange,
        )
        // handle clicking for suspend sticker description (police clearance)
        val phrase = getString(R.string.txt_suspend_police_clearance_click_here)
        val des = getString(R.string.txt_suspend_sticker_des)

        // If the translated description lacks the phrase, no link is added and the layout's own
        // text stays.
        if (des.contains(phrase)) {
            val spannable = SpannableStringBuilder(des)
            // The span covers only the first occurrence: a phrase of length 10 found at index 25
            // is clickable from 25 to 35.
            spannable.setSpan(
                MySpannable(context, true) {
                    val intent =
                        Intent(requireContext(), WebViewActivity::class.java)
                    // The extras carry the flags and page address the web view screen reads.
                    intent.putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR", true)
                    intent.putExtra(
                        "BUNDLE_WEBVIEW_URL",
                        "https://www.app-company.example/th/vehicle-inspection/",
                    )
                    intent.putExtra("BUNDLE_WEBVIEW_SHOULD_SET_USER_AGENT", true)
                    requireContext().startActivity(intent)
                    (requireContext() as Activity).overridePendingTransition(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left,
                    )
                },
                des.indexOf(phrase),
                des.indexOf(phrase) + phrase.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            viewBinding.tvDes.text = spannable
            // Without this movement method, taps on the clickable span would not be delivered.
            viewBinding.tvDes.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
    }

    /**
     * Only the Error state is handled, and nothing is shown if the fragment is detached.
     */
    private fun onStateChange(viewState: SuspendStickerViewState) {
        when (viewState) {
            is SuspendStickerViewState.Error ->
                context?.let {
                    ResponseHandler.showErrorDialog(
                        context = it,
                        commonError = viewState.error,
                        fragmentManager = childFragmentManager,
                    )
                }
        }
    }

    private fun onTotalOngoingBookingChange(totalBookings: Int) {
        viewModel.onTotalGoingChange(totalBookings)
    }

    companion object {
        @JvmStatic
        fun newInstance(): SuspendStickerFragment {
            return SuspendStickerFragment()
        }
    }
}
