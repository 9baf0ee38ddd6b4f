/*
 * Shows one tab of the driver's bookings (upcoming, completed or canceled) as a paged ListView,
 * and drives that list from BaseBookingListViewModel. onCreate reads the tab type from the
 * arguments, initialises the view model and builds the adapter; onViewCreated subscribes to the
 * view model's state, event and booking-list streams and then binds the views. State updates
 * toggle the progress bar, footer spinner and error dialogs, and events open dialogs or other
 * activities. Adapter callbacks come back here and are passed to the view model or start
 * activities. Scrolling to the bottom loads the next page. The upload-related paths watch the
 * unique "UploadLocationDataWorker" work before fetching details or restarting an upload.
 */
package com.lanlatix.driver.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.activity.SubmitPODActivity
import com.lanlatix.driver.adapter.BookingListAdapter
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.dialog.ProgressDialogFragment
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.networking.api_wapper.BookingApi
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageActivity
import com.lanlatix.driver.ui.my_bookings.BaseBookingListViewEvent
import com.lanlatix.driver.ui.my_bookings.BaseBookingListViewModel
import com.lanlatix.driver.ui.my_bookings.BaseBookingListViewState
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.util.startActivity
import com.lanlatix.driver.util.startActivityForResult
import com.lanlatix.driver.work_manager.UploadLocationDataWorker
import com.orhanobut.hawk.Hawk

import io.sellmair.disposer.disposeBy
import io.sellmair.disposer.onStop

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.compat.ViewModelCompat

/**
 * Serves as the row-click and row-update callback target for its own BookingListAdapter, and as
 * the list's scroll listener, which drives paging.
 */
