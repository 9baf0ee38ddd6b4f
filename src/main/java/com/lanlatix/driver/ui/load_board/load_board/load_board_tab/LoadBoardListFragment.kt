/*
 * Shows one tab of the load board: a paged list of bookings with filter, pickup-date and sort
 * controls. The tab arrives in the arguments and is handed to the view model in onCreate. The
 * filter and date dialogs report back through child fragment result listeners. View model LiveData
 * then drives the list, the totals, one-off events and the loading state. Each filter emission and
 * each pull-to-refresh resets paging and reloads from the start. Scrolling near the end adds a
 * loading row, waits a second, removes it and fetches the next page, with isLoading shared between
 * the scroll listener and the state observer to hold back repeat fetches.
 */
package com.lanlatix.driver.ui.load_board.load_board.load_board_tab

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.adapter.LoadBoardBookingAdapter
import com.lanlatix.driver.adapter.LoadBoardBookingAdapter.LoadBoardBookingListener
import com.lanlatix.driver.base.BaseFragment
import com.lanlatix.driver.data.load_board.model.FilterQuery
import com.lanlatix.driver.databinding.FragmentLoadBoardListBinding
import com.lanlatix.driver.enums.BookingSortFilterEnum
import com.lanlatix.driver.enums.LoadingItemAction
import com.lanlatix.driver.enums.TabFilterEnum
import com.lanlatix.driver.model.LoadBoardBookingModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageActivity
import com.lanlatix.driver.ui.load_board.filter.LTLFilterDialog
import com.lanlatix.driver.ui.load_board.filter.date_time.DateTimePickerFragment
import com.lanlatix.driver.ui.load_board.filter.model.DatePicker
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.isDialogShowing
import com.lanlatix.driver.util.extensions.observe
import com.jakewharton.rxbinding3.view.clicks
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDateTime
import java.lang.ref.WeakReference

