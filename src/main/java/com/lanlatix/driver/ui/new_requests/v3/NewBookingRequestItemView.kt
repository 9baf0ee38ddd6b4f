/*
 * Renders one booking request as a card in a list and rebinds it for each booking it is given. The
 * constructor inflates the card layout and works out, from the screen width, how many service
 * icons fit in one row and how much extra spacing they get. bind() then stores the adapter's
 * listeners and fills each part of the card in turn from a BookingModel: type banner, assign
 * countdown, net income, id, vehicle, status, pickup time, locations, service icons, distance,
 * padding and click handlers. Net income for smart bookings and the service icons load lazily: the
 * view sets the booking's loading status to LOADING and asks a listener to fetch, and a later bind
 * shows the result. The same view is bound again for other bookings, so most steps set both the
 * shown and the hidden state.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ItemNewBookingRequestCardBinding
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.extensions.shouldShowFullDayMultiplier
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Locale

/**
 * Card view for one entry of the new-request list, filled through bind() and built for use as a
 * recycled list item.
 */
class NewBookingRequestItemView @JvmOverloads constructor(
    ctx: Context,
    attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(ctx, attributeSet, defStyleAttr) {

    /**
     * Set in initView() during construction, before any other method reads it.
     */
    private lateinit var binding: ItemNewBookingRequestCardBinding

    /**
     * Number of standard service icons that fit in one row, computed once in
     * initTotalIconsAndMarginIncrease(); showServiceIcons() uses it to decide how many icons to
     * draw and whether to add the overflow dots.
     */
    private var totalIconsShow = 0
    /**
     * Extra left margin in pixels per icon, spreading the row's leftover width evenly;
     * createImageView() and createSmartBookingImageView() add it when asked for the increased
     * margin.
     */
    private var marginIncrease = 0

    /**
     * Read on first use and then kept for the life of this view, so later binds see the same
     * driver; a non-empty fleetPartnerId changes both the net income text and the vehicle row.
     */
    private val driverModel: DriverModel? by lazy { DriverUserManager.getCurrentDriverUser(context) }

    /**
     * Gap in pixels between service icons: 8dp, so 24px at a density of 3.
     */
    private val defaultMargin: Int by lazy {
        DeviceDimensionsHelper.convertDpToPixel(
            8f,
            context
        )
    }
    /**
     * Side of each square service icon in pixels: 35dp, so 105px at a density of 3.
     */
    private val defaultImageSize: Int by lazy {
        DeviceDimensionsHelper.convertDpToPixel(
            35f,
            context
        )
    }

    /**
     * The three listeners are replaced on every bind(); the countdown callback and the click
     * handlers read them when they fire, not when they are set up.
     */
    private var onBookingItemListener: NewBookingRequestAdapter.OnBookingItemClicked? = null
    private var updateBookingInformationListener: NewBookingRequestAdapter.UpdateBookingInformation? =
        null
    private var tracking: NewBookingRequestAdapter.Tracking? = null

    /**
     * Runs after the property initialisers, so binding and the lazy sizes are ready before any
     * bind().
     */
    init {
        initView()
    }

    private fun initView() {
        // Full width and content height so each card fills the list row across.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and
        // binding refers to it.
        binding = DataBindingUtil.inflate(inflater, R.layout.item_new_booking_request_card, this, true)

        // Icon capacity depends only on the screen, so it is computed once per view and not on
        // every bind.
        initTotalIconsAndMarginIncrease()
    }

    /**
     * Worked example with 1080px width at density 3: padding 84, margin 24, item 129;
     * (1080-84-24)/129 = 7 icons, and the 69px left over / 7 gives marginIncrease 9.
     */
    private fun initTotalIconsAndMarginIncrease() {
        val screenWidth = DeviceDimensionsHelper.getDisplayWidth(context)
        // 14dp of card padding on each side of the row.
        val padding = DeviceDimensionsHelper.convertDpToPixel(14f, context) * 2
        // Each icon takes its own width plus one margin to its left; the first margin is taken off
        // the width separately on the next lines.
        val itemSize = defaultMargin + defaultImageSize
        if (itemSize != 0) {
            totalIconsShow = (screenWidth - padding - defaultMargin) / itemSize
            // Integer division, so up to totalIconsShow-1 pixels of leftover width stay unused.
            marginIncrease = (screenWidth - padding - defaultMargin - (itemSize * totalIconsShow)) / totalIconsShow
        }
    }

    /**
     * Fills the whole card from bookingModel; position and itemCount only affect padding and are
     * passed on to the click callbacks.
     */
    fun bind(
        bookingModel: BookingModel,
        onBookingItemListener: NewBookingRequestAdapter.OnBookingItemClicked?,
        updateBookingInformationListener: NewBookingRequestAdapter.UpdateBookingInformation?,
        tracking: NewBookingRequestAdapter.Tracking?,
        position: Int,
        itemCount: Int
    ) {
        // Stored before the sections run, because the countdown and the net income and service
        // lookups call these listeners.
        this.onBookingItemListener = onBookingItemListener
        this.updateBookingInformationListener = updateBookingInformationListener
        this.tracking = tracking

        showTypeOfBooking(bookingModel)
        // Clears timer views left shown by an earlier booking before the assign countdown is set
        // up.
        hideAssignTimer()
        setupTimerForAssignBooking(bookingModel)
        // A null showBoltIcon hides the bolt.
        showBoltIcon(bookingModel.showBoltIcon ?: false)
        handlePrice(bookingModel)
        showNetIncome(bookingModel)
        showBookingId(bookingModel)
        showVehicleInformation(bookingModel)
        showBookingStatus(bookingModel)
        showPickupTime(bookingModel)
        // Computed once here and passed to showLocations; other sections call getBookingType
        // themselves.
        val bookingType = getBookingType(bookingModel)
        showLocations(bookingType, bookingModel)
        // Must run before checkAndShowServiceIcon: an IDLE booking is switched to LOADING here, so
        // the icon step shows the progress bar.
        checkAndGetServiceBooking(bookingModel)
        checkAndShowServiceIcon(bookingModel)
        checkAndShowApproximatePickupDistance(bookingModel)
        // Padding depends on whether this is the last item, so it is applied again on every bind.
        handlePadding(position, itemCount)
        initEvent(bookingModel, position, itemCount)
        handleBookingIdVisibility()
    }

    // 0 = new or unknown, 1 = ongoing, 2 = completed, 3 = canceled, 4 = finished with data not uploaded
    private fun getBookingType(booking: BookingModel): Int {
        var bookingType = 0
        when (booking.status) {
            "assigning_driver", "locating_driver" -> {
                bookingType = 0
            }
            "driver_accept_booking", "delivery_in_progress" -> {
                bookingType = 1
            }
            "delivery_completed" -> {
                bookingType = 2
            }
            "canceled" -> {
                bookingType = 3
            }
            "canceled_rebook" -> {
                bookingType = 3
            }
            "cancel_to_edit" -> {
                bookingType = 3
            }
            "STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD" -> {
                bookingType = 4
            }
        }
        return bookingType
    }

    /**
     * Milliseconds left until expiresAt, never less than 1000: a time already past, for example
     * 500ms ago, still gives a one-second countdown.
     */
    private fun getTimeExpires(expiresAt: Long): Long {
        val expiresTime = expiresAt - System.currentTimeMillis()
        val leastSecond: Long = 1000
        return if (expiresTime < leastSecond) leastSecond else expiresTime
    }

    /**
     * Sets the card colour, the From and To markers and the time-type label and icon, then adjusts
     * the chat indicator's offset.
     */
    private fun showTypeOfBooking(booking: BookingModel) {
        // LTL bookings always use the combo background, whatever time_type they have.
        if (booking.isLtl == true) {
            binding.layoutContent.setBackgroundResource(R.drawable.bg_booking_card_combo_top_rounded_corner)
        } else {
            // For non-LTL bookings time_type must be one of the four known keys; a null becomes
            // the string "null" and getBackgroundOfBookingType throws.
            val bookingType = booking.time_type.toString()
            binding.layoutContent.setBackgroundResource(getBackgroundOfBookingType(bookingType))
        }
        val totalLocations = booking.locations?.size ?: 0
        if (booking.isLtl == true) {
            // With two locations or fewer the markers read From and To.
            if (totalLocations <= 2) {
                binding.tvLocationFrom.text = context.getString(R.string.address_list_item_lbl_from)
                binding.tvLocationTo.text = context.getString(R.string.address_list_item_lbl_to)
                binding.tvLocationFrom.setBackgroundResource(R.drawable.circle_blue_with_white_border)
                binding.tvLocationFrom.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            } else {
                // An LTL booking with more stops numbers its markers from 1 to the location count,
                // for example 1 and 5 for five locations, on a yellow marker with black text.
                binding.tvLocationFrom.text = "1"
                binding.tvLocationTo.text = totalLocations.toString()
                binding.tvLocationFrom.setBackgroundResource(R.drawable.circle_yellow_white_border)
                binding.tvLocationFrom.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )
            }
        } else {
            binding.tvLocationFrom.text = context.getString(R.string.address_list_item_lbl_from)
            binding.tvLocationFrom.setBackgroundResource(R.drawable.circle_blue_with_white_border)
            binding.tvLocationFrom.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            // A non-LTL booking with more than two locations shows the count minus one in the To
            // marker, so 4 locations show 3; the From marker stays the same.
            if (totalLocations <= 2) {
                binding.tvLocationTo.text = context.getString(R.string.address_list_item_lbl_to)
            } else {
                binding.tvLocationTo.text = (totalLocations - 1).toString()
            }
        }

        if (booking.time_type != null) {
            // An unknown time_type leaves the label and icon from the previous booking, since no
            // branch runs.
            when (booking.time_type) {
                "schedule" -> {
                    binding.tvTimeType.setAllCaps(true)
                    if (booking.isLtl == true) {
                        binding.tvTimeType.text =
                            context.getString(R.string.booking_detail_lbl_type_ltl_combo)
                        binding.ivTimeType.setImageResource(R.drawable.ic_ltl_time_type)
                    } else {
                        // Partial-load wording applies only to non-LTL scheduled bookings with
                        // bidding.
                        if (booking.isBidding) {
                            binding.tvTimeType.text = context.getString(R.string.txt_partial_load)
                            binding.ivTimeType.setImageResource(R.drawable.ic_partial_load)
                        } else {
                            binding.tvTimeType.text =
                                context.getString(R.string.booking_detail_lbl_type_schedule)
                            binding.ivTimeType.setImageResource(R.drawable.ic_timetype_schedule)
                        }
                    }
                    // The icon height is set on the existing layout params object, which is then
                    // changed in place; the now icon is made 20dp tall and the others 25dp.
                    val lp = binding.ivTimeType.layoutParams
                    lp.height = DeviceDimensionsHelper.convertDpToPixel(25f, context)
                }
                "now" -> {
                    binding.tvTimeType.setAllCaps(true)
                    binding.tvTimeType.text =
                        if (booking.isShopping == true) context.getString(R.string.booking_shopping_detail_lbl_type_now)
                        else context.getString(R.string.booking_detail_lbl_type_now)
                    val lp = binding.ivTimeType.layoutParams
                    lp.height = DeviceDimensionsHelper.convertDpToPixel(20f, context)
                    binding.ivTimeType.setImageResource(R.drawable.ic_immediate_booking)
                }
                "long_haul" -> {
                    binding.tvTimeType.setAllCaps(true)
                    binding.tvTimeType.text = context.getString(R.string.longhaul)
                    val lp = binding.ivTimeType.layoutParams
                    lp.height = DeviceDimensionsHelper.convertDpToPixel(25f, context)
                    binding.ivTimeType.setImageResource(R.drawable.ic_longhaul_booking)
                }
                "full_day" -> {
                    binding.tvTimeType.setAllCaps(true)
                    binding.tvTimeType.text = getTypeForFullday(booking)
                    val lp = binding.ivTimeType.layoutParams
                    lp.height = DeviceDimensionsHelper.convertDpToPixel(25f, context)
                    binding.ivTimeType.setImageResource(R.drawable.ic_fullday_booking)
                }
            }
        }

        // The chat indicator sits 4dp above its anchor, or 7dp for now bookings.
        var dpMarginTop = -4f
        if (booking.time_type == "now") {
            dpMarginTop = -7f
        }
        // Safe cast, so when the params are not margin params nothing is changed and null is
        // assigned back.
        val params = binding.ivChatIndicator.layoutParams as? ViewGroup.MarginLayoutParams
        params?.topMargin = DeviceDimensionsHelper.convertDpToPixel(dpMarginTop, context)
        binding.ivChatIndicator.layoutParams = params
    }

    /**
     * Maps a time_type key to its card background and throws IllegalArgumentException for any
     * other value.
     */
    private fun getBackgroundOfBookingType(keyBookingType: String): Int {
        return when (keyBookingType) {
            "schedule" -> {
                R.drawable.bg_booking_card_schedule_top_rounded_corner
            }
            "now" -> {
                R.drawable.bg_booking_card_immediate_top_rounded_corner
            }
            "long_haul" -> {
                R.drawable.bg_booking_card_longhaul_top_rounded_corner
            }
            "full_day" -> {
                R.drawable.bg_booking_card_fullday_top_rounded_corner
            }
            else -> throw IllegalArgumentException("Booking type is invalid")
        }
    }

    /**
     * Label for full-day bookings: FULLDAY alone when shouldShowFullDayMultiplier() returns false,
     * otherwise FULLDAY followed by the selected amount as a multiplier.
     */
    private fun getTypeForFullday(booking: BookingModel): Spanned {
        if (!booking.full_day_selected_amount.shouldShowFullDayMultiplier()) {
            val fulldayText = context.getString(R.string.fullday).uppercase()
            return StringUtils.toSpanned(fulldayText)
        } else {
            // check value has changed
            return if (isValueChanged(
                    booking.fields_changes,
                    -1,
                    "full_day_selected_amount"
                )
            ) {
                var fulldayText = context.getString(R.string.fullday).uppercase()
                val xText = String.format(
                    context.getString(R.string.txt_x_amount_highlight),
                    booking.full_day_selected_amount.toString()
                )
                // The uppercase day label and the formatted multiplier are joined with one space
                // before being turned into a Spanned.
                fulldayText += " $xText"
                StringUtils.toSpanned(fulldayText)
            } else {
                var fulldayText = context.getString(R.string.fullday).uppercase()
                val xText = String.format(
                    context.getString(R.string.txt_x_amount),
                    booking.full_day_selected_amount.toString()
                )
                fulldayText += " $xText"
                StringUtils.toSpanned(fulldayText)
            }
        }
    }

    /**
     * Thin wrapper so every change check in this view goes through
     * EditBookingHelper.isValueChanged with the same arguments.
     */
    private fun isValueChanged(fields: ArrayList<Any>?, index: Int, element: String?): Boolean {
        return EditBookingHelper.isValueChanged(fields, index, element)
    }

    /**
     * Shows the countdown only for assign bookings that are still new (type 0); for any other
     * booking the timer is hidden and cancelled, which also stops a timer started for an earlier
     * booking bound to this view.
     */
    private fun setupTimerForAssignBooking(booking: BookingModel) {
        val bookingType = getBookingType(booking)
        if (bookingType == 0 && booking.isAssignBooking == true) {
            binding.countDownTimer.visibility = View.VISIBLE
            // uberized_timeout_at is in seconds and is multiplied to milliseconds; a null value
            // counts as 0, so the countdown falls back to the one-second minimum.
            val timeExpires = getTimeExpires((booking.uberized_timeout_at ?: 0L) * 1000)
            if (timeExpires > 0) {
                // The countdown takes seconds, so 4500ms left becomes 4. When it ends, the timeout
                // is tracked and the adapter is asked to drop this booking by id.
                binding.countDownTimer.startCountDownTime(timeExpires / 1000) {
                    tracking?.trackBookingAssignTimeOut(booking)
                    onBookingItemListener?.onRemoveBooking(booking.id.toString())
                }
            } else {
                cancelAssignBookingTimer(booking)
                onBookingItemListener?.onRemoveBooking(booking.id.toString())
            }
        } else {
            binding.countDownTimer.visibility = View.GONE
            binding.countDownTimer.cancelTimer()
        }
    }


    /**
     * Hides and stops the countdown and records the assign timeout for tracking.
     */
    private fun cancelAssignBookingTimer(booking: BookingModel) {
        binding.countDownTimer.visibility = View.GONE
        binding.countDownTimer.cancelTimer()
        tracking?.trackBookingAssignTimeOut(booking)
    }

    /**
     * requestLayout() lets the content area measure again after the four views are removed from
     * the layout.
     */
    private fun hideAssignTimer() {
        binding.tvTimerTitle.visibility = View.GONE
        binding.tvTimerCountdown.visibility = View.GONE
        binding.divPickupTimer.visibility = View.GONE
        binding.tvAssignTimer.visibility = View.GONE
        binding.layoutContent.requestLayout()
    }

    private fun showBoltIcon(isShowBoltIcon: Boolean) {
        binding.ivBolt.visibility = if (isShowBoltIcon) View.VISIBLE else View.GONE
    }

    /**
     * Fleet partner drivers always see empty net income text. For everyone else, the text stays
     * empty while driver_earning_net is null.
     */
    private fun showNetIncome(booking: BookingModel) {
        // A non-empty fleetPartnerId means the driver belongs to a fleet partner; an absent driver
        // model counts as not belonging to one.
        if (!driverModel?.fleetPartnerId.isNullOrEmpty()) {
            binding.tvNetIncome.text = ""
            return
        }
        val netIncome = booking.driver_earning_net
        if (netIncome == null) {
            binding.tvNetIncome.text = ""
            return
        }
        // Formats the amount without currency, using the booking's currency for rounding.
        val netPrice = OutputUtil.getRoundFeeWithoutCurrencyAsString(
            context,
            netIncome,
            booking.currency,
            true
        )
        // check value has changed
        if (isValueChanged(
                booking.fields_changes,
                -1,
                "driver_earning_net"
            )
        ) {
            val netIncomeText = String.format(
                context.getString(R.string.booking_item_lbl_net_highlight),
                netPrice
            )
            binding.tvNetIncome.text = StringUtils.toSpanned(netIncomeText)
        } else {
            val netIncomeText =
                String.format(context.getString(R.string.booking_item_lbl_net), netPrice)
            binding.tvNetIncome.text = netIncomeText
        }
    }

    /**
     * Shows the income text and hides its spinner only once the earning is LOADED and non-zero;
     * otherwise visibility is left as the layout or an earlier bind set it.
     */
    private fun handlePrice(bookingModel: BookingModel) {
        if (bookingModel.driverEarningNetLoadingStatus == BookingModel.LoadingStatus.LOADED &&
            bookingModel.driver_earning_net != null && bookingModel.driver_earning_net != 0.0
        ) {
            setVisible(binding.tvNetIncome, true)
            setVisible(binding.pbDriverEarningNet, false)
        }
        // Smart bookings from driver matching may still need their net earning fetched.
        if (bookingModel.isSmartBookingFromDriverMatching) {
            handleDriverEarningNetForSmartBooking(bookingModel)
        }
    }

    /**
     * Runs its body only while the booking's earning status is IDLE: it shows the spinner in place
     * of the income text and requests the earning once.
     */
    private fun handleDriverEarningNetForSmartBooking(bookingModel: BookingModel) {
        if (bookingModel.isSmartBookingFromDriverMatching && bookingModel.driverEarningNetLoadingStatus == BookingModel.LoadingStatus.IDLE) {
            if (bookingModel.driverEarningNetLoadingStatus == BookingModel.LoadingStatus.LOADED) {
                setVisible(binding.tvNetIncome, true)
                setVisible(binding.pbDriverEarningNet, false)
            }
            // While the status is not LOADED the income text is hidden and the progress bar shown.
            setVisible(binding.tvNetIncome, bookingModel.driverEarningNetLoadingStatus == BookingModel.LoadingStatus.LOADED)
            setVisible(binding.pbDriverEarningNet, bookingModel.driverEarningNetLoadingStatus != BookingModel.LoadingStatus.LOADED)
            // A booking without an id is never requested and stays IDLE, so the spinner keeps
            // showing on later binds.
            if (bookingModel.driverEarningNetLoadingStatus == BookingModel.LoadingStatus.IDLE &&
                !bookingModel.id.isNullOrEmpty()
            ) {
                // Marked LOADING before the listener call so a rebind in the meantime does not
                // send a second request.
                bookingModel.driverEarningNetLoadingStatus = BookingModel.LoadingStatus.LOADING
                bookingModel.also {
                    updateBookingInformationListener?.updateDriverEarningNet(it)
                }
            }
        }
    }

    /**
     * displayBookingNumber is put into the booking-id format string and turned into a Spanned.
     */
    private fun showBookingId(booking: BookingModel) {
        val bookingId = String.format(
            context.getString(R.string.txt_booking_id),
            booking.displayBookingNumber
        )
        binding.tvBookingId.text = StringUtils.toSpanned(bookingId)
    }

    /**
     * The vehicle row shows only for fleet-partner drivers on ongoing bookings (type 1) that have
     * a vehicle; every other case hides it.
     */
    private fun showVehicleInformation(booking: BookingModel) {
        if (driverModel?.fleetPartnerId.isNullOrEmpty() ||
            getBookingType(booking) != 1 || booking.vehicle == null
        ) {
            binding.groupVehicle.visibility = View.GONE
        } else {
            binding.tvVehicleName.text = booking.vehicle!!.vehicleTypeName
            // When a plate number exists it is appended inside a font tag with a yellow colour and
            // parsed through StringUtils.toSpanned; without one only the label is shown.
            if (!booking.vehicle!!.findPlateNumber.isNullOrEmpty()) {
                val plateNumber =
                    context.getString(R.string.txt_plate_number) + " " + "<font color=#ffdb00>${booking.vehicle!!.findPlateNumber}</font>"
                binding.tvPlateNumber.text = StringUtils.toSpanned(plateNumber)
            } else {
                binding.tvPlateNumber.text = context.getString(R.string.txt_plate_number)
            }
            binding.groupVehicle.visibility = View.VISIBLE
        }
    }

    /**
     * Assign bookings get the text saying the customer chose this driver; other bookings hide the
     * status line.
     */
    private fun showBookingStatus(booking: BookingModel) {
        if (booking.isAssignBooking == true) {
            binding.tvBookingStatus.text = context.getString(R.string.txt_customer_chose_you)
            binding.tvBookingStatus.visibility = View.VISIBLE
        } else {
            binding.tvBookingStatus.visibility = View.GONE
        }
    }

    /**
     * Chooses between ASAP, arrival time and scheduled pickup time for the time column.
     */
    private fun showPickupTime(booking: BookingModel) {
        // A now booking that is neither canceled nor completed has no fixed time yet, so it shows
        // ASAP.
        if (booking.time_type == "now" && booking.status!! != "canceled" && booking.status!! != "delivery_completed") {
            binding.tvPickupTitle.text = context.getString(R.string.booking_item_lbl_pickup_time)
            binding.tvPickupTime.text =
                context.getString(R.string.booking_item_lbl_asap)
        } else if (booking.time_type == "now" && booking.status!! == "delivery_completed") {
            // A completed now booking shows when the first location was reached; a missing
            // arrivedAt is passed on as an empty string.
            binding.tvPickupTitle.text = context.getString(R.string.booking_item_lbl_arrival)
            val locations = booking.locations
            val arrivedAt = locations?.get(0)?.arrivedAt ?: ""
            val timeAsStr =
                getTimeAsStr(TimestampUtils.getMiliSecondsFromString(arrivedAt))
            binding.tvPickupTime.text = timeAsStr
            // The time turns red when arrived_at is marked changed and stays yellow otherwise.
            highlightForValueHasChanged(
                booking.fields_changes,
                -1,
                "arrived_at",
                binding.tvPickupTime,
                R.color.cl_default_yellow
            )
        } else {
            // Every other case, including scheduled and canceled now bookings, shows pickup_time,
            // which is stored in seconds and converted to milliseconds here.
            binding.tvPickupTitle.text = context.getString(R.string.booking_item_lbl_pickup_time)
            var pickupTime: String? = booking.pickup_time.toString()
            pickupTime = getTimeAsStr(pickupTime!!.toLong() * 1000)
            binding.tvPickupTime.text = pickupTime
            highlightForValueHasChanged(
                booking.fields_changes,
                -1,
                "pickup_time",
                binding.tvPickupTime,
                R.color.cl_default_yellow
            )
        }
    }

    /**
     * Red for a changed field, otherwise colorResId; with a null colorResId the colour already on
     * the view is kept.
     */
    private fun highlightForValueHasChanged(
        fields: ArrayList<Any>?,
        index: Int,
        element: String,
        textView: TextView?,
        colorResId: Int?
    ) {
        if (isValueChanged(fields, index, element)) {
            textView?.setTextColor(ContextCompat.getColor(context, R.color.red_default))
        } else if (colorResId != null) {
            textView?.setTextColor(ContextCompat.getColor(context, colorResId))
        }
    }

    /**
     * Today's times use the today format string with a single time; other days use a three-line
     * time, date and weekday string.
     */
    private fun getTimeAsStr(millisecond: Long): String {
        val timeAsStr: String
        if (DateUtils.isToday(millisecond)) {
            timeAsStr = String.format(
                context.getString(R.string.booking_item_lbl_today_time),
                getTimeByCountryCode(millisecond)
            )
        } else {
            // The country code "ph" selects a 12-hour clock, other codes a 24-hour clock; AM and
            // PM are then lowercased, so 14:05 on another day shows 2:05 pm in 12-hour form.
            val dateFormat: String =
                if (LanlatixGlobal.getCountry_code(context).lowercase(Locale.ROOT) == "ph") {
                    "h:mm a\nd-MMM\nEEE"
                } else {
                    "H:mm\nd-MMM\nEEE"
                }
            timeAsStr = TimestampUtils.getDateFromTimestamp(millisecond / 1000, dateFormat)
                .replace("AM", "am").replace("PM", "pm")
        }
        return timeAsStr
    }

    /**
     * Formats only the time of day, 12-hour for "ph" and 24-hour otherwise, and lowercases the
     * whole result.
     */
    private fun getTimeByCountryCode(millisecond: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millisecond
        val cCode = LanlatixGlobal.getCountry_code(context)
        val time: CharSequence = if (!TextUtils.isEmpty(cCode) && cCode.lowercase(Locale.ROOT) == "ph") {
            DateFormat.format("h:mm a", calendar)
        } else {
            DateFormat.format("H:mm", calendar)
        }
        return time.toString().lowercase(Locale.ROOT)
    }

    /**
     * Fills the pickup, final drop-off and stop-count rows, highlights changed names on active
     * bookings and hides rows that do not apply.
     */
    private fun showLocations(bookingType: Int, booking: BookingModel) {
        // With no locations every location text is cleared, the drop-off and stop groups are
        // hidden and the white backgrounds are applied.
        if (booking.locations.isNullOrEmpty()) {
            binding.tvPickupLocation.text = ""
            binding.tvFinalDropOff.text = ""
            binding.tvTotalLocationBetween.text = ""
            binding.groupDropOff.visibility = View.GONE
            binding.groupTotalLocationBetween.visibility = View.GONE
            binding.divFromTo.visibility = View.GONE
            hideLocationInfo(true)
            return
        }
        // New (0) and ongoing (1) bookings count as active; completed, canceled and unuploaded
        // bookings count as past.
        val isPast = when (bookingType) {
            1, 0 -> false
            else -> true
        }
        hideLocationInfo(isPast)
        val locations = ArrayList<String>()
        booking.locations?.forEach {
            // Without a shortName the name is built from the address components; the
            // newAddressComponent setting from the stored HAWK_SETTINGS is passed only for
            // locating bookings.
            if (it.shortName.isNullOrEmpty()) {
                val settingModel = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")
                val newAddressComponent =
                    if (booking.isLocatingBooking && settingModel != null) settingModel.newAddressComponent else null
                // A name that cannot be built becomes an empty string, so the list keeps one entry
                // per location.
                locations.add(it.getLocationNameFromAddressComponent(newAddressComponent) ?: "") // nullable
            } else {
                locations.add(it.shortName ?: "")  // nullable
            }
        }
        // Full-day bookings with one drop-off show just the pickup; otherwise the booking's
        // totalLocations wins over the number of names collected.
        val totalLocationBetween = if (booking.isFulldayBookingWithOneDropOff) {
            1
        } else {
            booking.totalLocations ?: locations.size
        }

        // highlight pickup and final drop-off names that have changed
        if (!isPast) {
            // Looks up the changes recorded under locations; pickup is element 0 and the final
            // drop-off is element totalLocationBetween-1, for example 4 when there are five
            // locations.
            val locationsChange = EditBookingHelper.findReferenceField(
                booking.fields_changes,
                "locations"
            )
            highlightForValueHasChanged(
                locationsChange, 0,
                "name", binding.tvPickupLocation, R.color.white
            )
            highlightForValueHasChanged(
                locationsChange, totalLocationBetween - 1,
                "name",
                binding.tvFinalDropOff, R.color.white
            )
        }

        if (locations.isNullOrEmpty()) {
            Log.e(
                "BookingListAdapter2",
                "showLocations: location field of booking ${booking.id} is null"
            )
            hideLocationInfo(true)
            return
        }

        // The final drop-off text always comes from the last name in the list, while the layout
        // below is chosen by totalLocationBetween.
        binding.tvPickupLocation.text = locations.firstOrNull()  // nullable
        when {
            // One location: pickup only, with the drop-off group, stop group and divider hidden.
            totalLocationBetween == 1 -> {
                binding.groupDropOff.visibility = View.GONE
                binding.groupTotalLocationBetween.visibility = View.GONE
                binding.divFromTo.visibility = View.GONE
            }
            // Two locations: pickup and drop-off joined by the divider, with no stop count.
            totalLocationBetween == 2 -> {
                binding.groupDropOff.visibility = View.VISIBLE
                binding.groupTotalLocationBetween.visibility = View.GONE
                binding.divFromTo.visibility = View.VISIBLE
                binding.tvFinalDropOff.text = locations.lastOrNull()  // nullable
            }
            else -> {
                binding.groupDropOff.visibility = View.VISIBLE
                binding.groupTotalLocationBetween.visibility = View.VISIBLE
                binding.divFromTo.visibility = View.GONE
                binding.tvFinalDropOff.text = locations.lastOrNull()  // nullable

                // Stops between pickup and final drop-off, for example 5 locations give 3.
                val totalStop = totalLocationBetween - 2
                var stopBetweenText = String.format(
                    context.getString(R.string.booking_item_lbl_location_between),
                    totalStop
                )
                // For exactly one stop the plural word "stops" in the formatted text is replaced
                // with "stop".
                if (totalStop == 1) stopBetweenText = stopBetweenText.replace("stops", "stop")
                binding.tvTotalLocationBetween.text = stopBetweenText
            }
        }
    }

    /**
     * Starts the service lookup at most once per booking: the IDLE status is moved to LOADING
     * before the listener is called, and the icon row is hidden until a later bind.
     */
    private fun checkAndGetServiceBooking(booking: BookingModel) {
        if (booking.serviceBookingLoadingStatus == BookingModel.LoadingStatus.IDLE) {
            booking.serviceBookingLoadingStatus = BookingModel.LoadingStatus.LOADING
            binding.layoutIconsContainer.visibility = View.INVISIBLE
            updateBookingInformationListener?.onGetAnotherBookingService(booking)
        }
    }

    /**
     * Until the lookup has finished the progress bar stands in for the icons; after that the icon
     * row shows, and its parent is visible when there are icons or the booking is an assign
     * booking.
     */
    private fun checkAndShowServiceIcon(booking: BookingModel) {
        if (booking.serviceBookingLoadingStatus == BookingModel.LoadingStatus.IDLE ||
            booking.serviceBookingLoadingStatus == BookingModel.LoadingStatus.LOADING
        ) {
            binding.dynamicProgressBar.visibility = View.VISIBLE
            binding.layoutIconsContainer.visibility = View.INVISIBLE
        } else {
            val listIconsFilter = booking.listIconsFilterForBookingCard
            setVisible(
                binding.layoutIconsContainerParent,
                listIconsFilter.isNotEmpty() || booking.isAssignBooking == true
            )
            binding.layoutIconsContainer.visibility = View.VISIBLE
            binding.dynamicProgressBar.visibility = View.GONE
            // booking_priority priority_business selects the layout that keeps a bp icon at the
            // end of the row.
            showServiceIcons(
                booking.booking_priority == "priority_business",
                listIconsFilter,
                booking.fields_changes,
                booking.isAssignBooking == true
            )
        }
    }


    /**
     * Rebuilds the icon row from scratch and decides how many icons fit before the overflow dots.
     */
    private fun showServiceIcons(
        isBP: Boolean,
        listIcons: List<ServiceIconModel?>?,
        fieldsChange: ArrayList<Any>?,
        isShowCountDownTimer: Boolean
    ) {
        // Clears icons left by the previous bind before new ones are added; an empty list leaves
        // the row empty.
        binding.layoutIconsContainer.removeAllViews()
        if (!listIcons.isNullOrEmpty()) {
            val isHasSmartBooking = listIcons.any { it?.keyName == "smart_booking" }
            var skip = 0
            if (isHasSmartBooking) {
                // The combined smart-booking view is about 2.5 icons wide, so it takes two slots
                // out of the count given to initServiceIcon.
                skip += 2
            }
            // The countdown takes one slot when the list would fill the row.
            if (isShowCountDownTimer && (listIcons.size >= totalIconsShow)) {
                skip += 1
            }
            // Extra spacing is used only when the list exactly fills the row.
            val marginIncreaseEnabled = listIcons.size == totalIconsShow
            // Everything fits: draw up to size minus skipped slots, no dots. Example with 7 slots,
            // 7 icons and a smart booking: 5 regular icons plus the combined view.
            if (listIcons.size <= totalIconsShow) {
                initServiceIcon(
                    listIcons,
                    listIcons.size - skip,
                    marginIncreaseEnabled,
                    fieldsChange,
                    isHasSmartBooking
                )
                return
            } else if (isBP) {
                // Priority business overflow: leave two slots for the bp icon and the dots, so
                // with 7 slots and no skips 5 icons are drawn.
                initServiceIcon(
                    listIcons,
                    totalIconsShow - 2 - skip,
                    isNeedMarginIncrease = true,
                    fieldsChange, isHasSmartBooking
                )
                val bpIcon = listIcons.find { it?.keyName == "bp" }
                if (bpIcon != null) {
                    // The bp icon always uses its gray URL and the increased margin.
                    val bpImageView =
                        createImageView(bpIcon.grayIconUrl, bpIcon.isDeleted, true)
                    binding.layoutIconsContainer.addView(bpImageView)
                }

                // Dots take the increased margin only when no smart-booking view is present.
                val moreIconsImageView =
                    createImageView(
                        R.drawable.ic_3_dots,
                        !isHasSmartBooking
                    )
                binding.layoutIconsContainer.addView(moreIconsImageView)
                return
            } else {
                // Ordinary overflow: one slot is kept for the dots, so 10 icons in 7 slots draw 6
                // icons and the dots.
                initServiceIcon(
                    listIcons,
                    totalIconsShow - 1 - skip, true, fieldsChange, isHasSmartBooking
                )
                val moreIconsImageView =
                    createImageView(R.drawable.ic_3_dots, !isHasSmartBooking)
                binding.layoutIconsContainer.addView(moreIconsImageView)
                return
            }
        }
    }

    /**
     * Adds up to subset icons to the row, placing the combined smart-booking view first when both
     * of its parts exist.
     */
    private fun initServiceIcon(
        listIcons: List<ServiceIconModel?>?,
        subset: Int,
        isNeedMarginIncrease: Boolean,
        fieldsChange: ArrayList<Any>?,
        isHasSmartBooking: Boolean
    ) {
        if (listIcons.isNullOrEmpty()) {
            return
        }
        // Works on a copy so that removing the smart-booking icons does not change the booking's
        // list.
        val listIconsClone: MutableList<ServiceIconModel?> =
            ArrayList(listIcons)
        val smartBookingIndex =
            listIconsClone.indexOf(listIconsClone.find { it?.keyName == "smart_booking" })

        val smartBookingIcon =
            if (smartBookingIndex != -1) listIconsClone.removeAt(smartBookingIndex) else null

        // Takes the first icon whose key is one of the smart categories; that icon is drawn inside
        // the combined view.
        val smartBookingCategoryIndex =
            listIconsClone.indexOf(listIconsClone.find { it?.keyName == "booking_matched_watch_set" || it?.keyName == "go_home_watch_set" ||
                        it?.keyName == "leave_home_watch_set" || it?.keyName == "smart_chain_booking" ||
                        it?.keyName == "ai_recommendation" })

        val smartBookingCategoryIcon =
            if (smartBookingCategoryIndex != -1) listIconsClone.removeAt(smartBookingCategoryIndex) else null

        // Only when both the smart-booking icon and a category icon are found are they drawn as
        // one view and left out of the loop; otherwise the original list, with them included, is
        // drawn.
        val iconsToDisplay = if (isHasSmartBooking && smartBookingIcon != null && smartBookingCategoryIcon != null) {
            // add smart booking, remove smart booking icon from list
            val smartBookingImageView =
                createSmartBookingImageView(smartBookingIcon.grayIconUrl, smartBookingCategoryIcon.grayIconUrl, isNeedMarginIncrease = false)
            binding.layoutIconsContainer.addView(smartBookingImageView)
            listIconsClone
        } else {
            listIcons
        }

        // Draws icons in list order and stops at subset; a subset of zero or below draws none.
        for ((index, icon) in iconsToDisplay.withIndex()) {
            if (index >= subset) break
            var iconUrl: String? = null
            // check value has changed
            val characteristicsFieldsChanged = EditBookingHelper.findReferenceField(
                fieldsChange,
                "characteristics"
            )
            // Characteristics marked as changed use the red icon URL, others the gray one.
            if (isValueChanged(
                    characteristicsFieldsChanged,
                    -1,
                    icon?.keyName
                )
            ) {
                iconUrl = icon?.redIconUrl
            } else {
                iconUrl = icon?.grayIconUrl
            }
            val iconImageView =
                createImageView(iconUrl, icon?.isDeleted, isNeedMarginIncrease)
            binding.layoutIconsContainer.addView(iconImageView)
        }
    }

    /**
     * Inflates one service icon with its removed overlay; it is inflated without a parent, so its
     * size and margins come only from the params set here.
     */
    private fun createImageView(
        url: String?,
        isRemoved: Boolean?,
        isNeedMarginIncrease: Boolean
    ): View {
        val layoutInflater = LayoutInflater.from(context)
        val iconView =
            layoutInflater.inflate(R.layout.item_service_icon_with_quantity, null)
        val imageView = iconView.findViewById<ImageView>(R.id.ivServiceIcon)
        val imageViewRemove = iconView.findViewById<ImageView>(R.id.ivRemoved)

        val params = LinearLayout.LayoutParams(defaultImageSize, defaultImageSize)
        // With the increased margin, 24px + 9px = 33px at density 3 in the earlier example.
        params.leftMargin = if (isNeedMarginIncrease) defaultMargin + marginIncrease else defaultMargin
        params.gravity = Gravity.CENTER_VERTICAL

        iconView.layoutParams = params
        // Picasso loads the URL asynchronously and scales it to fit inside the square without a
        // fade.
        Picasso.get().load(url).fit().centerInside().noFade().into(imageView)
        if (isRemoved == true) {
            imageViewRemove.visibility = View.VISIBLE
        } else {
            imageViewRemove.visibility = View.GONE
        }

        return iconView
    }

    /**
     * Plain drawable icon, used for the overflow dots, with the same size and margin rules as the
     * service icons.
     */
    private fun createImageView(
        @DrawableRes drawableRes: Int,
        isNeedMarginIncrease: Boolean
    ): ImageView {
        val imageView = ImageView(context)

        val params = LinearLayout.LayoutParams(defaultImageSize, defaultImageSize)
        params.leftMargin = if (isNeedMarginIncrease) defaultMargin + marginIncrease else defaultMargin
        params.gravity = Gravity.CENTER_VERTICAL

        imageView.layoutParams = params
        imageView.setImageResource(drawableRes)

        return imageView
    }

    /**
     * Extra 5dp added to both sides of the combined smart-booking view.
     */
    private val paddingSmartBookingBackground: Int by lazy {
        DeviceDimensionsHelper.convertDpToPixel(
            5f,
            context
        )
    }
    /**
     * Builds the combined smart-booking view showing the smart-booking image and its category
     * image side by side.
     */
    private fun createSmartBookingImageView(
        smartBookingIconUrl: String?,
        smartCategoryIconUrl: String?,
        isNeedMarginIncrease: Boolean
    ): View {
        val layoutInflater = LayoutInflater.from(context)
        val iconView =
            layoutInflater.inflate(R.layout.item_service_icon_smart_booking, null)
        val ivServiceIcon = iconView.findViewById<ImageView>(R.id.ivSmartBookingIcon)
        val ivSmartCategoryIcon = iconView.findViewById<ImageView>(R.id.ivSmartBookingVarietyIcon)

        // Width is 2.5 icon sizes plus padding: 105px at density 3 gives 262 + 15 = 277px, with a
        // height of 120px.
        val params = LinearLayout.LayoutParams(
            (defaultImageSize * 2.5).toInt() + paddingSmartBookingBackground,
            defaultImageSize + paddingSmartBookingBackground
        )
        params.leftMargin = if (isNeedMarginIncrease) defaultMargin + marginIncrease else defaultMargin
        params.gravity = Gravity.CENTER_VERTICAL

        iconView.layoutParams = params
        Picasso.get().load(smartBookingIconUrl).fit().centerInside().noFade().into(
            ivServiceIcon
        )
        Picasso.get().load(smartCategoryIconUrl).fit().centerInside().noFade().into(
            ivSmartCategoryIcon
        )
        return iconView
    }

    /**
     * true paints white backgrounds on the pickup, stop-count and drop-off texts, as used for past
     * or empty bookings; false makes them transparent.
     */
    private fun hideLocationInfo(isHide: Boolean) {
        if (isHide) {
            binding.tvPickupLocation.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            binding.tvTotalLocationBetween.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            binding.tvFinalDropOff.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        } else {
            binding.tvPickupLocation.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
            binding.tvTotalLocationBetween.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
            binding.tvFinalDropOff.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
        }
    }

    /**
     * Sets click handlers on three areas; each handler uses the booking, position and size given
     * to this bind.
     */
    private fun initEvent(booking: BookingModel, position: Int, dataSize: Int) {
        binding.layoutContent.onClick()?.subscribe {
            onBookingItemListener?.onViewDetailButtonClicked(booking, position, dataSize)
        }

        // Tapping the icons opens the detail screen when there are no icons, otherwise the legend
        // popup with the changed characteristics, or an empty list when none are recorded.
        binding.layoutIconsContainer.onClick()?.subscribe {
            if (booking.listIconsFilterForBookingCard.isEmpty()) {
                onBookingItemListener?.onViewDetailButtonClicked(booking, position, dataSize)
            } else {
                val characteristics =
                    EditBookingHelper.findReferenceField(
                        booking.fields_changes,
                        "characteristics"
                    )
                onBookingItemListener?.onShowLegendPopup(booking, characteristics ?: arrayListOf())
            }
        }

        binding.layoutActionForClawback.onClick()?.subscribe {
            onBookingItemListener?.onViewDetailButtonClicked(booking, position, dataSize)
        }
    }

    /**
     * The distance is in metres and shown in km with up to two decimals; the return leaves the
     * line visible, and only a null distance reaches the line that hides it.
     */
    private fun checkAndShowApproximatePickupDistance(booking: BookingModel) {
        booking.approximatePickupDistance?.let { distanceInMetres ->
            binding.tvApproximatePickupDistance.text = String.format(
                context.getString(R.string.approximate_pickup_value),
                OutputUtil.roundDistanceToValueKm(distanceInMetres, "#0.##")
            )
            binding.tvApproximatePickupDistance.visibility = View.VISIBLE
            return
        }
        binding.tvApproximatePickupDistance.visibility = View.GONE
    }

    /**
     * Every card gets top and side padding, and only the last card also gets bottom padding; with
     * dataSize 0 the padding is not changed.
     */
    private fun handlePadding(position: Int, dataSize: Int) {
        if (dataSize == 0) return
        val paddingVertical =
            resources.getDimension(R.dimen.new_request_padding_vertical).toInt()
        val paddingHorizontal =
            resources.getDimension(R.dimen.new_request_padding_horizontal).toInt()
        if (position == dataSize - 1) {
            binding.container.setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical
            )
        } else {
            binding.container.setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                0
            )
        }
    }

    /**
     * Follows the global show-booking-id flag: the id and its divider show or hide together, and
     * the vehicle divider's top margin is 4dp when the id is shown and 8dp when it is not.
     */
    private fun handleBookingIdVisibility() {
        setVisible(binding.tvBookingId, LanlatixGlobal.getShowBookingId())
        setVisible(binding.divTimeTypeBookingId, LanlatixGlobal.getShowBookingId())
        // Safe cast: non-constraint params leave the margins untouched and null is assigned back.
        val params = binding.divBookingIdVehicle.layoutParams as? ConstraintLayout.LayoutParams
        if (LanlatixGlobal.getShowBookingId()) {
            params?.setMargins(0, DeviceDimensionsHelper.convertDpToPixel(4f, context), 0, 0)
        } else {
            params?.setMargins(0, DeviceDimensionsHelper.convertDpToPixel(8f, context), 0, 0)
        }
        binding.divBookingIdVehicle.layoutParams = params
    }
}
