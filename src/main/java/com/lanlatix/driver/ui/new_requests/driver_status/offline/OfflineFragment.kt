package com.lanlatix.driver.ui.new_requests.driver_status.offline

import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentOfflineBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shown in the Requests section while the driver is offline, with how many bookings were missed.
 */
class OfflineFragment : BaseFragment<FragmentOfflineBinding, OfflineViewModel>(R.layout.fragment_offline) {

    override val viewModel: OfflineViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads the missed-booking count once per fragment instance.
        viewModel.init(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
    }

    override fun onInitDataBinding() {
        // The missed-bookings text is bound to viewModel.totalMissedBookingsTooltip.
        viewBinding.viewModel = viewModel
        viewBinding.tvTitle.text = getString(R.string.txt_you_are_offline)
    }

    private fun onStateChange(state: OfflineViewState) {
        when (state) {
            is OfflineViewState.Error ->
                context?.let { ResponseHandler.showErrorDialog(it, state.error, childFragmentManager) }
            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = OfflineFragment()
    }
}
