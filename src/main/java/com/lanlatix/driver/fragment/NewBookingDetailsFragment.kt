package com.lanlatix.driver.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.adapter.AttachmentAdapter
import com.lanlatix.driver.adapter.NewAddAttachmentAdapter
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.base.BaseAttachmentFragment
import com.lanlatix.driver.base.BaseEventHandlerActivity
import com.lanlatix.driver.chat.ChannelModel
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.booking.BookingServices
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.locations.local.PhotoType
import com.lanlatix.driver.data.ltl_bookings.LtlBookingRepository
import com.lanlatix.driver.data.ltl_bookings.SimpleResponse
import com.lanlatix.driver.databinding.FragmentNewBookingDetailsBinding
import com.lanlatix.driver.dialog.CommonDialog
import com.lanlatix.driver.dialog.LanlatixCustomDialogV2
import com.lanlatix.driver.enums.DialogTypeEnum
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CommonErrorModel
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.model.apiresult.BookingResponse
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.NetworkingUtil
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.booking_detail.NewBookingDetailViewModel
import com.lanlatix.driver.ui.booking_detail.location_attachment.LocationAttachmentAndNoteFragment
import com.lanlatix.driver.ui.booking_detail.location_list.LocationListFragment
import com.lanlatix.driver.ui.map.BookingMapFragment
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenshotUtil
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.location.LocationHelper
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.lanlatix.driver.util.tracking.DataTrackingHelper
import com.lanlatix.driver.util.tracking.TrackingKeys
import com.lanlatix.driver.viewmodel.BookingManagerViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.sellmair.disposer.Disposer
import io.sellmair.disposer.disposeBy
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * A booking's details: stops, characteristics, fees and attachments, with the action the booking
 * waits for at the bottom. A new request is accepted (an assigned one also declined, within its
 * countdown); a booking under review has its changes accepted or rejected, or a load offered for
 * it confirmed or declined; a changed booking is acknowledged. Opened with
 * BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN it only shows the booking.
 *
 * It opens as a dialog over the request and booking lists, and inside BookingManagerActivity it is
 * pushed into the activity's container instead.
 */
