/*
 * Hosts a Compose reimbursement submission screen and seeds its view model from a booking passed
 * in the fragment arguments. newInstance packs the booking and a popup flag into a Bundle.
 * initData, run from onViewCreated, reads the booking back and sets the full-day flag and cap.
 * Only when the view model's reimbursement list is still empty does it add toll, parking and
 * custom entries, each with one slot per booking location. It then collects one emission of the
 * booking's stored reimbursements.
 */
package com.lanlatix.driver.features.reimbursement.presentation

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.features.reimbursement.data.ReimbursementLocationModel
import com.lanlatix.driver.features.reimbursement.data.ReimbursementModel
import com.lanlatix.driver.features.reimbursement.presentation.widget.SubmitReimbursementScreen
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.viewmodel.BookingManagerViewModel
import com.lanlatix.driver.viewmodel.ReimbursementViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubmitReimbursementFragment : Fragment() {
    private val viewModel: ReimbursementViewModel by viewModel()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so the booking max cap fetched in
     * onCreate is visible to other fragments using the same instance.
     */
    private val bookingManagerViewModel: BookingManagerViewModel by sharedViewModel()

    companion object {
        fun newInstance(
            bookingModel: BookingModel,
            isShowConfirmPopup: Boolean = false
        ): SubmitReimbursementFragment {
            return SubmitReimbursementFragment().apply {
                this.arguments = Bundle().apply {
                    // This key must match the one initData reads back, or the booking arrives as
                    // null.
                    putParcelable("com.lanlatix.driver.booking_object", bookingModel)
                    putBoolean(
                        "BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT",
                        isShowConfirmPopup
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        bookingManagerViewModel.getBookingMaxCap()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SubmitReimbursementScreen(
                    viewModel = viewModel,
                    onClickBack = {
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    private fun initData() {
        viewModel.booking =
            arguments?.let {
                // On API 33 and later the typed getParcelable is used. Older versions use the
                // untyped call with a safe cast, so a value of another type becomes null instead
                // of throwing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable(
                        "com.lanlatix.driver.booking_object",
                        BookingModel::class.java
                    )
                } else {
                    it.getParcelable("com.lanlatix.driver.booking_object") as? BookingModel
                }
            }
        // An exact string match; a null booking or time type gives false.
        viewModel.fullDay = viewModel.booking?.time_type == "full_day"
        // Falls back to 0.0 when the booking, its vehicle type or the cap is null.
        viewModel.freeReimbursementsCapFullDay =
            viewModel.booking?.vehicle_type?.freeReimbursementsCapFullday ?: 0.0
        // The view model is scoped to the fragment and outlives a recreated view, so this guard
        // keeps entries from being appended a second time on each onViewCreated.
        if (viewModel.reimbursementList.isEmpty()) {
            initTolls()
            initParking()
            initCustomReimbursement()
        }
        // Runs on every view creation, even when the list was already filled.
        syncLocalReimbursementData()
    }

    /**
     * Adds a TOLL entry only when tolls are allowed. For example, a booking with 3 locations gets
     * one entry with 3 blank slots with null amounts, and null locations give an empty slot list.
     */
    private fun initTolls() {
        if (viewModel.booking?.isAllow_tolls_fees == true) {
            val tollSignals: MutableList<ReimbursementLocationModel> = mutableListOf()
            viewModel.booking?.locations?.forEach { _ ->
                tollSignals.add(
                    ReimbursementLocationModel(
                        amount = null,
                        images = ArrayList(),
                        isError = false,
                    )
                )
            }
            viewModel.reimbursementList.add(
                ReimbursementModel(
                    bookingId = viewModel.booking?.id,
                    customReimbursementName = null,
                    customReimbursementFees = null,
                    type = ReimbursementType.TOLL,
                    isShowExpand = true,
                    locations = tollSignals,
                )
            )
        }
    }

    /**
     * Same shape as initTolls but typed PARKING; as with tolls, its slots carry no locationId,
     * unlike the custom ones.
     */
    private fun initParking() {
        if (viewModel.booking?.isAllow_parking_fees == true) {
            val parkingSignals: MutableList<ReimbursementLocationModel> = mutableListOf()
            viewModel.booking?.locations?.forEach { _ ->
                parkingSignals.add(
                    ReimbursementLocationModel(
                        amount = null,
                        images = ArrayList(),
                        isError = false,
                    )
                )
            }
            viewModel.reimbursementList.add(
                ReimbursementModel(
                    bookingId = viewModel.booking?.id,
                    customReimbursementName = null,
                    customReimbursementFees = null,
                    type = ReimbursementType.PARKING,
                    isShowExpand = true,
                    locations = parkingSignals,
                )
            )
        }
    }

    private fun initCustomReimbursement() {
        // Sorts the booking's own list in place by position, so custom entries are added in
        // position order. Lists of size 0 or 1 are left as they are.
        viewModel.booking?.customReimbursements?.let {
            if (it.size > 1) {
                it.sortBy { customItem -> customItem.position }
            }
        }

        viewModel.booking?.customReimbursements?.forEach { customItem ->
            val customSignals: MutableList<ReimbursementLocationModel> = mutableListOf()
            // Each slot is tied to its location id. When the user may not enter an amount, the
            // fixed fee is prefilled; for example, fees 5.0 with allowUserToEnterAmount false puts
            // 5.0 in every slot.
            viewModel.booking?.locations?.forEach { location ->
                customSignals.add(
                    ReimbursementLocationModel(
                        locationId = location.id,
                        amount = if (customItem.allowUserToEnterAmount) null else customItem.fees,
                        images = ArrayList(),
                        isError = false,
                    )
                )
            }
            // The entry shows expanded only for user-entered amounts. Its free cap comes from the
            // item's amount field.
            viewModel.reimbursementList.add(
                ReimbursementModel(
                    bookingId = viewModel.booking?.id,
                    customReimbursementName = customItem.reimbursementName,
                    customReimbursementFees = customItem.fees,
                    type = ReimbursementType.CUSTOM,
                    isShowExpand = customItem.allowUserToEnterAmount,
                    locations = customSignals,
                    freeReimbursementCap = customItem.amount,
                    unit = customItem.unit,
                )
            )
        }
    }

    private fun syncLocalReimbursementData() {
        // Runs in the fragment's lifecycleScope, so it is cancelled when the fragment is destroyed
        // rather than when only its view is.
        lifecycleScope.launch {
            // A null booking id becomes the string "null" here. take(1) stops after the first
            // emission, and collect() discards the value, so only the work done in producing that
            // emission takes effect.
            viewModel.getReimbursementsOfBooking(viewModel.booking?.id.toString())
                .take(1)
                .collect()
        }
    }
}
