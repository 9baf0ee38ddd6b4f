/*
 * Shows the locations of a booking to the driver, either as a full address list or as a card for
 * the current stop, together with the ETA tally, instruction attachments and the item count.
 * onCreate reads the booking and flags from the arguments. onViewCreated then builds each section
 * from that booking, and three shared view models feed it with the cargo items, an LTL child
 * booking and the pickup distance. Pickup distance comes from a per-booking cache or from the view
 * model's flow, and it is written into the first row of the address adapter. A single
 * CountDownTimer field drives the ETA text, and each new timer cancels the previous one. EventBus
 * updates arrive only between onStart and onStop.
 */
package com.lanlatix.driver.ui.booking_detail.location_list

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.adapter.AddressListAdapter
import com.lanlatix.driver.adapter.AttachmentAdapter
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.base.BaseAttachmentFragment
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.databinding.FragmentLocationListBinding
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.fragment.ShipmentDetailsFragment
import com.lanlatix.driver.model.BookingAttachmentModel
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.eventbus_event.BaseEvent
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.booking_detail.CargoHandlingUnitViewModel
import com.lanlatix.driver.ui.booking_detail.ShipmentDetailViewModel
import com.lanlatix.driver.ui.util.setTintColor
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.ScreenTransitionUtil
import com.lanlatix.driver.util.SharedPref
import com.lanlatix.driver.util.TallyFunUtils
import com.lanlatix.driver.util.extensions.hide
import com.lanlatix.driver.util.extensions.insert
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.extensions.show
import com.lanlatix.driver.util.extensions.toClipboard
import com.lanlatix.driver.util.extensions.toSpanned
import com.lanlatix.driver.util.shipment.ShipmentHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlin.math.abs

/**
 * Fragment that renders one booking's stops and ETA tally, answers address-row clicks by opening
 * shipment details, and hands attachment downloads to the base attachment fragment.
 */