class BaseBookingListFragment : Fragment(), BookingListAdapter.OnBookingItemClicked, AbsListView.OnScrollListener,
    BookingListAdapter.UpdateBookingInformation {
    companion object {
        private val TAG = BaseBookingListFragment::class.java.simpleName

        /**
         * Argument key for the tab type; its value is one of the four type constants below. The
         * driver-canceled type is also set directly on the view model by the canceled tab's
         * switch.
         */
        const val FRAGMENT_TYPE_ARG = "com.lanlatix.driver.fragment.booking_list_fragment.type"
        const val FRAGMENT_TYPE_UPCOMING = 0
        const val FRAGMENT_TYPE_COMPLETED = 1
        const val FRAGMENT_TYPE_CANCELED = 2
        const val FRAGMENT_TYPE_DRIVER_CANCELED = 3

        @JvmStatic
        fun getFragment(type: Int): BaseBookingListFragment {
            val frag = BaseBookingListFragment()
            val bundle = Bundle()
            bundle.putInt(FRAGMENT_TYPE_ARG, type)
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * The view references stay null until initUIComponents runs, so every use goes through a
     * null-safe call.
     */
    private var mBookingRequestListView: ListView? = null
    private var mNoBookingFoundLinearLayout: LinearLayout? = null
    private var mMainProgressBar: FrameLayout? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Resolved through Koin and scoped to this fragment, so the same view model, with its page and
     * type, survives recreation of the view.
     */
    val baseBookingListViewModel: BaseBookingListViewModel by ViewModelCompat.viewModel(
        this,
        BaseBookingListViewModel::class.java
    )

    /**
     * Created once in onCreate, before any view exists, and attached to the ListView again each
     * time the view is rebuilt.
     */
    private var mBookingListAdapter: BookingListAdapter? = null
    /**
     * Created by addFooterView and kept after removal; removeFooterView therefore also checks
     * footerViewsCount before removing it.
     */
    private var footerPBar: ProgressBar? = null
    private val setting: SettingRepository by inject()
    private var tvCanceledByYou: TextView? = null
    private var tvCustomerCancel: TextView? = null
    /**
     * Held so that opening a new legend popup first dismisses the one already showing.
     */
    private var currentLegendDialog: CommonDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, init is never called. With arguments but no type key, getInt returns
        // 0, which is the upcoming type.
        arguments?.apply {
            val fragType = getInt(FRAGMENT_TYPE_ARG)
            baseBookingListViewModel.init(requireContext(), fragType)
        }

        // Starts empty; rows arrive later through onBookingListChange. This fragment is passed
        // twice, once for each adapter callback interface.
        mBookingListAdapter = BookingListAdapter(
            requireContext(),
            R.layout.item_list_booking,
            ArrayList(),
            false,
            setting.getLocalSettings(),
            this,
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_booking_list, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner so they detach when the view is destroyed
        // while the fragment and view model live on.
        baseBookingListViewModel.state.observe(viewLifecycleOwner, ::onStateChange)
        baseBookingListViewModel.event.observe(viewLifecycleOwner, ::onEventChange)
        baseBookingListViewModel.bookingList.observe(viewLifecycleOwner, ::onBookingListChange)
        initUIComponents(view)

        // On the ongoing tab, a host intent carrying the go-to-live-booking flag and a non-empty
        // booking id opens that booking as if its card had been tapped.
        if (baseBookingListViewModel.isOngoingTab) {
            requireActivity().intent.extras?.also {
                val goToLiveBooking =
                    it.getBoolean("BUNDLE_GO_TO_LIVE_BOOKING", false)
                if (goToLiveBooking) {
                    val bookingId =
                        it.getString("com.lanlatix.driver.booking_id")
                    if (!TextUtils.isEmpty(bookingId)) {

                        baseBookingListViewModel.onBookingCardClicked(
                            requireContext(),
                            bookingId.orEmpty(),
                            null,
                            false
                        )
                    }
                }
            }

        }
    }

    private fun onStateChange(state: BaseBookingListViewState) {
        // The branches are checked in order and only the first true flag is handled, so a state
        // with both isLoading and isError set just shows the spinner. The casts rely on each flag
        // matching its state subclass.
        when {
            state.isLoading -> mMainProgressBar?.visibility = View.VISIBLE
            // A refresh also shows the main progress bar; the pull-to-refresh spinner is only
            // turned off, in the loaded and error branches.
            state.isRefreshing -> mMainProgressBar?.visibility = View.VISIBLE
            state.isAddLoading -> addFooterView()
            state.isLoaded -> {
                mMainProgressBar?.visibility = View.GONE
                mSwipeRefreshLayout?.isRefreshing = false
                removeFooterView()
            }
            state.isReUploadSuccess -> onReUploadBookingDataSuccess(state as BaseBookingListViewState.ReUploadSuccess)
            state.isReUploadFailed -> onReUploadBookingDataFailed(state as BaseBookingListViewState.ReUploadFailed)
            // An error clears all three loading indicators, just as the loaded branch does, before
            // showing the dialog.
            state.isError -> {
                mMainProgressBar?.visibility = View.GONE
                mSwipeRefreshLayout?.isRefreshing = false
                removeFooterView()
                val e = (state as BaseBookingListViewState.Error).error
                ResponseHandler.showErrorDialog(requireContext(), e, childFragmentManager)
            }
        }
    }

    private fun onEventChange(event: BaseBookingListViewEvent) {
        // Like onStateChange, only the first matching flag is handled, and each cast assumes the
        // flag belongs to that event subclass.
        when {
            event.isShowBookingCanceledDialog -> showBookingCanceledDialog()
            event.isShowBookingRequest -> showBookingRequest()
            event.isShowReimbursementScreen -> (event as BaseBookingListViewEvent.ShowReimbursementScreen).run {
                openReimbursementScreen(booking, isShowConfirmPopup)
            }
            event.isShowBookingManageActivity -> goToBookingManagerActivity((event as BaseBookingListViewEvent.ShowBookingManageActivity).booking)
            event.isShowBookingHasMajorChangeDialog -> showBookingHasMajorChangedDialog((event as BaseBookingListViewEvent.ShowBookingHasMajorChangeDialog).booking)
            event.isShowBookingHasReviewChangeAddToLoadDialog -> showBookingHasReviewAddToLoadDialog((event as BaseBookingListViewEvent.ShowBookingHasReviewAddToLoadDialog).booking)
            event.isShowBookingDetailsShowBookingDetails -> showBookingDetailDialog((event as BaseBookingListViewEvent.ShowBookingDetails).booking)
            event.isOpenLoadBoardBookingDetails -> showLoadBoardBookingDetails((event as BaseBookingListViewEvent.OpenLoadBoardBookingDetails).id)
        }
    }

    private fun onBookingListChange(list: List<BookingModel>?) {
        // A null list becomes an empty one, so the adapter is cleared and the empty-state layout
        // appears.
        val apiList = list ?: arrayListOf()
        mBookingListAdapter?.onUpdateDataSource(apiList as MutableList<BookingModel>)
        // Runs after the adapter update because it reads the adapter's new count.
        showNoBookingFoundLayout()
    }

    override fun onResume() {
        super.onResume()
        // The view model decides whether a reload is due. The redraw afterwards refreshes rows
        // even when no reload happens.
        baseBookingListViewModel.checkToReloadBookings(requireContext())
        mBookingListAdapter?.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        // Stops the adapter's tally timer while the screen is not visible.
        mBookingListAdapter?.cancelTallyTimer()
    }

    /**
     * Turns a successful re-upload into a "booking_delivery_completed" BookingPushModel on the
     * default EventBus, with id and bookingId both set to the booking, so subscribers handle it
     * like that push event.
     */
    private fun onReUploadBookingDataSuccess(state: BaseBookingListViewState.ReUploadSuccess) {
        val bookingId = state.bookingId
        val model = BookingPushModel()
        model.event = "booking_delivery_completed"
        model.id = bookingId
        model.bookingId = bookingId
        EventBus.getDefault().post(model)
    }

    private fun onReUploadBookingDataFailed(state: BaseBookingListViewState.ReUploadFailed) {
        val bookingId = state.bookingId
        // The work is posted to the ListView, so it runs on the UI thread after any pending
        // layout. Without a view, the failure is dropped, error dialog included.
        if (mBookingRequestListView != null) {
            mBookingRequestListView!!.post {
                // Taking the id out of the adapter's uploadingList ends that row's uploading
                // display once the list is redrawn.
                mBookingListAdapter?.uploadingList?.remove(
                    bookingId
                )
                mBookingListAdapter?.notifyDataSetChanged()

                val e = state.error
                ResponseHandler.showErrorDialog(requireContext(), e, childFragmentManager)
            }
        }
    }

    private fun openReimbursementScreen(
        bookingModel: BookingModel,
        isShowConfirmPopUp: Boolean = false
    ) {
        // Skipped when the fragment is detached. The flags tell BookingManagerActivity to open its
        // reimbursement flow and whether to show the confirm popup.
        if (context != null) {
            val bundle = Bundle()
            bundle.putParcelable("com.lanlatix.driver.booking_object", bookingModel)
            bundle.putBoolean("BUNDLE_SHOULD_SHOW_REIMBURSEMENT", true)
            bundle.putBoolean("BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT", isShowConfirmPopUp)
            context?.startActivity(BookingManagerActivity::class.java, bundle)
        }
    }

    private fun showBookingRequest() {
        // Switches the host to drawer item 0; nothing happens if the host is not a
        // BookingActivity.
        val act: BookingActivity? = activity as? BookingActivity
        act?.onNavigationDrawerItemSelected(0)
    }

    private fun goToBookingManagerActivity(model: BookingModel?) {
        val bundle = Bundle()
        bundle.putParcelable("com.lanlatix.driver.booking_object", model)
        // Started from the host activity with request code 666; this fragment's own
        // onActivityResult only acts on code 100.
        activity?.startActivityForResult(
            BookingManagerActivity::class.java,
            666,
            bundle
        )
    }

    /**
     * Shows the booking details dialog in read-only mode (no slide-to-sign) inside this fragment's
     * child fragment manager.
     */
    fun showBookingDetailDialog(booking: BookingModel?) {
        val newBookingDetailsFragment = NewBookingDetailsFragment.newInstance()
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE_BOOKING", booking)
        bundle.putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
        newBookingDetailsFragment.arguments = bundle
        newBookingDetailsFragment.show(childFragmentManager, NewBookingDetailsFragment.TAG)
    }

    private fun showLoadBoardBookingDetails(bookingId: String) {
        // Load-board bookings open in LTLBookingManageActivity, which receives only the id.
        val intent = Intent(requireContext(), LTLBookingManageActivity::class.java).apply {
            putExtra("com.lanlatix.driver.booking_id", bookingId)
        }
        startActivity(intent)
    }

    private fun showBookingHasReviewAddToLoadDialog(booking: BookingModel) {
        val newBookingDetailsFragment = NewBookingDetailsFragment.newInstance()
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
        bundle.putParcelable("BUNDLE_BOOKING", booking)
        newBookingDetailsFragment.arguments = bundle
        // Of the listener callbacks, only a cancel of the major booking does anything: it hands
        // the booking id, or an empty string when the id is null, to the view model.
        newBookingDetailsFragment.mListener =
            object : NewBookingDetailsFragment.NewBookingDetailsFragmentListener {
                override fun onAcknowledge() {}
                override fun onDeclineAddToLoad() {}
                override fun onCancelMajorBooking() {
                    baseBookingListViewModel.onCancelMajorBooking(booking.id.orEmpty())
                }

                override fun onAcceptBookingSuccess() {}
                override fun onAcceptingBooking(bookingModel: BookingModel?) {}
                override fun onRemoveInvalidLocationBooking(bookingModel: BookingModel?) {
                }

                override fun onDismiss() {}
            }
        newBookingDetailsFragment.show(childFragmentManager, NewBookingDetailsFragment.TAG)
    }

    private fun showBookingHasMajorChangedDialog(booking: BookingModel) {
        val newBookingDetailsFragment = NewBookingDetailsFragment.newInstance()
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
        bundle.putParcelable("BUNDLE_BOOKING", booking)
        newBookingDetailsFragment.arguments = bundle
        // This dialog is set up the same way as showBookingHasReviewAddToLoadDialog: the listener
        // is attached before show, and only onCancelMajorBooking is acted on.
        newBookingDetailsFragment.mListener =
            object : NewBookingDetailsFragment.NewBookingDetailsFragmentListener {
                override fun onAcknowledge() {}
                override fun onDeclineAddToLoad() {}
                override fun onCancelMajorBooking() {
                    baseBookingListViewModel.onCancelMajorBooking(booking.id.orEmpty())
                }

                override fun onAcceptBookingSuccess() {}
                override fun onAcceptingBooking(bookingModel: BookingModel?) {}
                override fun onRemoveInvalidLocationBooking(bookingModel: BookingModel?) {
                }

                override fun onDismiss() {}
            }
        newBookingDetailsFragment.show(childFragmentManager, NewBookingDetailsFragment.TAG)
    }

    private fun showBookingCanceledDialog() {
        // The dialog needs a context, so the event is dropped while the fragment is detached.
        if (context == null) {
            return
        }
        val builder = LanlatixCustomAlertDialog.getAlertDialog(requireContext(), null, null, null, null)
        builder.setMessage(getString(R.string.upcoming_message_order_canceled))
        builder.show()
    }

    private fun initUIComponents(view: View) {
        mBookingRequestListView =
            view.findViewById(R.id.booking_list_request_listview)
        mNoBookingFoundLinearLayout =
            view.findViewById(R.id.booking_list_no_bookings_found)
        mMainProgressBar = view.findViewById(R.id.progressBar)

        // Re-attaches the adapter kept from onCreate and registers this fragment as scroll
        // listener, which is what triggers paging.
        mBookingRequestListView?.adapter = mBookingListAdapter
        mBookingRequestListView?.setOnScrollListener(this)
        mSwipeRefreshLayout =
            view.findViewById(R.id.booking_list_request_swipe_refresh_layout)
        mSwipeRefreshLayout?.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.app_main_color)
        )
        // A swipe refresh goes through refreshBookingList with the pull-to-refresh flag set.
        mSwipeRefreshLayout?.setOnRefreshListener { refreshBookingList(true) }

        val swCanceledType = view.findViewById<RelativeLayout>(R.id.rl_switch_layout)
        val vwLine = view.findViewById<View>(R.id.v_seperate_line)
        // Only the canceled tab shows the switch. Checked selects bookings canceled by the driver
        // and unchecked selects those canceled by the customer, and the chosen label is colored
        // green while the other gets the transparent color.
        if (baseBookingListViewModel.isCanceledTab) {
            swCanceledType.visibility = View.VISIBLE
            vwLine.visibility = View.VISIBLE
            tvCanceledByYou = view.findViewById(R.id.tv_canceled_by_you)
            tvCustomerCancel = view.findViewById(R.id.tv_customer_cancel)
            val btnTypeSwitch: SwitchCompat = view.findViewById(R.id.switch_canceled_by_you)

            btnTypeSwitch.setOnCheckedChangeListener { _, isChecked ->
                baseBookingListViewModel.cancelLoadMore()
                if (isChecked) {
                    tvCanceledByYou?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.green_318533
                        )
                    )
                    tvCustomerCancel?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.float_transparent
                        )
                    )
                    baseBookingListViewModel.type = FRAGMENT_TYPE_DRIVER_CANCELED
                } else {
                    tvCanceledByYou?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.float_transparent
                        )
                    )
                    tvCustomerCancel?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.green_318533
                        )
                    )
                    baseBookingListViewModel.type = FRAGMENT_TYPE_CANCELED
                }
                baseBookingListViewModel.refreshingData(requireContext())
            }
        } else {
            swCanceledType.visibility = View.GONE
            vwLine.visibility = View.GONE
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // count includes footer views. With 20 rows and lastVisiblePosition 19, 19 >= 19 marks the
        // end. An empty list gives -1 >= -1, so it also counts as the end.
        val totalItemCount = view.count
        val lastVisibleItem = view.lastVisiblePosition
        val isLastItem = lastVisibleItem >= totalItemCount - 1

        //load more
        if (isLastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // While the view model's page is 1, reaching the end only removes a leftover footer
            // spinner; any other page value asks the view model for more.
            if (baseBookingListViewModel.page == 1) {
                if (footerPBar != null && mBookingRequestListView?.footerViewsCount ?: 0 > 0) {
                    removeFooterView()
                }
            } else {
                if (context != null)
                    baseBookingListViewModel.loadMore(requireContext())
            }
        }
    }

    /**
     * Intentionally empty; paging is handled in onScrollStateChanged.
     */
    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
    }

    private fun addFooterView() {
        // Adds at most one footer; a new ProgressBar is created each time one is added.
        if (mBookingRequestListView != null && mBookingRequestListView!!.footerViewsCount == 0) {
            footerPBar = ProgressBar(context)
            mBookingRequestListView!!.addFooterView(footerPBar)
            mBookingListAdapter?.notifyDataSetChanged()
        }
    }

    private fun removeFooterView() {
        // Requires both a stored spinner and an attached footer, so a second call does nothing.
        if (footerPBar != null && mBookingRequestListView != null && mBookingRequestListView!!.footerViewsCount > 0) {
            mBookingRequestListView!!.removeFooterView(footerPBar)
        }
    }

    private fun showNoBookingFoundLayout() {
        // The empty-state layout shows when there is no adapter or it has zero rows, and hides
        // otherwise.
        if (mBookingListAdapter == null || mBookingListAdapter!!.count == 0) {
            mNoBookingFoundLinearLayout?.visibility = View.VISIBLE
        } else {
            mNoBookingFoundLinearLayout?.visibility = View.GONE
        }
    }
    /**
     * Public entry point for a reload; it is ignored while the fragment is detached. The flag is
     * passed on to the view model unchanged.
     */
    fun refreshBookingList(isPullToRefresh: Boolean) {
        if (context != null) {
            baseBookingListViewModel.refreshingData(requireContext(),isPullToRefresh)
        }
    }

    override fun onViewDetailButtonClicked(bookingModel: BookingModel) {
        if (context != null) {
            // A booking without an id throws IllegalStateException here.
            val bookingId = checkNotNull(bookingModel.id)
            // A finished booking whose data has not been uploaded yet waits for the upload work to
            // finish before its details are fetched; other statuses go straight to the view model.
            if ("STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD" == bookingModel.status) {
                val progressDialogFragment: ProgressDialogFragment =
                    DialogUtil.getProgressDialogFragment(false)
                progressDialogFragment.show(childFragmentManager, "ProgressDialogFragment")

                val workInfoLiveData =
                    WorkManager.getInstance(requireContext()).getWorkInfosForUniqueWorkLiveData(
                        "UploadLocationDataWorker"
                    )
                // The observer stays registered until a details fetch reports Success or Error.
                // Each emission whose work has SUCCEEDED or FAILED, or that lists no work, starts
                // a fetch and a list refresh.
                workInfoLiveData.observe(viewLifecycleOwner) { workInfo ->
                    for (workInfo in workInfo.ifEmpty { listOf<WorkInfo?>(null) }) {
                        // When the work list is empty, ifEmpty supplies a single null entry. That
                        // entry passes this check, so an empty list leads to a fetch. Each
                        // qualifying entry launches its own fetch and refresh.
                        if (workInfo == null || (workInfo.state == WorkInfo.State.SUCCEEDED)
                            || (workInfo.state == WorkInfo.State.FAILED)
                        ) {
                            // The fetch waits until the fragment is resumed. Results other than
                            // Success and Error are ignored by the collector.
                            lifecycleScope.launchWhenResumed {
                                baseBookingListViewModel.getBookingDetails(
                                    bookingId,
                                    bookingModel
                                ).collect { dataResult ->
                                    if (dataResult is DataResult.Success) {
                                        DialogUtil.dismissDialog(progressDialogFragment)
                                        // Removing the observers stops later work updates from
                                        // starting more fetches; it drops every observer this
                                        // owner has on that LiveData.
                                        workInfoLiveData.removeObservers(viewLifecycleOwner)
                                        // A success without a booking model throws here, after the
                                        // spinner is already dismissed.
                                        val booking = checkNotNull(dataResult.data.bookingModel)
                                        showBookingDetailDialog(booking)
                                    } else if (dataResult is DataResult.Error) {
                                        DialogUtil.dismissDialog(progressDialogFragment)
                                        workInfoLiveData.removeObservers(viewLifecycleOwner)
                                        val throwable = dataResult.throwable
                                        // handleError gets a callback that shows the final error
                                        // dialog for the error it passes in.
                                        ResponseHandler.handleError(
                                            requireContext(),
                                            throwable
                                        ) { t ->
                                            ResponseHandler.showErrorDialog(
                                                requireContext(),
                                                t,
                                                childFragmentManager
                                            )
                                        }
                                    }
                                }
                            }
                            // Runs as soon as the fetch is launched, without waiting for its
                            // result.
                            refreshBookingList(true)
                        }
                    }
                }
            } else {
                // Same call as onReimburseTimerViewClicked except that the fourth argument is
                // false here and true there.
                baseBookingListViewModel.onBookingCardClicked(
                    requireContext(),
                    bookingModel.id.orEmpty(),
                    bookingModel.booking_tracking,
                    false,
                    bookingModel
                )
            }
        }
    }

    override fun onShowLegendPopup(booking: BookingModel, serviceChanges: ArrayList<Any>?) {
        // The previous legend dialog is dismissed even if this call then bails out, so at most one
        // legend dialog is tracked at a time.
        currentLegendDialog?.run {
            dismiss()
            currentLegendDialog = null
        }
        if (!isAdded || activity == null || requireActivity().isFinishing) {
            return
        }

        val messageWatchSetBookingUnder20km = getMatchWatchSetBooking(booking)

        // Defaults to true when no settings are stored or the flag is null.
        val isShowCommissionDiscount =
            Hawk.get<SettingsModel?>("HAWK_SETTINGS")?.isShowCommissionDiscount ?: true

        val dialog = context?.let {
            CommonDialog.showLegendDialog(
                it,
                booking.getAndCheckListIcons(isShowCommissionDiscount),
                serviceChanges,
                messageWatchSetBookingUnder20km
            )
        }
        // The reference is kept for the next call to dismiss; it stays null if the context
        // disappeared.
        currentLegendDialog = dialog
        dialog?.show()
    }

    /**
     * LTL bookings get an empty message. Otherwise the message comes from the stored watch-set
     * map, and stays empty when the map is missing or the booking does not match.
     */
    private fun getMatchWatchSetBooking(booking: BookingModel) = if (booking.isLtl == true) {
        ""
    } else {
        var messageWatchSetBookingUnder20km = ""
        val watchSetDriver = Hawk.get<HashMap<String, Any>>("HAWK_WATCH_SET_DRIVER")
        watchSetDriver?.also {
            // isMatchWatchSetBooking returns a match flag and a platform name. A name equal to the
            // "go home" text selects the go-home message; any other name is formatted into the
            // watch-set number message.
            val (isMatchWatchSet, adminPlatformName) = booking
                .isMatchWatchSetBooking(
                    it,
                    getString(R.string.txt_go_home)
                )
            if (isMatchWatchSet) {
                messageWatchSetBookingUnder20km =
                    if (adminPlatformName == getString(R.string.txt_go_home)) {
                        getString(R.string.txt_booking_matches_go_home)
                    } else {
                        val matchTheWatchSetNumber =
                            getString(R.string.msg_match_watch_set_number)
                        String.format(matchTheWatchSetNumber, adminPlatformName)
                    }
            }
        }
        messageWatchSetBookingUnder20km
    }

    override fun onRemoveBooking(bookingModel: BookingModel) {
        // Goes through removeBooking, so a null id becomes an empty string.
        removeBooking(bookingModel.id)
    }

    override fun onReimburseTimerViewClicked(bookingModel: BookingModel) {
        if (context != null) {
            // Passes true as the fourth argument, unlike the details click, which passes false.
            baseBookingListViewModel.onBookingCardClicked(
                requireContext(),
                bookingModel.id.orEmpty(),
                bookingModel.booking_tracking,
                true,
                bookingModel
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 with RESULT_OK is handled. A returned booking that carries
        // driver_feedback reports the customer; any other result, including one without data,
        // forces a reload.
        if (resultCode == Activity.RESULT_OK && 100 == requestCode) {
            val newBookingModel = data?.getParcelableExtra<BookingModel>("BUNDLE_BOOKING")
            if (newBookingModel?.driver_feedback != null) {
                baseBookingListViewModel.onDriverReportedCustomer(
                    newBookingModel.id.orEmpty(),
                    newBookingModel.driver_feedback!!
                )
            } else {
                if (context != null) {
                    baseBookingListViewModel.checkToReloadBookings(
                        requireContext(),
                        isForce = true
                    )
                }
            }
        }
    }

    /**
     * A null id is passed on as an empty string.
     */
    fun removeBooking(bookingId: String?) =
        baseBookingListViewModel.removeBooking(bookingId.orEmpty())

    /**
     * A null booking is ignored.
     */
    fun insertBooking(bookingInserted: BookingModel?) {
        if (bookingInserted == null) return
        baseBookingListViewModel.insertBooking(bookingInserted)
    }

    fun handleRequireSubmitPodDataUpdated(bookingIds: List<String>?) {
        // Public hook that does nothing while detached; the view model receives the id list, which
        // may be null.
        if (context == null) {
            return
        }
        baseBookingListViewModel.handleRequireSubmitPodListChange(requireContext(), bookingIds)
    }

    fun handleUnverifiedPodDataUpdated(bookingIds: List<String>?) {
        // Same detached guard as handleRequireSubmitPodDataUpdated, for the unverified POD list.
        if (context == null) return
        baseBookingListViewModel.handleUnverifiedListChange(requireContext(), bookingIds)
    }

    /**
     * No action on this tab.
     */
    override fun onViewFeedbackButtonClicked(bookingModel: BookingModel) {
    }

    override fun onPODViewClicked(booking: BookingModel) {
        if (context == null) return
        val bundle = Bundle()
        bundle.putParcelable("BUNDLE_BOOKING", booking)
        // Opens the POD screen for this booking with booking type 2.
        bundle.putInt("BUNDLE_FROM_BOOKING_TYPE", 2)
        val intent = Intent(context, SubmitPODActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onRetryUploadBookingData(bookingId: String) {
        if (context == null) {
            return
        }
        // Watches the same unique upload work that onViewDetailButtonClicked waits on.
        val workInfoLiveData = WorkManager.getInstance(requireContext())
            .getWorkInfosForUniqueWorkLiveData("UploadLocationDataWorker")
        workInfoLiveData
            .observe(viewLifecycleOwner) { workInfo ->
                // No work info means no upload is currently running
                val state = workInfo.firstOrNull()?.state
                // Only the first entry's state is checked. SUCCEEDED, FAILED, BLOCKED and
                // CANCELLED all allow a new upload; RUNNING or ENQUEUED keeps the observer waiting
                // until that run moves on.
                if ((state != WorkInfo.State.RUNNING)
                    && (state != WorkInfo.State.ENQUEUED)
                ) {
                    // Clears the refresh and footer spinners before the worker starts for this
                    // booking.
                    mSwipeRefreshLayout?.isRefreshing = false
                    removeFooterView()
                    UploadLocationDataWorker.startUploadLocationDataWorker(
                        requireContext(),
                        bookingId
                    )
                    // Removing the observers right after starting ensures each retry starts the
                    // worker at most once.
                    workInfoLiveData.removeObservers(viewLifecycleOwner)
                }
            }
    }

    /**
     * Intentionally left with no action here.
     */
    override fun updateDriverEarningNet(bookingId: String) {
    }

    override fun onConfirmPopupReimburseComplete(bookingModel: BookingModel) {
        // Redraws the rows so they reflect the completed reimbursement confirmation.
        mBookingListAdapter?.notifyDataSetChanged()
    }

    override fun onSaveBookingConfirmPopupReimbursementTimeOutAt(
        bookingId: String,
        timeoutAt: Long?
    ) {
        // The timeout, which may be null, is stored through the view model for that booking id.
        baseBookingListViewModel.onSaveBookingConfirmPopupReimbursementTimeOutAt(bookingId, timeoutAt)
    }

    override fun onGetAnotherBookingService(bookingModel: BookingModel, position: Int) {
        // Nothing is requested while detached. On success the adapter is updated only if the
        // fragment is still added and the result is non-null. On failure the original booking goes
        // back to the adapter with the flag set to true, and the error is logged.
        context?.let { context ->
            BookingApi.getAnotherServiceBooking(
                context,
                bookingModel,
                {
                    if (!isDetached && isAdded && it != null) {
                        mBookingListAdapter?.onCheckUpdateServiceBooking(it)
                    }
                },
                {
                    mBookingListAdapter?.onCheckUpdateServiceBooking(bookingModel, true)
                    Log.e(TAG, "onGetAnotherBookingService Fail: $it")
                }
            ).disposeBy(onStop)
        }
    }
}
