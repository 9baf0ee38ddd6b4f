/*
 * Feeds a RecyclerView with driver booking cards, plus a spinner row for each EmptyBooking
 * placeholder. The adapter holds the current list, icon-row geometry worked out once from the
 * screen width, tally timers keyed by booking id and the ids whose upload was retried.
 * NewBookingCardViewHolder.bind classifies each booking by status through getBookingType, shows at
 * most one header banner, cancels and restarts its countdowns and fills in locations, prices and
 * service icons. Service icons and uberized net earnings load lazily: bind marks the booking
 * LOADING and asks UpdateBookingInformation, and the host later calls onCheckUpdateServiceBooking
 * or updateDriverEarningNet to mark it LOADED and rebind. Clicks go out through
 * OnBookingItemClicked.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.os.CountDownTimer
import android.text.Spanned
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ItemLoadingProgressBinding
import com.lanlatix.driver.databinding.ItemNewBookingRequestCardBinding
import com.lanlatix.driver.enums.PODVerificationStatus
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingModel.LoadingStatus
import com.lanlatix.driver.model.EmptyBooking
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TallyFunUtils
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.onClick
import com.orhanobut.hawk.Hawk
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import kotlin.math.abs

/**
 * Takes the bookings to show, where null is treated as an empty list. isRequestScreen, when true,
 * skips the other-driver check in the status and location logic. setting is optional and read only
 * for the confirm-popup timeout. Of the two listeners, one receives user actions and the other is
 * asked to load extra booking data.
 */