class LocationListFragment :
    BaseAttachmentFragment(),
    AddressListAdapter.AddressListOnCLick, AttachmentAdapter.AttachmentListener {
    /**
     * Booking read from the arguments in onCreate. When it is null, every section builder returns
     * early and leaves the layout as inflated.
     */
    private var bookingModel: BookingModel? = null
    private var driverModel: DriverModel? = null
    /**
     * True means the full list is always shown instead of the single current-stop card.
     */
    private var isHideBottomButton = false
    /**
     * Marks the list as the stops of one shipment inside an LTL combo. It changes which locations
     * are listed, hides the combo banner, skips the pickup distance and disables row clicks.
     */
    private var isShipmentLocationList = false
    /**
     * The only running tally timer. Every start first cancels this one, so two timers never write
     * the same TextView, and onDestroyView cancels it.
     */
    private var tallyTimer: CountDownTimer? = null
    private val shipmentDetailViewModel: ShipmentDetailViewModel by sharedViewModel()
    private val cargoViewModel: CargoHandlingUnitViewModel by sharedViewModel()
    private val locationListViewModel: LocationListViewModel by sharedViewModel()
    /**
     * LTL child booking id taken from the arguments. showSingleLocation overwrites it with the
     * current stop's id, and showInstructions reads it afterwards.
     */
    private var ltlBookingId: String? = null

    private lateinit var binding: FragmentLocationListBinding

    /**
     * Created only in showMultiLocation. It stays null in single-location mode, so
     * updatePickupDistance and the event handler check it before use.
     */
    private var locationAdapter: AddressListAdapter? = null

    companion object {
        /**
         * The bundle keys written here must match the ones read back in onCreate.
         */
        @JvmStatic
        fun newInstance(
            bookingModel: BookingModel,
            isHideBottomButton: Boolean,
            isShipmentLocationList: Boolean = false,
            ltlBookingId: String? = "",
        ): LocationListFragment =
            LocationListFragment().apply {
                // The LTL id defaults to an empty string, which showInstructions treats like a
                // missing id.
                arguments =
                    Bundle().apply {
                        putParcelable("BUNDLE_BOOKING", bookingModel)
                        putBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", isHideBottomButton)
                        putBoolean("SHIPMENT_LOCATION_LIST", isShipmentLocationList)
                        putString("LTL_BOOKING_ID", ltlBookingId)
                    }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys fall back to null, false, false and "". The current driver is loaded
            // once and used later for the ownership checks.
            bookingModel = it.getParcelable("BUNDLE_BOOKING")
            isHideBottomButton = it.getBoolean("BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN", false)
            isShipmentLocationList = it.getBoolean("SHIPMENT_LOCATION_LIST", false)
            ltlBookingId = it.getString("LTL_BOOKING_ID", "")
        }
        driverModel = DriverUserManager.getCurrentDriverUser(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLocationListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The order here matters: showLocationList creates the adapter and starts the distance
        // lookup before the distance flow is collected. showInstructions reads the ltlBookingId
        // that showSingleLocation may have just replaced.
        super.onViewCreated(view, savedInstanceState)
        showLocationList()
        showTallyLayout()
        showInstructions()
        initEvents()
        observeCargoViewModel()
        // Pickup distance updates are collected only while the booking is still looking for a
        // driver. For other statuses, only a cached distance can be shown.
        when (bookingModel?.status) {
            "locating_driver",
            "assigning_driver",
            "cs_finding_driver",
            -> {
                observeLocationListViewModel()
            }
        }
    }

    private fun observeCargoViewModel() {
        // A list of 0 or 1 item uses the singular string; 2 or more use the plural one.
        cargoViewModel.shipmentItemModels.observe(viewLifecycleOwner) { it ->
            binding.tvItemNumber.text =
                String.format(
                    getString(if (it.size <= 1) R.string.txt_item_number else R.string.txt_items_number),
                    it.size.toString(),
                ).toSpanned()
        }
    }

    /**
     * Collects pickup distance results while the fragment is resumed.
     */
    private fun observeLocationListViewModel() {
        // launchWhenResumed pauses collection while the fragment is not resumed. Each emission is
        // a pair whose second value is the result; anything other than DataResult.Success is
        // ignored.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            locationListViewModel.pickupDistance.collect { distanceResult ->
                val result = distanceResult.second
                if (result is DataResult.Success) {
                    updatePickupDistance(result.data)
                }
            }
        }
    }

    private fun initEvents() {
        // Copies "PL" plus the child booking code. Nothing is copied until the child booking has
        // loaded, which only happens for LTL combos.
        binding.ivCopyClipboard.onClick()?.subscribe {
            val bookingChild = shipmentDetailViewModel.bookingChild.value as? BookingModel?
            bookingChild?.booking_code?.let {
                val loadId = "PL$it"
                loadId.toClipboard(requireContext(), "text")
                Toast.makeText(context, getString(R.string.txt_text_copied), Toast.LENGTH_SHORT).show()
            }
        }
        binding.tvItemNumber.onClick()?.subscribe {
            // Asks another screen, through EventBus, to scroll to the item list; this fragment
            // only posts the event.
            EventBus.getDefault().post(BaseEvent("EVENT_SCROLL_TO_ITEM", null))
        }
    }

    private fun showInstructions() {
        // There are three cases. An LTL combo with a child id loads the child booking and uses its
        // attachments and code. A non-combo uses its own attachments. A combo without an id hides
        // the instructions.
        this.bookingModel?.let { booking ->
            if (booking.isLtlComboBooking && !ltlBookingId.isNullOrEmpty()) {
                this.shipmentDetailViewModel.callApiGetBookingChild(ltlBookingId!!)
                // The observer can fire again whenever the child booking changes. Each time it
                // rebuilds the attachment grid and the load id text.
                this.shipmentDetailViewModel.bookingChild.observe(viewLifecycleOwner) {
                    it?.booking_attachments?.apply {
                        showInstructionsAttachment(booking, this)
                    }
                    it?.booking_code?.let {
                        val loadId = "PL$it"
                        binding.tvLoadId.text = String.format(getString(R.string.txt_load_id), loadId).toSpanned()
                    }
                }
            } else if (!booking.isLtlComboBooking) {
                showInstructionsAttachment(booking)
            } else {
                binding.llInstructionsContainer.root.visibility = View.GONE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is kept in the saved state
        outState.clear()
    }

    /**
     * The full list is used when bottom buttons are hidden, the booking is still being located, or
     * it is finished. Every other case shows only the current destination.
     */
    private fun showLocationList() {
        bookingModel?.let {
            if (isHideBottomButton || it.isLocatingBooking || it.isFinishedBooking) {
                showMultiLocation(it)
            } else {
                showSingleLocation(it)
            }
        }
    }

    private fun showMultiLocation(booking: BookingModel) {
        binding.tvYouAreAt.visibility = View.GONE
        binding.layoutAddressList.visibility = View.VISIBLE
        binding.singleLocationContainer.root.visibility = View.GONE
        binding.tvAllLocations.visibility = View.GONE

        // LTL combos show the cargo block. The shipment view shows its own group. The combo view
        // picks its banner text from whether a non-zero acceptance timeout is set.
        if (booking.isLtlComboBooking) {
            binding.groupCargoInfo.show()
            if (isShipmentLocationList) {
                binding.groupCombo.hide()
                binding.groupShipment.show()
            } else {
                binding.groupCombo.show()
                binding.groupShipment.hide()
                if (booking.acceptMatchingTimeoutAt != null && booking.acceptMatchingTimeoutAt != 0L) {
                    binding.tvComboInfo.text = getString(R.string.txt_this_load_invitation_is_optional)
                } else {
                    binding.tvComboInfo.text = getString(R.string.combo_bookings_has_multiple)
                }
            }
        } else {
            binding.groupCargoInfo.hide()
        }

        // Locating bookings get the take-booking row style; all others get the view-detail style.
        val type =
            if (booking.isLocatingBooking) {
                AddressListAdapter.AdapterType.TAKE_BOOKING
            } else {
                AddressListAdapter.AdapterType.VIEW_DETAIL
            }
        // Finds, from the booking's change records, which entries under "locations" were edited,
        // so the adapter can mark them.
        val listUpdatedField =
            booking.fields_changes?.let {
                EditBookingHelper.findReferenceField(
                    it,
                    "locations",
                )
            }
        // Starts with an empty list, sets status, ownership and listener, then fills the rows. The
        // distance lookup runs last, because updatePickupDistance needs row 0 to exist.
        locationAdapter = AddressListAdapter(requireContext(), ArrayList(), listUpdatedField, type, isShipmentLocationList, booking)

        locationAdapter?.apply {
            bookingStatus = booking.status
            isTakenBooking = isBookingTaken()
            setAddressListListener(this@LocationListFragment)
            binding.layoutAddressList.layoutManager = LinearLayoutManager(activity)
            binding.layoutAddressList.adapter = this

            updateLocationList(ArrayList(getLocationList(booking)))
        }
        getDistanceToPickupLocation(booking)
    }

    private fun getLocationList(booking: BookingModel): List<LocationModel> {
        // A full-day booking with one drop-off shows only its first location. This needs at least
        // one location, just like the non-null lists used below.
        if (booking.isFulldayBookingWithOneDropOff) {
            return listOf(booking.locations!![0])
        } else {
            if (booking.isLtlComboBooking) {
                val helper = ShipmentHelper(booking, requireContext())
                return if (isShipmentLocationList) {
                    helper.getLocationInShipment(ltlBookingId)
                } else {
                    // Adds a load label to each location of the booking. The labels are written
                    // into the booking's own objects, so they stay attached to those objects.
                    booking.locations!!.onEach {
                        it.secondAdditionalInfo = getString(R.string.txt_load, it.loadName)
                    }
                    booking.locations!!
                }
            } else {
                return booking.locations!!
            }
        }
    }

    private fun getDistanceToPickupLocation(booking: BookingModel) {
        // Skipped when the booking has no id, when the first stop is invalid, or when this is a
        // shipment list inside an LTL combo.
        if (booking.id != null) {
            val firstLocation = booking.locations?.firstOrNull()
            if (firstLocation != null && firstLocation.isValidLocation && !(booking.isLtlComboBooking && isShipmentLocationList)) {
                val cachedPickupDistance =
                    SharedPref.getPickupDistance(booking.id)
                when {
                    // A cached distance that has not expired is shown at once. Otherwise a new
                    // estimate is requested, and its result arrives through
                    // observeLocationListViewModel.
                    cachedPickupDistance != null && !cachedPickupDistance.isExpired(LanlatixGlobal.cacheGetPickupDistanceTime) ->
                        updatePickupDistance(cachedPickupDistance.pickupDistance)

                    else -> {
                        // Needs the last stored device location. If there is none, no request is
                        // made and no distance is shown.
                        DataStoreHelper.get<LatLng?>("HAWK_LAST_LOCATION", null)?.let { lastLocation ->
                            lifecycleScope.launch {
                                locationListViewModel.getApproximatePickupDistance(
                                    booking.id!!,
                                    lastLocation,
                                    LatLng(firstLocation.latitude, firstLocation.longitude),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats the distance with the pattern "#0.##" and writes it onto the first adapter row, then
     * refreshes only that row. It does nothing when the fragment has no context or the list is
     * empty.
     */
    fun updatePickupDistance(pickupDistance: Float) {
        val roundStringWithNewRule =
            OutputUtil.roundDistanceToValueKm(
                pickupDistance,
                "#0.##",
            )
        context?.apply {
            if (locationAdapter != null && locationAdapter!!.itemCount > 0) {
                locationAdapter!!
                    .getItem(0)
                    .setDistanceToPickup(
                        this.getString(
                            R.string.from_your_current_location,
                            roundStringWithNewRule,
                        ),
                    )
                locationAdapter!!.notifyItemChanged(0)
            }
        }
    }

    /**
     * Builds the current-stop card from the booking's current destination and its index. If either
     * one is null, the card and the "all locations" link stay in their layout state.
     */
    private fun showSingleLocation(booking: BookingModel) {
        binding.tvYouAreAt.visibility = View.VISIBLE
        binding.layoutAddressList.visibility = View.GONE
        binding.groupCargoInfo.visibility = View.GONE

        val currentLocation = booking.currentDestination
        val currentLocationIndex = booking.currentDestinationIndex
        if (currentLocation != null && currentLocationIndex != null) {
            this.ltlBookingId = currentLocation.ltlBookingId
            binding.tvAllLocations.visibility = View.VISIBLE
            binding.singleLocationContainer.root.visibility = View.VISIBLE
            binding.singleLocationContainer.vVerticalDivider.visibility = View.GONE
            showSingleLocationPin(currentLocationIndex, booking)
            binding.singleLocationContainer.tvAddressName.text = currentLocation.name
            binding.singleLocationContainer.tvAddressName.isSingleLine = false
            binding.singleLocationContainer.tvAddressName.textSize = 14f

            binding.singleLocationContainer.imgAddressLocationDone.visibility = View.GONE
            binding.singleLocationContainer.llName.visibility = View.VISIBLE
            binding.singleLocationContainer.llPhone.visibility = View.VISIBLE
            binding.singleLocationContainer.tvSenderName.text =
                currentLocation.recipientName
            showSingleLocationPhoneNumber(currentLocation)
            binding.singleLocationContainer.tvResponsiblePayment.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.color_green_40ea29),
            )
            binding.singleLocationContainer.ivResponsiblePayment.setImageResource(
                R.drawable.ic_cash_note,
            )
            // The payment icon and text are green when the current stop has a signature and red
            // when it does not. This replaces the green set just above.
            val locationBooleanColor =
                if (currentLocation.hasSignature) R.color.color_green_40ea29 else R.color.red_f04433

            val resPayment =
                ContextCompat.getColor(
                    requireContext(),
                    locationBooleanColor,
                )
            binding.singleLocationContainer.ivResponsiblePayment.setTintColor(
                resPayment,
            )
            binding.singleLocationContainer.tvResponsiblePayment.setTextColor(resPayment)

            // For LTL, the payer row depends on this stop's collectCash, and any value other than
            // 0.0 shows it. For other bookings, the row needs a payer stop, no payment yet,
            // customer_paying above 0 and no company.
            if (booking.isLtl == true) {
                if (currentLocation.collectCash != 0.0) {
                    binding.singleLocationContainer.llPayerMsg.visibility = View.VISIBLE
                    displayCollectCash(booking, currentLocation)
                } else {
                    binding.singleLocationContainer.llPayerMsg.visibility = View.GONE
                }
            } else {
                val isComboBooking = booking.company != null
                if (currentLocation.isPayer && booking.payment == null && (
                        (booking.customer_paying ?: 0.0) > 0.0 &&
                            !isComboBooking
                    )
                ) {
                    binding.singleLocationContainer.llPayerMsg.visibility = View.VISIBLE
                    binding.singleLocationContainer.tvResponsiblePayment.text =
                        getString(
                            R.string.txt_payer_collect_cash,
                            booking.currency,
                            OutputUtil.getFeeWithoutCurrencyAsString(
                                booking.customer_paying!!,
                                booking.currency,
                            ),
                        )
                } else {
                    binding.singleLocationContainer.llPayerMsg.visibility = View.GONE
                }
            }
            showSingleLocationNote(booking)
            binding.tvAllLocations.setOnClickListener { openBookingDetails() }
        }
    }

    /**
     * A note is shown when the description is non-empty and either the booking is ongoing, or it
     * is being located and the driver's country code is TH. && binds tighter than ||, which is
     * what groups the condition this way.
     */
    private fun showSingleLocationNote(booking: BookingModel) {
        val currentLocation = booking.currentDestination
        val note =
            if (!currentLocation?.description.isNullOrEmpty() &&
                (
                    booking.isLocatingBooking &&
                        LanlatixGlobal.driver_country_code.equals("TH", true) ||
                        booking.isOngoingBooking
                )
            ) {
                currentLocation?.description!!
            } else {
                ""
            }

        binding.singleLocationContainer.apply {
            if (note.isEmpty()) {
                csNote.visibility = View.GONE
            } else {
                csNote.visibility = View.VISIBLE
                tvNote.text = note
                // Waits for the first layout so that the TextView has line data. The listener
                // removes itself, so the check runs once for each call.
                tvNote.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            tvNote.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Offer "read more" only when the note is cut off
                            val layout = tvNote.layout
                            // A note counts as cut off when its last visible line has ellipsized
                            // characters.
                            val isEllipsized =
                                layout != null && layout.lineCount > 0 &&
                                    layout.getEllipsisCount(layout.lineCount - 1) > 0
                            tvReadMore.visibility = if (isEllipsized) View.VISIBLE else View.GONE
                        }
                    },
                )
                // The expand state is local to this call. Each click switches between unlimited
                // lines and a single line and swaps the label.
                var isExpanded = false
                tvReadMore.setOnClickListener {
                    if (!isExpanded) {
                        tvNote.maxLines = Int.MAX_VALUE
                        tvReadMore.text = getString(R.string.read_less)
                    } else {
                        tvNote.maxLines = 1
                        tvReadMore.text = getString(R.string.read_more)
                    }
                    isExpanded = !isExpanded
                }
            }
        }
    }

    private fun displayCollectCash(
        booking: BookingModel,
        currentLocation: LocationModel,
    ) {
        // The LTL branch writes this stop's collectCash with the booking currency. When the needed
        // amount is null, the text is left unchanged.
        binding.singleLocationContainer.apply {
            if (booking.isLtl == true && currentLocation.collectCash != null) {
                tvResponsiblePayment.text =
                    getString(
                        R.string.txt_payer_collect_cash,
                        booking.currency,
                        OutputUtil.getFeeWithoutCurrencyAsString(
                            currentLocation.collectCash!!,
                            booking.currency,
                        ),
                    )
            } else if (booking.isLtl == false && booking.customer_paying != null) {
                tvResponsiblePayment.text =
                    getString(
                        R.string.txt_payer_collect_cash,
                        booking.currency,
                        OutputUtil.getFeeWithoutCurrencyAsString(
                            booking.customer_paying!!,
                            booking.currency,
                        ),
                    )
            }
        }
    }

    private fun showSingleLocationPhoneNumber(currentLocation: LocationModel) {
        binding.singleLocationContainer.apply {
            // The number is shown only when the stop has one and it is allowed for this booking's
            // phone-visibility flag.
            var phoneNumber: String?
            if (currentLocation.recipientPhone != null &&
                currentLocation.isShowPhoneNumber(bookingModel?.isShow_phone_number_to_driver)
            ) {
                // A number that starts with "+" and is longer than 3 characters goes through
                // insert(3, " ") for display. The call button dials the unmodified recipientPhone.
                phoneNumber =
                    if (currentLocation.recipientPhone?.startsWith("+") == true &&
                        (currentLocation.recipientPhone?.length ?: 0) > 3
                    ) {
                        currentLocation.recipientPhone?.insert(3, " ")
                    } else {
                        currentLocation.recipientPhone
                    }
                ivPhoneNumber.visibility = View.VISIBLE
                tvPhoneNumber.visibility = View.VISIBLE
                tvPhoneNumber.text = phoneNumber
                tvPhoneNumber.setOnClickListener {
                    PermissionUtils.checkPhonePermissionAndCallPhoneNumber(
                        requireContext(),
                        currentLocation.recipientPhone,
                    )
                }
            } else {
                ivPhoneNumber.visibility = View.GONE
                tvPhoneNumber.visibility = View.GONE
            }
        }
    }

    private fun showSingleLocationPin(
        currentLocationIndex: Int,
        booking: BookingModel,
    ) {
        binding.singleLocationContainer.apply {
            // A two-stop booking shows a blue "from" pin for index 0 and a yellow "to" pin for
            // index 1. Any other booking shows a yellow pin with index + 1, so index 3 shows "4".
            // Indexes above 25 show the "to" label.
            if (currentLocationIndex == 0 && booking.locations!!.size == 2) {
                imageLocation.setImageResource(R.drawable.cirle_shape_blue)
                txtPlLocation.text = getString(R.string.address_list_item_lbl_from)
                txtPlLocation.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else if (currentLocationIndex == 1 && booking.locations!!.size == 2) {
                imageLocation.setImageResource(R.drawable.cirle_shape_yellow)
                txtPlLocation.text = getString(R.string.address_list_item_lbl_to)
                txtPlLocation.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_shade_grey))
            } else {
                imageLocation.setImageResource(R.drawable.cirle_shape_yellow)
                if (currentLocationIndex > 25) {
                    txtPlLocation.text = getString(R.string.address_list_item_lbl_to)
                } else {
                    txtPlLocation.text = (currentLocationIndex + 1).toString()
                }
                txtPlLocation.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_shade_grey))
            }
        }
    }

    /**
     * Opens the full booking details in view-only mode. Inside BookingManagerActivity it is added
     * to that activity's container. Elsewhere it is shown through show() with its tag.
     */
    private fun openBookingDetails() {
        val fragment = NewBookingDetailsFragment.newInstance()
        val bundle = Bundle()
        bundle.putBoolean(
            "BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN",
            true,
        )
        bundle.putParcelable("BUNDLE_BOOKING", bookingModel)
        fragment.arguments = bundle
        if (requireActivity() is BookingManagerActivity) {
            ScreenTransitionUtil.addFragmentWithAnimation(
                R.id.booking_manager_activity_container,
                fragment,
                requireActivity().supportFragmentManager,
            )
        } else {
            val manager = requireActivity().supportFragmentManager
            fragment.show(manager, "NewBookingDetailsFragment")
        }
    }

    /**
     * The tally container is made visible first. Its ETA row is then chosen by time type and
     * status. If tally is explicitly disabled or the booking has no locations, the ETA row keeps
     * its layout visibility.
     */
    private fun showTallyLayout() {
        val mBooking = bookingModel
        mBooking?.let { booking ->
            binding.csTallyContainer.visibility = View.VISIBLE
            // A null isTally_enabled counts as enabled; only an explicit false hides the tally.
            val hasToBeVisible =
                booking.isTally_enabled != false &&
                    !booking.locations.isNullOrEmpty()
            if (hasToBeVisible) {
                // A full-day booking shows a tally only while delivery is in progress. Other
                // bookings show the static estimate before pickup and the status-based timers
                // during delivery.
                if (booking.time_type == "full_day") {
                    if (booking.status == "delivery_in_progress") {
                        binding.rlFinalStopEtaLayout.visibility = View.VISIBLE
                        fullDayTallyLayout(booking)
                    } else {
                        binding.rlFinalStopEtaLayout.visibility = View.GONE
                    }
                } else if (booking.isLocatingBooking ||
                    booking.status == "driver_accept_booking"
                ) {
                    binding.rlFinalStopEtaLayout.visibility = View.VISIBLE
                    nonFullDayTallyBeforePickup(booking)
                } else if (booking.status == "delivery_in_progress") {
                    binding.rlFinalStopEtaLayout.visibility = View.VISIBLE
                    nonFullDayTallyInProgress(booking)
                } else {
                    binding.rlFinalStopEtaLayout.visibility = View.GONE
                }
            }
        }
    }

    // For non-full-day booking - tally that shows before pick-up
    private fun nonFullDayTallyBeforePickup(mBooking: BookingModel) {
        // Shows only the formatted original estimate, with no timer. Nothing happens when there
        // are no original estimate values.
        val context = this.context ?: return
        if (mBooking.original_estimate_values != null &&
            mBooking.original_estimate_values!!.isNotEmpty()
        ) {
            binding.tvFinalStopEtaTitle.text = getString(R.string.txt_reach_final_stop)
            val tallyText = TallyFunUtils.getTallyTimeStamp(mBooking.original_estimate_values!!)
            binding.tvFinalStopEtaValue.text = tallyText
            binding.tvFinalStopEtaValue.setTextColor(ContextCompat.getColor(context, R.color.dark_grey))
        }
    }

    // For non-full-day booking - tally that shows while on the way
    private fun nonFullDayTallyInProgress(mBooking: BookingModel) {
        // All three fields must be present. The best original ETA in milliseconds is the base for
        // every status branch below.
        if (mBooking.current_estimate_status != null &&
            mBooking.original_estimate_values != null &&
            mBooking.original_estimate_values!!.isNotEmpty() &&
            mBooking.current_estimate_values != null &&
            mBooking.current_estimate_values!!.isNotEmpty()
        ) {
            val millisOriginalETA =
                TallyFunUtils.getBestETAItemMillisecond(mBooking.original_estimate_values)

            // "early_on_schedule" and "on_schedule" share the same layout. Any status not listed
            // here leaves the tally text untouched.
            when (mBooking.current_estimate_status) {
                "early_on_schedule" -> {
                    binding.tvFinalStopEtaTitle.text = getString(R.string.txt_time_left_final_stop)
                    nonFullDayTallyEarly(mBooking, millisOriginalETA)
                }

                "on_schedule" -> {
                    binding.tvFinalStopEtaTitle.text = getString(R.string.txt_time_left_final_stop)
                    nonFullDayTallyEarly(mBooking, millisOriginalETA)
                }

                "late" -> {
                    binding.tvFinalStopEtaTitle.text = getString(R.string.txt_late_to_final_stop_by)
                    nonFullDayTallyLate(mBooking, millisOriginalETA)
                }

                "estimated_late" -> {
                    binding.tvFinalStopEtaTitle.text = getString(R.string.txt_time_left_final_stop_by)
                    nonFullDayTallyEstLate(mBooking, millisOriginalETA)
                }
            }
        }
    }

    private fun nonFullDayTallyLate(
        mBooking: BookingModel,
        millisOriginalETA: Long,
    ) {
        val context = this.context ?: return
        // The worst-case ETA decides both where the count-up starts and which original time is
        // shown. A value of 0 or less means it falls back to the best ETA.
        val millisWorstETA = TallyFunUtils.getWorstETAItemMillisecond(mBooking.original_estimate_values)

        // For non-full-day booking drivers are late to final stop by
        // Count the difference between last drop off and estimated time: last_drop_off_arrived_at*1000 - millionSecondOriginalETA
        if (mBooking.last_drop_off_arrived_at!! > 0) {
            // Last drop-off reached: show a fixed value instead of a timer
            val millisTimerETA = mBooking.last_drop_off_arrived_at!! * 1000 - millisOriginalETA
            binding.tvFinalStopEtaValue.text = TallyFunUtils.getTallyRemainingTimeStamp(millisTimerETA)
        } else {
            // Count up from the worst-case ETA, or from the original ETA when there is none
            val millisCountUpStart =
                if (millisWorstETA > 0) {
                    System.currentTimeMillis() - millisWorstETA
                } else {
                    System.currentTimeMillis() - millisOriginalETA
                }
            startCountUpTimer(binding.tvFinalStopEtaValue, millisCountUpStart)
        }
        binding.tvFinalStopEtaValue.setTextColor(ContextCompat.getColor(context, R.color.red_f04433))

        // The first extra row shows the current estimate in red, and the second row shows the
        // original time.
        binding.rlFirstEtaLayout.setVisible(true)
        binding.tvFirstEtaTitle.text = getString(R.string.txt_updated_time)
        val tempETA = TallyFunUtils.getTallyTimeStamp(mBooking.current_estimate_values!!)
        binding.tvFirstEtaValue.text = tempETA
        binding.tvFirstEtaValue.setTextColor(ContextCompat.getColor(context, R.color.red_f04433))

        binding.rlSecondEtaLayout.setVisible(true)
        binding.tvSecondEtaTitle.text = getString(R.string.txt_original_time)
        val eta =
            if (millisWorstETA > 0) {
                TallyFunUtils.getWorstCaseTallyTimeStamp(mBooking.original_estimate_values!!)
            } else {
                TallyFunUtils.getTallyTimeStamp(mBooking.original_estimate_values!!)
            }
        binding.tvSecondEtaValue.text = eta
        binding.tvSecondEtaValue.setTextColor(ContextCompat.getColor(context, R.color.dark_grey))
    }

    private fun nonFullDayTallyEstLate(
        mBooking: BookingModel,
        millisOriginalETA: Long,
    ) {
        val context = this.context ?: return

        // Count the difference between estimated time and last drop off: millionSecondOriginalETA - last_drop_off_arrived_at*1000
        if (mBooking.last_drop_off_arrived_at!! > 0) {
            // Last drop-off reached: show a fixed value instead of a timer
            val millisTimerETA = millisOriginalETA - mBooking.last_drop_off_arrived_at!! * 1000
            binding.tvFinalStopEtaValue.text =
                TallyFunUtils.getTallyRemainingTimeStamp(millisTimerETA)
        } else {
            // When the original ETA is still ahead, the countdown runs to it. Once it has passed,
            // the countdown runs to the worst-case ETA. If that is also past, the countdown shows
            // zeros.
            if (millisOriginalETA >= System.currentTimeMillis()) {
                // Count down to the original ETA
                val millseconds = millisOriginalETA - System.currentTimeMillis()
                startCountDownTimer(binding.tvFinalStopEtaValue, millseconds)
            } else {
                // Original ETA already passed: count down to the worst-case ETA
                val millsWorstETA = TallyFunUtils.getWorstETAItemMillisecond(mBooking.original_estimate_values)
                val millseconds = millsWorstETA - System.currentTimeMillis()
                startCountDownTimer(binding.tvFinalStopEtaValue, millseconds)
            }
        }
        binding.tvFinalStopEtaValue.setTextColor(ContextCompat.getColor(context, R.color.orange_f79f1f))

        binding.rlFirstEtaLayout.setVisible(true)
        binding.tvFirstEtaTitle.text = getString(R.string.txt_estimated_late)
        val tempETA = TallyFunUtils.getTallyTimeStamp(mBooking.current_estimate_values!!)
        binding.tvFirstEtaValue.text = tempETA
        binding.tvFirstEtaValue.setTextColor(ContextCompat.getColor(context, R.color.orange_f79f1f))

        binding.rlSecondEtaLayout.setVisible(true)
        binding.tvSecondEtaTitle.text = getString(R.string.txt_original_time)
        // The original time shown follows the same choice as the countdown: best ETA while it is
        // ahead, worst case after.
        val eta =
            if (millisOriginalETA >= System.currentTimeMillis()) {
                TallyFunUtils.getTallyTimeStamp(mBooking.original_estimate_values!!)
            } else {
                TallyFunUtils.getWorstCaseTallyTimeStamp(mBooking.original_estimate_values!!)
            }
        binding.tvSecondEtaValue.text = eta
        binding.tvSecondEtaValue.setTextColor(ContextCompat.getColor(context, R.color.dark_grey))
    }

    /**
     * Uses the same timing as the estimated-late case, but in grey, with a single extra row for
     * the scheduled time.
     */
    private fun nonFullDayTallyEarly(
        mBooking: BookingModel,
        millisOriginalETA: Long,
    ) {
        val context = this.context ?: return

        // Count the difference between estimated time and last drop off: millionSecondOriginalETA - last_drop_off_arrived_at*1000
        if (mBooking.last_drop_off_arrived_at!! > 0) {
            // Last drop-off reached: show a fixed value instead of a timer
            val millisTimerETA = millisOriginalETA - mBooking.last_drop_off_arrived_at!! * 1000
            binding.tvFinalStopEtaValue.text =
                TallyFunUtils.getTallyRemainingTimeStamp(millisTimerETA)
        } else {
            if (millisOriginalETA >= System.currentTimeMillis()) {
                // Count down to the original ETA
                val millseconds = millisOriginalETA - System.currentTimeMillis()
                startCountDownTimer(binding.tvFinalStopEtaValue, millseconds)
            } else {
                // Original ETA already passed: count down to the worst-case ETA
                val millsWorstETA = TallyFunUtils.getWorstETAItemMillisecond(mBooking.original_estimate_values)
                val millseconds = millsWorstETA - System.currentTimeMillis()
                startCountDownTimer(binding.tvFinalStopEtaValue, millseconds)
            }
        }
        binding.tvFinalStopEtaValue.setTextColor(ContextCompat.getColor(context, R.color.dark_grey))

        binding.rlFirstEtaLayout.setVisible(true)
        binding.tvFirstEtaTitle.text = getString(R.string.txt_on_schedule)
        val eta =
            if (millisOriginalETA >= System.currentTimeMillis()) {
                TallyFunUtils.getTallyTimeStamp(mBooking.original_estimate_values!!)
            } else {
                TallyFunUtils.getWorstCaseTallyTimeStamp(mBooking.original_estimate_values!!)
            }
        binding.tvFirstEtaValue.text = eta
        binding.tvFirstEtaValue.setTextColor(ContextCompat.getColor(context, R.color.dark_grey))
    }

    /**
     * Full-day tally: counts down to the best ETA, or after it counts up overtime in red. For
     * example, an ETA 30 minutes ago gives −1,800,000 ms, so the overtime count-up starts at
     * 1,800,000 ms.
     */
    private fun fullDayTallyLayout(mBooking: BookingModel) {
        val context = this.context ?: return
        if (mBooking.original_estimate_values != null &&
            mBooking.original_estimate_values!!.isNotEmpty()
        ) {
            val millisETA =
                TallyFunUtils.getBestETAItemMillisecond(mBooking.original_estimate_values) -
                    System.currentTimeMillis()

            if (millisETA > 0) {
                binding.tvFinalStopEtaTitle.text = getString(R.string.txt_time_remaining)
                startCountDownTimer(binding.tvFinalStopEtaValue, millisETA)
                binding.tvFinalStopEtaValue.setTextColor(ContextCompat.getColor(context, R.color.dark_grey))
            } else {
                binding.tvFinalStopEtaTitle.text = getString(R.string.txt_overtime)
                val millisOT = abs(millisETA)
                startCountUpTimer(binding.tvFinalStopEtaValue, millisOT)
                binding.tvFinalStopEtaValue.setTextColor(ContextCompat.getColor(context, R.color.red_f04433))
            }
        }
    }

    /**
     * Cancels any running tally timer and then counts down once per second. A zero or negative
     * time starts no timer and shows zeros.
     */
    private fun startCountDownTimer(
        textView: TextView?,
        timeExpires: Long,
    ) {
        tallyTimer?.cancel()
        if (timeExpires > 0) {
            tallyTimer =
                object : CountDownTimer(timeExpires, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        textView?.text = TallyFunUtils.getTallyRemainingTimeStamp(millisUntilFinished)
                    }

                    // Switches to a count-up from zero, so the text goes on as time past the
                    // deadline instead of stopping.
                    override fun onFinish() {
                        // Once the countdown ends, keep counting the time past it
                        startCountUpTimer(textView, 0L)
                    }
                }.start()
        } else {
            textView?.text = "00:00:00"
        }
    }

    /**
     * Counts up by running a CountDownTimer that is long enough never to finish. The elapsed time
     * equals timeStart plus the time that has run out of that timer.
     */
    fun startCountUpTimer(
        textView: TextView?,
        timeStart: Long,
    ) {
        tallyTimer?.cancel()
        // Half of Long.MAX_VALUE keeps the timer's end time, which is the current clock plus the
        // duration, inside the Long range.
        val duration = Long.MAX_VALUE / 2
        tallyTimer =
            object : CountDownTimer(duration, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // On the first tick, millisUntilFinished is close to duration, so the elapsed
                    // time is about timeStart. Five seconds later it is about timeStart + 5000.
                    val elapsed = timeStart + (duration - millisUntilFinished)
                    textView?.text = TallyFunUtils.getTallyRemainingTimeStamp(elapsed)
                }

                override fun onFinish() {
                }
            }.start()
    }

    /**
     * True when the booking has a driver whose id differs from the current driver's. A null
     * current driver, facing a driver with an id, also counts as taken.
     */
    private fun isBookingTaken(): Boolean {
        return bookingModel != null && bookingModel!!.driver != null && (bookingModel!!.driver?.id != driverModel?.id)
    }

    private fun openShipmentDetails(ltlBookingId: String?) {
        val fragment = ShipmentDetailsFragment.newInstance()
        val bundle = Bundle()
        bundle.putBoolean(
            "BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN",
            true,
        )
        bundle.putParcelable("BUNDLE_BOOKING", bookingModel)
        // The child id is added only when present. The receiving screen is opened in view-only
        // mode for the same booking.
        ltlBookingId?.let {
            bundle.putString("LTL_BOOKING_ID", it)
        }
        fragment.arguments = bundle
        if (requireActivity() is BookingManagerActivity) {
            ScreenTransitionUtil.addFragmentWithAnimation(
                R.id.booking_manager_activity_container,
                fragment,
                requireActivity().supportFragmentManager,
            )
        } else {
            val manager = requireActivity().supportFragmentManager
            fragment.show(manager, "ShipmentDetailsFragment")
        }
    }

    override fun onAddressDetailClick(locationModel: LocationModel) {
        bookingModel?.let {
            // Opens shipment details only for rows of a combo list. In a shipment list, row clicks
            // do nothing.
            if (it.isLtlComboBooking && !isShipmentLocationList) {
                openShipmentDetails(locationModel.ltlBookingId)
            }
        }
    }

    fun showInstructionsAttachment(
        bookingModel: BookingModel,
        attachmentChildBooking: MutableList<BookingAttachmentModel>? = null,
    ) {
        // Hidden first, so the section shows only when every condition below holds: an LTL
        // booking, a current destination, the driver's own ongoing booking, and at least one
        // attachment.
        binding.llInstructionsContainer.root.visibility = View.GONE
        val currentLocation = bookingModel.currentDestination
        val currentLocationIndex = bookingModel.currentDestinationIndex
        val isToday = currentLocation != null && currentLocationIndex != null
        val isMyJob = bookingModel.isMyOnGoingBooking(driverModel) && bookingModel.isMyBooking(driverModel)
        val attachments = attachmentChildBooking ?: bookingModel.booking_attachments
        if (bookingModel.isLtl == true && isToday && isMyJob && !attachments.isNullOrEmpty()) {
            binding.llInstructionsContainer.root.visibility = View.VISIBLE
            // Pads the given list in place with empty attachment models up to
            // NewBookingDetailsFragment.MAX_ATTACHMENT_FILE. The list passed in, whether the
            // child's or the booking's, gets these placeholders.
            while (attachments.size < NewBookingDetailsFragment.MAX_ATTACHMENT_FILE) {
                attachments.add(BookingAttachmentModel())
            }
            val listUpdatedField =
                bookingModel.fields_changes?.let {
                    EditBookingHelper.findReferenceField(
                        it,
                        "booking_attachments",
                    )
                }
            val attachmentAdapter =
                AttachmentAdapter(
                    requireContext(),
                    "Attach",
                    attachments,
                    this,
                    listUpdatedField,
                )
            // The grid fills rows left to right, wraps, and spaces items evenly. Vertical
            // scrolling is turned off, so the grid never scrolls on its own.
            val flexboxLayoutManager =
                object : FlexboxLayoutManager(
                    activity,
                ) {
                    override fun canScrollVertically(): Boolean = false
                }.apply {
                    justifyContent = JustifyContent.SPACE_BETWEEN
                    flexWrap = FlexWrap.WRAP
                    flexDirection = FlexDirection.ROW
                }
            binding.llInstructionsContainer.rcvInstructionAttachment.layoutManager = flexboxLayoutManager
            binding.llInstructionsContainer.rcvInstructionAttachment.adapter = attachmentAdapter
            binding.llInstructionsContainer.rcvInstructionAttachment.visibility = View.VISIBLE
        } else {
            binding.llInstructionsContainer.root.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        Dlog.d("")
        // Registered only while started. Events posted while the fragment is stopped are not
        // received here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        Dlog.d("")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // The timer's callbacks write into views from this binding. Cancelling here stops them
        // once the view is gone.
        tallyTimer?.cancel()
        tallyTimer = null
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusReceive(event: BaseEvent) {
        Dlog.d(event.toString())
        when (event.name) {
            "EVENT_BOOKING_NO_LONGER_AVAILABLE" -> {
                val bookingId: String? = if (event.data is String) event.data else null
                // Reacts only to this booking's id. It marks the list as taken and redraws every
                // row, since the taken flag affects all of them.
                if (bookingId == bookingModel?.id && locationAdapter != null) {
                    locationAdapter!!.isTakenBooking = true
                    locationAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDownloadFileBtnClicked(
        url: String,
        fileName: String,
        progressbar: View,
    ) {
        // downloadFile() takes no arguments, so the base class's URL, name and progress view must
        // be set first. The progress view is keyed by URL.
        super.downloadFileUrl = url
        super.downloadFileName = fileName
        super.progressViewMap[url] = progressbar

        super.downloadFile()
    }
}
