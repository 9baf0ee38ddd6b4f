/*
 * Shows the attachments, notes and cargo sections for one location of a booking inside the booking
 * detail screen. The arguments read in onCreate decide the layout: onViewCreated either hands LTL
 * content to child fragments in layoutCargoAttachment and layoutCargoHandlingUnit, or fills this
 * fragment's own attachment and goods-to-deliver lists. It then shows the notes and starts
 * observing, but only when a booking was passed. Data reaches the views from the parcelled
 * BookingModel, from view-model LiveData observed against the view lifecycle, and from EventBus
 * events received between onStart and onStop. Ownership checks against the current driver gate
 * several sections.
 */
package com.lanlatix.driver.ui.booking_detail.location_attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.adapter.AttachmentAdapter
import com.lanlatix.driver.adapter.ShipmentStackAdapter
import com.lanlatix.driver.base.BaseAttachmentFragment
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.databinding.FragmentLocationAttachmentBinding
import com.lanlatix.driver.fragment.ShipmentDetailsFragment
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.LocationType
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.networking.ResponseHandler
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.booking_detail.AttachmentAndNoteViewModel
import com.lanlatix.driver.ui.booking_detail.AttachmentsFragment
import com.lanlatix.driver.ui.booking_detail.ShipmentDetailViewModel
import com.lanlatix.driver.ui.booking_detail.cargo_shipment.CargoAttachmentAndNoteFragment
import com.lanlatix.driver.ui.booking_detail.cargo_shipment.CargoHandlingUnitFragment
import com.lanlatix.driver.ui.widget.OverlapDecoration
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.extensions.observe
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.shipment.ShipmentHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import io.sellmair.disposer.Disposer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements AttachmentListener so the adapters built here can report download clicks back to this
 * fragment, and PermissionCallbacks for EasyPermissions results. downloadFile and its fields are
 * inherited from the supertype.
 */
