package com.lanlatix.driver.ui.load_board.booking_manage.booking_details.progress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.observe
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The progress tab of a load the driver won: the pickup and each destination, and when each was
 * completed.
 */
class TabProgressFragment : Fragment() {

    private val parentViewModel: LTLBookingManageViewModel by sharedViewModel()
    private lateinit var layoutStops: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.tab_progress_fragment, container, false)
        layoutStops = view.findViewById(R.id.layoutStops)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observe(parentViewModel.booking, ::onBookingDataChange)
    }

    private fun onBookingDataChange(booking: BookingDetail) {
        layoutStops.removeAllViews()
        val stops = listOf(booking.addresses.pickup) + booking.addresses.destinations
        stops.forEachIndexed { index, stop ->
            val label = getString(
                if (index == 0) R.string.address_list_item_lbl_from else R.string.address_list_item_lbl_to
            )
            val progress = stop.completedDate?.let {
                getString(
                    R.string.txt_completed_at_x,
                    TimestampUtils.convertUTCDateToLocalDate(
                        requireContext(), it, "yyyy-MM-dd'T'HH:mm:ss", "d-MMM-yy HH:mm"
                    )
                )
            } ?: getString(R.string.txt_not_completed)
            val row = TextView(requireContext()).apply {
                text = "$label: ${stop.shortAddress}\n$progress"
                val padding = resources.getDimensionPixelSize(R.dimen.margin_component_default) / 2
                setPadding(0, padding, 0, padding)
            }
            layoutStops.addView(row)
        }
    }

    companion object {
        fun newInstance() = TabProgressFragment()
    }
}
