package com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity

import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.SuspendInactivityFragmentBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shown in the Requests section when the account was deactivated for doing too few bookings in the
 * last months.
 */
class SuspendInactivityFragment :
    BaseFragment<SuspendInactivityFragmentBinding, SuspendInactivityViewModel>(R.layout.suspend_inactivity_fragment) {

    override val viewModel: SuspendInactivityViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            viewModel.init(
                requireContext(),
                it.getInt(ARG_BOOKINGS_NUMBER, 0),
                it.getInt(ARG_DEACTIVE_MONTHS, 0)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
    }

    private fun onStateChange(state: SuspendInactivityViewState) {
        when (state) {
            is SuspendInactivityViewState.Error ->
                context?.let { ResponseHandler.showErrorDialog(it, state.error, childFragmentManager) }
        }
    }

    companion object {
        private const val ARG_BOOKINGS_NUMBER = "bookings_number"
        private const val ARG_DEACTIVE_MONTHS = "deactive_months"

        @JvmStatic
        fun newInstance(bookingsNumber: Int, deactiveMonths: Int): SuspendInactivityFragment {
            return SuspendInactivityFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_BOOKINGS_NUMBER, bookingsNumber)
                    putInt(ARG_DEACTIVE_MONTHS, deactiveMonths)
                }
            }
        }
    }
}
