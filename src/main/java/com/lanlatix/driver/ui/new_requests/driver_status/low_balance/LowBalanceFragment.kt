package com.lanlatix.driver.ui.new_requests.driver_status.low_balance

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentLowBalanceBinding
import com.lanlatix.driver.top_up.DepositActivity
import com.lanlatix.driver.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shown in the Requests section while the wallet balance is negative: new bookings are blocked
 * until the driver tops up.
 */
class LowBalanceFragment :
    BaseFragment<FragmentLowBalanceBinding, LowBalanceViewModel>(R.layout.fragment_low_balance) {

    override val viewModel: LowBalanceViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            viewModel.init(
                requireContext(),
                it.getDouble(ARG_AMOUNT, 0.0),
                it.getString(ARG_CURRENCY)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(viewModel.descriptionText) { viewBinding.tvDescription.text = it }
    }

    override fun onInitDataBinding() {
        viewBinding.btnTopUp.text = getString(R.string.txt_top_up_now)
        viewBinding.btnTopUp.setOnClickListener { openTopUp() }
    }

    private fun openTopUp() {
        val bundle = Bundle().apply {
            putParcelable("BUNDLE_CREDIT_AMOUNT_MODEL", viewModel.creditAmountModel)
        }
        val intent = Intent(context, DepositActivity::class.java)
        intent.putExtras(bundle)
        context?.startActivity(intent)
    }

    companion object {
        private const val ARG_AMOUNT = "amount"
        private const val ARG_CURRENCY = "currency"

        @JvmStatic
        fun newInstance(amount: Double, currency: String?): LowBalanceFragment {
            return LowBalanceFragment().apply {
                arguments = Bundle().apply {
                    putDouble(ARG_AMOUNT, amount)
                    putString(ARG_CURRENCY, currency)
                }
            }
        }
    }
}
