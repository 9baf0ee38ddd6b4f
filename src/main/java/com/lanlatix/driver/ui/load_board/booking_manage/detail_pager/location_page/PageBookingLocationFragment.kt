package com.lanlatix.driver.ui.load_board.booking_manage.detail_pager.location_page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lanlatix.driver.data.load_board.model.LocationDetail
import com.lanlatix.driver.databinding.PageBookingLocationFragmentBinding
import com.lanlatix.driver.ui.widget.LoadBoardLocationDataView

/**
 * A header page of an LTL load showing its pickup (page index 0) or its destination (1). The
 * hosting screen, when it listens, is told about taps on the location's services and notes.
 */
class PageBookingLocationFragment : Fragment() {

    private lateinit var binding: PageBookingLocationFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PageBookingLocationFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: return
        val locationDetail = args.getParcelable<LocationDetail>(ARG_LOCATION_DETAIL) ?: return
        binding.locationDataView.setData(
            isBookingBp = args.getBoolean(ARG_IS_BP),
            locationDetail = locationDetail,
            isPickup = args.getInt(ARG_PAGE_INDEX) == 0,
            status = args.getInt(ARG_BOOKING_STATUS),
            listener = parentFragment as? LoadBoardLocationDataView.PageBookingLocationListener
        )
    }

    companion object {
        private const val ARG_IS_BP = "ARG_IS_BP"
        private const val ARG_LOCATION_DETAIL = "ARG_LOCATION_DETAIL"
        private const val ARG_PAGE_INDEX = "ARG_PAGE_INDEX"
        private const val ARG_BOOKING_STATUS = "ARG_BOOKING_STATUS"

        fun newInstance(
            isBp: Boolean,
            locationDetail: LocationDetail,
            pageIndex: Int,
            bookingStatus: Int
        ) = PageBookingLocationFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_IS_BP, isBp)
                putParcelable(ARG_LOCATION_DETAIL, locationDetail)
                putInt(ARG_PAGE_INDEX, pageIndex)
                putInt(ARG_BOOKING_STATUS, bookingStatus)
            }
        }
    }
}
