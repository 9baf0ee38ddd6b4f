/*
 * Rebuilds the fragment's reimbursement screen from each stored list the flow emits. The list
 * first goes to the fragment's toll, parking and custom update methods. Then toll and parking fees
 * are summed into the fragment, the custom fee and price are refreshed, and three input adapters
 * are bound to the tolls, parking and custom RecyclerViews. The sums and adapters read the
 * fragment's lists, so they must run after the update calls.
 */
package com.lanlatix.driver.fragment

import androidx.recyclerview.widget.LinearLayoutManager

import com.lanlatix.driver.adapter.ReimbursementInputAdapter
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement

import kotlinx.coroutines.flow.FlowCollector

internal class ReimbursementInitDataCollector(private val fragment: ReimbursementFragment) :
    FlowCollector<List<LocalReimbursement>> {

    override suspend fun emit(value: List<LocalReimbursement>) {
        // Update local reimbursement lists.
        fragment.updateLocalTollReimbursementToList(value)
        fragment.updateLocalParkingReimbursementToList(value)
        fragment.updateLocalCustomReimbursementToList(value)

        // Compute toll/parking fees
        var totalFeeToll = 0.0
        for (item in fragment.tollList) {
            totalFeeToll += item.fees
        }
        fragment.tollFees = totalFeeToll

        var totalFeeParking = 0.0
        for (item in fragment.parkingList) {
            totalFeeParking += item.fees
        }
        fragment.parkingFees = totalFeeParking
        fragment.updateCustomReimbursementFee()
        fragment.initPrice()
        // mBookingModel must be non-null from here on, or the !! throws.
        fragment.mReimburseFeeViewFragment?.updateFee(
            fragment.mBookingModel!!,
            fragment.customReimbursementModelList,
        )
        // Each emission builds new adapters, so adapter state from an earlier emission is dropped.
        fragment.mReimbursementTollsInputAdapter = ReimbursementInputAdapter(
            fragment.requireContext(),
            fragment.tollList,
            fragment.mBookingModel!!.currency.toString(),
            fragment,
            fragment.isFullDay,
            fragment.hasOneLocation,
            fragment.mBookingModel,
        )
        fragment.binding.rcvTolls.adapter = fragment.mReimbursementTollsInputAdapter
        fragment.binding.rcvTolls.layoutManager = LinearLayoutManager(fragment.requireContext())
        fragment.mReimbursementParkingInputAdapter = ReimbursementInputAdapter(
            fragment.requireContext(),
            fragment.parkingList,
            fragment.mBookingModel!!.currency.toString(),
            fragment,
            fragment.isFullDay,
            fragment.hasOneLocation,
            fragment.mBookingModel,
        )
        fragment.binding.rcvParking.adapter = fragment.mReimbursementParkingInputAdapter
        fragment.binding.rcvParking.layoutManager = LinearLayoutManager(fragment.requireContext())
        // The free-reimbursement dialog is shown only when neither the customer-confirm
        // notification nor the confirm-fee flow is active. It is called before the custom adapter
        // is built.
        if (!fragment.isNotificationConfirmFromCustomer && !fragment.isFlowShowConfirmFeeReimburse) {
            fragment.displayFreeDialog(fragment.freeReimbursementsCapFullday)
        }
        fragment.mReimbursementCustomInputAdapter = ReimbursementInputAdapter(
            fragment.requireContext(),
            fragment.customReimbursementList,
            fragment.mBookingModel!!.currency.toString(),
            fragment,
            fragment.isFullDay,
            fragment.hasOneLocation,
            fragment.mBookingModel,
        )
        fragment.binding.rcvCustomReimbursement.adapter = fragment.mReimbursementCustomInputAdapter
        fragment.binding.rcvCustomReimbursement.layoutManager = LinearLayoutManager(
            fragment.requireContext(),
        )
    }
}