class BookingListAdapterV2(
    val mContext: Context,
    private var bookings: List<BookingModel>?,
    private val isRequestScreen: Boolean,
    private val setting: SettingsModel? = null,
    val onBookingItemListener: OnBookingItemClicked,
    private val updateBookingInformation: UpdateBookingInformation
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every adapter position indexes this list. It is set from the constructor argument in init
     * and replaced by onUpdateDataSource, and onCheckUpdateServiceBooking writes into it through a
     * MutableList cast.
     */
    var bookingList: List<BookingModel>

    /**
     * The current driver is read once, when the adapter is built. Its fleetPartnerId decides
     * whether a card shows net income or vehicle details.
     */
    val driverModel = DriverUserManager.getCurrentDriverUser(mContext)
    /**
     * Extra left margin in pixels added to each icon when the row is full, so the icons spread
     * over the free width; set by initTotalIconsAndMarginIncrease.
     */
    var marginIncrease: Int = 0
    /**
     * How many icon views fit across a card, counting the trailing dots image used when the list
     * is cut short.
     */
    var totalIconsShow: Int = 0
    /**
     * Tally timers keyed by booking id, held in a synchronized map so that cancelTallyTimer can
     * stop all of them; a later timer for the same id replaces the earlier entry.
     */
    private val tallyTimerMap: MutableMap<String, CountDownTimer> =
        Collections.synchronizedMap(HashMap())

    /**
     * Booking ids for which a data-upload retry was started from a card; showHeader reads it so
     * that a rebound card keeps its spinner.
     */
    val uploadingList = HashSet<String>()
    /**
     * Both sizes are converted from dp to pixels before the init block below runs, because Kotlin
     * runs property initializers and init blocks in declaration order and the icon layout math
     * needs these values already set.
     */
    val defaultMargin: Int = DeviceDimensionsHelper.convertDpToPixel(DEFAULT_ICON_MARGIN, mContext)
    val defaultImageSize: Int = DeviceDimensionsHelper.convertDpToPixel(DEFAULT_ICON_SIZE, mContext)

    init {
        // A null list becomes an empty one, so every other method can index bookingList without
        // null checks.
        if (bookings == null) bookingList = ArrayList()
        else
            bookingList = bookings!!

        initTotalIconsAndMarginIncrease()
    }

    /**
     * Init totalIconsShow and marginIncrease
     * With:
     * totalIconsShow is the maximum number of icons that can be shown
     * marginIncrease is the additional padding to be applied to each icon
     */
    private fun initTotalIconsAndMarginIncrease() {
        val displayWidth = DeviceDimensionsHelper.getDisplayWidth(mContext)
        // 14 dp of padding on each side of the card is taken off the usable width.
        val horizontalPadding = DeviceDimensionsHelper.convertDpToPixel(14f, mContext) * 2
        val viewIcon = defaultMargin + defaultImageSize

        // Example: suppose the conversions give a 1080 px display, 84 px of padding, a 24 px
        // margin and a 105 px icon. Then supportWidth is 996 and each icon takes 129.
        // totalIconsShow is (996 - 24) / 129 = 7, and marginIncrease is (996 - 24 - 903) / 7 = 9
        // px.
        val supportWidth = (displayWidth - horizontalPadding)
        // One defaultMargin is taken off before dividing, and integer division drops any partial
        // icon.
        totalIconsShow = (supportWidth - defaultMargin) / viewIcon
        // The pixels left over after placing totalIconsShow icons are shared evenly among them;
        // integer division discards the remainder.
        marginIncrease =
            (supportWidth - defaultMargin - (viewIcon * totalIconsShow)) / totalIconsShow
    }

    companion object {
        /**
         * View types returned by getItemViewType: a booking card or a spinner row.
         */
        private const val VIEW_ITEM = 0
        private const val VIEW_LOADING = 1

        /**
         * Card categories produced by getBookingType from the booking status string. They decide
         * which header, status label, timers and location details a card shows.
         */
        private const val BOOKING_TYPE_LOCATING = 0
        private const val BOOKING_TYPE_ON_ROUTE = 1
        private const val BOOKING_TYPE_COMPLETED = 2
        private const val BOOKING_TYPE_CANCELED = 3
        /**
         * Chosen for the literal status string STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD; such
         * cards show the retry-upload header instead of a completed label.
         */
        private const val STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD = 4

        /**
         * Icon size and spacing in dp, converted to pixels in defaultImageSize and defaultMargin.
         */
        private const val DEFAULT_ICON_SIZE = 35f
        private const val DEFAULT_ICON_MARGIN = 8f
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // If inflation throws, the holder falls back to inflating a booking card instead.
        try {
            return if (viewType == VIEW_ITEM) {
                val binding =
                    ItemNewBookingRequestCardBinding.inflate(LayoutInflater.from(mContext), viewGroup, false)
                NewBookingCardViewHolder(binding)
            } else {
                val binding =
                    ItemLoadingProgressBinding.inflate(LayoutInflater.from(mContext), viewGroup, false)
                ProgressHolder(binding)
            }
        } catch (e: Exception) {
            val binding =
                ItemNewBookingRequestCardBinding.inflate(LayoutInflater.from(mContext), viewGroup, false)
            return NewBookingCardViewHolder(binding)
        }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // An exception thrown anywhere in bind, such as the IllegalArgumentException for an
        // unknown time_type, stops the rest of that bind and is dropped here.
        try {
            if (viewHolder is ProgressHolder) {
                val progressBar =
                    viewHolder.itemView.findViewById<ProgressBar>(R.id.progressBar)
                // Spinner rows carry no booking data; they only get an indeterminate progress bar.
                progressBar.isIndeterminate = true
            } else if (viewHolder is NewBookingCardViewHolder) {
                viewHolder.bind(position, bookingList[position])
            }
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return try {
            bookingList.size
        } catch (e: Exception) {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        return try {
            // An EmptyBooking entry is a placeholder that renders as the loading row. Any other
            // entry, or an index error, gives a booking card.
            if (bookingList[position] is EmptyBooking) {
                return VIEW_LOADING
            } else {
                return VIEW_ITEM
            }
        } catch (e: Exception) {
            VIEW_ITEM
        }
    }

    /**
     * Holder for the spinner row; it keeps no view references beyond its root.
     */
    inner class ProgressHolder(view: ItemLoadingProgressBinding) : RecyclerView.ViewHolder(view.root)

    /**
     * Holds the views of one booking card and the three countdown timers tied to them. Because
     * RecyclerView reuses holders, the show and setup methods set each view in both directions and
     * cancel this holder's timers before starting new ones.
     */
    inner class NewBookingCardViewHolder(view: ItemNewBookingRequestCardBinding) : RecyclerView.ViewHolder(view.root) {
        // ic_time_type
        private val layoutContent = view.layoutContent
        private val ivTimeType = view.ivTimeType

        // tv To, From
        private val tvTimeType = view.tvTimeType
        private val tvLocationFr = view.tvLocationFrom
        private val tvLocationTo = view.tvLocationTo
        private val ivBolt = view.ivBolt
        private val tvNetIncome = view.tvNetIncome
        private val pbDriverEarningNet = view.pbDriverEarningNet
        private val tvBookingId = view.tvBookingId
        private val tvBookingStatus = view.tvBookingStatus
        private val tvPickupTitle = view.tvPickupTitle
        private val tvPickupTime = view.tvPickupTime
        private val tvTimerTitle = view.tvTimerTitle
        private val divPickupTimer = view.divPickupTimer
        /**
         * Left public, like the other timer and tally text views, while the holder itself is
         * handed to the timer classes.
         */
        val tvTimerCountdown = view.tvTimerCountdown
        val tvAssignTimer = view.tvAssignTimer
        private val tvShoppingItems = view.tvShoppingItems
        val tvBookingTallyTitle = view.tvBookingTallyTitle
        val tvBookingTallyValue = view.tvBookingTallyValue
        private val tvPickupLocation = view.tvPickupLocation
        private val tvTotalLocationBetween = view.tvTotalLocationBetween
        private val grTotalLocationBetween = view.groupTotalLocationBetween
        private val divFromTo = view.divFromTo
        private val tvDropOff = view.tvFinalDropOff
        private val grDropOff = view.groupDropOff
        private val layoutIconsContainer = view.layoutIconsContainer
        private val tvVehicleName = view.tvVehicleName
        private val tvPlateNumber = view.tvPlateNumber
        private val grVehicle = view.groupVehicle
        private val layoutReimburseTimer = view.layoutReimburseTimer
        val tvReimburseTimer = view.tvReimburseTimer
        private val layoutPOD = view.layoutPOD
        private val layoutActionForClawback = view.layoutActionForClawback
        private val layoutRetryUploadData = view.layoutRetryUploadData
        private val disableView = view.disableView
        private val progressBar = view.progressBar
        /**
         * Spinner shown in place of the icon row until the booking's service data has loaded.
         */
        private var dynamicProgressBar = view.dynamicProgressBar

        /**
         * Each timer is cancelled on every rebind before a new one may start, so a recycled card
         * does not keep counting for its previous booking.
         */
        private var assignTimer: CountDownTimer? = null
        private var reimbursementTimer: CountDownTimer? = null
        private var tallyTimer: CountDownTimer? = null

        /**
         * Fills the card in a fixed order. The confirm-popup timeout is worked out first because
         * showHeader needs it, and showHeader must run before showTypeOfBooking, whose background
         * depends on whether a header is showing. Click handlers are attached last and capture the
         * booking of this bind.
         */
        fun bind(position: Int, bookingModel: BookingModel) {
            //Reimbursement timer or POD verification
            val reimburseTimeoutAt = bookingModel.reimbursementTimeoutAt

            // getBookingType looks the status up by position in bookingList, so position must be
            // bookingModel's index in that list.
            val timeOutConfirmPopupReimburseTimeout = getTimeOutConfirmPopupReimburse(bookingModel, getBookingType(position))
            val isHeaderShowing = showHeader(position, bookingModel, reimburseTimeoutAt, timeOutConfirmPopupReimburseTimeout)
            showTypeOfBooking(bookingModel, isHeaderShowing)
            setupTimerForAssignBooking(position, bookingModel)
            // A null order counts as zero items, which hides the shopping count.
            showShoppingItems(position, bookingModel.isShopping, bookingModel.order?.itemCount ?: 0)
            showETATally(position)
            showBoltIcon(bookingModel.showBoltIcon ?: false)
            showNetIncome(bookingModel)
            handleDriverEarningNet(bookingModel)
            showBookingId(bookingModel)
            showVehicleInformation(position, bookingModel)
            // Any non-null reimbursement timeout hides the on-route status label. showHeader
            // treats 0 as no timeout, so a 0 hides the label without showing a timer.
            showBookingStatus(position, bookingModel, reimburseTimeoutAt != null)
            showPickupTime(bookingModel)
            showLocations(getBookingType(position), bookingModel)

            //Show loading events
            checkAndGetServiceBooking(bookingModel, position)
            // Show service icons of booking
            checkAndShowServiceIcon(bookingModel, position)


            initEvent(bookingModel)
        }

        /**
         * Thin wrapper around TimestampUtils.getRemainingTime that passes a setting of 60 when
         * none is given.
         */
        private fun getRemainingTime(timeInMilli: Long, timeSetting: Int = 60): Long {
            return TimestampUtils.getRemainingTime(timeInMilli, timeSetting)
        }

        /**
         * Returns a positive confirm-popup countdown value, or null. It applies only to completed
         * bookings without a company_id. With need_confirmation, it counts from completed_at
         * (seconds times 1000) when customer_paying is positive. Otherwise it counts from
         * confirmed_at when customer_paying is non-zero and reimbursement_status is
         * customer_confirmed.
         */
        private fun getTimeOutConfirmPopupReimburse(bookingModel: BookingModel, bookingType: Int): Long? {
            if (bookingModel.company_id == null && bookingType == BOOKING_TYPE_COMPLETED) {
                var confirmTime = setting?.confirmPopupReimbursementTimeout
                // A missing or negative setting falls back to 60; a setting of 0 is kept.
                if (confirmTime == null || confirmTime < 0) confirmTime = 60
                val remainingTime: Long = if (bookingModel.need_confirmation) {
                    if (bookingModel.customer_paying != null && bookingModel.customer_paying!! > 0) getRemainingTime(
                        bookingModel.completed_at!! * 1000,
                        confirmTime
                    )
                    else 0

                } else {
                    if (bookingModel.customer_paying != null && bookingModel.customer_paying!!.toDouble() != 0.0 && bookingModel.confirmed_at != null && bookingModel.reimbursement_status == "customer_confirmed") {
                        getRemainingTime(TimestampUtils.getMiliSecondsFromString(bookingModel.confirmed_at, mContext), confirmTime)

                    } else 0

                }
                // When nothing remains, the listener is told to store a null timeout for this
                // booking id before null is returned, so showHeader skips the confirm timer.
                return if (remainingTime > 0) remainingTime
                else {
                    onBookingItemListener.onSaveBookingConfirmPopupReimbursementTimeOutAt(bookingModel.id.toString(), null)
                    null
                }

            }
            return null
        }

        private fun showTypeOfBooking(bookingModel: BookingModel, isHeaderShowing: Boolean) {
            // LTL bookings always get the combo background. Other bookings get a plain colour when
            // a header sits above the card and a rounded-corner drawable when no header is shown.
            layoutContent.setBackgroundResource(
                if (bookingModel.isLtl == true)
                    R.drawable.bg_booking_card_combo_top_rounded_corner
                else
                    getBackgroundOfBookingType(
                        bookingModel.time_type.toString(),
                        isHeaderShowing = isHeaderShowing
                    )
            )
            val sizeOfLocation = bookingModel.locations?.size ?: 0
            if (bookingModel.isLtl == true) {
                // Example: an LTL booking with 4 locations shows 1 and 4 on a yellow marker. With
                // 2 or fewer locations it shows the From and To labels on a blue marker.
                if(sizeOfLocation <= 2) {
                    tvLocationFr.text = mContext.getString(R.string.address_list_item_lbl_from)
                    tvLocationTo.text = mContext.getString(R.string.address_list_item_lbl_to)
                    tvLocationFr.setBackgroundResource(R.drawable.circle_blue_with_white_border)
                    tvLocationFr.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                } else {
                    tvLocationFr.text = "1"
                    tvLocationTo.text = sizeOfLocation.toString()
                    tvLocationFr.setBackgroundResource(R.drawable.circle_yellow_white_border)
                    tvLocationFr.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                }
            } else {
                tvLocationFr.text = mContext.getString(R.string.address_list_item_lbl_from)
                tvLocationFr.setBackgroundResource(R.drawable.circle_blue_with_white_border)
                tvLocationFr.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                // Non-LTL example: 4 locations give a To marker of 3, the count without the
                // pickup. 2 or fewer give the To label.
                if(sizeOfLocation <= 2) tvLocationTo.text = mContext.getString(R.string.address_list_item_lbl_to)
                else tvLocationTo.text = (sizeOfLocation - 1).toString()
            }
            // Only these four time_type values set the label and icon. Any other value leaves what
            // the previous bind set; this can happen only for LTL bookings, because
            // getBackgroundOfBookingType throws for the others. The icon is 25 dp high except for
            // now bookings, which use 20 dp.
            when (bookingModel.time_type) {
                "schedule" -> {
                    tvTimeType.isAllCaps = true
                    if (bookingModel.isLtl == true) {
                        tvTimeType.text = mContext.getString(R.string.booking_detail_lbl_type_ltl_combo)
                        ivTimeType.setImageResource(R.drawable.ic_ltl_time_type)
                    } else {
                        if (bookingModel.isBidding == true) {
                            tvTimeType.text = mContext.getString(R.string.txt_partial_load)
                            ivTimeType.setImageResource(R.drawable.ic_partial_load)
                        } else {
                            tvTimeType.text = mContext.getString(R.string.booking_detail_lbl_type_schedule)
                            ivTimeType.setImageResource(R.drawable.ic_timetype_schedule)
                        }
                    }
                    ivTimeType.layoutParams.height = DeviceDimensionsHelper.convertDpToPixel(25f, mContext)
                }
                "now" -> {
                    tvTimeType.isAllCaps = true
                    tvTimeType.text =
                        if (bookingModel.isShopping == true) mContext.getString(R.string.booking_shopping_detail_lbl_type_now) else mContext.getString(
                            R.string.booking_detail_lbl_type_now
                        )
                    ivTimeType.layoutParams.height = DeviceDimensionsHelper.convertDpToPixel(20f, mContext)
                    ivTimeType.setImageResource(R.drawable.ic_immediate_booking)
                }
                "long_haul" -> {
                    tvTimeType.isAllCaps = true
                    tvTimeType.text = mContext.getString(R.string.longhaul)
                    ivTimeType.layoutParams.height = DeviceDimensionsHelper.convertDpToPixel(25f, mContext)
                    ivTimeType.setImageResource(R.drawable.ic_longhaul_booking)
                }
                "full_day" -> {
                    tvTimeType.isAllCaps = true
                    tvTimeType.text = getTypeForFullday(bookingModel)
                    ivTimeType.layoutParams.height = DeviceDimensionsHelper.convertDpToPixel(25f, mContext)
                    ivTimeType.setImageResource(R.drawable.ic_fullday_booking)
                }
            }
        }

        /**
         * Maps time_type to a colour when a header is showing and to a drawable otherwise. An
         * unknown type throws, which ends the bind through the catch in onBindViewHolder.
         */
        @DrawableRes
        private fun getBackgroundOfBookingType(type: String, isHeaderShowing: Boolean): Int {
            return when (type) {
                "long_haul" -> if (isHeaderShowing) R.color.longhaul_color else R.drawable.bg_booking_card_longhaul_top_rounded_corner
                "full_day" -> if (isHeaderShowing) R.color.fullday_color else R.drawable.bg_booking_card_fullday_top_rounded_corner
                "now" -> if (isHeaderShowing) R.color.cl_default else R.drawable.bg_booking_card_immediate_top_rounded_corner
                "schedule" -> if (isHeaderShowing) R.color.schedule_color else R.drawable.bg_booking_card_schedule_top_rounded_corner
                else -> throw IllegalArgumentException("Booking type is invalid")
            }
        }

        /**
         * Builds the full-day label from the uppercase full-day word followed by the selected
         * amount. It uses the highlight format string when full_day_selected_amount is listed in
         * fields_changes, and either result is turned into Spanned text by StringUtils.toSpanned.
         */
        private fun getTypeForFullday(bookingModel: BookingModel): Spanned {
            val fullDayText: String
            val notificationText: Spanned
            // Position -1 is passed for fields of the booking itself, while showLocations passes
            // list indexes into the locations changes.
            if (isValueChanged(
                    bookingModel.fields_changes,
                    -1,
                    "full_day_selected_amount"
                )
            ) {
                fullDayText =
                    mContext.getString(R.string.fullday).uppercase(Locale.ROOT) + " " + String.format(
                        mContext.getString(R.string.txt_x_amount_highlight),
                        bookingModel.full_day_selected_amount
                    )
                notificationText = StringUtils.toSpanned(fullDayText)
            } else {
                fullDayText =
                    mContext.getString(R.string.fullday).uppercase(Locale.ROOT) + " " + String.format(
                        mContext.getString(R.string.txt_x_amount),
                        bookingModel.full_day_selected_amount
                    )
                notificationText = StringUtils.toSpanned(fullDayText)
            }
            return notificationText
        }

        private fun showBoltIcon(isShowBoltIcon: Boolean) {
            ivBolt.visibility = if (isShowBoltIcon) VISIBLE else GONE
        }

        private fun showNetIncome(bookingModel: BookingModel) {
            // Net income shows only for drivers without a fleetPartnerId. Fleet-partner drivers
            // get empty text here and see vehicle details on on-route cards instead.
            if (TextUtils.isEmpty(driverModel?.fleetPartnerId)) {
                // driver_earning_net must be non-null at this point; a null throws and ends the
                // bind.
                val priceText = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                    mContext,
                    bookingModel.driver_earning_net!!,
                    bookingModel.currency,
                    true
                )
                // A changed driver_earning_net switches to the highlight format string.
                if (isValueChanged(
                        bookingModel.fields_changes,
                        -1,
                        "driver_earning_net"
                    )
                ) {
                    tvNetIncome.text = StringUtils.toSpanned(
                        String.format(mContext.getString(R.string.booking_item_lbl_net_highlight), priceText)
                    )
                } else {
                    tvNetIncome.text = String.format(mContext.getString(R.string.booking_item_lbl_net), priceText)
                }
            } else {
                tvNetIncome.text = ""
            }
        }

        private fun showBookingId(bookingModel: BookingModel) {
            // A bidding booking shows its booking_code. An LTL single booking with code 123 shows
            // PL123, or its id when the code is null or empty. All other bookings show their id.
            val bookingId = when {
                bookingModel.isBidding == true -> {
                    bookingModel.booking_code.toString()
                }
                bookingModel.isLtlSingleBooking == true -> {
                    if (bookingModel.booking_code.isNullOrEmpty()) bookingModel.id.toString()
                    else StringBuilder().append("PL").append(bookingModel.booking_code).toString()
                }
                else -> {
                    bookingModel.id.toString()
                }
            }

            val idText = String.format(mContext.getString(R.string.txt_booking_id), bookingId)
            tvBookingId.text = StringUtils.toSpanned(idText)
        }

        /**
         * Vehicle name and plate appear only for fleet-partner drivers, on on-route bookings that
         * carry a vehicle.
         */
        private fun showVehicleInformation(position: Int, bookingModel: BookingModel) {
            if (!TextUtils.isEmpty(driverModel?.fleetPartnerId) && getBookingType(position) == BOOKING_TYPE_ON_ROUTE && bookingModel.vehicle != null) {
                val vehicle = bookingModel.vehicle!!
                tvVehicleName.text = vehicle.vehicleTypeName
                if (!TextUtils.isEmpty(vehicle.findPlateNumber)) {
                    // The plate number is wrapped in a font tag and passed through
                    // StringUtils.toSpanned to colour it. Without a plate number, only the label
                    // is shown.
                    val plateNumber = mContext.getString(
                        R.string.txt_plate_number
                    ) + " <font color=#ffdb00>${vehicle.findPlateNumber}</font>"
                    tvPlateNumber.text = StringUtils.toSpanned(plateNumber)
                } else tvPlateNumber.text = mContext.getString(
                    R.string.txt_plate_number
                )
                grVehicle.visibility = VISIBLE
            } else grVehicle.visibility = GONE
        }

        /**
         * Outside the request screen, a booking with no driver, or one assigned to a different
         * driver, shows the you-canceled label and skips the rules below. If the current driver is
         * null but the booking has a driver, the booking counts as the driver's own.
         */
        private fun showBookingStatus(position: Int, bookingModel: BookingModel, hasReimburseTimeout: Boolean) {
            if (!isRequestScreen) {
                val driverUser = DriverUserManager.getCurrentDriverUser(mContext)
                val bookingDriver = bookingModel.driver

                val isOtherDriver = bookingDriver == null || (driverUser != null && bookingDriver.id != driverUser.id)

                if (isOtherDriver) {
                    tvBookingStatus.visibility = VISIBLE
                    tvBookingStatus.text = mContext.getString(R.string.booking_lbl_tab_you_canceled)
                    tvBookingStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_you_canceled)
                    return
                }
            }

            val bookingType = getBookingType(position)

            // Locating bookings show the customer-chose-you label only when assigned. On-route
            // bookings show the ongoing label unless a reimbursement timeout exists. Cancelled
            // bookings pick their label by who cancelled.
            if (bookingType == BOOKING_TYPE_LOCATING) {
                if (bookingModel.isAssignBooking == true) {
                    tvBookingStatus.text = mContext.getString(R.string.txt_customer_chose_you)
                    tvBookingStatus.visibility = VISIBLE
                } else tvBookingStatus.visibility = GONE
            } else if (bookingType == BOOKING_TYPE_ON_ROUTE) {
                if (hasReimburseTimeout) tvBookingStatus.visibility = GONE
                else {
                    tvBookingStatus.visibility = VISIBLE
                    tvBookingStatus.text = mContext.getString(R.string.booking_lbl_banner_your_booking)
                    tvBookingStatus.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                    tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_ongoing)
                }
            } else if (bookingType == BOOKING_TYPE_COMPLETED || bookingType == STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD) {
                showBookingStatusCompleted(bookingModel, bookingType)
            } else if (bookingType == BOOKING_TYPE_CANCELED) {
                tvBookingStatus.visibility = VISIBLE
                when {
                    // Driver cancellation is checked before customer cancellation, so a booking
                    // flagged both ways shows you-canceled.
                    bookingModel.isCanceled_by_driver == true -> {
                        tvBookingStatus.text = mContext.getString(R.string.booking_lbl_tab_you_canceled)
                        tvBookingStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_you_canceled)
                        return
                    }
                    bookingModel.isCanceled_by_customer == true -> {
                        tvBookingStatus.text = mContext.getString(R.string.booking_lbl_tab_canceled_by_customer)
                        tvBookingStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_you_canceled)
                        return
                    }
                    else -> {
                        tvBookingStatus.text = mContext.getString(R.string.booking_lbl_tab_canceled)
                        tvBookingStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                        tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_canceled)
                    }
                }
            }
        }

        private fun showBookingStatusCompleted(bookingModel: BookingModel, type: Int) {
            // Completed cards hide the label while POD verification is pending or while data still
            // waits for upload; otherwise they show the completed label.
            if (bookingModel.isWaitingPODVerification == true || type == STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD) {
                tvBookingStatus.visibility = GONE
            } else {
                tvBookingStatus.visibility = VISIBLE
                tvBookingStatus.text = mContext.getString(R.string.booking_lbl_tab_completed)
                tvBookingStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_completed)
            }
        }

        private fun showPickupTime(bookingModel: BookingModel) {
            // Three cases. An open now booking shows ASAP. A completed now booking shows its
            // arrival at the first location, parsed from arrivedAt. Any other booking shows
            // pickup_time, which is in seconds and is multiplied by 1000. status is read with !!
            // only for now bookings.
            if (bookingModel.time_type == "now" && bookingModel.status!! != "canceled" && bookingModel.status != "delivery_completed") {
                tvPickupTitle.text = mContext.getString(R.string.booking_item_lbl_pickup_time)
                tvPickupTime.text = mContext.getString(R.string.booking_item_lbl_asap)
            } else if (bookingModel.time_type == "now" && bookingModel.status == "delivery_completed") {
                tvPickupTitle.text = mContext.getString(R.string.booking_item_lbl_arrival)
                val arrivalTime = getTimeAsStr(
                    TimestampUtils.getMiliSecondsFromString(
                        bookingModel.locations?.get(0)?.arrivedAt ?: ""
                    )
                )
                tvPickupTime.text = arrivalTime
                highlightForValueHasChanged(
                    bookingModel.fields_changes,
                    -1,
                    "arrived_at",
                    tvPickupTime,
                    R.color.cl_default_yellow
                )
            } else {
                tvPickupTitle.text = mContext.getString(R.string.booking_item_lbl_pickup_time)
                tvPickupTime.text = getTimeAsStr(bookingModel.pickup_time * 1000)
                highlightForValueHasChanged(
                    bookingModel.fields_changes,
                    -1,
                    "pickup_time",
                    tvPickupTime,
                    R.color.cl_default_yellow
                )
            }
        }

        /**
         * Today's times use the today format with only the clock time. Other days use a three-line
         * pattern of time, day-month and weekday, with a 12-hour clock for country code ph and a
         * 24-hour clock otherwise.
         */
        private fun getTimeAsStr(millisecond: Long): String {
            return if (DateUtils.isToday(millisecond)) {
                String.format(
                    mContext.getString(R.string.booking_item_lbl_today_time),
                    getTimeByCountryCode(millisecond)
                )
            } else {
                val country_code = LanlatixGlobal.getCountry_code(mContext).lowercase(Locale.ROOT)
                val formatter =
                    if (country_code == "ph") "h:mm a\nd-MMM\nEEE" else "H:mm\nd-MMM\nEEE"
                // The milliseconds are divided by 1000 before they are passed to
                // getDateFromTimestamp. The AM and PM replacements are case-sensitive, since
                // ignoreCase is false.
                TimestampUtils.getDateFromTimestamp(millisecond / 1000, formatter)
                    .replace("AM", "am", false)
                    .replace("PM", "pm", false)
            }
        }

        /**
         * Formats only the clock part: h:mm a in lowercase for country code ph, and H:mm
         * otherwise, including when the country code is empty.
         */
        private fun getTimeByCountryCode(millisecond: Long): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millisecond
            val country_code = LanlatixGlobal.getCountry_code(mContext)
            if (!TextUtils.isEmpty(country_code)) {
                val lowerCase = country_code.lowercase(Locale.ROOT)
                if (lowerCase == "ph") {
                    return DateFormat.format(
                        "h:mm a",
                        calendar
                    ).toString().lowercase(Locale.ROOT)
                }
            }
            return DateFormat.format("H:mm", calendar).toString().lowercase(Locale.ROOT)
        }

        /**
         * Shows at most one header above the card, checked in this order: a reimbursement timeout,
         * an auto-depart event on an on-route booking, the confirm-popup timeout, new-gen POD that
         * is verifying or can be verified, then pending data upload. Each branch hides the other
         * header views, and the return value tells showTypeOfBooking whether a header is shown.
         */
        private fun showHeader(
            position: Int,
            bookingModel: BookingModel,
            reimburseTimeoutAt: Long?,
            confirmPopupReimburseTimeout: Long?
        ): Boolean {
            when {
                // reimburseTimeoutAt is treated as an absolute millisecond time and turned into a
                // duration by getTimeExpires; 0 counts as no timeout.
                reimburseTimeoutAt != null && reimburseTimeoutAt != 0L -> {
                    showReimbursementTimer(bookingModel, reimburseTimeoutAt)
                    layoutActionForClawback.setVisible(false)
                    layoutPOD.setVisible(false)
                    hideRetryUploadDataViews()
                    return true
                }
                getBookingType(position) == BOOKING_TYPE_ON_ROUTE && bookingModel.lastDestination?.hasAutoDepartEvent == true -> {
                    layoutActionForClawback.setVisible(true)
                    hideReimbursementTimer()
                    layoutPOD.setVisible(false)
                    hideRetryUploadDataViews()
                    return true
                }
                confirmPopupReimburseTimeout != null && confirmPopupReimburseTimeout != 0L -> {
                    showReimbursementTimer(bookingModel, confirmPopupReimburseTimeout, true)
                    layoutActionForClawback.setVisible(false)
                    layoutPOD.setVisible(false)
                    hideRetryUploadDataViews()
                    return true
                }
                bookingModel.isNew_gen_pod == true && (bookingModel.podVerificationStatus == PODVerificationStatus.VERIFYING || bookingModel.podVerificationStatus == PODVerificationStatus.VERIFY_ENABLE) -> {
                    layoutPOD.setVisible(true)
                    hideReimbursementTimer()
                    layoutActionForClawback.setVisible(false)
                    hideRetryUploadDataViews()
                    return true
                }
                getBookingType(position) == STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD -> {
                    showRetryUploadDataViews(uploadingList.contains(bookingModel.id))
                    hideReimbursementTimer()
                    layoutActionForClawback.setVisible(false)
                    layoutPOD.setVisible(false)
                    return true
                }
                else -> {
                    hideReimbursementTimer()
                    layoutActionForClawback.setVisible(false)
                    layoutPOD.setVisible(false)
                    hideRetryUploadDataViews()
                    return false
                }
            }
        }

        /**
         * Replaces any running reimbursement countdown. A confirm-popup value is already a
         * duration and is only raised to at least 1000 ms. A reimbursement value is an absolute
         * time and goes through getTimeExpires: one 45,000 ms from now gives a 45,000 ms timer,
         * and one already past gives 1000.
         */
        private fun showReimbursementTimer(bookingModel: BookingModel, reimburseTimeoutAt: Long, isTimerConfirmPopup: Boolean = false) {
            reimbursementTimer?.cancel()
            reimbursementTimer = null
            layoutReimburseTimer.setVisible(true)
            reimbursementTimer =
                getTimerForReimburse(bookingModel,
                    if (isTimerConfirmPopup) {
                        if (reimburseTimeoutAt < 1000) 1000
                        else reimburseTimeoutAt
                    } else {
                        getTimeExpires(reimburseTimeoutAt)
                    }, isTimerConfirmPopup).start()
        }

        private fun hideReimbursementTimer() {
            reimbursementTimer?.cancel()
            reimbursementTimer = null
            layoutReimburseTimer.setVisible(false)
        }

        /**
         * The retry banner comes with disableView, which also retries on click. The spinner shows
         * only while the booking id is in uploadingList.
         */
        private fun showRetryUploadDataViews(needShowProgressBar: Boolean) {
            layoutRetryUploadData.setVisible(true)
            disableView.setVisible(true)
            progressBar.setVisible(needShowProgressBar)
        }

        private fun hideRetryUploadDataViews() {
            layoutRetryUploadData.setVisible(false)
            disableView.setVisible(false)
            progressBar.setVisible(false)
        }

        /**
         * Locating bookings that are uberized or assigned get a countdown to uberized_timeout_at,
         * which is in seconds, must be non-null and is multiplied by 1000. Uberized bookings use
         * the title, countdown and divider views; assigned bookings use the single assign timer
         * view.
         */
        private fun setupTimerForAssignBooking(position: Int, bookingModel: BookingModel) {
            assignTimer?.cancel()
            assignTimer = null

            if (getBookingType(position) == BOOKING_TYPE_LOCATING && (bookingModel.isUberized == true || bookingModel.isAssignBooking == true)) {
                val timeExpires = getTimeExpires(bookingModel.uberized_timeout_at!! * 1000)

                if (timeExpires > 0) {
                    showTimerForAssignBooking(isUberizedBooking = bookingModel.isUberized == true)

                    assignTimer = if (bookingModel.isUberized == true) {
                        getTimerForUberizedBooking(bookingModel, timeExpires).start()
                    } else {
                        getTimerForAssignBooking(bookingModel, timeExpires).start()
                    }
                } else {
                    hideAssignTimer()
                    onBookingItemListener.onRemoveBooking(bookingModel)
                }
            } else {
                hideAssignTimer()
            }
        }

        /**
         * Turns an absolute millisecond time into the time left, with a floor of 1000 ms. A
         * deadline 5,000 ms away gives 5,000; one 300 ms away or already past gives 1000.
         */
        private fun getTimeExpires(timeoutAt: Long): Long {
            val timeLeft = timeoutAt - System.currentTimeMillis()
            return if (timeLeft < 1000) 1000 else timeLeft
        }

        /**
         * Each timer class receives the adapter, this holder, the booking and a 1000 ms tick.
         * These factories only build the timer, and their callers start it.
         */
        private fun getTimerForReimburse(
            bookingModel: BookingModel,
            timeExpires: Long,
            isTimerConfirmPopup: Boolean): CountDownTimer {
            return ReimburseCountDownTimer(
                timeExpires,
                this@BookingListAdapterV2,
                this@NewBookingCardViewHolder,
                isTimerConfirmPopup,
                bookingModel,
                1000
            )
        }

        private fun getTimerForUberizedBooking(bookingModel: BookingModel, timeExpires: Long): CountDownTimer {
            return UberizedBookingTimer(
                timeExpires,
                this@BookingListAdapterV2,
                this@NewBookingCardViewHolder,
                bookingModel,
                1000
            )
        }

        private fun getTimerForAssignBooking(bookingModel: BookingModel, timeExpires: Long): CountDownTimer {
            return AssignBookingTimer(
                timeExpires,
                this@BookingListAdapterV2,
                this@NewBookingCardViewHolder,
                bookingModel,
                1000
            )
        }

        /**
         * requestLayout re-measures the card after the timer views change visibility.
         */
        private fun showTimerForAssignBooking(isUberizedBooking: Boolean) {
            if (isUberizedBooking) {
                tvTimerTitle.visibility = VISIBLE
                tvTimerCountdown.visibility = VISIBLE
                divPickupTimer.visibility = VISIBLE
                tvAssignTimer.visibility = GONE
            } else {
                tvTimerTitle.visibility = GONE
                tvTimerCountdown.visibility = GONE
                divPickupTimer.visibility = GONE
                tvAssignTimer.visibility = VISIBLE
            }
            layoutContent.requestLayout()
        }

        private fun hideAssignTimer() {
            tvTimerTitle.visibility = GONE
            tvTimerCountdown.visibility = GONE
            divPickupTimer.visibility = GONE
            tvAssignTimer.visibility = GONE
            layoutContent.requestLayout()
        }

        /**
         * The item count shows only on locating shopping bookings with at least one item. A count
         * of 1 uses the singular word; 3 gives 3 followed by the lowercase plural word.
         */
        private fun showShoppingItems(position: Int, isShopping: Boolean?, totalItems: Int) {
            if (getBookingType(position) == BOOKING_TYPE_LOCATING && isShopping == true && totalItems > 0) {
                val itemText =
                    if (totalItems == 1) mContext.getString(R.string.txt_item) else mContext.getString(
                        R.string.txt_items
                    )
                val shopInfo = "$totalItems ${itemText.lowercase(Locale.ROOT)}"
                tvShoppingItems.text = shopInfo
                tvShoppingItems.setVisible(true)
            } else {
                tvShoppingItems.setVisible(false)
            }
        }

        /**
         * Resets the tally views and timer first, then shows them only for tally-enabled bookings.
         * driver_accept_booking shows the upcoming-pickup title. delivery_in_progress shows the
         * remaining or overtime tally for full-day bookings and the estimate status for other
         * types. Any other status leaves both views hidden.
         */
        private fun showETATally(position: Int) {
            tallyTimer?.cancel()
            tallyTimer = null
            tvBookingTallyTitle.visibility = GONE
            tvBookingTallyValue.visibility = GONE
            // The booking is read again from bookingList by position, which is the same entry bind
            // received.
            val mBooking = bookingList[position]

            if (mBooking.isTally_enabled == true) {
                when (mBooking.status) {
                    "driver_accept_booking" -> {
                        tvBookingTallyTitle.visibility = VISIBLE
                        tvBookingTallyTitle.text = mContext.getString(R.string.txt_upcoming_pickup)
                        tvBookingTallyTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    }
                    "delivery_in_progress" -> {
                        if (mBooking.time_type.isNullOrEmpty() == false && mBooking.time_type == "full_day") {
                            tvBookingTallyTitle.visibility = VISIBLE
                            tvBookingTallyValue.visibility = VISIBLE
                            fulldayTallyInProgress(mBooking)
                        } else mBooking.current_estimate_status?.let {
                            tvBookingTallyTitle.visibility = VISIBLE
                            nonFulldayTallyInProgress(it, mBooking)
                        }
                    }
                }
            }
        }

        /**
         * on_schedule and early_on_schedule share one label. Only late shows a value: the lateness
         * at drop-off when last_drop_off_arrived_at is positive, or otherwise a running count-up
         * from the best ETA. Other values set no title text.
         */
        private fun nonFulldayTallyInProgress(currentEstimateStatus: String, mBooking: BookingModel) {
            when (currentEstimateStatus) {
                "early_on_schedule",
                "on_schedule" -> {
                    tvBookingTallyTitle.text = mContext.getString(R.string.txt_on_schedule)
                }
                "estimated_late" -> {
                    tvBookingTallyTitle.text = mContext.getString(R.string.txt_estimated_late)
                }
                "late" -> {
                    tvBookingTallyTitle.text = mContext.getString(R.string.txt_late)
                    tvBookingTallyValue.visibility = VISIBLE
                    val bestETA: Long =
                        TallyFunUtils.getBestETAItemMillisecond(mBooking.original_estimate_values)
                    // last_drop_off_arrived_at is in seconds and must be non-null for late
                    // bookings. Example: an arrival at 1,000,000 s with a best ETA of 999,400,000
                    // ms shows 600,000 ms late.
                    val arrivedTime = mBooking.last_drop_off_arrived_at!!
                    if (arrivedTime > 0) {
                        val timestamp = arrivedTime * 1000 - bestETA
                        val formatTimeStamp =
                            TallyFunUtils.getTallyRemainingTimeStamp(timestamp)
                        tvBookingTallyValue.text = formatTimeStamp
                    } else startTallyCountUpTimer(
                        abs(System.currentTimeMillis() - bestETA),
                        mBooking.id.toString()
                    )
                }
            }
        }

        /**
         * Example: a best ETA 30 minutes from now counts down 1,800,000 ms in yellow under the
         * remaining title. One 10 minutes past gives -600,000, which counts up from 600,000 ms in
         * red under the overtime title.
         */
        private fun fulldayTallyInProgress(mBooking: BookingModel) {
            val timeRemaining: Long =
                TallyFunUtils.getBestETAItemMillisecond(mBooking.original_estimate_values) - System.currentTimeMillis()
            if (timeRemaining > 0) {
                tvBookingTallyTitle.text = mContext.getString(R.string.txt_remaining)
                tvBookingTallyValue.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.cl_default_yellow
                    )
                )
                startTallyCountDownTimer(timeRemaining, mBooking.id.toString())
            } else {
                tvBookingTallyTitle.text = mContext.getString(R.string.txt_overtime)
                tvBookingTallyValue.setTextColor(ContextCompat.getColor(mContext, R.color.red_f04433))
                startTallyCountUpTimer(abs(timeRemaining), mBooking.id.toString())
            }
        }

        /**
         * Starts the timer and keeps it as this holder's tallyTimer, so the next bind cancels it.
         * It also stores the timer under the booking id so cancelTallyTimer can reach it.
         */
        private fun startTallyCountDownTimer(
            timeInterval: Long,
            bookingId: String
        ) {
            val tallyCountDownTimer =
                TallyCountDownTimer(timeInterval, this, this@BookingListAdapterV2, bookingId)
            tallyCountDownTimer.start()
            tallyTimer = tallyCountDownTimer

            tallyTimerMap.values.remove(tallyCountDownTimer)
            // Storing under the booking id replaces any earlier entry for the same booking.
            tallyTimerMap[bookingId] = tallyCountDownTimer
        }

        /**
         * Works like startTallyCountDownTimer but counts up, and the TallyCountUpTimer receives
         * only the elapsed time and this holder.
         */
        fun startTallyCountUpTimer(
            timeInterval: Long,
            bookingId: String
        ) {
            val tallyCountDownTimer =
                TallyCountUpTimer(
                    timeInterval,
                    this
                )
            tallyCountDownTimer.start()
            tallyTimer = tallyCountDownTimer

            tallyTimerMap.values.remove(tallyCountDownTimer)
            tallyTimerMap[bookingId] = tallyCountDownTimer
        }

        /**
         * Shows the pickup, the last drop-off and the number of stops between them. The location
         * texts get a white background unless the booking is locating or on route and belongs to
         * the current driver; on the request screen the driver check is skipped. Bookings with no
         * locations are logged and left as they were.
         */
        private fun showLocations(itemType: Int, bookingModel: BookingModel) {
            if (bookingModel.locations.isNullOrEmpty()) {
                Log.e("BookingListAdapterV22", "showLocations: Eror location booking ${bookingModel.id}")
                return
            }
            val isOtherDriver: Boolean = if (isRequestScreen) {
                false
            } else {
                val driverUser = DriverUserManager.getCurrentDriverUser(mContext)
                val bookingDriver = bookingModel.driver
                (bookingDriver == null || (driverUser != null && bookingDriver.id != driverUser.id))
            }
            val hideLocation =
                (itemType != BOOKING_TYPE_LOCATING && itemType != BOOKING_TYPE_ON_ROUTE) || isOtherDriver

            hideLocationInfo(hideLocation)

            // Full-day bookings with a single drop-off are reduced to their first location, so
            // only the pickup is shown.
            val locations: List<LocationModel>? =
                if (bookingModel.isFulldayBookingWithOneDropOff == true) {
                    listOf(bookingModel.locations!![0])
                } else {
                    bookingModel.locations
                }

            // Change highlighting checks index 0 and the last index of the locations changes; for
            // a reduced full-day booking, both indexes are 0.
            if (!hideLocation) {
                val fields_changes = EditBookingHelper.findReferenceField(
                    bookingModel.fields_changes,
                    "locations"
                )
                highlightForValueHasChanged(
                    fields_changes,
                    0,
                    "name",
                    tvPickupLocation,
                    R.color.white
                )
                highlightForValueHasChanged(
                    fields_changes,
                    locations!!.size - 1,
                    "name",
                    tvDropOff,
                    R.color.white
                )
            }

            if (locations.isNullOrEmpty()) {
                Log.e(
                    "BookingListAdapterV22", "showLocations: location field of booking ${bookingModel.id} is null"
                )
                hideLocationInfo(true)
                return
            }

            tvPickupLocation.text = locations[0].name
            val size =
                if (bookingModel.isFulldayBookingWithOneDropOff == true) 1 else locations.size
            // Example: 5 locations show location 0 as the pickup, location 4 as the drop-off and 3
            // stops between. 3 locations give 1 stop, and a case-sensitive replace changes the
            // word stops to stop in the formatted text.
            when(size) {
                1 -> {
                    grDropOff.visibility = GONE
                    grTotalLocationBetween.visibility = GONE
                    divFromTo.visibility = GONE
                }
                2 -> {
                    grDropOff.visibility = VISIBLE
                    grTotalLocationBetween.visibility = GONE
                    divFromTo.visibility = VISIBLE
                    tvDropOff.text = locations[1].name
                }
                else -> {
                    grDropOff.visibility = VISIBLE
                    grTotalLocationBetween.visibility = VISIBLE
                    divFromTo.visibility = GONE

                    tvDropOff.text = locations[locations.size - 1].name
                    val totalStop = locations.size - 2
                    val locationBetweenText = String.format(
                        mContext.getString(R.string.booking_item_lbl_location_between),
                        totalStop
                    )
                    tvTotalLocationBetween.text = if (totalStop == 1) {
                        locationBetweenText.replace("stops", "stop", false)
                    } else locationBetweenText
                }
            }
        }

        /**
         * Applies the same background colour to all three location texts: white when hidden and
         * transparent when shown.
         */
        private fun hideLocationInfo(isHide: Boolean) {
            val color: Int
            if (isHide) {
                color = ContextCompat.getColor(mContext, R.color.white)
                tvPickupLocation.setBackgroundColor(color)
                tvTotalLocationBetween.setBackgroundColor(color)
                tvDropOff.setBackgroundColor(color)
            } else {
                color = ContextCompat.getColor(mContext, R.color.transparent)
                tvPickupLocation.setBackgroundColor(color)
                tvTotalLocationBetween.setBackgroundColor(color)
                tvDropOff.setBackgroundColor(color)
            }
        }

        /**
         * The status moves from IDLE to LOADING before the request, so a rebind while the request
         * runs does not ask again. onCheckUpdateServiceBooking later sets LOADED.
         */
        private fun checkAndGetServiceBooking(booking: BookingModel, position: Int) {
            if (booking.serviceBookingLoadingStatus == LoadingStatus.IDLE) {
                booking.serviceBookingLoadingStatus = LoadingStatus.LOADING
                updateBookingInformation.onGetAnotherBookingService(booking, position)
            }
        }

        private fun checkAndShowServiceIcon(booking: BookingModel, position: Int) {
            // The icon row shows once loading has moved past LOADING, and the spinner takes its
            // place before that. isShowCommissionDiscount comes from the settings stored in Hawk
            // under HAWK_SETTINGS and defaults to true when none are stored.
            if (booking.serviceBookingLoadingStatus != LoadingStatus.IDLE && booking.serviceBookingLoadingStatus != LoadingStatus.LOADING) {
                layoutIconsContainer.visibility = VISIBLE
                dynamicProgressBar.visibility = GONE
                val isShowCommissionDiscount =
                    Hawk.get<SettingsModel>("HAWK_SETTINGS")?.isShowCommissionDiscount ?: true
                this.showServiceIcons(
                    booking.booking_priority == "priority_business",
                    booking.getAndCheckListIcons(
                        isShowCommissionDiscount
                    ),
                    booking.fields_changes
                )
            } else {
                dynamicProgressBar.visibility = VISIBLE
                layoutIconsContainer.visibility = GONE
            }
        }


        /**
         * Rebuilds the icon row from scratch on every bind. If there are no more icons than
         * totalIconsShow, all of them are shown, and they get marginIncrease only when they fill
         * the row exactly. Otherwise the row still holds totalIconsShow views. With 7 and 10
         * icons, a priority-business booking shows the first 5, the last icon and the dots image;
         * other bookings show the first 6 and the dots.
         */
        private fun showServiceIcons(
            isBpBooking: Boolean,
            icons: List<ServiceIconModel>?,
            fieldsChanges: ArrayList<Any>?
        ) {
            layoutIconsContainer.removeAllViews()
            if (icons == null) return

            if (icons.size <= totalIconsShow) {
                initServiceIcon(
                    icons,
                    icons.size,
                    icons.size == totalIconsShow,
                    fieldsChanges
                )
            } else if (isBpBooking) {
                initServiceIcon(
                    icons,
                    totalIconsShow - 2,
                    true,
                    fieldsChanges
                )
                // The last icon uses its grey URL whatever its change state.
                layoutIconsContainer.addView(
                    createImageView(icons[icons.size - 1]?.grayIconUrl, icons[icons.size - 1]?.isDeleted, true)
                )
                layoutIconsContainer.addView(
                    createImageView(R.drawable.ic_3_dots, true)
                )
            } else {
                initServiceIcon(
                    icons,
                    totalIconsShow - 1,
                    true,
                    fieldsChanges
                )
                layoutIconsContainer.addView(createImageView(R.drawable.ic_3_dots, true))
            }
        }

        /**
         * Adds the first endIndex icons. An icon whose keyName is listed in the characteristics
         * changes uses its red URL, and the others use their grey URL.
         */
        private fun initServiceIcon(
            icons: List<ServiceIconModel>?,
            endIndex: Int,
            isNeedMarginIncrease: Boolean,
            fieldsChanges: ArrayList<Any>?
        ) {
            if (icons == null) return

            for (position in 0 until endIndex) {
                val fields_changes = EditBookingHelper.findReferenceField(fieldsChanges, "characteristics")
                val iconUrl = if (isValueChanged(
                        fields_changes,
                        -1,
                        icons[position]?.keyName
                    )
                ) {
                    icons[position]?.redIconUrl
                } else {
                    icons[position]?.grayIconUrl
                }
                layoutIconsContainer.addView(
                    createImageView(iconUrl, icons[position]?.isDeleted, isNeedMarginIncrease)
                )
            }
        }

        /**
         * Inflates the icon layout without a parent, so its layout parameters are set here: a
         * square of defaultImageSize with defaultMargin on the left, plus marginIncrease when
         * asked. Picasso loads the URL into the icon, and the removed marker shows for icons
         * flagged as deleted.
         */
        private fun createImageView(url: String?, isRemoved: Boolean?, isNeedMarginIncrease: Boolean): View {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_service_icon_with_quantity, null)
            val ivServiceIcon = view.findViewById<ImageView>(R.id.ivServiceIcon)
            val ivRemoved = view.findViewById<ImageView>(R.id.ivRemoved)

            val params = LinearLayout.LayoutParams(
                defaultImageSize,
                defaultImageSize
            )
            params.leftMargin = if (isNeedMarginIncrease) {
                defaultMargin + marginIncrease
            } else {
                defaultMargin
            }
            params.gravity = Gravity.CENTER_VERTICAL
            view.layoutParams = params

            Picasso.get()
                .load(url)
                .fit()
                .centerInside()
                .noFade()
                .into(ivServiceIcon)

            if (isRemoved == true) ivRemoved.visibility = VISIBLE
            else ivRemoved.visibility = GONE

            return view
        }

        /**
         * Plain image for a drawable such as the dots icon, sized and spaced like the URL icons.
         */
        private fun createImageView(id: Int, isNeedMarginIncrease: Boolean): ImageView {
            val imageView = ImageView(mContext)
            val params = LinearLayout.LayoutParams(
                defaultImageSize,
                defaultImageSize
            )
            params.leftMargin = if (isNeedMarginIncrease) {
                (defaultMargin + marginIncrease)
            } else {
                defaultMargin
            }
            params.gravity = Gravity.CENTER_VERTICAL
            imageView.layoutParams = params
            imageView.setImageResource(id)
            return imageView
        }

        /**
         * Wires each clickable part of the card to the listener, using the booking of this bind.
         * The card body and the clawback action both open details. The reimburse timer and the POD
         * area have their own callbacks, and both retry views start a retry.
         */
        private fun initEvent(bookingModel: BookingModel) {
            layoutReimburseTimer.onClick()?.subscribe {
                onBookingItemListener.onReimburseTimerViewClicked(bookingModel)
            }
            layoutContent.onClick()?.subscribe {
                onBookingItemListener.onViewDetailButtonClicked(bookingModel)
            }
            // Tapping the icons opens the legend with the icon list and the characteristics
            // changes, or opens details when the booking has no icons.
            layoutIconsContainer.onClick()?.subscribe {
                val isShowCommissionDiscount =
                    Hawk.get<SettingsModel>(
                        "HAWK_SETTINGS"
                    )?.isShowCommissionDiscount ?: true
                val shoppingIcons: List<ServiceIconModel>? =
                    bookingModel.getAndCheckListIcons(isShowCommissionDiscount)

                if (shoppingIcons.isNullOrEmpty()) {
                    onBookingItemListener.onViewDetailButtonClicked(bookingModel)
                } else {
                    val fields_changes = EditBookingHelper.findReferenceField(
                        bookingModel.fields_changes,
                        "characteristics"
                    )
                    onBookingItemListener.onShowLegendPopup(
                        bookingModel.getAndCheckListIcons(
                            Hawk.get<SettingsModel>(
                                "HAWK_SETTINGS"
                            )?.isShowCommissionDiscount ?: true
                        ),
                        fields_changes
                    )
                }
            }
            layoutPOD.onClick()?.subscribe {
                onBookingItemListener.onPODViewClicked(bookingModel)
            }

            layoutActionForClawback.onClick()?.subscribe {
                onBookingItemListener.onViewDetailButtonClicked(bookingModel)
            }

            layoutRetryUploadData.onClick()?.subscribe { onRetryToUploadData(bookingModel.id.toString()) }

            disableView.onClick()?.subscribe { onRetryToUploadData(bookingModel.id.toString()) }
        }

        /**
         * The booking id goes into uploadingList before the listener is called, so showHeader
         * keeps the spinner on if the card is rebound while the upload runs.
         */
        private fun onRetryToUploadData(bookingId: String) {
            uploadingList.add(bookingId)
            progressBar.setVisible(true)
            onBookingItemListener.onRetryUploadBookingData(bookingId)
        }

        /**
         * Colours the text red_default when the field at this position is listed as changed, and
         * otherwise uses the default colour if one is given. With no default, the colour is left
         * as it was.
         */
        private fun highlightForValueHasChanged(
            fieldsChanged: ArrayList<Any>?,
            position: Int,
            field: String,
            textView: TextView?,
            defaultColorId: Int?
        ) {
            val colorId: Int?
            if (isValueChanged(fieldsChanged, position, field)) {
                colorId = R.color.red_default
                textView?.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        colorId
                    )
                )
            } else if (defaultColorId != null) textView?.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    defaultColorId
                )
            )
        }

        /**
         * Delegates to EditBookingHelper, which is the only code here that reads the untyped
         * changes list.
         */
        private fun isValueChanged(
            fieldsChanged: ArrayList<Any>?,
            position: Int,
            field: String?
        ): Boolean {
            return EditBookingHelper.isValueChanged(
                fieldsChanged,
                position,
                field
            )
        }

        /**
         * When LanlatixGlobal.needToReloadDriverEarningNet is off, the net income shows at once
         * and the booking is marked LOADED. When it is on, a spinner replaces the net income until
         * the value is LOADED, unless isUberized is false. An uberized booking that is still IDLE
         * and has a non-empty id is set to LOADING and the host is asked to fetch it;
         * updateDriverEarningNet later stores the value and rebinds.
         */
        private fun handleDriverEarningNet(bookingModel: BookingModel) {
            val needToReloadDriverEarningNet = LanlatixGlobal.needToReloadDriverEarningNet
            if (!needToReloadDriverEarningNet) {

                tvNetIncome.setVisible(true)
                pbDriverEarningNet.setVisible(false)
                bookingModel.driverEarningNetLoadingStatus = LoadingStatus.LOADED
            } else {
                // A booking whose isUberized is null shows the spinner until its status is LOADED,
                // but this method does not request a fetch for it.
                val isUberizedLoaded =
                    (bookingModel.isUberized == false || bookingModel.driverEarningNetLoadingStatus == LoadingStatus.LOADED)

                tvNetIncome.setVisible(isUberizedLoaded)
                pbDriverEarningNet.setVisible(!isUberizedLoaded)

                if (bookingModel.isUberized == true && bookingModel.driverEarningNetLoadingStatus == LoadingStatus.IDLE) {
                    val bookingId = bookingModel.id
                    if (!bookingId.isNullOrEmpty()) {
                        bookingModel.driverEarningNetLoadingStatus = LoadingStatus.LOADING
                        updateBookingInformation.updateDriverEarningNet(bookingId)
                    }
                }
            }
        }
    }

    /**
     * Replaces the list and rebinds all rows. Timers and lazy loads in bind then start again from
     * each booking's current state.
     */
    fun onUpdateDataSource(data: List<BookingModel>) {
        bookingList = data
        notifyDataSetChanged()
    }

    /**
     * Maps the status of the booking at this position to a card category. driver_accept_booking
     * and delivery_in_progress are on route. cancel_to_edit, canceled and canceled_rebook are
     * cancelled. delivery_completed is completed, and the literal
     * STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD means pending upload. Anything else, null
     * included, counts as locating.
     */
    fun getBookingType(position: Int): Int {
        val status = bookingList[position].status
        if (status == "driver_accept_booking" ||
            status == "delivery_in_progress"
        ) {
            return BOOKING_TYPE_ON_ROUTE
        } else if (status == "cancel_to_edit" ||
            status == "canceled" ||
            status == "canceled_rebook"
        ) {
            return BOOKING_TYPE_CANCELED
        } else if (status == "delivery_completed") {
            return BOOKING_TYPE_COMPLETED
        } else if (status == "STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD") {
            return STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD
        }
        return BOOKING_TYPE_LOCATING
    }

    /**
     * Called when a booking's service data has been fetched or has failed. It finds the first
     * entry with the same id, marks it LOADED in both cases, and redraws that row so
     * checkAndShowServiceIcon shows the icons instead of the spinner. An id that is not in the
     * list is ignored.
     */
    fun onCheckUpdateServiceBooking(
        booking: BookingModel,
        isLoadIconsFail: Boolean = false
    ) {
        bookingList.firstOrNull { it.id == booking.id }?.apply {
            this.serviceBookingLoadingStatus = LoadingStatus.LOADED
            val index = bookingList.indexOf(this)
            if (!isLoadIconsFail) (bookingList as MutableList)[index] = this
            notifyItemChanged(index)
        }
    }

    /**
     * Cancels every tally timer held in the map; the entries remain in the map afterwards.
     */
    fun cancelTallyTimer() {
        for ((_, value) in tallyTimerMap) {
            value.cancel()
        }
    }

    /**
     * Updates the driver earning net for the specified booking ID.
     *
     * @param bookingId The ID of the booking to update.
     * @param driverEarningNet The new driver earning net; nothing is updated when null.
     */
    fun updateDriverEarningNet(bookingId: String, driverEarningNet: Double?) {
        if (driverEarningNet == null) {
            return
        }
        driverEarningNet.toDouble()
        // The first booking with this id gets the new value and the LOADED status, which lets
        // handleDriverEarningNet show it; every row is then rebound. An unknown id changes
        // nothing.
        bookingList.firstOrNull { it.id == bookingId }?.let { bookingModel ->
            bookingModel.driver_earning_net = driverEarningNet
            bookingModel.driverEarningNetLoadingStatus = LoadingStatus.LOADED
            notifyDataSetChanged()
        }
    }

    /**
     * Delegate interface for item clicks in the booking list.
     */
    interface OnBookingItemClicked {
        // Called when the reimburse timer for a booking is clicked.
        fun onReimburseTimerViewClicked(bookingModel: BookingModel) {}
        // Called when the "view detail" button for a booking is clicked.
        fun onViewDetailButtonClicked(bookingModel: BookingModel)
        // Called when the "view feedback" button for a booking is clicked.
        fun onViewFeedbackButtonClicked(bookingModel: BookingModel)
        // Called when a booking needs to be removed.
        fun onRemoveBooking(bookingModel: BookingModel)
        // Called when the POD view for a booking is clicked.
        fun onPODViewClicked(bookingModel: BookingModel) {}
        // Called to retry uploading booking data.
        fun onRetryUploadBookingData(bookingId: String) {}

        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun onConfirmPopupReimburseComplete(bookingModel: BookingModel) {}
        /**
         * Called by getTimeOutConfirmPopupReimburse with the booking id, passed in the parameter
         * named bookingModel, and a null timeout once no confirm time remains. Its default body is
         * empty.
         */
        fun onSaveBookingConfirmPopupReimbursementTimeOutAt(bookingModel: String, timeoutAt: Long?) {}
        /**
         * Called from the icon row click with the booking's icon list and its characteristics
         * changes. It has no default body, so every implementer must supply it.
         */
        fun onShowLegendPopup(icons: List<ServiceIconModel>?, serviceChanges: ArrayList<Any>?)
    }

    /**
     * Delegate interface to update booking information and driver earning net.
     */
    interface UpdateBookingInformation {
        // Retrieve service booking information for a specified position
        fun onGetAnotherBookingService(bookingModel: BookingModel, position: Int)
        // Update the driver's earning net for a specified booking
        fun updateDriverEarningNet(bookingId: String)
    }
}
