/*
 * Shows one booking summary page inside the detail pager. It reads the booking and the countdown
 * from the LTLBookingManageViewModel that sharedViewModel shares with the host activity. onCreate
 * reads the see-items flag from the arguments and, only when the flag is set, gets a
 * TabBookingViewModel scoped to the parent fragment; onInitDataBinding then wires the button to
 * that model. onViewCreated observes the booking to switch between bidding fields and own-booking
 * fields, and observes the remaining time to refresh the countdown text.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.detail_pager.booking_detail_page

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.databinding.FragmentLoadBoardBookingDetailPageBinding
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.TabBookingViewModel
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.getLoadBoardBookingStatus
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.koin.getViewModel

class PageBookingDetailFragment :
    BaseFragment<FragmentLoadBoardBookingDetailPageBinding, LTLBookingManageViewModel>(
        layoutId = R.layout.fragment_load_board_booking_detail_page
    ) {
    /**
     * Assigned only when isShowSeeItem is true, and read only under that same check; any other
     * read would throw UninitializedPropertyAccessException.
     */
    private lateinit var tabBookingViewModel: TabBookingViewModel

    /**
     * Stays false when the fragment has no arguments, and Bundle.getBoolean also gives false for a
     * missing key.
     */
    private var isShowSeeItem = false

    companion object {
        @JvmStatic
        fun newInstance(isShowSeeItem: Boolean): PageBookingDetailFragment {
            return PageBookingDetailFragment().apply {
                arguments = bundleOf(
                    "ARG_SHOW_SEE_ITEM_BUTTON" to isShowSeeItem
                )
            }
        }
    }

    override val viewModel: LTLBookingManageViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            isShowSeeItem = getBoolean("ARG_SHOW_SEE_ITEM_BUTTON")
        }
        if (isShowSeeItem) {
            // Shared with the parent fragment so the "see items" button can drive its scrolling
            tabBookingViewModel =
                getKoin().getViewModel(
                    null, null, {
                        // Using the parent fragment as owner means this page and its parent get
                        // the same TabBookingViewModel instance; requireParentFragment throws
                        // IllegalStateException if this fragment is not nested in another
                        // fragment.
                        ViewModelOwner.from(
                            this@PageBookingDetailFragment.requireParentFragment()
                        )
                    },
                    TabBookingViewModel::class, null
                )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the booking is neither in bidding nor the user's own, neither branch changes
        // visibility, so those views keep their layout defaults; the id and item lines below are
        // set in every case.
        viewLifecycleOwner.observe(viewModel.booking) { it: BookingDetail ->
            if (viewModel.isBidding()) {
                viewBinding.tvTimeLeftLb.setVisible(true)
                viewBinding.tvTimeLeft.setVisible(true)
                viewBinding.tvViewLb.setVisible(true)

                viewBinding.tvViews.setVisible(true)
                viewBinding.tvViews.text = getString(
                    R.string.txt_x_views_x_watching,
                    it.shipmentDetail.totalView,
                    it.shipmentDetail.totalWatching
                )

                viewBinding.tvStatusLb.setVisible(false)
                viewBinding.tvStatus.setVisible(false)
                viewBinding.tvTransitLb.setVisible(false)
                viewBinding.tvTransit.setVisible(false)

            } else {
                if (viewModel.isMyBooking(requireContext())) {
                    viewBinding.tvTimeLeftLb.setVisible(false)
                    viewBinding.tvTimeLeft.setVisible(false)
                    viewBinding.tvViewLb.setVisible(false)

                    viewBinding.tvViews.setVisible(false)

                    viewBinding.tvStatusLb.setVisible(true)
                    viewBinding.tvStatus.setVisible(true)
                    viewBinding.tvStatus.text =
                        getLoadBoardBookingStatus(requireContext(), it.status)

                    viewBinding.tvTransitLb.setVisible(true)
                    viewBinding.tvTransit.setVisible(true)
                    // totalDuration is in seconds
                    val dayHourMinute = TimestampUtils.getDayHourAndMinutes(
                        it.shipmentDetail.totalDuration * 1000L
                    )
                    // The triple is read as day, hour, minute, and the first non-zero unit picks
                    // the format; for example (0, 2, 15) skips the day format and uses hour and
                    // minute, while (0, 0, 0) falls through to the minute-only format.
                    val time = when {
                        dayHourMinute.first > 0 -> {
                            getString(
                                R.string.date_time_day_hour_minute,
                                dayHourMinute.first,
                                dayHourMinute.second,
                                dayHourMinute.third
                            )
                        }
                        dayHourMinute.second > 0 -> {
                            getString(
                                R.string.date_time_hour_minute,
                                dayHourMinute.second,
                                dayHourMinute.third
                            )
                        }
                        else -> {
                            getString(R.string.date_time_minute, dayHourMinute.third)
                        }
                    }
                    // The formatted duration and the distance are both passed as strings into one
                    // transit label.
                    viewBinding.tvTransit.text = getString(
                        R.string.txt_x_days_for_y_km,
                        time,
                        it.shipmentDetail.totalDistance.toString()
                    )
                }
            }
            viewBinding.tvBookingId.text = getString(R.string.txt_ltl_booking_id, it.code)
            // The quantity is the sum over all items, so an empty item list shows 0; the weight is
            // passed as text.
            viewBinding.tvItems.text =
                getString(
                    R.string.txt_quantity_and_weight,
                    it.itemsDetail.items.sumOf { data -> data.quantity },
                    it.itemsDetail.totalWeight.toString()
                )
        }

        // Only the first two parts of the result, hours and minutes, are shown; the resource
        // string is filled through String.format instead of getString's format arguments.
        viewLifecycleOwner.observe(viewModel.timeRemain) { it: Long ->
            val time = TimestampUtils.getHourAndMinutes(it)
            viewBinding.tvTimeLeft.text =
                String.format(getString(R.string.date_time_hour_minute), time.first, time.second)
        }
    }

    override fun onInitDataBinding() {
        if (isShowSeeItem) {
            viewBinding.btnSeeItems.setVisible(true)
            // onClick can return null, in which case no click handler is subscribed; the returned
            // subscription is not stored.
            viewBinding.btnSeeItems.onClick()?.subscribe {
                tabBookingViewModel.scrollToItems()
            }
        } else {
            // Hiding the button here means the uninitialized tabBookingViewModel is never reached
            // from a click.
            viewBinding.btnSeeItems.setVisible(false)
        }
    }
}
