/*
 * Shows the police-clearance suspension screen: it turns one phrase of the description into a
 * tappable link that opens an in-app web view, shows an error dialog when the view model reports
 * an error, and passes the ongoing-booking count from the host activity's view model to this
 * screen's view model. The view model is initialised in onCreate, before onViewCreated starts
 * observing, so its fleet flag is set before any booking count is passed to it.
 */
package com.lanlatix.driver.ui.new_requests.driver_status.suspend_police_clearance

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentSuspendPoliceClearanceBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.widget.MySpannable
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.viewmodel.BookingActivityViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SuspendPoliceClearanceFragment : BaseFragment<FragmentSuspendPoliceClearanceBinding, SuspendPoliceClearanceViewModel>(R.layout.fragment_suspend_police_clearance) {
    override val viewModel: SuspendPoliceClearanceViewModel by viewModel()
    /**
     * Obtained with Koin's sharedViewModel, so this instance belongs to the host activity, and its
     * booking count is the one the activity keeps.
     */
    private val bookingActivityViewModel: BookingActivityViewModel by sharedViewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before the booking-count observer is attached in onViewCreated, because
        // onTotalGoingChange reads the fleet flag that init sets.
        viewModel.init(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
        viewLifecycleOwner.observe(bookingActivityViewModel.totalOnGoingBooking, ::onTotalOngoingBookingChange)

        val clickHereText = getString(R.string.txt_suspend_police_clearance_click_here)
        val desText = getString(R.string.txt_suspend_police_clearance_des)
        // If the translated description lacks the click phrase, the span step is skipped and tvDes
        // is left as it is.
        if (desText.contains(clickHereText)) {
            val sb = SpannableStringBuilder(desText)
            // The span covers only the first occurrence of the phrase: for the text "Tap here now"
            // and the phrase "here", indexOf gives 4, so the span runs from 4 to 8.
            sb.setSpan(
                MySpannable(context, true) {
                    val intent = Intent(requireContext(), WebViewActivity::class.java)
                    intent.putExtra("BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR", true)
                    intent.putExtra("BUNDLE_WEBVIEW_URL", "https://short-links.example/police-clearance")
                    requireContext().startActivity(intent)
                    (requireContext() as Activity).overridePendingTransition(
                        R.anim.enter_from_right,
                        R.anim.exit_to_left
                    )
                },
                desText.indexOf(clickHereText),
                desText.indexOf(clickHereText) + clickHereText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            viewBinding.tvDes.text = sb
            // Without LinkMovementMethod the clickable span would be drawn but would not receive
            // taps.
            viewBinding.tvDes.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun onInitDataBinding() {
        // Gives the layout's data bindings access to the view model's LiveData fields, such as the
        // contact button text.
        viewBinding.viewModel = viewModel
    }

    private fun onStateChange(viewState: SuspendPoliceClearanceViewState) {
        // Only the Error state is acted on, and context?.let skips the dialog when the fragment is
        // no longer attached.
        when (viewState) {
            is SuspendPoliceClearanceViewState.Error -> {
                context?.let {
                    ResponseHandler.showErrorDialog(
                        it,
                        viewState.error,
                        childFragmentManager
                    )
                }
            }
            else -> {}
        }
    }

    private fun onTotalOngoingBookingChange(totalBookings: Int) {
        // The fleet-versus-count decision is left to the view model.
        viewModel.onTotalGoingChange(totalBookings)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SuspendPoliceClearanceFragment()
    }
}
