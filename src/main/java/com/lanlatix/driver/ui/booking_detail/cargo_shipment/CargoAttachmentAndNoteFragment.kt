/*
 * Shows a booking's shipments as a list of attachment and note cards, and opens a shipment's
 * details when one is tapped. onCreate reads the booking and the on-going flag from the arguments.
 * onInitDataBinding then hides the root view, asks AttachmentAndNoteViewModel to refresh the
 * shipments through a ShipmentHelper, and observes the result. A non-empty result reveals the view
 * and binds an adapter that reports taps to onViewMoreClick. shipments keeps the latest list so a
 * tapped position can be matched to its shipment.
 */
package com.lanlatix.driver.ui.booking_detail.cargo_shipment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.adapter.CargoAttachmentAndNoteAdapter
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.databinding.FragmentCargoAttachmentAndNoteBinding
import com.lanlatix.driver.fragment.ShipmentDetailsFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.Shipment
import com.lanlatix.driver.ui.booking_detail.AttachmentAndNoteViewModel
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.shipment.ShipmentHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

class CargoAttachmentAndNoteFragment :
    BaseFragment<FragmentCargoAttachmentAndNoteBinding, AttachmentAndNoteViewModel>(R.layout.fragment_cargo_attachment_and_note),
    CargoAttachmentAndNoteAdapter.CargoAttachmentListener {

    companion object {
        /**
         * The argument keys written here must match the ones read back in onCreate.
         */
        @JvmStatic
        fun newInstance(bookingModel: BookingModel, isMyOnGoing: Boolean) =
            CargoAttachmentAndNoteFragment().apply {
                Bundle().also {
                    it.putParcelable("BUNDLE_BOOKING", bookingModel)
                    it.putBoolean("BUNDLE_IS_MY_ON_GOING_BOOKING", isMyOnGoing)
                    arguments = it
                }
            }
    }

    override val viewModel: AttachmentAndNoteViewModel by viewModel()
    private var bookingModel: BookingModel? = null
    private var isMyOnGoing = false
    /**
     * Starts empty and is replaced on each emission, so adapter positions always index into the
     * list the current adapter was built from.
     */
    private var shipments: List<Shipment> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            bookingModel = it.getParcelable("BUNDLE_BOOKING")
            isMyOnGoing = it.getBoolean("BUNDLE_IS_MY_ON_GOING_BOOKING")
        }
    }

    override fun onInitDataBinding() {
        // Stays hidden until an emission brings at least one shipment, so an empty result leaves
        // the screen hidden.
        viewBinding.rootViewFragment.visibility = View.GONE
        getData()
        observeDataChanged()
    }

    private fun getData() {
        // Without a booking in the arguments, no request is made and the view stays hidden.
        bookingModel?.let {
            val shipmentHelper = ShipmentHelper(it, requireContext())
            viewModel.callApiToUpdateShipment(requireContext(), shipmentHelper)
        }
    }

    private fun observeDataChanged() {
        viewModel.shipmentHelper.observe(viewLifecycleOwner) { shipmentHelper ->
            shipments = shipmentHelper.shipments
            if (!shipments.isNullOrEmpty()) {
                viewBinding.rootViewFragment.visibility = View.VISIBLE
                // Each emission builds a new adapter and layout manager instead of updating the
                // previous ones.
                val adapter = CargoAttachmentAndNoteAdapter(shipments).also {
                    it.setCargoAttachmentListener(this)
                }
                viewBinding.rcvBookingAttachmentsAndNotes.apply {
                    layoutManager = LinearLayoutManager(this@CargoAttachmentAndNoteFragment.context)
                    this.adapter = adapter
                }
            }
        }
    }

    private fun openShipmentDetails(shipmentId: String?) {
        val shipmentDetailsFragment = ShipmentDetailsFragment.newInstance()
        val bundle = Bundle().apply {
            putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
            putParcelable("BUNDLE_BOOKING", bookingModel)
            // A null ltlBookingId leaves the LTL_BOOKING_ID key out of the details arguments.
            if (shipmentId != null) {
                putString("LTL_BOOKING_ID", shipmentId)
            }
        }
        shipmentDetailsFragment.arguments = bundle

        // Inside BookingManagerActivity the details are added to its container with an animation;
        // any other host shows them through show on the activity's fragment manager.
        if (requireActivity() is BookingManagerActivity) {
            ScreenTransitionUtil.addFragmentWithAnimation(
                R.id.booking_manager_activity_container,
                shipmentDetailsFragment,
                requireActivity().supportFragmentManager
            )
        } else {
            shipmentDetailsFragment.show(requireActivity().supportFragmentManager, "ShipmentDetailsFragment")
        }
    }

    override fun onViewMoreClick(position: Int) {
        // The position comes from the current adapter, which was built from this same list.
        val shipmentId = shipments[position].ltlBookingId
        openShipmentDetails(shipmentId)
    }
}
