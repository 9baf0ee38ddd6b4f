package com.lanlatix.driver.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.activity.SubmitPODActivity
import com.lanlatix.driver.adapter.AddressListAdapter
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.databinding.BookingManagerFragmentBinding
import com.lanlatix.driver.delivery_declined.ReportDeliveryDeclinedFragment
import com.lanlatix.driver.dialog.BottomButtonDialogFragment
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.FinishBookingDialog
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.model.eventbus_event.AutoDepartTrackingEvent
import com.lanlatix.driver.model.eventbus_event.IhaTrackingEvent
import com.lanlatix.driver.model.eventbus_event.UnverifyIhaTrackingEvent
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.report_location_error.ReportLocationErrorFragment
import com.lanlatix.driver.reupload_signature.ReUploadSignatureReasonFragment
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.map.BookingMapFragment
import com.lanlatix.driver.ui.util.DialogUtil
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.viewmodel.BookingManagerViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Works one ongoing booking stop by stop: arrive at the current stop, wait, sign (which departs),
 * and finish with or without reimbursements. The stop screens (sign, shopping, reports,
 * reimbursement, details) are pushed into the activity's container on top of this one; the
 * activity calls onBackWithResult once the back stack is empty again.
 */
class BookingManagerFragment : Fragment(), View.OnClickListener,
    BookingManagerActivity.ICallback,
    BookingMapFragment.BookingMapListener,
    BottomButtonDialogFragment.BottomButtonDialogFragmentListener,
    FinishBookingDialog.OnDialogInteractionListener,
    AddressListAdapter.AddressListOnCLick {

    companion object {
        const val TAG = "BookingManagerFragment"

        fun newInstance(): BookingManagerFragment {
            return BookingManagerFragment()
        }
    }

    private val viewModel: BookingManagerViewModel by sharedViewModel()
    private val bookingSQLiteHelper: BookingSQLiteHelper by inject()
    private val disposer = Disposer()

    private lateinit var binding: BookingManagerFragmentBinding
    private var mBookingModel: BookingModel? = null
    private var isShowBookingDetails = false
    /**
     * Set once the penalty check says the booking can no longer be cancelled, which hides the
     * cancel entry of the options sheet.
     */
    private var isCancelButtonHidden = false
    private var addressListAdapter: AddressListAdapter? = null
    private var channelModel: ChannelModel? = null
    private var locationHelper: LocationHelper? = null
    /**
     * Stored data of the current stop and of the last signed stop, read by updateBottomButtons.
     */
    private var currentStopData: LocalLocationData? = null
    private var lastSignedStopData: LocalLocationData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenshotUtil.prevent(this)
        isShowBookingDetails = arguments?.getBoolean("BUNDLE_SHOULD_SHOW_BOOKING_DETAILS", false) ?: false
        locationHelper = LocationHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BookingManagerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewEvent()
        viewModel.bookingModel.observe(viewLifecycleOwner) { booking ->
            mBookingModel = booking
            renderBooking()
        }
        mBookingModel = viewModel.bookingModel.value
        showMap()
        getChannel()
        // The details screen is opened once, on the first creation only.
        if (isShowBookingDetails && savedInstanceState == null) {
            isShowBookingDetails = false
            openBookingDetails()
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        updateBottomButtons()
        checkTrackingNeedInform()
        channelModel?.getUnconsumedMessagesCount { unread: Long? -> handleUnreadMessage(unread ?: 0L) }
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        locationHelper?.stopLocationUpdate()
        disposer.dispose()
    }

    private fun initViewEvent() {
        binding.upcomingNavBtnBack.setOnClickListener(this)
        binding.bookingNavBtnPhoneCallView.setOnClickListener(this)
        binding.upcomingBtnNavigation.setOnClickListener(this)
        binding.threeDotsBtn.setOnClickListener(this)
        binding.upcomingBtnStartStuffing.setOnClickListener(this)
        binding.btnSignatureUpload.setOnClickListener(this)
        binding.btnSignatureReupload.setOnClickListener(this)
        binding.txtClawback.setOnClickListener(this)
        binding.btnFinishBooking.setOnClickListener(this)
        binding.shoppingButton.setOnClickListener(this)
        binding.upcomingSectionBookingInfo.setOnClickListener(this)
        binding.upcomingListAddress.layoutManager = LinearLayoutManager(context)
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.upcomingNavBtnBack.id -> activity?.onBackPressed()
            binding.bookingNavBtnPhoneCallView.id -> showContactDialog()
            binding.upcomingBtnNavigation.id -> openNavigationApp()
            binding.threeDotsBtn.id -> showOptionsSheet()
            binding.upcomingBtnStartStuffing.id -> onStepButtonClicked()
            // A stop before the last departs only with a goods photo.
            binding.btnSignatureUpload.id -> if (mBookingModel?.currentDestination?.id != mBookingModel?.locations?.lastOrNull()?.id &&
                viewModel.mDriverAttachmentList.none { it.file != null }
            ) CommonDialog.showInfoDialog(requireContext(), getString(R.string.txt_photo_required)) else openSignScreen(null)
            binding.btnSignatureReupload.id -> onReuploadSignatureBtnClick()
            binding.txtClawback.id -> mBookingModel?.locations
                ?.firstOrNull { it.hasClawbackRequest && !it.isClawbackCompleted }
                ?.let { openSignScreen(it.id) }
            binding.btnFinishBooking.id -> onFinishBookingClicked()
            binding.shoppingButton.id -> pushScreen(ShoppingFragment.newInstance())
            binding.upcomingSectionBookingInfo.id -> openBookingDetails()
        }
    }

    // region|Called by BookingManagerActivity|

    /**
     * The back stack emptied: a signed stop or a cancellation left by SignFragment is applied
     * here, then the buttons follow the booking's new state.
     */
    fun onBackWithResult(hasResult: Boolean) {
        val signedLocation = viewModel.mLocation
        viewModel.mLocation = null
        viewModel.TAG = ""
        if (viewModel.isBookingCanceled) {
            viewModel.isBookingCanceled = false
            (activity as? BookingManagerActivity)?.goToBookingActivityCanceledTab()
            return
        }
        val booking = mBookingModel
        if (signedLocation != null && booking != null) {
            val index = booking.locations?.indexOfFirst { it.id == signedLocation.id } ?: -1
            if (index >= 0) {
                booking.locations!![index] = signedLocation
            }
            viewModel.bookingModel.value = booking
            bookingSQLiteHelper.getSaveCachedBookingSingle(booking)
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { it.printStackTrace() })
                .disposeBy(disposer)
            if (booking.currentDestination == null) {
                onAllLocationsSigned()
                return
            }
        }
        if (hasResult) {
            renderBooking()
        } else {
            updateBottomButtons()
        }
    }

    /**
     * Redraws the stop actions from what is known now, then again once the stored data of the
     * current stop (waiting times) and of the last signed stop (signature upload) is read.
     */
    fun updateBottomButtons() {
        renderBottomButtons()
        val booking = mBookingModel ?: return
        val currentId = booking.currentDestination?.id
        val lastSignedId = booking.locations?.lastOrNull { it.hasSignature }?.id
        viewModel.loadLocalLocationData(listOfNotNull(currentId, lastSignedId)) { data ->
            currentStopData = currentId?.let { data[it] }
            lastSignedStopData = lastSignedId?.let { data[it] }
            renderBottomButtons()
        }
    }

    /**
     * Shows exactly one action for the current stop: arrive, wait (when waiting fees apply) or
     * sign; finishing once every stop is signed.
     */
    private fun renderBottomButtons() {
        if (!this::binding.isInitialized || !isAdded) return
        val booking = mBookingModel ?: return
        val destination = booking.currentDestination
        binding.shoppingButton.setVisible(booking.isShopping == true && destination != null)
        binding.txtClawback.setVisible(
            booking.locations?.any { it.hasClawbackRequest && !it.isClawbackCompleted } == true
        )
        binding.btnSignatureReupload.setVisible(lastSignedStopData?.isSignatureUploadFailed == true)
        if (destination == null) {
            binding.upcomingBtnStartStuffing.setVisible(false)
            binding.btnSignatureUpload.setVisible(false)
            binding.btnFinishBooking.setVisible(true)
            binding.btnFinishBooking.text = getString(R.string.txt_finish_finishbooking)
            binding.tvNormalBookingStatus.text = getString(R.string.txt_reach_final_stop)
            return
        }
        binding.btnFinishBooking.setVisible(false)
        val hasArrived = isArrived(destination)
        val stopData = currentStopData?.takeIf { it.locationId == destination.id }
        val startWaiting = stopData?.startWaitingTime
        val isWaiting = !startWaiting.isNullOrEmpty() && stopData?.endWaitingTime.isNullOrEmpty()
        val isPickup = isPickupLocation(booking, destination)
        when {
            !hasArrived -> {
                binding.upcomingBtnStartStuffing.setVisible(true)
                binding.upcomingBtnStartStuffing.text = getString(R.string.booking_item_lbl_arrival)
                binding.btnSignatureUpload.setVisible(false)
            }

            booking.isAllow_waiting_time_fees == true && (startWaiting.isNullOrEmpty() || isWaiting) -> {
                // Waiting starts with the first tap and ends with the second; signing follows.
                binding.upcomingBtnStartStuffing.setVisible(true)
                binding.upcomingBtnStartStuffing.text = getString(R.string.booking_detail_lbl_wait_time)
                binding.btnSignatureUpload.setVisible(!isWaiting)
                binding.btnSignatureUpload.text =
                    getString(if (isPickup) R.string.shipment_pickup else R.string.txt_complete_delivery)
            }

            else -> {
                binding.upcomingBtnStartStuffing.setVisible(false)
                binding.btnSignatureUpload.setVisible(true)
                binding.btnSignatureUpload.text = if (isPickup) {
                    getString(R.string.shipment_pickup)
                } else {
                    getString(R.string.txt_complete_delivery)
                }
            }
        }
        binding.tvNormalBookingStatus.text = when {
            isPickup && hasArrived -> getString(R.string.booking_detail_lbl_at_pickup)
            isPickup -> getString(R.string.txt_upcoming_pickup)
            hasArrived -> getString(
                R.string.booking_detail_lbl_at_destination,
                booking.currentDestinationIndex ?: 0
            )
            else -> getString(R.string.upcoming_booking_title)
        }
    }

    /**
     * The activity already put the reloaded booking into the view model; the stop screens were
     * popped, so only this screen is redrawn.
     */
    fun reloadBookingData() {
        mBookingModel = viewModel.bookingModel.value
        renderBooking()
        showMap()
    }

    override fun onInvisibleButton() {
        isCancelButtonHidden = true
    }

    // endregion

    override fun isMapExpanded(): Boolean = true

    override fun onAddressDetailClick(locationModel: LocationModel) {
        openBookingDetails()
    }

    private fun renderBooking() {
        if (!this::binding.isInitialized) return
        val booking = mBookingModel ?: return
        val context = context ?: return
        binding.upcomingLblBookingTitle.text = booking.displayBookingNumber ?: booking.id
        binding.upcomingLblBookingTime.text =
            TimestampUtils.getTimeDateByDefaultLocale(context, booking.pickup_time * 1000)
        binding.clTallyStatusLayout.setVisible(false)
        binding.llTallyUpcomingLayout.setVisible(false)
        binding.tvNeedCloseLocation.setVisible(false)
        val locations = booking.locations.orEmpty().toMutableList()
        val adapter = addressListAdapter
        if (adapter == null) {
            addressListAdapter = AddressListAdapter(
                context, locations, null, AddressListAdapter.AdapterType.NORMAL, false, booking
            ).also {
                it.bookingStatus = booking.status
                it.setAddressListListener(this)
                binding.upcomingListAddress.adapter = it
            }
        } else {
            adapter.bookingStatus = booking.status
            adapter.updateLocationList(locations)
        }
        updateBottomButtons()
    }

    private fun showMap() {
        val booking = mBookingModel ?: return
        val mapFragment = BookingMapFragment().apply {
            arguments = Bundle().apply { putParcelable("BUNDLE_BOOKING", booking) }
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.map, mapFragment, "BookingMapFragment")
            .commitAllowingStateLoss()
    }

    private fun isArrived(location: LocationModel): Boolean =
        !location.arrivedAt.isNullOrEmpty() || location.isIhaRecorded || location.isManualIhaRecorded

    private fun isPickupLocation(booking: BookingModel, location: LocationModel): Boolean =
        booking.locations?.indexOf(location) == 0

    // region|Stop actions|

    private fun onStepButtonClicked() {
        val booking = mBookingModel ?: return
        val destination = booking.currentDestination ?: return
        if (!isArrived(destination)) {
            markArrived()
        } else {
            val startWaiting = currentStopData?.takeIf { it.locationId == destination.id }?.startWaitingTime
            updateWaitingTime(startWaiting.isNullOrEmpty())
        }
    }

    private fun markArrived() {
        val progress = DialogUtil.getProgressDialogFragment(false)
        progress.show(childFragmentManager, "ProgressDialogFragment")
        // The freshest single fix is used; without one the arrival is stored at 0,0 like the
        // signature position.
        locationHelper?.requestLocationUpdate(false, object : LocationHelper.LocationHelperListener {
            override fun onNewLocation(location: Location?) {
                recordArrival(location, progress)
            }

            override fun onRequestPermission() {
                recordArrival(null, progress)
            }

            override fun onFailed(e: Exception) {
                recordArrival(null, progress)
            }
        })
    }

    private fun recordArrival(location: Location?, progress: androidx.fragment.app.DialogFragment) {
        val context = context ?: return
        viewModel.markArrived(context, location) { error ->
            progress.dismissAllowingStateLoss()
            if (error != null && isAdded) {
                ResponseHandler.handleErrorAndShowDialog(requireContext(), error, childFragmentManager)
            }
            updateBottomButtons()
        }
    }

    private fun updateWaitingTime(isStart: Boolean) {
        val context = context ?: return
        binding.activityUpcomingProgressBar.setVisible(true)
        viewModel.updateWaitingTime(context, isStart) { error ->
            if (!isAdded) return@updateWaitingTime
            binding.activityUpcomingProgressBar.setVisible(false)
            if (error != null) {
                ResponseHandler.handleErrorAndShowDialog(requireContext(), error, childFragmentManager)
            }
            updateBottomButtons()
        }
    }

    /**
     * Opens the signature screen for the current stop, or for clawbackLocationId when a clawback
     * is being signed. The photos picked for the stop go along.
     */
    private fun openSignScreen(clawbackLocationId: String?) {
        val fragment = SignFragment.newInstance()
        fragment.arguments = Bundle().apply {
            if (!clawbackLocationId.isNullOrEmpty()) {
                putString("BUNDLE_DESTINATION_CLAWBACK_ID", clawbackLocationId)
            }
            putStringArrayList(
                "BUNDLE_BOOKING_GOODS_PHOTOS_FILELIST",
                ArrayList(viewModel.mDriverAttachmentList.mapNotNull { it.file?.absolutePath })
            )
            putStringArrayList(
                "BUNDLE_BOOKING_POD_PHOTOS_FILELIST",
                ArrayList(viewModel.mPodAttachmentList.mapNotNull { it.file?.absolutePath })
            )
            putStringArrayList(
                "BUNDLE_BOOKING_COD_PHOTOS_FILELIST",
                ArrayList(viewModel.mCodAttachmentList.mapNotNull { it.file?.absolutePath })
            )
        }
        pushScreen(fragment)
    }

    /**
     * With reimbursements to claim, the driver chooses between claiming and finishing; otherwise
     * the booking is finished at once.
     */
    private fun onFinishBookingClicked() {
        val booking = mBookingModel ?: return
        val hasReimbursements = booking.isAllow_tolls_fees == true ||
            booking.isAllow_parking_fees == true ||
            !booking.customReimbursements.isNullOrEmpty()
        if (hasReimbursements) {
            FinishBookingDialog.getConfirmationDialog(
                requireContext(),
                booking.isAllow_tolls_fees == true,
                booking.isAllow_parking_fees == true,
                booking.isNew_gen_pod == true,
                this
            ).show()
        } else {
            onFinishButtonClicked()
        }
    }

    private fun onAllLocationsSigned() {
        val booking = mBookingModel ?: return
        val hasReimbursements = booking.isAllow_tolls_fees == true ||
            booking.isAllow_parking_fees == true ||
            !booking.customReimbursements.isNullOrEmpty()
        if (hasReimbursements) {
            updateBottomButtons()
            onFinishBookingClicked()
        } else {
            (activity as? BookingManagerActivity)?.showCompleteBookingPopup()
            updateBottomButtons()
        }
    }

    override fun onReimburseButtonClicked() {
        val booking = mBookingModel ?: return
        pushScreen(ReimbursementFragment.newInstance(booking))
    }

    override fun onFinishButtonClicked() {
        (activity as? BookingManagerActivity)?.goToBookingActivity(CommonKey.BOOKING_ACTIVITY_COMPLETED)
    }

    override fun onSkipToPOD() {
        val booking = mBookingModel ?: return
        val intent = Intent(requireContext(), SubmitPODActivity::class.java)
        intent.putExtras(Bundle().apply {
            putParcelable("BUNDLE_BOOKING", booking)
            // 1 is the post-booking entry: closing the POD screen returns here.
            putInt("BUNDLE_FROM_BOOKING_TYPE", 1)
        })
        startActivity(intent)
    }

    // endregion

    // region|Options sheet|

    private fun showOptionsSheet() {
        val booking = mBookingModel ?: return
        val total = booking.locations?.size ?: 0
        val current = booking.currentDestinationIndex ?: (total - 1)
        val sheet = BottomButtonDialogFragment.newInstance(
            isShowCancelButton = !isCancelButtonHidden && booking.locations?.none { it.hasSignature } == true,
            isShowReportButton = booking.currentDestination != null,
            isShowReuploadSignatureButton = lastSignedStopData?.isSignatureUploadFailed == true,
            totalLocation = total,
            currentLocation = current,
            isLtlBooking = booking.isLtl == true
        )
        sheet.listener = this
        sheet.show(childFragmentManager, BottomButtonDialogFragment.TAG)
    }

    override fun onBookingDetailsBtnClick() {
        openBookingDetails()
    }

    override fun onCancelBtnClick() {
        (activity as? BookingManagerActivity)?.showCancelBookingDialog(this)
    }

    /**
     * Before arriving the stop itself is reported (wrong or unreachable address); at an arrived
     * drop-off the report is that the recipient declined the delivery.
     */
    override fun onReportBtnClick() {
        val booking = mBookingModel ?: return
        val destination = booking.currentDestination ?: return
        val areaId = booking.area_id?.toInt() ?: 0
        val total = booking.locations?.size ?: 0
        val index = booking.currentDestinationIndex ?: 0
        val fragment = if (isArrived(destination) && !isPickupLocation(booking, destination)) {
            ReportDeliveryDeclinedFragment.newInstance(
                areaId, booking.id.orEmpty(), destination.id.orEmpty(), destination.name.orEmpty(), total, index
            ).also { declined ->
                declined.listener = object : ReportDeliveryDeclinedFragment.OnReportDeliveryDeclinedFragmentListener {
                    override fun onSubmitted() {
                        viewModel.reloadBookingFromServer(requireContext()) { error ->
                            ResponseHandler.showErrorDialog(requireContext(), error, childFragmentManager)
                        }
                    }
                }
            }
        } else {
            ReportLocationErrorFragment.newInstance(
                areaId, booking.id.orEmpty(), destination.id.orEmpty(), destination.name.orEmpty(), total, index
            )
        }
        pushScreen(fragment)
    }

    override fun onReuploadSignatureBtnClick() {
        val booking = mBookingModel ?: return
        val lastSigned = booking.locations?.lastOrNull { it.hasSignature } ?: return
        pushScreen(
            ReUploadSignatureReasonFragment.newInstance(
                booking.area_id?.toInt() ?: 0,
                booking.id.orEmpty(),
                lastSigned.id.orEmpty(),
                lastSigned.name.orEmpty(),
                booking.locations?.size ?: 0,
                booking.locations?.indexOf(lastSigned) ?: 0
            )
        )
    }

    // endregion

    private fun openBookingDetails() {
        val booking = mBookingModel ?: return
        val fragment = NewBookingDetailsFragment.newInstance()
        fragment.arguments = Bundle().apply {
            putParcelable("BUNDLE_BOOKING", booking)
            putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
        }
        pushScreen(fragment)
    }

    private fun pushScreen(fragment: Fragment) {
        val activity = activity ?: return
        ScreenTransitionUtil.addFragmentWithAnimation(
            R.id.booking_manager_activity_container,
            fragment,
            activity.supportFragmentManager
        )
    }

    private fun openNavigationApp() {
        val destination = mBookingModel?.currentDestination ?: mBookingModel?.locations?.lastOrNull() ?: return
        val uri = Uri.parse("google.navigation:q=${destination.latitude},${destination.longitude}")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            DialogUtil.showToast(context, R.string.txt_not_found_navigation_app)
        }
    }

    private fun showContactDialog() {
        val booking = mBookingModel ?: return
        PermissionUtils.checkPhonePermissionAndCallPhoneNumber(
            context,
            booking,
            booking.getRecipientContacts(requireContext(), true),
            booking.isSpilBooking,
            channelModel
        )?.show(childFragmentManager, "contact_dialog")
    }

    private fun getChannel() {
        val booking = mBookingModel ?: return
        val driver = DriverUserManager.getCurrentDriverUser(context)
        MainApplication.instance.basicClient.chatClient?.getConversation(
            getString(R.string.unique_name_chat_channel, booking.id, driver?.id?.toString())
        ) { conversation ->
            conversation?.let { channelModel = ChannelModel(it) }
        }
    }

    private fun handleUnreadMessage(unread: Long) {
        if (!this::binding.isInitialized) return
        binding.bookingNavBtnPhoneCallUnreadLayout.unreadMessageImageview.setVisible(unread > 0)
    }

    // region|Arrival and departure tracked in the background|

    /**
     * Location tracking stores each auto-recorded arrival and departure until the driver has seen
     * it. Entries of this booking reload the booking from the cache, where tracking already wrote
     * them, and are then dropped from the lists.
     */
    private fun checkTrackingNeedInform() {
        val bookingId = mBookingModel?.id ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val ihaKey = "HAWK_IHA_AUTO_TRACKING_NEED_TO_INFORM_LIST"
            val autoDepartKey = "HAWK_AUTO_DEPART_TRACKED_NEED_TO_INFORM_LIST"
            val iha = getIhaTracking(ihaKey, null)
            val autoDepart = getAutoDepartTracking(autoDepartKey, null)
            val ihaOfBooking = iha.ofBooking(bookingId)
            val autoDepartOfBooking = autoDepart.ofBooking(bookingId)
            if (ihaOfBooking.isEmpty() && autoDepartOfBooking.isEmpty()) return@launch
            if (ihaOfBooking.isNotEmpty()) {
                DataStoreHelper.put(ihaKey, HashMap(iha!!.filterKeys { it !in ihaOfBooking }))
            }
            if (autoDepartOfBooking.isNotEmpty()) {
                DataStoreHelper.put(autoDepartKey, HashMap(autoDepart!!.filterKeys { it !in autoDepartOfBooking }))
            }
            reloadFromCache()
        }
    }

    /**
     * The location ids whose entry belongs to bookingId. Entries that did not decode as a
     * TrackingNeedInform are skipped.
     */
    private fun HashMap<String, TrackingNeedInform>?.ofBooking(bookingId: String): Set<String> =
        this?.filter { (_, value) -> (value as Any?) is TrackingNeedInform && value.bookingId == bookingId }
            ?.keys.orEmpty()

    private fun reloadFromCache() {
        val bookingId = mBookingModel?.id ?: return
        bookingSQLiteHelper.getCachedBookingMaybe(bookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ booking ->
                viewModel.bookingModel.value = booking
                if (booking.currentDestination == null) {
                    onAllLocationsSigned()
                }
            }, { it.printStackTrace() })
            .disposeBy(disposer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIhaTrackingEvent(event: IhaTrackingEvent) {
        if (event.trackingNeedInform.bookingId == mBookingModel?.id) checkTrackingNeedInform()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAutoDepartTrackingEvent(event: AutoDepartTrackingEvent) {
        if (event.trackingNeedInform.bookingId == mBookingModel?.id) checkTrackingNeedInform()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnverifyIhaTrackingEvent(event: UnverifyIhaTrackingEvent) {
        val locationId = event.posTracking.locationId.toString()
        if (mBookingModel?.locations?.any { it.id == locationId } == true) reloadFromCache()
    }

    // endregion
}