@AndroidEntryPoint(BaseAttachmentFragment::class)
class NewBookingDetailsFragment : Hilt_NewBookingDetailsFragment(), View.OnClickListener,
    BookingMapFragment.BookingMapListener, AttachmentAdapter.AttachmentListener {

    companion object {
        const val TAG = "NewBookingDetailsFragment"

        /**
         * Photo slots per attachment row; lists of attachments are padded up to this count.
         */
        const val MAX_ATTACHMENT_FILE = 3

        /**
         * The photo step's sections (goods, proof of delivery, cash on delivery); each is added to
         * the request code of its gallery pick or camera capture.
         */
        const val STEP_GOODS = 0
        const val STEP_POD = 1
        const val STEP_COD = 2
        const val RC_SELECT_PHOTO = 10001
        const val RC_TAKE_PHOTO = 20001

        fun newInstance(): NewBookingDetailsFragment {
            return NewBookingDetailsFragment()
        }
    }

    /**
     * Each host implements the callbacks its flow can raise; the others keep their empty bodies.
     * The three-argument onAcceptingBooking hands over to the one-argument form unless a host
     * needs the list position too.
     */
    interface NewBookingDetailsFragmentListener {
        fun onAcknowledge() {}
        fun onDeclineAddToLoad()
        fun onCancelMajorBooking() {}
        fun onAcceptingBooking(bookingModel: BookingModel?) {}
        fun onAcceptingBooking(bookingModel: BookingModel?, bookingOrder: Int?, bookingListSize: Int?) {
            onAcceptingBooking(bookingModel)
        }
        fun onAcceptBookingSuccess()
        fun onRemoveInvalidLocationBooking(bookingModel: BookingModel?)
        fun onDismiss()
    }

    /**
     * What the action bar offers for the shown booking.
     */
    private enum class BookingAction {
        VIEW_ONLY, ACCEPT, ACCEPT_ASSIGNED, REVIEW_CHANGES, REVIEW_ADD_TO_LOAD, ACKNOWLEDGE
    }

    var mListener: NewBookingDetailsFragmentListener? = null

    lateinit var binding: FragmentNewBookingDetailsBinding
    val viewModel: BookingManagerViewModel by sharedViewModel()
    val newBookingDetailViewModel: NewBookingDetailViewModel by viewModels()

    private val bookingRepository: BookingRepository by inject<BookingRepository>()
    private val bookingDispatchingRepository: BookingDispatchingRepository by inject<BookingDispatchingRepository>()
    private val bookingServices: BookingServices by inject<BookingServices>()
    private val ltlBookingRepository: LtlBookingRepository by inject<LtlBookingRepository>()
    private val bookingSQLiteHelper: BookingSQLiteHelper by inject<BookingSQLiteHelper>()
    private val locationRepository: LocationRepository by inject<LocationRepository>()
    private val disposer = Disposer()

    var mBookingModel: BookingModel? = null
    var mBookingId: String? = null
    var driverModel: DriverModel? = null

    /**
     * True while an accept (or a load confirmation) waits for its answer, so the assigned
     * countdown cannot expire the booking underneath it.
     */
    var isPendingCallingAcceptAPI = false
    var isCallingGetBookingDetailsApi = false
    var popupBookingNoLongerAvailable: CommonDialog? = null

    var btnAcceptBooking: Button? = null
    var tvStatus: TextView? = null
    /**
     * The positive button of the action bar: accept, acknowledge or confirm.
     */
    val btnPositive: Button?
        get() = btnAcceptBooking
    private var btnNegative: Button? = null
    private var layoutBookingActions: View? = null

    private var ivNavBack: ImageView? = null
    private var ivContactCS: ImageView? = null
    private var ivUnreadMessage: View? = null

    private var isViewDetailOnly = false
    private var isFromNewRequest = false
    private var isTakeBooking = false
    private var isAddToLoadReview = false
    private var fromView: String? = null
    private var mapExpanded = false
    private var bookingAction = BookingAction.VIEW_ONLY
    /**
     * True when the screen was rebuilt from saved state, where the assigned countdown resumes from
     * its last tick.
     */
    private var isRecreated = false

    private var assignBookingCountDownTimer: AssignBookingCountDownTimer? = null
    private var reviewAcknowledgmentCountDownTimer: ReviewAcknowledgmentCountDownTimer? = null
    private var channelModel: ChannelModel? = null
    private val hasUnreadMessage = MutableStateFlow(false)
    private var locationHelper: LocationHelper? = null

    /**
     * The photo step of the current stop, one list per section, each padded with empty slots (the
     * add tile) up to its cap. BookingManagerViewModel holds the same lists for the sign screen.
     */
    var mDriverAttachmentList = ArrayList<NotePicture>()
    var mPodAttachmentList = ArrayList<NotePicture>()
    var mCodAttachmentList = ArrayList<NotePicture>()
    var mDriverAttachmentAdapter: NewAddAttachmentAdapter? = null
    var mPodAttachmentAdapter: NewAddAttachmentAdapter? = null
    var mCodAttachmentAdapter: NewAddAttachmentAdapter? = null
    var tvStatusDriverAttachment: TextView? = null
    var tvStatusDriverPOD: TextView? = null
    var tvStatusDriverCOD: TextView? = null
    /**
     * Where the camera writes the photo it was asked for.
     */
    private var mCurrentImageFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LanlatixCustomDialogV2Style)
        ScreenshotUtil.prevent(this)
        isRecreated = savedInstanceState != null
        // Saved state takes precedence over the arguments.
        val args = savedInstanceState ?: arguments
        args?.let {
            mBookingModel = it.getParcelable("BUNDLE_BOOKING")
            mBookingId = it.getString("com.lanlatix.driver.booking_id") ?: mBookingModel?.id
            isViewDetailOnly = it.getBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", false) ||
                it.getBoolean("BOOKING_VIEW_DETAIL", false)
            isFromNewRequest = it.getBoolean("BUNDLE_IS_FROM_NEW_REQUEST", false)
            isTakeBooking = it.getBoolean("BOOKING_TAKE_BOOKING", false)
            isAddToLoadReview = it.getBoolean("BOOKING_ADD_TO_LOAD_REVIEW_CHANGE", false)
            fromView = it.getString("BUNDLE_FROM_VIEW")
            if (it.containsKey("BUNDLE_BOOKING_ORDER")) {
                newBookingDetailViewModel.bookingOrder = it.getInt("BUNDLE_BOOKING_ORDER")
            }
            if (it.containsKey("BUNDLE_BOOKING_LIST_SIZE")) {
                newBookingDetailViewModel.bookingListSize = it.getInt("BUNDLE_BOOKING_LIST_SIZE")
            }
        }
        driverModel = DriverUserManager.getCurrentDriverUser(context)
        locationHelper = LocationHelper(requireContext())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        arguments?.let { outState.putAll(it) }
        outState.putParcelable("BUNDLE_BOOKING", mBookingModel)
        outState.putString("com.lanlatix.driver.booking_id", mBookingId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNewBookingDetailsBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingView()
        initViewEvent()
        viewLifecycleOwner.lifecycleScope.launch {
            hasUnreadMessage.collect(UnreadMessageCollector(this@NewBookingDetailsFragment))
        }
        val booking = mBookingModel
        // A request is refreshed from the server before it can be taken; a booking known only by
        // its id is loaded first.
        if (booking == null || isFromNewRequest || isTakeBooking || isAddToLoadReview) {
            booking?.let { showBooking(it) }
            getBookingDetails()
        } else {
            showBooking(booking)
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as? BaseEventHandlerActivity)?.dialogReference = WeakReference(this)
    }

    override fun onResume() {
        super.onResume()
        channelModel?.getUnconsumedMessagesCount { unread: Long? ->
            hasUnreadMessage.value = (unread ?: 0L) > 0L
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        assignBookingCountDownTimer?.cancel()
        reviewAcknowledgmentCountDownTimer?.cancel()
        locationHelper?.stopLocationUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposer.dispose()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        popupBookingNoLongerAvailable?.dismiss()
        mListener?.onDismiss()
    }

    fun isFragmentAlive(): Boolean =
        !(isDetached || !isAdded || context == null) && !OutputUtil.isDestroyedOrFinishing(requireActivity())

    fun getTextSpanned(text: String): Spanned = StringUtils.toSpanned(text)

    // region|Views|

    private fun bindingView() {
        ivNavBack = binding.layoutToolbar.findViewById(R.id.ivNavBack)
        ivContactCS = binding.layoutToolbar.findViewById(R.id.ivContactCS)
        ivUnreadMessage = binding.layoutToolbar.findViewById(R.id.unread_message_imageview)
        binding.layoutToolbar.findViewById<TextView>(R.id.tvTitle)?.text =
            getString(R.string.booking_detail_lbl_title)
        // The action bar sits under the scrolling content.
        val content = binding.svMainLayout.parent as? LinearLayout
        val actions = layoutInflater.inflate(R.layout.layout_new_booking_details_actions, content, false)
        content?.addView(actions)
        layoutBookingActions = actions
        btnAcceptBooking = actions.findViewById(R.id.btnAcceptBooking)
        btnNegative = actions.findViewById(R.id.btnNegative)
        tvStatus = actions.findViewById(R.id.tvStatus)
        binding.layoutLanlatixAttachment.tvTitleLanlatixAttachment.text = getString(R.string.txt_booking_photos)
    }

    private fun initViewEvent() {
        ivNavBack?.setOnClickListener(this)
        ivContactCS?.setOnClickListener(this)
        btnAcceptBooking?.setOnClickListener(this)
        btnNegative?.setOnClickListener(this)
        binding.btnExpandMap.setOnClickListener(this)
        binding.layoutCharacteristics.root.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            ivNavBack?.id -> closeScreen()
            ivContactCS?.id -> showContactDialog()
            btnAcceptBooking?.id -> onPositiveClicked()
            btnNegative?.id -> onNegativeClicked()
            binding.btnExpandMap.id -> {
                mapExpanded = !mapExpanded
                binding.layoutContent.setVisible(!mapExpanded)
            }
            binding.layoutCharacteristics.root.id -> showLegendPopup()
        }
    }

    override fun isMapExpanded(): Boolean = mapExpanded

    override fun onDownloadFileBtnClicked(url: String, fileName: String, progressbar: View) {
        downloadFileUrl = url
        downloadFileName = fileName
        progressViewMap[url] = progressbar
        downloadFile()
    }

    /**
     * As a dialog it is dismissed; pushed into an activity's container, back leaves it.
     */
    private fun closeScreen() {
        if (dialog != null) {
            dismissAllowingStateLoss()
        } else {
            activity?.onBackPressed()
        }
    }

    private fun showBooking(booking: BookingModel) {
        mBookingModel = booking
        mBookingId = booking.id ?: mBookingId
        if (!isFragmentAlive()) return
        binding.tvAssignedToYou.setVisible(booking.isAssignBooking == true)
        binding.layoutSmartBooking.setVisible(booking.isSmartBooking)
        binding.titleSmartBooking.text = booking.displaySmartBookingVarieties
        binding.layoutAddressList.setVisible(false)
        binding.rlFinalStopEtaLayout.setVisible(false)
        binding.rlFirstEtaLayout.setVisible(false)
        binding.rlSecondEtaLayout.setVisible(false)
        binding.llMapMessage.setVisible(false)
        binding.lblOtherDriversAreViewingThisBooking.setVisible(false)
        binding.llVendorRatingRated.setVisible(false)
        binding.btnRateThisBooking.setVisible(false)
        binding.layoutNoCash.setVisible(false)
        binding.tvReportProblem.setVisible(false)
        binding.ivTip.setVisible(false)
        binding.tvUploadTip.setVisible(false)
        binding.layoutMissingIcons.root.setVisible(false)
        binding.layoutDriverNote.root.setVisible(false)
        binding.layoutDriverPhotos.root.setVisible(false)
        showPhotoStep(booking)
        ivContactCS?.setVisible(booking.isMyOnGoingBooking(driverModel))
        showMap(booking)
        showLocationList(booking)
        showBookingIcons(booking)
        showJobNumber(booking)
        showLanlatixAttachment(booking)
        showFees(booking)
        showLocationAttachment(booking)
        getChannel(booking)
        bindAction(booking)
    }

    private fun showMap(booking: BookingModel) {
        val mapFragment = BookingMapFragment().apply {
            arguments = Bundle().apply { putParcelable("BUNDLE_BOOKING", booking) }
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.flMap, mapFragment, "BookingMapFragment")
            .commitAllowingStateLoss()
    }

    private fun showLocationList(booking: BookingModel) {
        childFragmentManager.beginTransaction()
            .replace(
                R.id.locationListContainer,
                LocationListFragment.newInstance(booking, isViewDetailOnly),
                "LocationListFragment"
            )
            .commitAllowingStateLoss()
    }

    private fun showLocationAttachment(booking: BookingModel) {
        childFragmentManager.beginTransaction()
            .replace(
                R.id.layoutLocationAttachment_NewBookingDetails,
                LocationAttachmentAndNoteFragment.newInstance(booking, isViewDetailOnly),
                "LocationAttachmentAndNoteFragment"
            )
            .commitAllowingStateLoss()
    }

    /**
     * The fare always; the claimed reimbursements once there are any; the custom reimbursements a
     * request offers while it is still open.
     */
    private fun showFees(booking: BookingModel) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(
            R.id.layoutFeeView,
            FeeViewFragment.newInstance(Bundle().apply { putParcelable("BUNDLE_BOOKING", booking) }),
            FeeViewFragment.TAG
        )
        val hasClaimedReimbursements = !booking.reimbursementModelList.isNullOrEmpty()
        binding.layoutReimburseFeeView.setVisible(hasClaimedReimbursements)
        if (hasClaimedReimbursements) {
            // A completed booking shows what was paid back; an ongoing one the claims in progress.
            val reimbursementView = if (booking.status == "delivery_completed") {
                CompletedReimburseFeeViewFragment.newInstance(Bundle().apply {
                    putParcelable("BUNDLE_BOOKING", booking)
                })
            } else {
                ReimburseFeeViewFragment.newInstance(Bundle().apply {
                    putParcelable("BUNDLE_BOOKING", booking)
                    putParcelableArrayList("BUNDLE_REIMBURSEMENT_MODEL_LIST", booking.customReimbursements)
                })
            }
            transaction.replace(R.id.layoutReimburseFeeView, reimbursementView, "ReimburseFeeViewFragment")
        }
        val showCustomReimbursements = booking.isLocatingBooking && !booking.customReimbursements.isNullOrEmpty()
        binding.layoutCustomReimbursementView.setVisible(showCustomReimbursements)
        if (showCustomReimbursements) {
            transaction.replace(
                R.id.layoutCustomReimbursementView,
                CustomReimbursementFragment.newInstance(booking),
                "CustomReimbursementFragment"
            )
        }
        transaction.commitAllowingStateLoss()
    }

    private fun showBookingIcons(booking: BookingModel) {
        val icons = booking.icons
        val container = binding.layoutCharacteristics.flexIconsContainer
        container.removeAllViews()
        if (icons.isNullOrEmpty()) {
            binding.layoutCharacteristics.root.setVisible(false)
            return
        }
        val fieldsChanges = EditBookingHelper.findReferenceField(booking.fields_changes, "characteristics")
        binding.layoutCharacteristics.tvCharacteristicsUpdated.setVisible(!fieldsChanges.isNullOrEmpty())
        icons.forEach { icon ->
            val layoutIcon = layoutInflater.inflate(R.layout.item_service_icon_with_quantity, container, false)
            val ivIcon = layoutIcon.findViewById<ImageView>(R.id.ivServiceIcon)
            layoutIcon.findViewById<ImageView>(R.id.ivRemoved)?.setVisible(icon.isDeleted == true)
            val tvQuantity = layoutIcon.findViewById<TextView>(R.id.tvDriverQuantity)
            tvQuantity?.setVisible(icon.quantity > 1)
            tvQuantity?.text = icon.quantity.toString()
            if (!icon.grayIconUrl.isNullOrEmpty()) {
                Picasso.get().load(icon.grayIconUrl).fit().centerInside().noFade().into(ivIcon)
            }
            container.addView(layoutIcon)
        }
        binding.layoutCharacteristics.root.setVisible(true)
    }

    private fun showLegendPopup() {
        if (!isFragmentAlive()) return
        val booking = mBookingModel ?: return
        CommonDialog.showLegendDialog(
            requireContext(),
            booking.icons,
            EditBookingHelper.findReferenceField(booking.fields_changes, "characteristics"),
            isSmartBooking = booking.isSmartBooking
        ).show()
    }

    private fun showJobNumber(booking: BookingModel) {
        val jobNumber = booking.job_order_number
        binding.layoutJobNumberr.root.setVisible(!jobNumber.isNullOrEmpty())
        binding.layoutJobNumberr.tvJobNumber.text = jobNumber
        binding.layoutJobNumberr.tvJobNumberUpdated.setVisible(
            EditBookingHelper.isValueChanged(booking.fields_changes, -1, "job_order_number")
        )
    }

    private fun showLanlatixAttachment(booking: BookingModel) {
        val attachments = booking.auto_attachments.orEmpty().toMutableList()
        if (attachments.isEmpty()) {
            binding.layoutLanlatixAttachment.root.setVisible(false)
            return
        }
        // Rows hold MAX_ATTACHMENT_FILE items, so the list is padded to full rows.
        while (attachments.size % MAX_ATTACHMENT_FILE > 0) {
            attachments.add(BookingAttachmentModel())
        }
        val layoutManager = object : FlexboxLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false
        }
        layoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        binding.layoutLanlatixAttachment.layoutAttachmentContainer.layoutManager = layoutManager
        binding.layoutLanlatixAttachment.layoutAttachmentContainer.adapter =
            AttachmentAdapter(requireContext(), "Goods", attachments, this)
        binding.layoutLanlatixAttachment.root.setVisible(true)
    }

    // endregion

    // region|Photo step|

    /**
     * Inside the booking manager the driver takes the current stop's photos here: goods always,
     * proof of delivery and cash on delivery when the stop asks for them.
     */
    private fun showPhotoStep(booking: BookingModel) {
        val stop = booking.currentDestination
        val isPhotoStep = activity is BookingManagerActivity && stop != null
        binding.layoutDriverPhotosOfDocuments.root.setVisible(isPhotoStep)
        binding.layoutPod.root.setVisible(isPhotoStep && stop?.needPod == true)
        binding.layoutCod.root.setVisible(isPhotoStep && stop?.needCod == true)
        if (!isPhotoStep) return
        val goods = binding.layoutDriverPhotosOfDocuments
        goods.tvTitleDriverPhotosOfDocuments.text = getString(R.string.txt_photos)
        tvStatusDriverAttachment = goods.tvStatusDriverPhotos
        mDriverAttachmentAdapter = photoAdapter(goods.layoutAttachmentContainer, mDriverAttachmentList, STEP_GOODS)
        val pod = binding.layoutPod.root
        pod.findViewById<TextView>(R.id.tv_title_driver_pod).text = getString(R.string.txt_pod)
        tvStatusDriverPOD = pod.findViewById(R.id.tv_status_driver_pod)
        mPodAttachmentAdapter = photoAdapter(pod.findViewById(R.id.rcv_driver_pod_photos), mPodAttachmentList, STEP_POD)
        val cod = binding.layoutCod.root
        cod.findViewById<TextView>(R.id.tv_title_driver_cod).text = getString(R.string.txt_cash)
        tvStatusDriverCOD = cod.findViewById(R.id.tv_status_driver_cod)
        mCodAttachmentAdapter = photoAdapter(cod.findViewById(R.id.rcv_driver_cod_photos), mCodAttachmentList, STEP_COD)
        // The photos taken before the screen was last closed come back from the view model.
        restorePhotoViews(
            viewModel.mDriverAttachmentList.filter { it.file != null },
            viewModel.mPodAttachmentList.filter { it.file != null },
            viewModel.mCodAttachmentList.filter { it.file != null }
        )
    }

    private fun photoAdapter(view: RecyclerView, list: ArrayList<NotePicture>, stepId: Int): NewAddAttachmentAdapter {
        val layoutManager = FlexboxLayoutManager(activity)
        layoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
        layoutManager.flexWrap = FlexWrap.WRAP
        view.layoutManager = layoutManager
        val listener = object : NewAddAttachmentAdapter.AddAttachmentListener {
            override fun onAddAttachmentBtnClicked(position: Int) = showSelectPhotoDialog(stepId)
            override fun onRemoveAttachmentBtnClicked(position: Int) = removeAttachment(stepId, position)
        }
        return NewAddAttachmentAdapter(requireContext(), "Step$stepId", list, listener).also { view.adapter = it }
    }

    /**
     * The list keeps its instance (its adapter holds it): the restored photos, then empty slots up
     * to max.
     */
    fun restoreAttachmentList(
        list: ArrayList<NotePicture>, restored: List<NotePicture>, adapter: NewAddAttachmentAdapter?, max: Int
    ) {
        list.clear()
        list.addAll(restored.take(max))
        while (list.size < max) list.add(NotePicture())
        adapter?.notifyDataSetChanged()
    }

    private fun photosOf(stepId: Int) = when (stepId) {
        STEP_POD -> mPodAttachmentList
        STEP_COD -> mCodAttachmentList
        else -> mDriverAttachmentList
    }

    private fun adapterOf(stepId: Int) = when (stepId) {
        STEP_POD -> mPodAttachmentAdapter
        STEP_COD -> mCodAttachmentAdapter
        else -> mDriverAttachmentAdapter
    }

    private fun photoTypeOf(stepId: Int) = when (stepId) {
        STEP_POD -> PhotoType.POD
        STEP_COD -> PhotoType.COD
        else -> PhotoType.GOODS
    }

    private fun showPhotoCount(stepId: Int) {
        val list = photosOf(stepId)
        val status = when (stepId) {
            STEP_POD -> tvStatusDriverPOD
            STEP_COD -> tvStatusDriverCOD
            else -> tvStatusDriverAttachment
        }
        status?.text = "(${list.count { it.file != null }}/${list.size})"
        adapterOf(stepId)?.notifyDataSetChanged()
    }

    private fun showSelectPhotoDialog(stepId: Int) {
        val options = arrayOf(getString(R.string.sign_lbl_choose_image), getString(R.string.sign_lbl_take_new_image))
        CommonDialog.showOptionDialog(requireContext(), options, null) { _, which, _ ->
            if (which == 0) selectPhoto(stepId) else takePhoto(stepId)
        }
    }

    private fun selectPhoto(stepId: Int) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*"))
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(Intent.createChooser(intent, "Choose File"), RC_SELECT_PHOTO + stepId)
    }

    /**
     * The camera writes into a new file through the app's FileProvider, as the other photo
     * screens ask it to.
     */
    private fun takePhoto(stepId: Int) {
        val context = requireContext()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        mCurrentImageFile = try {
            ImageUtil.createImageFile(context)
        } catch (ex: IOException) {
            null
        }
        val file = mCurrentImageFile ?: return
        val photoURI = FileProvider.getUriForFile(context, "com.transportify.driver.provider", file)
        for (resolveInfo in context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(
                resolveInfo.activityInfo.packageName,
                photoURI,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
        startActivityForResult(intent, RC_TAKE_PHOTO + stepId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            in RC_TAKE_PHOTO..RC_TAKE_PHOTO + STEP_COD -> mCurrentImageFile?.let { file ->
                viewLifecycleOwner.lifecycleScope.launch {
                    compressAndAttachImage(true, file, requestCode - RC_TAKE_PHOTO)
                }
            }
            in RC_SELECT_PHOTO..RC_SELECT_PHOTO + STEP_COD -> data?.data?.let {
                attachPickedPhoto(it, requestCode - RC_SELECT_PHOTO)
            }
        }
    }

    /**
     * A picked photo over 12 MB is refused, as on the other photo screens.
     */
    private fun attachPickedPhoto(uri: Uri, stepId: Int) {
        val context = context ?: return
        if (ImageUtil.checkLimitImageSize(context, uri, 12L * 1024 * 1024)) {
            CommonDialog.showInfoDialog(context, getString(R.string.sign_lbl_choose_image_smaller_than_12MB))
            return
        }
        val bitmap = ImageUtil.readBitmapFromUri(context, context.contentResolver, uri, true)
        ImageUtil.timestampWithLatLng(context, bitmap)?.let { addAttachment(null, it, stepId) }
    }

    /**
     * Puts the photo into the first empty slot of its section and keeps it with the current stop
     * for upload (LocationRepository.addPhotoItem). A bitmap is first written to a file of its own.
     */
    fun addAttachment(file: File?, bitmap: Bitmap?, stepId: Int) {
        val context = context ?: return
        val stopId = mBookingModel?.currentDestination?.id ?: return
        val list = photosOf(stepId)
        val slot = list.indexOfFirst { it.file == null }
        if (slot < 0) return
        val photo = file ?: ImageUtil.createImageFile(context).also { out ->
            out.outputStream().use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        list[slot] = NotePicture(documentContentType = DocumentMineType.IMAGE.type, file = photo, bitmap = bitmap)
        showPhotoCount(stepId)
        locationRepository.addPhotoItem(context, stopId, mBookingModel?.id.toString(), photo.absolutePath, photoTypeOf(stepId))
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { it.printStackTrace() })
            .disposeBy(disposer)
    }

    /**
     * The original photo is attached, stamped like a compressed one.
     */
    fun handleCompressionFailure(originalFile: File, stepId: Int, message: String) {
        newBookingDetailViewModel.trackImageProcessingError(mBookingModel?.id.toString(), message)
        val bitmap = BitmapFactory.decodeFile(originalFile.absolutePath) ?: return
        addAttachment(null, ImageUtil.timestampWithLatLng(context, bitmap) ?: bitmap, stepId)
    }

    private fun removeAttachment(stepId: Int, position: Int) {
        val list = photosOf(stepId)
        val path = list.getOrNull(position)?.file?.absolutePath ?: return
        list[position] = NotePicture()
        showPhotoCount(stepId)
        val stopId = mBookingModel?.currentDestination?.id ?: return
        locationRepository.removePhotoItem(stopId, path, photoTypeOf(stepId))
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { it.printStackTrace() })
            .disposeBy(disposer)
    }

    // endregion

    // region|Booking detail|

    private fun getBookingDetails() {
        val bookingId = mBookingId ?: return
        val booking = mBookingModel
        viewLifecycleOwner.lifecycleScope.launch {
            flow<DataResult<BookingResponse>> {
                emit(DataResult.Loading)
                emit(
                    bookingRepository.getBookingDetailsNewV2(
                        bookingId,
                        booking?.sbVarieties,
                        booking?.sbUsecase,
                        booking?.listWatchSetIds ?: arrayListOf()
                    )
                )
            }.collect(BookingDetailResultCollector(this@NewBookingDetailsFragment))
        }
    }

    /**
     * A request that another driver took meanwhile is no longer available; any other booking is
     * shown as it now is.
     */
    fun onGetBookingDetailSuccess(bookingModel: BookingModel?) {
        if (bookingModel == null) return
        // Fields the list knew but the details answer does not carry are kept.
        mBookingModel?.let { old ->
            if (bookingModel.sbVarieties.isNullOrEmpty()) bookingModel.sbVarieties = old.sbVarieties
            if (bookingModel.sbUsecase.isNullOrEmpty()) bookingModel.sbUsecase = old.sbUsecase
            if (bookingModel.listWatchSetIds.isNullOrEmpty()) bookingModel.listWatchSetIds = old.listWatchSetIds
            bookingModel.inferenceId = old.inferenceId
        }
        val wasRequest = isFromNewRequest || isTakeBooking
        if (wasRequest && !bookingModel.isLocatingBooking && !bookingModel.isBookingReviewMatching &&
            !bookingModel.isMyBooking(driverModel)
        ) {
            mBookingModel = bookingModel
            onBookingNoLongerAvailable(false)
            return
        }
        showBooking(bookingModel)
    }

    // endregion

    // region|Action bar|

    private fun bindAction(booking: BookingModel) {
        assignBookingCountDownTimer?.cancel()
        reviewAcknowledgmentCountDownTimer?.cancel()
        val nowMillis = System.currentTimeMillis()
        // Pushes queue the bookings that wait for an acknowledgment or for changes to be
        // reviewed; the booking shown is handled when it is the one queued first.
        val acknowledgeEntry = bookingRepository.getEarliestAcknowledgeBooking()?.takeIf { it.bookingId == booking.id }
        val changedEntry = bookingRepository.getEarliestBookingHasChanged()?.takeIf { it.bookingId == booking.id }
        val acknowledgeTimeout =
            (acknowledgeEntry?.reviewChangesTimeoutAt ?: booking.acknowledge_timeout_at ?: 0L) * 1000L
        bookingAction = when {
            acknowledgeEntry != null || acknowledgeTimeout > nowMillis -> BookingAction.ACKNOWLEDGE
            booking.isBookingReviewMatching || isAddToLoadReview -> BookingAction.REVIEW_ADD_TO_LOAD
            changedEntry != null -> BookingAction.REVIEW_CHANGES
            isViewDetailOnly || !booking.isLocatingBooking -> BookingAction.VIEW_ONLY
            booking.isAssignBooking == true -> BookingAction.ACCEPT_ASSIGNED
            else -> BookingAction.ACCEPT
        }
        val actionsVisible = bookingAction != BookingAction.VIEW_ONLY
        layoutBookingActions?.setVisible(actionsVisible)
        tvStatus?.setVisible(false)
        btnNegative?.setVisible(false)
        when (bookingAction) {
            BookingAction.VIEW_ONLY -> {}
            BookingAction.ACCEPT -> btnAcceptBooking?.text = getString(R.string.txt_accept_booking)
            BookingAction.ACCEPT_ASSIGNED -> {
                btnNegative?.setVisible(true)
                btnNegative?.text = getString(R.string.txt_decline_booking)
                tvStatus?.setVisible(true)
                btnAcceptBooking?.text = getString(R.string.txt_accept_booking)
                startAssignCountDown(booking, nowMillis)
            }
            BookingAction.REVIEW_CHANGES, BookingAction.REVIEW_ADD_TO_LOAD -> {
                btnNegative?.setVisible(true)
                btnNegative?.text = getString(R.string.txt_decline_booking)
                tvStatus?.setVisible(true)
                tvStatus?.text = getString(R.string.txt_review_changes)
                btnAcceptBooking?.text = getString(R.string.txt_accept_booking)
            }
            BookingAction.ACKNOWLEDGE -> {
                btnAcceptBooking?.text = getString(R.string.txt_acknowledge)
                reviewAcknowledgmentCountDownTimer =
                    ReviewAcknowledgmentCountDownTimer(acknowledgeTimeout - nowMillis, this).also { it.start() }
            }
        }
    }

    /**
     * The countdown runs to the assignment's timeout; a recreated screen resumes from the last
     * tick instead.
     */
    private fun startAssignCountDown(booking: BookingModel, nowMillis: Long) {
        val timeoutAt = (booking.acceptMatchingTimeoutAt ?: booking.uberized_timeout_at ?: 0L) * 1000L
        val lastTick = if (isRecreated) viewModel.tickTime.value else null
        val remaining = lastTick ?: (timeoutAt - nowMillis)
        if (remaining <= 0L) {
            onBookingNoLongerAvailable(true)
            return
        }
        assignBookingCountDownTimer = AssignBookingCountDownTimer(remaining, this).also { it.start() }
    }

    private fun onPositiveClicked() {
        if (isPendingCallingAcceptAPI || isCallingGetBookingDetailsApi) return
        when (bookingAction) {
            BookingAction.ACCEPT, BookingAction.ACCEPT_ASSIGNED -> checkRequirementsThenAccept()
            BookingAction.REVIEW_CHANGES -> reconfirmBooking(true)
            BookingAction.REVIEW_ADD_TO_LOAD -> confirmAddToLoad()
            BookingAction.ACKNOWLEDGE -> acknowledgeBooking()
            BookingAction.VIEW_ONLY -> {}
        }
    }

    private fun onNegativeClicked() {
        if (isPendingCallingAcceptAPI) return
        when (bookingAction) {
            BookingAction.ACCEPT_ASSIGNED -> declineAssignedBooking()
            BookingAction.REVIEW_CHANGES -> reconfirmBooking(false)
            BookingAction.REVIEW_ADD_TO_LOAD -> declineAddToLoad()
            else -> closeScreen()
        }
    }

    /**
     * A driver missing a requirement of the booking (documents, badges) is told which one and
     * cannot take it.
     */
    private fun checkRequirementsThenAccept() {
        val booking = mBookingModel ?: return
        mListener?.onAcceptingBooking(booking, newBookingDetailViewModel.bookingOrder, newBookingDetailViewModel.bookingListSize)
        isPendingCallingAcceptAPI = true
        binding.progressBar.setVisible(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val missing = bookingRepository.getMissingRequirements(booking)
            val requirement = (missing as? DataResult.Success)?.data
            if (requirement != null && !requirement.listRequirement.isNullOrEmpty()) {
                isPendingCallingAcceptAPI = false
                binding.progressBar.setVisible(false)
                trackAcceptance(TrackingKeys.BOOKING_ACCEPTANCE_REQUIREMENT_NOT_MEET)
                val message = listOfNotNull(requirement.content)
                    .plus(requirement.listRequirement.orEmpty().map { "• $it" })
                    .joinToString("\n")
                CommonDialog.showInfoDialog(requireContext(), requirement.title, message)
                return@launch
            }
            requestLocationThenAccept(booking)
        }
    }

    private fun requestLocationThenAccept(booking: BookingModel) {
        locationHelper?.requestLocationUpdate(false, object : LocationHelper.LocationHelperListener {
            override fun onNewLocation(location: Location?) {
                if (location == null) onNoLocation() else acceptBooking(booking, location)
            }

            override fun onRequestPermission() = onNoLocation()

            override fun onFailed(e: Exception) = onNoLocation()
        })
    }

    private fun onNoLocation() {
        isPendingCallingAcceptAPI = false
        if (!isFragmentAlive()) return
        binding.progressBar.setVisible(false)
        CommonDialog.showInfoDialog(requireContext(), getString(R.string.upcoming_message_gps_not_enabled))
    }

    private fun acceptBooking(booking: BookingModel, location: Location) {
        val bookingId = booking.id ?: return
        val varieties = booking.sbVarieties ?: arrayListOf()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = bookingDispatchingRepository.acceptBookingV2(
                bookingId, location, varieties, booking.sbUsecase.orEmpty(), booking.listWatchSetIds.orEmpty()
            )
            isPendingCallingAcceptAPI = false
            if (!isFragmentAlive()) return@launch
            binding.progressBar.setVisible(false)
            when (result) {
                is DataResult.Success -> onAcceptBookingSuccess(result.data)
                is DataResult.Error -> ResponseHandler.handleError(requireContext(), result.throwable) { error ->
                    trackAcceptance(TrackingKeys.BOOKING_ACCEPTANCE_ACCEPT_BOOKING_ERROR, error.error, error.statusCode)
                    if (error.statusCode == 406) {
                        onBookingNoLongerAvailable(false)
                    } else {
                        showApiErrorDialog(error)
                    }
                }
                DataResult.Loading -> {}
            }
        }
    }

    /**
     * The accepted booking joins the cached bookings and the driver goes on to work it.
     */
    private fun onAcceptBookingSuccess(booking: BookingModel) {
        assignBookingCountDownTimer?.cancel()
        if (booking.isAssignBooking == true || mBookingModel?.isAssignBooking == true) {
            trackAcceptance(TrackingKeys.BOOKING_ACCEPTANCE_ASSIGN)
        }
        context?.let {
            DataTrackingHelper.trackDriverAcceptBooking(
                it,
                Date(booking.pickup_time * 1000L),
                booking.tippingAmount,
                booking.id,
                fromView
            )
        }
        bookingSQLiteHelper.getSaveCachedBookingSingle(booking)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { it.printStackTrace() })
            .disposeBy(disposer)
        mListener?.onAcceptBookingSuccess()
        val context = context ?: return
        LocalNotificationUtil.setUpcomingBookingAlarms(context, booking)
        val intent = Intent(context, BookingManagerActivity::class.java)
        intent.putExtra("com.lanlatix.driver.booking_object", booking)
        startActivity(intent)
        closeScreen()
    }

    private fun declineAssignedBooking() {
        val booking = mBookingModel ?: return
        val bookingId = booking.id ?: return
        assignBookingCountDownTimer?.cancel()
        binding.progressBar.setVisible(true)
        viewLifecycleOwner.lifecycleScope.launch {
            val result = bookingDispatchingRepository.declineBookings(bookingId)
            if (!isFragmentAlive()) return@launch
            binding.progressBar.setVisible(false)
            when (result) {
                is DataResult.Success -> {
                    trackAcceptance(TrackingKeys.BOOKING_ACCEPTANCE_DRIVER_DECLINED)
                    mListener?.onRemoveInvalidLocationBooking(booking)
                    closeScreen()
                }
                is DataResult.Error -> ResponseHandler.handleError(requireContext(), result.throwable) {
                    showApiErrorDialog(it)
                }
                DataResult.Loading -> {}
            }
        }
    }

    /**
     * Accepting keeps the changed booking; rejecting drops it, and the host clears it from its
     * list.
     */
    private fun reconfirmBooking(isAccept: Boolean) {
        val bookingId = mBookingId ?: return
        binding.progressBar.setVisible(true)
        bookingServices.reconfirmBooking(bookingId, isAccept)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (!isFragmentAlive()) return@subscribe
                binding.progressBar.setVisible(false)
                bookingRepository.removeBookingHasChanged(bookingId)
                if (!isAccept) {
                    mListener?.onCancelMajorBooking()
                }
                closeScreen()
            }, {
                if (!isFragmentAlive()) return@subscribe
                binding.progressBar.setVisible(false)
                ResponseHandler.handleError(requireContext(), it) { error -> showApiErrorDialog(error) }
            })
            .disposeBy(disposer)
    }

    private fun confirmAddToLoad() {
        val bookingId = mBookingId ?: return
        isPendingCallingAcceptAPI = true
        viewLifecycleOwner.lifecycleScope.launch {
            flow<DataResult<SimpleResponse>> {
                emit(DataResult.Loading)
                emit(ltlBookingRepository.acceptBookingReviewChange(bookingId))
            }.collect(AddToLoadConfirmCollector(this@NewBookingDetailsFragment))
        }
    }

    private fun declineAddToLoad() {
        val bookingId = mBookingId ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            flow<DataResult<SimpleResponse>> {
                emit(DataResult.Loading)
                emit(ltlBookingRepository.declineBookingReviewChange(bookingId))
            }.collect(DeclineAddToLoadCollector(this@NewBookingDetailsFragment))
        }
    }

    fun onAddToLoadBookingSuccess() {
        mBookingId?.let { bookingRepository.removeBookingAddToLoad(it) }
        mListener?.onAcceptBookingSuccess()
        closeScreen()
    }

    fun onDeclineAddToLoadSuccess() {
        binding.progressBar.setVisible(false)
        val bookingId = mBookingId
        bookingId?.let { bookingRepository.removeBookingAddToLoad(it) }
        LocalNotificationUtil.removeAddToLoadNotification(requireContext(), bookingId)
        mListener?.onDeclineAddToLoad()
        CommonDialog.getPopupDeclineMatching(
            requireContext(),
            mBookingModel?.displayBookingNumber ?: bookingId
        ) { closeScreen() }.show()
    }

    private fun acknowledgeBooking() {
        val bookingId = mBookingId ?: return
        binding.progressBar.setVisible(true)
        bookingServices.acknowledge(bookingId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (!isFragmentAlive()) return@subscribe
                binding.progressBar.setVisible(false)
                reviewAcknowledgmentCountDownTimer?.cancel()
                bookingRepository.removeAcknowledgeBooking(bookingId)
                mListener?.onAcknowledge()
                closeScreen()
            }, {
                if (!isFragmentAlive()) return@subscribe
                binding.progressBar.setVisible(false)
                ResponseHandler.handleError(requireContext(), it) { error -> showApiErrorDialog(error) }
            })
            .disposeBy(disposer)
    }

    /**
     * Another driver took the request, or the assignment timed out (isTimeout): the driver is told
     * and the host drops the booking from its list when the popup is closed.
     */
    fun onBookingNoLongerAvailable(isTimeout: Boolean) {
        assignBookingCountDownTimer?.cancel()
        if (!isFragmentAlive()) return
        if (!isTimeout) {
            trackAcceptance(TrackingKeys.BOOKING_ACCEPTANCE_TAKEN_BY_OTHER)
        }
        btnAcceptBooking?.isEnabled = false
        btnNegative?.isEnabled = false
        // The stop list and the notes shown inside grey out their actions for this booking.
        EventBus.getDefault().post(BaseEvent("EVENT_BOOKING_NO_LONGER_AVAILABLE", mBookingModel?.id ?: mBookingId))
        if (popupBookingNoLongerAvailable?.isShowing == true) return
        popupBookingNoLongerAvailable = CommonDialog(requireContext(), DialogTypeEnum.ALERT).apply {
            setTitle(getString(R.string.title_booking_not_available))
            setPositiveButtonText(R.string.lanlatix_alert_dialog_lbl_ok) {
                it.dismiss()
                mListener?.onRemoveInvalidLocationBooking(mBookingModel)
                closeScreen()
            }
            setCancelable(false)
            show()
        }
    }

    private fun trackAcceptance(status: String, errorMessage: String? = null, errorCode: Int? = null) {
        newBookingDetailViewModel.trackBookingAcceptanceData(
            mBookingModel?.id ?: mBookingId,
            driverModel?.id?.toString(),
            status,
            mBookingModel?.sbVarieties ?: arrayListOf(),
            errorMessage,
            errorCode
        )
    }

    // endregion

    /**
     * 503 shows the maintenance dialog, 406 the booking error that leaves the screen on OK, 4004
     * the network dialog, and anything else the common error dialog.
     */
    fun showApiErrorDialog(error: CommonErrorModel) {
        if (!isFragmentAlive()) return
        binding.progressBar.setVisible(false)
        val context = requireContext()
        when (error.statusCode) {
            503 -> CommonDialog.showInfoDialog(
                context, R.drawable.ic_sv_maintenance,
                getString(R.string.message_title_server_mantenance),
                getString(R.string.message_content_server_mantenance)
            )

            406 -> LanlatixCustomDialogV2.Builder()
                .setMessage(error.error)
                .setPositiveText(getString(R.string.lanlatix_alert_dialog_lbl_ok))
                .setPositiveListener { closeScreen() }
                .build()
                .show(childFragmentManager, "BookingErrorDialog")

            4004 -> NetworkingUtil.showNetworkDialogFragment(childFragmentManager)
            else -> NetworkingUtil.ShowCommonDialog(context, null, error)
        }
    }

    // region|Contact|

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

    /**
     * Only the driver's own ongoing booking has a chat.
     */
    private fun getChannel(booking: BookingModel) {
        if (!booking.isMyOnGoingBooking(driverModel) || channelModel != null) return
        MainApplication.instance.basicClient.chatClient?.getConversation(
            getString(R.string.unique_name_chat_channel, booking.id, driverModel?.id?.toString())
        ) { conversation ->
            conversation?.let {
                channelModel = ChannelModel(it).also { channel ->
                    channel.getUnconsumedMessagesCount { unread: Long? ->
                        hasUnreadMessage.value = (unread ?: 0L) > 0L
                    }
                }
            }
        }
    }

    fun handleUnreadMessage(hasUnread: Boolean) {
        ivUnreadMessage?.setVisible(hasUnread)
    }

    // endregion
}
