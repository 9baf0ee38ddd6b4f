/*
 * Shows an LTL booking's details as a ViewPager2 of tab pages, with a header of tab buttons, a
 * footer for bidding and a three-dots popup to toggle watching. Each booking emitted by the shared
 * parent view model rebuilds the position-to-tab map, the header buttons, the footer and a fresh
 * pager adapter, in that order. Tab choices go through the view model's tabSelected stream back
 * into onTabSelected, which looks up the pager position for the tab id. The popup is built once,
 * on the first three-dots click, and is redrawn when the view model reports a watching update.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.booking_details

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lanlatix.driver.R
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.load_board.model.BookingDetail
import com.lanlatix.driver.databinding.LtlBookingDetailsFragmentBinding
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.TabBookingFragment
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.payment.TabPaymentFragment
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.progress.TabProgressFragment
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.quotes.QuoteFragment
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import com.jakewharton.rxbinding3.view.clicks
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LTLBookingDetailsFragment :
    BaseFragment<LtlBookingDetailsFragmentBinding, LTLBookingDetailsViewModel>(
        R.layout.ltl_booking_details_fragment
    ) {

    /**
     * Tab ids stored as values in tabList. TAB_CHAT is never put in any map built here, so it
     * never gets a page or a header button.
     */
    companion object {
        const val TAB_BOOKING = 0
        const val TAB_QUOTE = 1
        const val TAB_PROGRESS = 2
        const val TAB_CHAT = 3
        const val TAB_PAYMENT = 4
    }

    override val viewModel: LTLBookingDetailsViewModel by viewModel()
    /**
     * Shared with the host screen. It supplies the booking and the role checks isBidding and
     * isMyBooking that decide which tabs and footer appear.
     */
    private val parentViewModel: LTLBookingManageViewModel by sharedViewModel()

    /**
     * Built once and reused, so every later show keeps the same content view and click
     * subscription.
     */
    private lateinit var watchingPopupWindow: PopupWindow

    /**
     * Maps pager position (key) to tab id (value). For a non-bidding booking it is 0→BOOKING,
     * 1→PROGRESS, 2→PAYMENT. It is assigned only by setupTab.
     */
    private lateinit var tabList: HashMap<Int, Int>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every booking emission rebuilds the tabs, the footer and the adapter, and resets the
        // selection to the booking tab.
        viewLifecycleOwner.observe(parentViewModel.booking) { booking ->
            onBookingDataChange(booking)
        }

        // Selected tab ids come from the view model, including the reset sent by setupTab.
        viewLifecycleOwner.observe(viewModel.tabSelected) { id ->
            onTabSelected(id)
        }

        viewLifecycleOwner.observe(viewModel.state) { state ->
            onViewStateChange(state)
        }
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel
        viewBinding.parentViewModel = parentViewModel

        // The popup is anchored to ivThreeDots, not to the clicked button.
        viewBinding.btn3Dots.clicks().subscribe {
            displayWatchPopupWindow(anchorView = viewBinding.ivThreeDots)
        }
    }

    /**
     * Moves the pager to the tab's position, or leaves it unchanged when the id has no page. For
     * own bookings it also restyles the header: the selected button gets width 0 and shows its
     * label, while the other two wrap their content and hide their labels. TAB_QUOTE has no
     * branch, so the header stays as it was.
     */
    private fun onTabSelected(tabId: Int) {
        val position = getPositionOfTab(tabId)
        if (position != -1) {
            viewBinding.viewPager.currentItem = position
        }

        if (parentViewModel.isMyBooking(requireContext())) {
            when (tabId) {
                TAB_BOOKING -> {
                    viewBinding.btnBooking.layoutParams.width = 0
                    viewBinding.tvBookingTab.setVisible(true)
                    viewBinding.btnProgress.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    viewBinding.tvProgressTab.setVisible(false)
                    viewBinding.btnPayment.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    viewBinding.tvPaymentTab.setVisible(false)
                }
                TAB_PROGRESS -> {
                    viewBinding.btnBooking.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    viewBinding.tvBookingTab.setVisible(false)
                    viewBinding.btnProgress.layoutParams.width = 0
                    viewBinding.tvProgressTab.setVisible(true)
                    viewBinding.btnPayment.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    viewBinding.tvPaymentTab.setVisible(false)
                }
                TAB_PAYMENT -> {
                    viewBinding.btnBooking.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    viewBinding.tvBookingTab.setVisible(false)
                    viewBinding.btnProgress.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    viewBinding.tvProgressTab.setVisible(false)
                    viewBinding.btnPayment.layoutParams.width = 0
                    viewBinding.tvPaymentTab.setVisible(true)
                }
            }
        }
    }

    /**
     * Reverse lookup from tab id to pager position. When bidding, TAB_QUOTE gives 1. When not
     * bidding, TAB_PAYMENT gives 2 and TAB_QUOTE gives -1.
     */
    private fun getPositionOfTab(tabId: Int) = run {
        var outputPos = -1
        for (key in tabList.keys) {
            if (tabList[key] == tabId) {
                outputPos = key
                break
            }
        }

        outputPos
    }

    private fun onBookingDataChange(bookingDetail: BookingDetail) {
        // When neither case holds, nothing is set up and tabList stays unassigned. setupTab must
        // run before the adapter is created, because the adapter reads tabList for its count and
        // its pages.
        if (parentViewModel.isBidding() || parentViewModel.isMyBooking(requireContext())) {
            // Tab setup
            setupTab(bookingDetail.quotes.size)

            // Footer setup
            setupFooter(bookingDetail)

            // Dynamic viewPager setup
            viewBinding.viewPager.adapter = LTLBookingDetailPagerAdapter()
        }
    }

    /**
     * Rebuilds tabList, then shows only the header buttons whose tab id is in the new map.
     */
    private fun setupTab(totalQuote: Int) {
        tabList = getTabList()

        val tabIdList = tabList.values
        viewBinding.btnBooking.setVisible(tabIdList.contains(TAB_BOOKING))
        viewBinding.btnQuote.setVisible(tabIdList.contains(TAB_QUOTE))
        viewBinding.btnProgress.setVisible(tabIdList.contains(TAB_PROGRESS))
        viewBinding.btnPayment.setVisible(tabIdList.contains(TAB_PAYMENT))

        // The quote badge appears only when the quote tab exists and the count is positive. For
        // example, bidding with 3 quotes shows "3", while 0 quotes hides the badge.
        if (tabIdList.contains(TAB_QUOTE) && totalQuote > 0) {
            viewBinding.tvTotalQuotes.text = totalQuote.toString()
            viewBinding.tvTotalQuotes.setVisible(true)
        } else {
            viewBinding.tvTotalQuotes.setVisible(false)
        }

        // Always resets to the booking tab, which reaches onTabSelected through the tabSelected
        // observer.
        viewModel.onTabSelected(TAB_BOOKING)
    }

    /**
     * The footer is shown only while bidding. Otherwise the whole bottom container is hidden.
     */
    private fun setupFooter(booking: BookingDetail) {
        if (parentViewModel.isBidding()) {
            val myQuote = parentViewModel.getMyQuote(requireContext())
            // A quote from this driver means a bid was already placed. The footer then shows its
            // price and time instead of the place-bid button.
            if (myQuote != null) {
                // Unavailable to place a bid
                val feeAsString = OutputUtil.getFeeAsString(
                    requireContext(),
                    myQuote.price,
                    booking.shipmentDetail.customerCurrency,
                    true
                )

                // Parses the first transit time's createdAt as a UTC string in the given pattern
                // and converts it to local milliseconds. It is then formatted for the driver's
                // country.
                val createdAt = TimestampUtils.convertUTCDateToLocalMillis(
                    requireContext(), myQuote.transitTimes!!.first().createdAt, "yyyy-MM-dd'T'HH:mm:ss"
                )

                val countryCode = parentViewModel.getDriverCountryCode()

                val time = TimestampUtils.getDayTimeByCountryCode(
                    requireContext(),
                    createdAt,
                    countryCode
                )

                viewBinding.tvBottomStatus.text =
                    StringUtils.toSpanned(
                        getString(
                            R.string.txt_footer_after_bid,
                            feeAsString,
                            time
                        )
                    )
                viewBinding.tvBottomStatus.setVisible(true)
                viewBinding.btnPlaceBid.setVisible(false)
            } else {
                viewBinding.tvBottomStatus.setVisible(false)
                viewBinding.btnPlaceBid.setVisible(true)
                // Each tap navigates to the place-bid screen.
                viewBinding.btnPlaceBid.onClick()!!
                    .subscribe {
                        findNavController().navigate(R.id.action_LTLBookingDetailsFragment_to_placeBidFragment)
                    }
            }

            // Show bottom container
            viewBinding.bottomContainer.setVisible(true)
        } else {
            viewBinding.bottomContainer.setVisible(false)
        }
    }

    /**
     * Only a watching update and an error change the UI. Loading and Loaded need no handling here.
     */
    private fun onViewStateChange(state: LTLBookingDetailsViewState) {
        when (state) {
            is LTLBookingDetailsViewState.UpdateWatchingSuccess -> initUiOfWatchingPopup(state.isWatching)
            is LTLBookingDetailsViewState.Error -> ResponseHandler.handleErrorAndShowDialog(
                requireContext(),
                state.throwable,
                childFragmentManager
            )
            is LTLBookingDetailsViewState.Loading -> {
            }
            is LTLBookingDetailsViewState.Loaded -> {
            }
        }
    }

    /**
     * The page count and the page type for each position both come from tabList.
     */
    private inner class LTLBookingDetailPagerAdapter :
        FragmentStateAdapter(this@LTLBookingDetailsFragment) {
        override fun getItemCount(): Int {
            return tabList.size
        }

        /**
         * A position whose tab id is not one of the four handled ids throws.
         */
        override fun createFragment(position: Int): Fragment {
            return when (tabList[position]) {
                TAB_BOOKING -> TabBookingFragment.newInstance()
                TAB_QUOTE -> QuoteFragment.newInstance()
                TAB_PROGRESS -> TabProgressFragment.newInstance()
                TAB_PAYMENT -> TabPaymentFragment.newInstance()
                else -> throw IllegalArgumentException("Tab id is not supported")
            }
        }
    }

    /**
     * Builds the popup on the first call only, then shows it below the anchor on every call.
     */
    private fun displayWatchPopupWindow(anchorView: View) {
        if (!::watchingPopupWindow.isInitialized) {
            watchingPopupWindow = PopupWindow(requireContext())
            val popupView =
                layoutInflater.inflate(R.layout.layout_popup_watch_ltl_booking, null)
            watchingPopupWindow.apply {
                // A tap anywhere on the popup content asks for a watching update, but only while
                // bidding. The new state returns as UpdateWatchingSuccess.
                popupView.onClick()?.subscribe {
                    if (parentViewModel.isBidding()) {
                        viewModel.updateWatching(parentViewModel.booking.value!!)
                    }
                }

                contentView = popupView

                // The popup starts as watched when the booking is pinned or belongs to the driver.
                val booking = parentViewModel.booking.value!!
                val isWatching =
                    booking.isPin || parentViewModel.isMyBooking(requireContext())

                initUiOfWatchingPopup(isWatching)

                height = LinearLayout.LayoutParams.WRAP_CONTENT
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                // Being outside-touchable and focusable lets a tap outside the popup dismiss it.
                isOutsideTouchable = true
                isFocusable = true
                setBackgroundDrawable(null)
            }
        }

        watchingPopupWindow.showAsDropDown(anchorView)
    }

    /**
     * Swaps the icon and label between the watching state and the add-to-watching state, using
     * views found in the popup's content view.
     */
    private fun initUiOfWatchingPopup(isWatching: Boolean) {
        val ivWatching =
            watchingPopupWindow.contentView.findViewById<ImageView>(R.id.ivWatching)
        val tvWatching =
            watchingPopupWindow.contentView.findViewById<TextView>(R.id.tvWatching)

        if (isWatching) {
            ivWatching.setImageResource(R.drawable.ic_load_board_watching)
            tvWatching.text = getText(R.string.btn_watching)
        } else {
            ivWatching.setImageResource(R.drawable.ic_load_board_un_watching)
            tvWatching.text = getText(R.string.txt_add_to_watching)
        }
    }

    /**
     * Builds a fresh map each call. The keys are pager positions that reuse the TAB_ constants as
     * numbers.
     */
    private fun getTabList(): HashMap<Int, Int> {
        val tabList = HashMap<Int, Int>()

        if (parentViewModel.isBidding()) {
            // 0 tab: Booking
            // 1: tab: Quote
            tabList[TAB_BOOKING] = TAB_BOOKING
            tabList[TAB_QUOTE] = TAB_QUOTE
        } else {
            // 0 tab: Booking
            // 1: tab: Progress
            // 2: tab: Payment
            tabList[TAB_BOOKING] = TAB_BOOKING
            // Key TAB_QUOTE (1) here means position 1, which holds the progress page, and key
            // TAB_PROGRESS (2) holds the payment page.
            tabList[TAB_QUOTE] = TAB_PROGRESS
            tabList[TAB_PROGRESS] = TAB_PAYMENT
        }

        return tabList
    }
}
