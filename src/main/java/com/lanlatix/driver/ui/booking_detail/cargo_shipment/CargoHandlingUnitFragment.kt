/*
 * Shows the cargo handling units of a booking. It reads its settings from the arguments bundle,
 * asks the shared view model to load shipment items, and renders each list that view model
 * publishes. Loading uses a single LTL booking id when one was passed, and otherwise the booking's
 * list of LTL ids. Each emitted list rebuilds the title line and the recycler adapter, and an
 * empty list hides the whole section.
 */
package com.lanlatix.driver.ui.booking_detail.cargo_shipment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.CargoUnitsAdapter
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.LayoutBookingDetailsUnitsBinding
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationType
import com.lanlatix.driver.model.ShipmentItemModel
import com.lanlatix.driver.model.convertVolumeToDisplay
import com.lanlatix.driver.model.convertWeightToDisplay
import com.lanlatix.driver.ui.booking_detail.CargoHandlingUnitViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Locale

class CargoHandlingUnitFragment :
    BaseFragment<LayoutBookingDetailsUnitsBinding, CargoHandlingUnitViewModel>(R.layout.layout_booking_details_units) {

    /**
     * Bundle keys. Each key written in newInstance is read back under the same key in onCreate.
     */
    companion object {
        private const val BUNDLE_BOOKING = "BUNDLE_BOOKING"
        private const val BUNDLE_IS_MY_ON_GOING_BOOKING = "BUNDLE_IS_MY_ON_GOING_BOOKING"
        private const val BUNDLE_LTL_BOOKING_ID = "BUNDLE_LTL_BOOKING_ID"
        private const val BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN = "BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN"
        private const val LOCATION_TYPE = "LOCATION_TYPE"

        /**
         * Puts all settings into the arguments bundle, which the framework restores when it
         * recreates the fragment, so nothing depends on constructor parameters.
         */
        @JvmStatic
        fun newInstance(
            bookingModel: BookingModel,
            isMyOnGoing: Boolean,
            ltlBookingId: String?,
            locationType: String? = null,
            isHideBottomButton: Boolean
        ): CargoHandlingUnitFragment {
            val fragment = CargoHandlingUnitFragment()
            val bundle = Bundle().apply {
                putParcelable(BUNDLE_BOOKING, bookingModel)
                putBoolean(BUNDLE_IS_MY_ON_GOING_BOOKING, isMyOnGoing)
                putString(BUNDLE_LTL_BOOKING_ID, ltlBookingId)
                putString(LOCATION_TYPE, locationType)
                putBoolean(BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN, isHideBottomButton)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so other fragments of
     * that activity see the same loaded shipment items.
     */
    override val viewModel: CargoHandlingUnitViewModel by sharedViewModel()

    private var ltlBookingId: String? = null
    private var bookingModel: BookingModel? = null
    private var isMyOnGoing = false
    private var locationType: String? = null
    private var isHideBottomButton: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bookingModel = it.getParcelable(BUNDLE_BOOKING)
            isMyOnGoing = it.getBoolean(BUNDLE_IS_MY_ON_GOING_BOOKING, false)
            ltlBookingId = it.getString(BUNDLE_LTL_BOOKING_ID, null)
            locationType = it.getString(LOCATION_TYPE)
            isHideBottomButton = it.getBoolean(BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN)
        }
    }

    override fun onInitDataBinding() {
        getData()
        observeDataChanged()
    }

    private fun getData() {
        // A non-empty single LTL id takes priority and goes to the overload that also takes a
        // Context. Otherwise the booking's id list is used, and with neither no request is made.
        if (!ltlBookingId.isNullOrEmpty()) {
            viewModel.callApiGetShipmentItems(requireContext(), ltlBookingId!!)
        } else {
            bookingModel?.let { bookingModel ->
                // LTL Shipment detail - Please, just use for case from LTL
                bookingModel.ltl_booking_ids?.let {
                    viewModel.callApiGetShipmentItems(it)
                }
            }
        }
    }

    private fun observeDataChanged() {
        // Bound to the view lifecycle so updates stop when the view is destroyed. Null emissions
        // are ignored.
        viewModel.shipmentItemModels.observe(viewLifecycleOwner) {
            it?.let { showDetailHandlingUnits(it) }
        }
    }

    private fun showDetailHandlingUnits(shipmentItems: List<ShipmentItemModel>?) {
        // Null and empty lists both fall through to the final run block, which sets the section to
        // GONE.
        shipmentItems?.takeIf {
            it.isNotEmpty()
        }?.let {
            viewBinding.rootViewLayoutDetailUnits.visibility = View.VISIBLE
            var quantity = 0
            var weight = 0f
            var volume = 0f
            // Sums across all items; for example, two items with unitQuantity 3 and 1 give a
            // quantity of 4.
            for (shipmentItem in it) {
                quantity += shipmentItem.unitQuantity
                weight += shipmentItem.getTotalWeight()
                volume += shipmentItem.getTotalVolume()
            }
            // Check to convert volume from cm to m
            if (volume >= 100000) {
                var volumeInCubicMeter = 0f
                for (detailUnitModel in it) {
                    volumeInCubicMeter += detailUnitModel.getTotalVolumeInCubicMeter()
                }
                volume = 1000000 * volumeInCubicMeter
            }

            // Check to convert weight from kg to ton
            if (weight >= 1000) {
                var weightInTon = 0f
                for (detailUnitModel in it) {
                    weightInTon += detailUnitModel.getTotalWeightInTons()
                }
                weight = 1000 * weightInTon
            }

            // The pickup and drop-off titles apply only when the location type matches
            // case-insensitively and the bottom button is not hidden. In every other case the
            // title is a summary of units, weight and volume joined by the separator string.
            if (isPickup()) {
                viewBinding.tvTitleDetailUnits.text = getString(R.string.txt_items_to_pickup)
            } else if (isDropOff()) {
                viewBinding.tvTitleDetailUnits.text = getString(R.string.txt_items_to_deliver)
            } else {
                // A quantity of exactly 1 selects the singular string, and 0 or more selects the
                // plural. The quantity is passed as the format argument.
                val unit = getString(if (quantity == 1) R.string.txt_unit else R.string.txt_units, quantity)
                val unitStr = unit.uppercase(Locale.ROOT)
                val textInfoDetailUnit = (unitStr
                        + getString(R.string.txt_separate)
                        + convertWeightToDisplay(weight, requireContext())
                        + getString(R.string.txt_separate)
                        + convertVolumeToDisplay(volume, requireContext()))
                viewBinding.tvTitleDetailUnits.text = textInfoDetailUnit
            }

            // Setup CargoUnits
            val cargoUnitsAdapter = CargoUnitsAdapter(it)
            viewBinding.rcvDetailUnits.layoutManager = LinearLayoutManager(context)
            viewBinding.rcvDetailUnits.adapter = cargoUnitsAdapter
        } ?: run { viewBinding.rootViewLayoutDetailUnits.visibility = View.GONE }
    }

    private fun isPickup(): Boolean {
        return LocationType.PICKUP.type.equals(locationType, true) && !isHideBottomButton
    }

    private fun isDropOff(): Boolean {
        return LocationType.DROP_OFF.type.equals(locationType, true) && !isHideBottomButton
    }

}
