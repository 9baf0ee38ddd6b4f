package com.lanlatix.driver.ui.new_requests.driver_status.require_submit_pod

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.SubmitPODActivity
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentRequireSubmitPodBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shown in the Requests section while a finished booking still waits for its proof of delivery.
 * The button loads that booking and opens its POD screen.
 */
class RequireSubmitPodFragment :
    BaseFragment<FragmentRequireSubmitPodBinding, RequireSubmitPodViewModel>(R.layout.fragment_require_submit_pod) {

    override val viewModel: RequireSubmitPodViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
        viewLifecycleOwner.observe(viewModel.event, ::onEvent)
    }

    override fun onInitDataBinding() {
        // The button calls viewModel.openBookingDetails through the binding.
        viewBinding.viewModel = viewModel
        viewBinding.tvDescription.text = getString(R.string.txt_require_submit_pod_description)
        viewBinding.btnOpenBooking.text = getString(R.string.txt_submit_pod_now)
    }

    private fun onStateChange(state: RequireSubmitPodViewState) {
        viewBinding.progressBar.setVisible(state is RequireSubmitPodViewState.Loading)
        viewBinding.btnOpenBooking.isEnabled = state !is RequireSubmitPodViewState.Loading
        if (state is RequireSubmitPodViewState.Error) {
            context?.let { ResponseHandler.showErrorDialog(it, state.error, childFragmentManager) }
        }
    }

    private fun onEvent(event: RequireSubmitPodViewEvent) {
        when (event) {
            is RequireSubmitPodViewEvent.OpenBookingDetail -> {
                if (context == null) return
                val bundle = Bundle()
                bundle.putParcelable("BUNDLE_BOOKING", event.booking)
                val intent = Intent(context, SubmitPODActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = RequireSubmitPodFragment()
    }
}