class LocationAttachmentAndNoteFragment : BaseAttachmentFragment(),
    AttachmentAdapter.AttachmentListener, EasyPermissions.PermissionCallbacks {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLocationAttachmentBinding
    /**
     * Fragment-scoped; its state and event streams drive the error dialog and the goods-to-deliver
     * refetch.
     */
    private val attachmentViewModel: LocationAttachmentViewModel by viewModel()
    /**
     * Loads LTL attachments in initData; its bookingAttachments feeds both the more-details stack
     * and the attachment grid.
     */
    private val attachmentAndNoteViewModel: AttachmentAndNoteViewModel by viewModel()
    /**
     * Parcelled booking from the arguments; when it is null, onViewCreated sets up nothing.
     */
    private var bookingModel: BookingModel? = null

    /**
     * True selects the view-only branch in onViewCreated and suppresses the bookingChild note and
     * the more-details stack.
     */
    private var isHideBottomButton = false
    private var isShipmentLocationList = false
    /**
     * initData and showMoreDetailsStack read this field, while onViewCreated shadows it with a
     * local derived from the current destination.
     */
    private var ltlBookingId: String? = null
    /**
     * Passed to CargoHandlingUnitFragment and compared case-insensitively with the pickup type to
     * choose the load title.
     */
    private var locationType: String? = null
    /**
     * Scoped to the host activity through sharedViewModel, so bookingChild updates posted
     * elsewhere reach this fragment's customer note.
     */
    private val shipmentDetailViewModel by sharedViewModel<ShipmentDetailViewModel>()
    private val disposer: Disposer = Disposer()
    /**
     * Null until correctPositionOfLayoutCustomerNote runs for a locating booking; the EventBus
     * handler recolours it only after that.
     */
    private var tvCustomerNote: TextView? = null
    /**
     * The current driver, used in every ownership check through isMyOnGoingBooking and
     * isMyBooking.
     */
    private var driverModel: DriverModel? = null

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys leave the field defaults declared above.
        arguments?.run {
            bookingModel = getParcelable("BUNDLE_BOOKING")
            isHideBottomButton = getBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", false)
            isShipmentLocationList = getBoolean("SHIPMENT_LOCATION_LIST", false)
            ltlBookingId = getString("LTL_BOOKING_ID")
            locationType = getString("LOCATION_TYPE")
        }
        driverModel = DriverUserManager.getCurrentDriverUser(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with attachToRoot false because the fragment manager attaches the returned root
        // itself.
        binding = FragmentLocationAttachmentBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookingModel?.run {
            // The first branch (view-only detail or a locating booking) delegates LTL content to
            // child fragments; the second fills this fragment's own lists and starts loads.
            if (isHideBottomButton || isLocatingBooking) {
                if (isLtlComboBooking) {
                    showLtlComboAttachmentAndNote(this)
                    // Combo bookings get a handling-unit section here only while locating, and
                    // without a shipment id.
                    if (isLocatingBooking)
                        showLtlHandlingUnit(this, null)
                } else if (isLtlSingleBooking) {
                    // Uses the current destination's shipment id, falling back to the first id in
                    // ltl_booking_ids.
                    val ltlBookingId = currentDestination?.ltlBookingId ?: ltl_booking_ids!![0]
                    showLtlSingleAttachments(this, ltlBookingId)
                    showLtlHandlingUnit(this, ltlBookingId)
                }
            } else {
                // initData and getGoodsToDeliverList may start loads whose results arrive through
                // the observers registered at the end of this block.
                initData(this)
                getGoodsToDeliverList(this)
                // Here combo bookings pass a shipment id and single ones pass null;
                // showLtlHandlingUnit ignores non-LTL bookings.
                if (isLtlComboBooking) {
                    val ltlBookingId = currentDestination?.ltlBookingId ?: ltl_booking_ids!![0]
                    showLtlHandlingUnit(this, ltlBookingId)
                } else
                    showLtlHandlingUnit(this, null)
            }
            showCustomerNote(this)
            showLanlatixNote(this)
            // Registered after the calls above; LiveData still delivers a value already set when
            // the observer attaches, so results posted earlier are not lost.
            observeDataChanged()
        }
    }

    private fun initData(booking: BookingModel) {
        // Loads only for LTL bookings that were given a shipment id in the arguments; the results
        // land in bookingAttachments.
        if (booking.isLtl == true && ltlBookingId != null)
            attachmentAndNoteViewModel.callApiGetAttachments(requireContext(), ltlBookingId!!)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Empties whatever the superclass put into outState. Fragment arguments are stored by the
        // fragment manager outside this bundle, so onCreate still finds its inputs after
        // recreation.
        outState.clear()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so events posted while stopped are not delivered here.
        // The unregister in onStop must pair with it, because EventBus keeps a reference to every
        // registered subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: BaseEvent) {
        when (event.name) {
            "EVENT_BOOKING_NO_LONGER_AVAILABLE" -> {
                // Only events whose data equals this booking's id apply; tvCustomerNote is
                // non-null only after locating placement, so otherwise nothing changes.
                if (event.data == bookingModel?.id) {
                    val color = ContextCompat.getColor(requireContext(), R.color.cl_biz_program_text)
                    tvCustomerNote?.setTextColor(color)
                    tvCustomerNote?.setBackgroundColor(color)
                }
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the disposer on onDestroy rather than onDestroyView.
        disposer.dispose()
    }

    // endregion

    // region Observer
    private fun observeDataChanged() {
        // Bound to viewLifecycleOwner, so the observers detach when the view is destroyed and a
        // recreated view registers fresh ones.
        viewLifecycleOwner.observe(attachmentViewModel.state, ::onStateChanged)
        viewLifecycleOwner.observe(attachmentViewModel.event, ::onEventChanged)

        // Child booking updates pass isChildBooking true, which shows the note even for finished
        // bookings.
        if (!isHideBottomButton)
            shipmentDetailViewModel.bookingChild.observe(viewLifecycleOwner) {
                showCustomerNote(it, true)
            }
        // Feeds the more-details stack; showMoreDetailsStack hides it again for non-combo
        // bookings.
        attachmentAndNoteViewModel.bookingAttachments.observe(viewLifecycleOwner){
            if (!isHideBottomButton)
                bookingModel?.let { model -> showMoreDetailsStack(model, it.toMutableList()) }
        }
        // LTL bookings take their attachments from the view model, so the grid appears once
        // initData's load posts. Other bookings use the parcelled list once, without observing.
        if (bookingModel?.isLtl == true)
            attachmentAndNoteViewModel.bookingAttachments.observe(viewLifecycleOwner){
                bookingModel?.let { model -> showSingleAttachment(model, it.toMutableList()) }
            }
        else
            bookingModel?.booking_attachments?.let {
                showSingleAttachment(bookingModel!!, it)
            }
    }

    private fun onStateChanged(state: LocationAttachmentViewState) {
        // Loading and Loaded need no UI change; only errors surface, and only while a context is
        // attached.
        when (state) {
            is LocationAttachmentViewState.Loading -> {
            }
            is LocationAttachmentViewState.Loaded -> {
            }
            is LocationAttachmentViewState.Error -> context?.let {
                ResponseHandler.showErrorDialog(it, state.error, childFragmentManager)
            }
        }
    }

    private fun onEventChanged(event: LocationAttachmentViewEvent) {
        when (event) {
            is LocationAttachmentViewEvent.OnGetBookingDetail -> {
                handleGoodsToDeliver(event.bookingModel)
            }
        }
    }
    // endregion

    private fun showLtlHandlingUnit(bookingModel: BookingModel, ltlBookingId: String?) {
        // Non-LTL bookings get no handling-unit section.
        if (bookingModel.isLtl == true) {
            // Owner means the current driver both has this booking ongoing and owns it; the child
            // fragment receives this flag.
            val isOwner = bookingModel.isMyOnGoingBooking(driverModel) && bookingModel.isMyBooking(driverModel)
            val fg = childFragmentManager.findFragmentById(R.id.layoutCargoHandlingUnit)
            // Creates no new child when one is already in the container, such as one restored
            // after recreation.
            if (fg !is CargoHandlingUnitFragment) {
                val newFg = CargoHandlingUnitFragment.newInstance(bookingModel, isOwner, ltlBookingId, locationType, isHideBottomButton)
                // commitAllowingStateLoss lets the transaction run even after state is saved, so
                // the change may not be restored.
                childFragmentManager.beginTransaction()
                        .replace(R.id.layoutCargoHandlingUnit, newFg, "CargoHandlingUnitFragment")
                        .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Ownership is not checked here; it is only passed on to the child fragment.
     */
    private fun showLtlComboAttachmentAndNote(bookingModel: BookingModel) {
        val isOwner = bookingModel.isMyOnGoingBooking(driverModel) && bookingModel.isMyBooking(driverModel)
        val fg = childFragmentManager.findFragmentById(R.id.layoutCargoAttachment)
        if (fg !is CargoAttachmentAndNoteFragment) {
            val newFg = CargoAttachmentAndNoteFragment.newInstance(bookingModel, isOwner)
            childFragmentManager.beginTransaction()
                    .replace(R.id.layoutCargoAttachment, newFg, "CargoAttachmentAndNoteFragment")
                    .commitAllowingStateLoss()
        }
    }

    private fun showLtlSingleAttachments(bookingModel: BookingModel, ltlBookingId: String?) {
        val isOwner = bookingModel.isMyOnGoingBooking(driverModel) && bookingModel.isMyBooking(driverModel)
        // Non-owners see no attachments section for single LTL bookings.
        if (isOwner) {
            val fg = childFragmentManager.findFragmentById(R.id.layoutCargoAttachment)
            // Shares layoutCargoAttachment with the combo fragment; the type check keeps an
            // AttachmentsFragment that is already there.
            if (fg !is AttachmentsFragment) {
                val newFg = AttachmentsFragment.newInstance(bookingModel, isHideBottomButton, ltlBookingId)
                childFragmentManager.beginTransaction()
                        .replace(R.id.layoutCargoAttachment, newFg, "AttachmentsFragment")
                        .commitAllowingStateLoss()
            }
        }
    }

    private fun showCustomerNote(bookingModel: BookingModel, isChildBooking: Boolean = false) {
        // Hidden first, so it stays hidden for finished bookings and for null or empty notes.
        binding.layoutCustomerNote.root.visibility = View.GONE

        // isChildBooking lets bookingChild updates bypass the finished check.
        if (!bookingModel.isFinishedBooking || isChildBooking) {
            bookingModel.note?.apply {
                if (isNotEmpty()) {
                    // For locating bookings the note layout is first moved into the before-accept
                    // container.
                    correctPositionOfLayoutCustomerNote(bookingModel.isLocatingBooking, this)

                    binding.layoutCustomerNote.tvCustomerNote.text = this

                    // Turns the note red and shows the updated label when fields_changes marks the
                    // note; otherwise resets the text to black. Null fields_changes leaves the
                    // colour untouched.
                    highlightForValueHasChanged(
                            bookingModel.fields_changes,
                            binding.layoutCustomerNote.tvCustomerNote,
                            binding.layoutCustomerNote.tvCustomerNoteUpdated,
                            "note",
                            R.color.black
                    )

                    binding.layoutCustomerNote.root.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun correctPositionOfLayoutCustomerNote(isLocating: Boolean, note: String?) {
        if (isLocating) {
            // Moves the bound layoutCustomerNote root into layoutCustomerNoteBeforeAccept once, so
            // later text and visibility changes to it are displayed. tvCustomerNote is only
            // assigned here, so the event handler changes nothing for non-locating bookings.
            val noteRoot = binding.layoutCustomerNote.root
            binding.layoutCustomerNoteBeforeAccept.run {
                if (noteRoot.parent !== this) {
                    (noteRoot.parent as? ViewGroup)?.removeView(noteRoot)
                    addView(noteRoot)
                }
                // The container is made visible on every call, even when the root had already been
                // moved.
                visibility = View.VISIBLE
                tvCustomerNote = binding.layoutCustomerNote.tvCustomerNote
                // showCustomerNote writes the same note again right after this.
                tvCustomerNote?.text = note
            }
        }
    }

    private fun showSingleAttachment(bookingModel: BookingModel, attachments: MutableList<BookingAttachmentModel>) {
        // An empty list leaves the section at its current visibility.
        if (attachments.isNotEmpty()) {
            val currentDes = bookingModel.currentDestination
            val currentDesIndex = bookingModel.currentDestinationIndex
            val isLocating = bookingModel.isLocatingBooking

            var isMyActive = bookingModel.isMyOnGoingBooking(driverModel) && bookingModel.isMyBooking(driverModel)
            // Ownership here also requires a current destination and its index.
            isMyActive = (isMyActive && currentDes != null && currentDesIndex != null)

            // Locating bookings show the grid to any driver; otherwise only the active owner sees
            // it. The list is padded in place, so 4 items grow to 6 and 3 items stay 3.
            if (isLocating || isMyActive) {
                while (attachments.size % 3 > 0) { // pad with empty attachments to fill the last row of three
                    attachments.add(BookingAttachmentModel())
                }

                // Keeps only the changes that reference booking_attachments; this stays null when
                // the booking has no fields_changes, which skips highlighting.
                var changedFields = bookingModel.fields_changes?.let {
                    EditBookingHelper.findReferenceField(it, "booking_attachments")
                }

                // Passes no text view and no field name, so only the updated label is toggled.
                highlightForValueHasChanged(
                        changedFields,
                        null,
                        binding.layoutCustomerAttachment.tvCustomerAttachmentUpdated,
                        null,
                        null
                )

                // The adapter also receives changedFields, and this fragment as the listener for
                // download clicks.
                val attachmentAdapter = AttachmentAdapter(requireContext(), "Attach", attachments, this, changedFields)
                // Vertical scrolling is disabled, so the RecyclerView lays out every row instead
                // of scrolling inside itself.
                val flexboxLayoutManager = object : FlexboxLayoutManager(activity) {
                    override fun canScrollVertically(): Boolean = false
                }
                // Items flow in rows, wrap onto new rows and are spaced apart within each row.
                flexboxLayoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
                flexboxLayoutManager.flexWrap = FlexWrap.WRAP
                flexboxLayoutManager.flexDirection = FlexDirection.ROW
                binding.layoutCustomerAttachment.layoutAttachmentContainer.layoutManager = flexboxLayoutManager
                binding.layoutCustomerAttachment.layoutAttachmentContainer.adapter = attachmentAdapter
                binding.layoutCustomerAttachment.root.visibility = View.VISIBLE
            }
        }
    }

    private fun handleGoodsToDeliver(bookingModel: BookingModel) {
        val listAttachment = getPreviousLocationInShipment(bookingModel)?.let {
            // This return leaves handleGoodsToDeliver entirely when the location has no
            // proof-of-delivery photos, so nothing is shown or hidden.
            val driverPhoto = it.proofOfDeliveryPhotos ?: return
            it.convertToBookingAttachmentModel(driverPhoto)
        }
        // Null when no shipment location was found.
        listAttachment?.run {
            showGoodsToDeliver(bookingModel, this)
        }
    }

    private fun getPreviousLocationInShipment(bookingModel: BookingModel): LocationModel? {
        // Takes the first location ShipmentHelper reports for the current destination's shipment
        // id; null when there is no current destination or the list is null or empty.
        bookingModel.currentDestination?.let {
            val locationInShipment =
                    ShipmentHelper(bookingModel, requireContext()).getLocationInShipment(
                            it.ltlBookingId
                    )
            if (locationInShipment?.isNotEmpty() == true) {
                return locationInShipment[0]
            }
        }
        return null
    }

    private fun getGoodsToDeliverList(bookingModel: BookingModel) {
        // Only drop-off destinations show goods to deliver.
        if (bookingModel.currentDestination?.locationType != LocationType.DROP_OFF.type) return

        getPreviousLocationInShipment(bookingModel)?.run {
            // Uses the photos already on the location; otherwise refetches the booking, and the
            // result comes back through onEventChanged into handleGoodsToDeliver.
            if (!proofOfDeliveryPhotos.isNullOrEmpty()) {
                showGoodsToDeliver(bookingModel, convertToBookingAttachmentModel(proofOfDeliveryPhotos!!))
            } else {
                attachmentViewModel.getBookingDetails(requireContext(), bookingModel)
            }
        }
    }

    private fun showGoodsToDeliver(bookingModel: BookingModel, attachments: MutableList<BookingAttachmentModel>?) {
        // Hidden first; it becomes visible only for the owning driver with a non-empty list.
        binding.layoutDriverPhotos.root.visibility = View.GONE

        if (!(bookingModel.isMyOnGoingBooking(driverModel) && bookingModel.isMyBooking(driverModel))) return

        if (!attachments.isNullOrEmpty()) {
            // Same padding as the attachment grid, so 5 photos become 6.
            while (attachments.size % 3 > 0)
                attachments.add(BookingAttachmentModel())

            // Highlighting reuses the booking_attachments changes.
            var changedFields = bookingModel.fields_changes?.let {
                EditBookingHelper.findReferenceField(it, "booking_attachments")
            }

            val attachmentAdapter =
                    AttachmentAdapter(requireContext(), "GoodsToDeliver", attachments, this, changedFields)
            val flexboxLayoutManager = object : FlexboxLayoutManager(activity) {
                override fun canScrollVertically(): Boolean = false
            }
            flexboxLayoutManager.justifyContent = JustifyContent.SPACE_BETWEEN
            flexboxLayoutManager.flexWrap = FlexWrap.WRAP
            flexboxLayoutManager.flexDirection = FlexDirection.ROW
            binding.layoutDriverPhotos.rcvGoodsToDeliver.layoutManager = flexboxLayoutManager
            binding.layoutDriverPhotos.rcvGoodsToDeliver.adapter = attachmentAdapter
            binding.layoutDriverPhotos.root.visibility = View.VISIBLE
        }
    }

    private fun highlightForValueHasChanged(
            fieldsChanges: ArrayList<Any>?,
            dataTv: TextView?,
            updatedTv: TextView?,
            fieldName: String?,
            defaultColorId: Int?,
    ) {
        // Without a change list nothing is highlighted or reset, not even to the default colour.
        fieldsChanges ?: return
        highlightView(
                isValueChanged(fieldsChanges, -1, fieldName),
                dataTv,
                updatedTv,
                defaultColorId
        )
    }

    private fun highlightView(
            isChanged: Boolean,
            dataTv: TextView?,
            updatedTv: TextView?,
            defaultColorId: Int?,
    ) {
        // Does nothing while detached from a context.
        context?.let {
            if (isChanged) {
                dataTv?.setTextColor(ContextCompat.getColor(it, R.color.red_default))
                updatedTv?.visibility = View.VISIBLE
            } else {
                // Without a default colour the text colour is left as it is, while the updated
                // label is still hidden.
                defaultColorId?.let { id ->
                    dataTv?.setTextColor(
                            ContextCompat.getColor(it, id)
                    )
                }
                updatedTv?.visibility = View.GONE
            }
        }
    }

    private fun isValueChanged(fieldsChanges: ArrayList<Any>, position: Int, fieldName: String?): Boolean =
            EditBookingHelper.isValueChanged(fieldsChanges, position, fieldName)

    // region AttachmentAdapter.AttachmentListener
    override fun onDownloadFileBtnClicked(url: String, fileName: String, progressbar: View) {
        // Stores the request in inherited fields and maps the url to its progress view, so a
        // second click on the same url replaces the stored view. Then starts the download.
        downloadFileUrl = url
        downloadFileName = fileName
        progressViewMap[url] = progressbar
        downloadFile()
    }
    // endregion

    private fun isPickup(): Boolean {
        // A null locationType compares unequal, so it counts as not a pickup.
        return LocationType.PICKUP.type.equals(locationType, ignoreCase = true)
    }

    private fun showMoreDetailsStack(booking: BookingModel, bookingPhotos: MutableList<BookingAttachmentModel>) {
        if (!booking.isLtlComboBooking) {
            // run with a bare return hides the stack and exits the whole method for non-combo
            // bookings.
            binding.layoutMoreDetails.root.run {
                visibility = View.GONE
                return
            }
        }

        // Uses the field bookingModel, not the booking parameter, to find the shipment for this
        // fragment's ltlBookingId.
        val shipmentModel = ShipmentHelper(bookingModel!!, requireContext()).getShipmentById(ltlBookingId)

        shipmentModel?.let {
            // 64 plus the id gives the letter: id 1 becomes 'A' and id 2 becomes 'B'; a null id
            // uses 0.
            var position = it.id ?: 0
            binding.tvTitleLoad.visibility = View.VISIBLE
            // The title is null while detached, which leaves the text empty.
            binding.tvTitleLoad.text = context?.run {
                // shipment id mapped to a letter label
                val title = if (isPickup())
                    getString(R.string.txt_pickup_load, (64 + position).toChar().toString())
                else
                    getString(R.string.txt_deliver_load, (64 + position).toChar().toString())
                title
            }
        }

        val isOwner = booking.isMyOnGoingBooking(driverModel) && booking.isMyBooking(driverModel)
        // isLtlComboBooking is already true at this point, so this reduces to the ownership check.
        val willShowMoreDetail = booking.isLtlComboBooking && isOwner

        if (willShowMoreDetail) {
            binding.layoutMoreDetails.root.visibility = View.VISIBLE

            binding.layoutMoreDetails.apply {
                tvShipmentName.text = getString(R.string.txt_more_details)
                rcvStackImage.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                rcvStackImage.addItemDecoration(OverlapDecoration())
                // Only images and PDFs go into the stack.
                rcvStackImage.adapter = ShipmentStackAdapter(bookingPhotos.filter { it.isImage() || it.isPdf() }.toMutableList())
            }

            // A click anywhere on the card opens the shipment details for this fragment's
            // ltlBookingId.
            binding.layoutMoreDetails.root.onClick()?.subscribe {
                openShipmentDetails(ltlBookingId)
            }
        } else {
            binding.layoutMoreDetails.root.visibility = View.GONE
        }
    }


    private fun openShipmentDetails(ltlBookingId: String?) {
        // Opens the details in view-only mode for the same booking and, when known, the same
        // shipment id.
        val fg = ShipmentDetailsFragment.newInstance().apply {
            val bundle = Bundle()
            bundle.putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", true)
            bundle.putParcelable("BUNDLE_BOOKING", this@LocationAttachmentAndNoteFragment.bookingModel)
            ltlBookingId?.let { bundle.putString("LTL_BOOKING_ID", it) }
            arguments = bundle
        }

        // Inside BookingManagerActivity the details are pushed into its container with an
        // animation; elsewhere they are shown as a dialog under the activity's fragment manager.
        if (requireActivity() is BookingManagerActivity) {
            ScreenTransitionUtil.addFragmentWithAnimation(
                R.id.booking_manager_activity_container,
                fg,
                requireActivity().supportFragmentManager
            )
        } else {
            fg.show(requireActivity().supportFragmentManager, "ShipmentDetailsFragment")
        }
    }

    private fun showLanlatixNote(bookingModel: BookingModel, isChildBooking: Boolean = false) {
        // Works like showCustomerNote but with the vehicle default note under its own title, and
        // without highlighting or repositioning.
        binding.layoutLanlatixNote.root.visibility = View.GONE

        if (!bookingModel.isFinishedBooking || isChildBooking) {
            bookingModel.vehicleDefaultNote?.apply {
                if (isNotEmpty()) {
                    binding.layoutLanlatixNote.tvTitleCustomerNote.text = getString(R.string.txt_lanlatix_note)
                    binding.layoutLanlatixNote.tvCustomerNote.text = this

                    binding.layoutLanlatixNote.root.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        private const val TAG = "LocationAttachmentAndNote"

        @JvmStatic
        fun newInstance(bookingModel: BookingModel, isHideBottomButton: Boolean, isShipmentLocationList: Boolean = false, locationType: String? = null, ltlBookingId: String? = null): LocationAttachmentAndNoteFragment {
            // The keys must match those read in onCreate; a null ltlBookingId or locationType is
            // stored as null and read back as null.
            return LocationAttachmentAndNoteFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("BUNDLE_BOOKING", bookingModel)
                bundle.putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", isHideBottomButton)
                bundle.putBoolean("SHIPMENT_LOCATION_LIST", isShipmentLocationList)
                bundle.putString("LTL_BOOKING_ID", ltlBookingId)
                bundle.putString("LOCATION_TYPE", locationType)
                arguments = bundle
            }
        }
    }

}