class LoadBoardListFragment :
    BaseFragment<FragmentLoadBoardListBinding, LoadBoardListViewModel>(R.layout.fragment_load_board_list),
    LoadBoardBookingListener {

    companion object {
        @JvmStatic
        fun newInstance(tab: TabFilterEnum) = LoadBoardListFragment().apply {
            // The tab travels as its string value, which onCreate reads back with getString and
            // maps through TabFilterEnum.fromValue.
            arguments = bundleOf("ARG_TAB" to tab.value)
        }
    }

    override val viewModel by viewModel<LoadBoardListViewModel>()

    // State
    private var isLoading = false

    // Adapter
    private lateinit var loadBoardBookingAdapter: LoadBoardBookingAdapter

    /**Override**/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments viewModel.init is never called, so the view model keeps whatever tab
        // it defaults to.
        arguments?.let {
            // A missing key yields the empty default, and an unknown value makes fromValue return
            // null, so both end in the IllegalArgumentException below.
            val value = it.getString("ARG_TAB", "")
            val tab = TabFilterEnum.fromValue(value)
                ?: throw IllegalArgumentException("Wrong tab")
            viewModel.init(tab)
        }

        // The dialogs are shown on childFragmentManager, so their results are delivered to
        // listeners on that same manager. Registering with this as the lifecycle owner holds each
        // result until the fragment is started. A bundle without a FilterQuery is ignored.
        childFragmentManager.setFragmentResultListener("REQUEST_KEY", this) { _, bundle ->
            bundle.getParcelable<FilterQuery>("RESULT_DATA_KEY")?.let {
                viewModel.updateFilter(it)
            }
        }

        childFragmentManager.setFragmentResultListener("DATE_TIME_REQUEST_KEY", this) { _, bundle ->
            bundle.getParcelable<DatePicker>("DATE_TIME_DATA_KEY")?.let {
                viewModel.updatePickupDateTime(it)
                // The label is refreshed right after the view model is updated, so the button
                // matches the stored pickup date.
                handlePickupTimeUi(it)
            }
        }
    }

    private fun handlePickupTimeUi(datePicker: DatePicker) {
        // An invalid or cleared selection falls back to the placeholder text and grey icon instead
        // of showing a date.
        if (datePicker.checkValidDateTime()) {
            updatePickupDateTime(datePicker)
        } else {
            clearPickupDateTime()
        }
    }

    private fun updatePickupDateTime(picker: DatePicker) {
        viewBinding.tvPickupDate.text = calculatePickupDateTime(picker)
        viewBinding.imgDate.setImageResource(R.drawable.ic_calendar)
        viewBinding.imgDate.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.cl_default
            )
        )
    }

    /**
     * The picker's month is shifted by one before reaching LocalDateTime.of, which needs months 1
     * to 12, so month 0 becomes 1. Hours and minutes are fixed at zero. With zero seconds
     * LocalDateTime.toString prints only hours and minutes, which is why the input pattern ends at
     * HH:mm.
     */
    private fun calculatePickupDateTime(datePicker: DatePicker): String {
        val dateTime = LocalDateTime.of(
            datePicker.year,
            datePicker.month + 1,
            datePicker.dayOfMonth,
            0,
            0
        ).toString()

        return TimestampUtils.convertDateToDate(
            requireContext(),
            dateTime,
            "yyyy-MM-dd'T'HH:mm",
            "EEE, MMM dd, yy",
        )
    }

    /**
     * Mirrors updatePickupDateTime with the placeholder string and the dusty_gray tint, marking
     * that no date is chosen.
     */
    private fun clearPickupDateTime() {
        viewBinding.tvPickupDate.text = getString(R.string.pick_up_date)
        viewBinding.imgDate.setImageResource(R.drawable.ic_calendar)
        viewBinding.imgDate.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.dusty_gray
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers attach to viewLifecycleOwner so they stop with the view, not with the
        // fragment.
        observerDataChanged()
    }

    override fun onInitDataBinding() {
        viewBinding.viewModel = viewModel

        // setupSortViews reads viewModel.filter, so the view model must already be initialised
        // from onCreate when this runs.
        setupPullToRefreshViews()
        setupFilterViews()
        setupDateButton()
        setupSortViews()
        setupRecyclerView()
    }

    /*StartRegion*/
    private fun setupPullToRefreshViews() {
        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh takes the same path as a filter change: reset paging and fetch the
            // first page again.
            resetPaging()
        }
    }
    /*EndRegion*/

    /*StartRegion - Filter Views*/
    private fun setupFilterViews() {
        // If this is NOT the NEW load board tab, don't show filter mechanism
        if (viewModel.tab != TabFilterEnum.NEW) {
            // Tabs other than NEW get a grey background and no click listener, so their filter bar
            // cannot open the dialog.
            viewBinding.layoutCustomFilter.setBackgroundResource(R.drawable.bg_solid_dbdbdb_radius)
            return
        }

        viewBinding.layoutCustomFilter.setOnClickListener {
            // The non-null assertion throws if the filter LiveData holds no value yet when the bar
            // is tapped.
            val ltlFilterDialog = LTLFilterDialog.newInstance(
                viewModel.filter.value!!,
                viewModel.driverSettings
            )
            if (!ltlFilterDialog.isDialogShowing()) ltlFilterDialog.show(
                childFragmentManager,
                "LTLFilterDialog"
            )
        }
    }
    /*EndRegion */

    /*StartRegion - Date Button View*/
    private fun setupDateButton() {
        viewBinding.csPickupDate.setOnClickListener {
            val ltlDateTimePickerFragment = DateTimePickerFragment.newInstance()
            if (!ltlDateTimePickerFragment.isDialogShowing()) ltlDateTimePickerFragment.show(
                childFragmentManager,
                "DateTimePickerFragment"
            )
        }
    }
    /*EndRegion - Date Button View*/

    /*StartRegion - Sort Views*/
    private fun setupSortViews() {
        // An empty or unrecognised sortFilter string makes BookingSortFilterEnum.from return null,
        // so the label falls back to RECENTLY_LISTED.
        val filterSort =
            viewModel.filter.value?.sortFilter ?: ""

        val filterSortEnum = BookingSortFilterEnum.from(filterSort)
            ?: BookingSortFilterEnum.RECENTLY_LISTED

        viewBinding.tvSort.text = getSortFilterText(filterSortEnum)
        // Both the text and the icon open the same popup.
        viewBinding.tvSort.clicks().subscribe { openSearchPopup() }
        viewBinding.ivSort.clicks().subscribe { openSearchPopup() }
    }

    private fun openSearchPopup() {
        val popup = PopupMenu(requireContext(), viewBinding.tvSort)
        popup.inflate(R.menu.popup_sort_filter)
        // Each known item stores the sort in the view model and rewrites the label, then returns
        // true to mark the click as handled. Any other id returns false and changes nothing.
        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.sortPrice -> {
                    viewModel.setSortFilterIndex(BookingSortFilterEnum.PRICE)
                    viewBinding.tvSort.text =
                        getSortFilterText(BookingSortFilterEnum.PRICE)
                    true
                }

                R.id.sortEnding -> {
                    viewModel.setSortFilterIndex(BookingSortFilterEnum.ENDING_SOON)
                    viewBinding.tvSort.text =
                        getSortFilterText(BookingSortFilterEnum.ENDING_SOON)
                    true
                }

                R.id.sortRecent -> {
                    viewModel.setSortFilterIndex(BookingSortFilterEnum.RECENTLY_LISTED)
                    viewBinding.tvSort.text =
                        getSortFilterText(BookingSortFilterEnum.RECENTLY_LISTED)
                    true
                }

                R.id.sortQuotes -> {
                    viewModel.setSortFilterIndex(BookingSortFilterEnum.NUMBER_OF_QUOTES)
                    viewBinding.tvSort.text =
                        getSortFilterText(BookingSortFilterEnum.NUMBER_OF_QUOTES)
                    true
                }

                else -> {
                    false
                }
            }
        }
        popup.show()
    }

    private fun getSortFilterText(bookingSortFilter: BookingSortFilterEnum): String {
        // The when covers every BookingSortFilterEnum value. Each branch puts its own label into
        // the shared txt_sort_x format string.
        return when (bookingSortFilter) {
            BookingSortFilterEnum.RECENTLY_LISTED -> {
                getString(
                    R.string.txt_sort_x,
                    getString(R.string.txt_sort_recent)
                )
            }

            BookingSortFilterEnum.ENDING_SOON -> {
                getString(
                    R.string.txt_sort_x,
                    getString(R.string.txt_sort_ending_soon)
                )
            }

            BookingSortFilterEnum.PRICE -> {
                getString(
                    R.string.txt_sort_x,
                    getString(R.string.txt_sort_price)
                )
            }

            BookingSortFilterEnum.NUMBER_OF_QUOTES -> {
                getString(
                    R.string.txt_sort_x,
                    getString(R.string.txt_sort_quotes)
                )
            }
        }
    }
    /*EndRegion - Sort Views*/

    /*StartRegion - RecyclerView*/
    private fun setupRecyclerView() {
        // The adapter starts empty. Whole-list updates arrive later through updateBookingListUi.
        loadBoardBookingAdapter = LoadBoardBookingAdapter(mutableListOf())
        loadBoardBookingAdapter.setOnCLickListener(this)

        viewBinding.rcvLoadBoardBooking.apply {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            adapter = loadBoardBookingAdapter
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // childCount counts only the laid-out rows, itemCount counts every item in
                        // the adapter, and the third value is the index of the first visible row.
                        val visibleItemCount = linearLayoutManager.childCount
                        val totalItemCount = linearLayoutManager.itemCount
                        val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()

                        val isReachedBottom = viewModel.isReachBottom
                        // Fetching is only considered while scrolling down, when no load is in
                        // flight, and while the view model has not marked the last page.
                        if (dy > 0 && !isLoading && !isReachedBottom) {
                            // Fires when the hidden rows are no more than the first visible index
                            // plus one. With 20 items, 5 visible and the first visible at 14, 15
                            // <= 15 triggers; at 13, 15 <= 14 does not.
                            if ((totalItemCount - visibleItemCount) <= (pastVisibleItems + 1)) {
                                // isLoading is set at once so further scroll events cannot queue a
                                // second fetch. It is cleared only when onStateChange receives
                                // Loaded or Error.
                                isLoading = true
                                viewModel.addLoadingItemToBookingList()
                                // add delay to scroll to load booking
                                val handler = Handler(Looper.getMainLooper())
                                // After one second the loading row is removed and the next page is
                                // requested. When the fragment is no longer added, requireContext
                                // would throw, so the flag is reset instead and later scrolls can
                                // retry.
                                handler.postDelayed({
                                    viewModel.removeLoadingItemFromBookingList()
                                    if (isAdded) getLoadBoardBookingList() else isLoading = false
                                }, 1000)
                            }
                        }
                    }
                }
            )
        }
    }
    /*EndRegion - RecyclerView*/

    /**ViewModel**/
    private fun observerDataChanged() {
        viewLifecycleOwner.observe(viewModel.state, ::onStateChange)
        viewLifecycleOwner.observe(viewModel.bookingList, ::onBookingListChange)
        viewLifecycleOwner.observe(viewModel.totalBookings, ::onTotalBookingChange)
        viewLifecycleOwner.observe(viewModel.event, ::onEventChange)
        // The filter's value is ignored: any emission simply resets paging and reloads.
        viewLifecycleOwner.observe(viewModel.filter) { onFilterChange() }
    }

    @VisibleForTesting
    internal fun onStateChange(viewState: LoadBoardListViewState) {
        // isLoading follows the request state so the scroll listener knows when another page may
        // be fetched. Errors also clear it and are shown in a dialog on the child manager.
        when (viewState) {
            is LoadBoardListViewState.Loading -> {
                isLoading = true
            }

            is LoadBoardListViewState.Loaded -> {
                isLoading = false
            }

            is LoadBoardListViewState.Error -> {
                isLoading = false
                ResponseHandler.handleErrorAndShowDialog(
                    requireContext(),
                    viewState.throwable,
                    childFragmentManager
                )
            }
        }
    }

    @VisibleForTesting
    internal fun onBookingListChange(bookingList: MutableList<LoadBoardBookingModel>) {
        // The view model's loadingItemAction decides how to read each emission. Default and
        // REFRESH replace the whole list, while ADDING and REMOVING only change the adapter's
        // loading row and ignore the list passed in.
        when (viewModel.loadingItemAction) {
            LoadingItemAction.Default, LoadingItemAction.REFRESH -> updateBookingListUi(bookingList)
            LoadingItemAction.ADDING -> loadBoardBookingAdapter.addLoadingItem()

            LoadingItemAction.REMOVING -> loadBoardBookingAdapter.removeLoadingItem()
        }
    }

    @VisibleForTesting
    internal fun onTotalBookingChange(totalBooking: Int) {
        updateFilterTabAfterBookingChange(totalBooking)
    }

    @VisibleForTesting
    internal fun onEventChange(event: LoadBoardListEventState) {
        // The watch and expand/collapse events update only the row at event.position. View detail
        // opens the management screen with the booking id as an extra.
        when (event) {
            is LoadBoardListEventState.OnWatchingClicked -> loadBoardBookingAdapter.updateLoadBoardItem(
                event.position,
                event.booking
            )

            is LoadBoardListEventState.OnViewDetailClicked -> startActivity(
                Intent(
                    requireContext(),
                    LTLBookingManageActivity::class.java
                ).apply {
                    putExtra("com.lanlatix.driver.booking_id", event.booking.id)
                }
            )

            is LoadBoardListEventState.OnExpandCollapseClicked -> loadBoardBookingAdapter.updateLoadBoardItem(
                event.position,
                event.booking
            )
        }
    }

    private fun onFilterChange() {
        resetPaging()
    }

    private fun resetPaging() {
        // The view model's paging state is reset before the fetch, and isReset = true is passed on
        // to the view model's fetch.
        viewModel.resetPaging()
        getLoadBoardBookingList(isReset = true)
    }

    private fun getLoadBoardBookingList(isReset: Boolean = false) {
        // The context is wrapped in a WeakReference, so the view model does not hold a strong
        // reference to it during the request.
        viewModel.getLoadBoardBookingList(WeakReference(requireContext()), isReset = isReset)
    }

    /*StartRegion - State Helper*/
    private fun updateBookingListUi(bookingList: MutableList<LoadBoardBookingModel>) {
        // The adapter is updated even when the list is empty, so old rows do not stay on screen
        // behind the empty state.
        loadBoardBookingAdapter.updateLoadBoardList(bookingList)
        if (bookingList.isEmpty()) {
            // An empty result with an active filter keeps the filter bar reachable. Without a
            // filter, the empty state replaces the filter bar, list and sort controls.
            if (viewModel.hasFilter()) {
                showEmptyBookingWithFilter()
            } else {
                showEmptyBookingUi()
            }
        } else {
            showBookingListUi()
        }
    }

    private fun showBookingListUi() {
        viewBinding.layoutFilter.visibility = View.VISIBLE
        viewBinding.rcvLoadBoardBooking.visibility = View.VISIBLE
        viewBinding.grSort.visibility = View.VISIBLE

        viewBinding.emptyBooking.root.visibility = View.GONE
    }

    private fun showEmptyBookingUi() {
        viewBinding.layoutFilter.visibility = View.GONE
        viewBinding.rcvLoadBoardBooking.visibility = View.GONE
        viewBinding.grSort.visibility = View.GONE

        viewBinding.emptyBooking.root.visibility = View.VISIBLE
        viewBinding.emptyBooking.tvEmptySecondary.text =
            getString(R.string.load_board_empty_booking_browse_secondary)
    }

    /**
     * This branch hides the sort group and shows the empty view with the filter-specific message.
     * It leaves the list's visibility as it was.
     */
    private fun showEmptyBookingWithFilter() {
        viewBinding.layoutFilter.visibility = View.VISIBLE
        viewBinding.grSort.visibility = View.GONE
        viewBinding.emptyBooking.root.visibility = View.VISIBLE
        viewBinding.emptyBooking.tvEmptySecondary.text =
            getString(R.string.load_board_empty_booking_browse_filter_secondary)
    }

    private fun updateFilterTabAfterBookingChange(size: Int) {
        // With a filter, the label shows the match count in regular black text. With no filter, it
        // shows the grey italic placeholder.
        if (viewModel.hasFilter()) {
            viewBinding.tvFilter.text = if (size == 0) {
                getString(R.string.txt_no_bookings)
            } else {
                // The size serves as both the plural quantity and the format argument, so 3
                // selects the plural form for 3 and prints the number 3.
                requireContext().resources.getQuantityString(
                    R.plurals.matching_booking_result,
                    size,
                    size
                )
            }
            viewBinding.tvFilter.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.cl_biz_program_text)
            )
            viewBinding.tvFilter.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.roboto_regular)
        } else {
            viewBinding.tvFilter.text = getString(R.string.load_board_filter)
            viewBinding.tvFilter.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.cl_gray_a1a1a1
                )
            )
            viewBinding.tvFilter.typeface =
                ResourcesCompat.getFont(requireContext(), R.font.roboto_italic)
        }
    }
    /*EndRegion - State Helper*/

    /*StartRegion - RecyclerView Interfaces*/
    override fun onAddToWatchListClicked(position: Int, booking: LoadBoardBookingModel) {
        // The adapter callbacks only forward to the view model. Their results come back through
        // viewModel.event and are applied in onEventChange.
        viewModel.updateLoadBoardWatching(position, booking)
    }

    override fun onViewDetailsClicked(booking: LoadBoardBookingModel) {
        viewModel.openBookingDetail(booking)
    }

    override fun onExpandCollapseClicked(position: Int, booking: LoadBoardBookingModel) {
        viewModel.expandCollapseBooking(position, booking)
    }
    /*EndRegion - RecyclerView Interfaces*/
}
