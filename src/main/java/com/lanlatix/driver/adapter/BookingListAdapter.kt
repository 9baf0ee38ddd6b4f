/*
 * Renders booking cards for an Android list by extending ArrayAdapter while keeping its own
 * bookingList, which getItem, getCount and onUpdateDataSource read and replace. getView inflates
 * or reuses a card and hands it to the inner view holder. The holder's bind first cancels the
 * timers and animation left by the booking the reused card showed. It then picks one header strip,
 * fills texts, countdowns, tally clocks and service icons, and wires clicks to the
 * OnBookingItemClicked and UpdateBookingInformation callbacks. The public update methods change
 * matching bookings by id and call notifyDataSetChanged, so every change reaches the screen
 * through a fresh bind.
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
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.databinding.ItemNewBookingRequestCardBinding
import com.lanlatix.driver.enums.PODVerificationStatus
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.DeviceDimensionsHelper
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.TallyFunUtils
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.onClick
import com.lanlatix.driver.util.extensions.shouldShowFullDayMultiplier
import com.lanlatix.driver.util.extensions.toSpanned
import com.squareup.picasso.Picasso

import java.util.Calendar
import java.util.Collections
import java.util.Locale

import kotlin.math.abs

import org.koin.core.component.KoinComponent

/**
 * The bookings list goes both to ArrayAdapter and into bookingList, but getItem and getCount are
 * overridden to read only bookingList. After onUpdateDataSource the two may refer to different
 * lists, and only bookingList drives the cards.
 */
class BookingListAdapter(
    context: Context, resource: Int, bookings: MutableList<BookingModel>, private val isRequestScreen: Boolean,
    private val setting: SettingsModel? = null, internal val onBookingItemListener: OnBookingItemClicked,
    private val updateBookingInformation: UpdateBookingInformation,
) : ArrayAdapter<BookingModel?>(context, resource, bookings), KoinComponent {

    /**
     * Read once when the adapter is built; showNetIncome and showVehicleInformation use its
     * fleetPartnerId. showBookingStatus and showLocations instead fetch the current driver again
     * on every bind.
     */
    val driverModel = DriverUserManager.getCurrentDriverUser(context)
    /**
     * Maps a booking id to the tally timer now running for it, shared by every holder. Because of
     * this, starting a tally for a booking cancels whichever timer another card left running for
     * the same id.
     */
    private val tallyTimerMap = Collections.synchronizedMap(HashMap<String, CountDownTimer>())
    /**
     * Ids whose upload retry was started by onRetryToUploadData. showHeader checks it so that a
     * rebind keeps the progress bar on the retry strip visible. Nothing in this class removes ids
     * from it.
     */
    val uploadingList = hashSetOf<String>()
    /**
     * The list every card is drawn from. It is replaced by reference in onUpdateDataSource and
     * changed in place by the other update methods.
     */
    var bookingList: MutableList<BookingModel> = bookings

    /**
     * Icon margin and size in pixels, converted once from the dp constants. Every icon view built
     * by the holder uses them, and so does the slot arithmetic in initTotalIconsAndMarginIncrease.
     */
    val defaultMargin = DeviceDimensionsHelper.convertDpToPixel(DEFAULT_ICON_MARGIN, context)
    val defaultImageSize =
        DeviceDimensionsHelper.convertDpToPixel(DEFAULT_ICON_SIZE, context)

    /**
     * Added to both the width and the height of the combined smart booking icon, on top of its
     * scaled icon size.
     */
    var paddingSmartBookingBackground =
        DeviceDimensionsHelper.convertDpToPixel(5f, context)

    /**
     * Callbacks the host screen implements. The first four must be implemented; the rest default
     * to doing nothing. Cards call them from click handlers and from timer expiry.
     * onSaveBookingConfirmPopupReimbursementTimeOutAt receives the booking id as text, with a null
     * timeout once the confirm-popup window has run out.
     */
    interface OnBookingItemClicked {
        fun onRemoveBooking(bookingModel: BookingModel)
        fun onViewDetailButtonClicked(bookingModel: BookingModel)
        fun onShowLegendPopup(bookingModel: BookingModel, serviceChanges: ArrayList<Any>?)
        fun onViewFeedbackButtonClicked(bookingModel: BookingModel)
        fun onPODViewClicked(bookingModel: BookingModel) {}
        fun onReimburseTimerViewClicked(bookingModel: BookingModel) {}
        fun onConfirmPopupReimburseComplete(bookingModel: BookingModel) {}
        fun onRetryUploadBookingData(bookingId: String) {}
        fun onSaveBookingConfirmPopupReimbursementTimeOutAt(bookingModel: String, timeoutAt: Long?) {}
    }

    /**
     * onGetAnotherBookingService is requested from bind, once per booking, while its
     * serviceBookingLoadingStatus is still IDLE.
     */
    interface UpdateBookingInformation {
        fun updateDriverEarningNet(bookingId: String)
        fun onGetAnotherBookingService(bookingModel: BookingModel, position: Int)
    }

    companion object {
        private const val VIEW_ITEM = 0
        private const val VIEW_LOADING = 1

        /**
         * Categories returned by getBookingType. Several holder helpers receive one of these
         * through a parameter named position and compare it with these values.
         */
        private const val BOOKING_TYPE_LOCATING = 0
        private const val BOOKING_TYPE_ON_ROUTE = 1
        private const val BOOKING_TYPE_COMPLETED = 2
        private const val BOOKING_TYPE_CANCELED = 3
        private const val STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD = 4

        /**
         * Both values are in dp and are turned into pixels by the defaultMargin and
         * defaultImageSize fields.
         */
        private const val DEFAULT_ICON_MARGIN = 8f
        private const val DEFAULT_ICON_SIZE = 35f
    }

    /**
     * These declarations must stay above the init block. Kotlin runs property initializers and
     * init blocks in text order, so with init placed first, the zero initializers would overwrite
     * the computed values.
     */
    var totalIconsShow = 0
    var marginIncrease = 0

    init {
        initTotalIconsAndMarginIncrease()
    }

    /**
     * Works out how many icon slots fit across the screen and how much spare width to spread
     * between them. Each slot is an icon plus its left margin, and one extra margin is reserved at
     * the end. The 14dp padding is taken twice, once for each side.
     */
    private fun initTotalIconsAndMarginIncrease() {
        val deviceDimensions = DeviceDimensionsHelper.getDisplayWidth(context)
        val padding = DeviceDimensionsHelper.convertDpToPixel(14f, context).times(2)

        // Integer division keeps only whole slots. For example, width 1080, padding 84, margin 24
        // and icon 105 give (1080 - 84 - 24) / 129 = 7 slots.
        totalIconsShow =
            (deviceDimensions - padding - defaultMargin).div(defaultImageSize + defaultMargin)
        // The width left after the whole slots is shared out as extra left margin per icon.
        // Continuing the example, (972 - 7 * 129) / 7 = 69 / 7 = 9 extra pixels each.
        marginIncrease =
            (deviceDimensions - padding - defaultMargin - ((defaultImageSize + defaultMargin) * totalIconsShow)).div(
                totalIconsShow
            )
    }

    /**
     * Inflates a card only when there is no convertView. A reused view already carries its
     * NewBookingCardViewHolder in its tag, so the holder is read back from there.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: NewBookingCardViewHolder
        // On a fresh inflate, the holder is stored as the root's tag. This is what lets the cast
        // below work for both new and reused views.
        val view = convertView ?: run {
            val viewBinding = ItemNewBookingRequestCardBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            viewHolder = NewBookingCardViewHolder(viewBinding)
            viewBinding.root.apply {
                tag = viewHolder
            }
        }

        // A position past the end of bookingList gives a null item, and the view is then returned
        // without being rebound.
        getItem(position)?.let { booking ->
            (view?.tag as NewBookingCardViewHolder).bind(position, booking)
        }
        return view
    }


    /**
     * Guards against positions beyond bookingList, which can happen when the list has been
     * replaced or shrunk. Negative positions are not checked.
     */
    override fun getItem(position: Int): BookingModel? {
        if (position >= bookingList.size) {
            return null
        }
        return bookingList[position]
    }

    override fun getCount(): Int {
        return bookingList.size
    }

    /**
     * Maps the booking's status text to a card category. A null status or an unknown status falls
     * back to BOOKING_TYPE_LOCATING. For example, "canceled_rebook" gives BOOKING_TYPE_CANCELED,
     * and the literal text "STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD" gives the not-uploaded
     * category.
     */
    fun getBookingType(position: Int): Int {

        val status = getItem(position)?.status ?: ""
        return when (status) {
            "locating_driver",
            "assigning_driver",
            -> BOOKING_TYPE_LOCATING

            "driver_accept_booking",
            "delivery_in_progress",
            -> BOOKING_TYPE_ON_ROUTE

            "delivery_completed",
            -> BOOKING_TYPE_COMPLETED

            "canceled",
            "canceled_rebook",
            "cancel_to_edit",
            -> BOOKING_TYPE_CANCELED
            "STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD" -> STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD
            else -> BOOKING_TYPE_LOCATING
        }
    }

    /**
     * Keeps the given list object itself as the new source and redraws every card.
     */
    fun onUpdateDataSource(data: MutableList<BookingModel>) {
        bookingList = data
        notifyDataSetChanged()
    }

    /**
     * Marks the matching booking's service icons as loaded, so the next bind swaps the icon
     * progress bar for the icon row. When isLoadIconsFail is true, the step that writes the
     * booking back at its index is skipped, but the status change and the redraw still happen. An
     * unknown id changes nothing.
     */
    fun onCheckUpdateServiceBooking(booking: BookingModel, isLoadIconsFail: Boolean = false) {
        bookingList.firstOrNull { it.id == booking.id }?.let { foundBooking ->
            foundBooking.serviceBookingLoadingStatus = BookingModel.LoadingStatus.LOADED
            if (!isLoadIconsFail) {
                val index = bookingList.indexOf(foundBooking)
                bookingList[index] = foundBooking
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Copies only the net earning and the icons onto the listed booking with the same id; a null
     * booking or an unknown id changes nothing.
     */
    fun onUpdateBookingData(booking: BookingModel?) {
        booking?.let { update ->
            bookingList.firstOrNull { it.id == update.id }?.apply {
                driver_earning_net = update.driver_earning_net
                icons = update.icons
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Sets the fetched net earning on the listed booking; a null amount changes nothing.
     */
    fun updateDriverEarningNet(bookingId: String, driverEarningNet: Double?) {
        driverEarningNet?.let { amount ->
            bookingList.firstOrNull { it.id == bookingId }?.apply {
                driver_earning_net = amount
                driverEarningNetLoadingStatus = BookingModel.LoadingStatus.LOADED
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Cancels every tally timer held in the shared map. The entries themselves stay in the map,
     * and assign and reimbursement timers held by the holders are not touched here.
     */
    fun cancelTallyTimer() {
        tallyTimerMap.entries.forEach { item ->
            item.value.cancel()
        }
    }

    /**
     * Flags the booking so its next bind shows the blinking chat indicator. An unknown id is
     * ignored and causes no redraw.
     */
    fun onNewUnreadMessage(bookingId: String) {
        bookingList.firstOrNull { it.id == bookingId }?.let { foundBooking ->
            foundBooking.hasUnreadChat = true
            notifyDataSetChanged()
        }
    }

    /**
     * Holds one card's views, plus the timers and animation that this card started, so that bind
     * can stop them before the card shows another booking. It extends RecyclerView.ViewHolder only
     * to hold these references; getView finds it through the root view's tag.
     */
    inner class NewBookingCardViewHolder(view: ItemNewBookingRequestCardBinding) :
        RecyclerView.ViewHolder(view.root) {

        private val layoutContent = view.layoutContent
        private val ivTimeType = view.ivTimeType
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
        private val tvTimerCountdown = view.tvTimerCountdown
        internal val tvAssignTimer = view.tvAssignTimer
        private val tvShoppingItems = view.tvShoppingItems
        internal val tvBookingTallyTitle = view.tvBookingTallyTitle
        internal val tvBookingTallyValue = view.tvBookingTallyValue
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
        internal val tvReimburseTimer = view.tvReimburseTimer
        private val layoutPOD = view.layoutPOD
        private val tvPOD = view.tvPOD
        private val layoutActionForClawback = view.layoutActionForClawback
        private val layoutRetryUploadData = view.layoutRetryUploadData
        private val disableView = view.disableView
        private val progressBar = view.progressBar
        private val ivChatIndicator = view.ivChatIndicator

        /**
         * dynamicProgressBar is shown while the service icons load. The countDownTimer view is
         * hidden again at the end of every bind.
         */
        private var dynamicProgressBar = view.dynamicProgressBar
        private var countDownTimer = view.countDownTimer

        /**
         * Each timer here belongs to this card only. cleanupView and the show and hide helpers
         * cancel a timer before replacing it, so that a reused card never keeps ticking for a
         * booking it no longer shows.
         */
        private var assignTimer: CountDownTimer? = null
        private var reimbursementTimer: CountDownTimer? = null
        private var chatIndicatorAnimation: Animation? = null
        private var tallyTimer: CountDownTimer? = null

        /**
         * Redraws the whole card for one booking. The order matters: cleanupView must run first,
         * and showHeader must run before showTypeOfBooking, because whether a header strip is
         * shown decides the card's background.
         */
        fun bind(position: Int, bookingModel: BookingModel) {
            cleanupView()
            val reimburseTimeoutAt = bookingModel.reimbursementTimeoutAt
            // Computed before showHeader because the header gives the confirm-popup timer its own
            // strip. This call may also report an expired window to the listener.
            val timeOutConfirmPopupReimburseTimeout =
                getTimeOutConfirmPopupReimburse(bookingModel, getBookingType(position))
            // showHeader returns true when a strip such as a timer, clawback, POD or retry strip
            // is shown. showTypeOfBooking then uses a plain colour background instead of the
            // rounded-top drawable.
            showTypeOfBooking(
                bookingModel,
                showHeader(
                    position,
                    bookingModel,
                    reimburseTimeoutAt,
                    timeOutConfirmPopupReimburseTimeout
                )
            )
            setupTimerForAssignBooking(position, bookingModel)
            showShoppingItems(
                position,
                bookingModel.isShopping,
                bookingModel.order?.itemCount ?: 0
            )
            // Reads bookingList directly at this position. bind is reached only when getItem found
            // a booking there, so the index is in range.
            showETATally(position)
            showBoltIcon(bookingModel.showBoltIcon ?: false)
            showNetIncome(bookingModel)
            showBookingId(bookingModel)
            showVehicleInformation(position, bookingModel)
            showBookingStatus(position, bookingModel, reimburseTimeoutAt != null)
            showPickupTime(bookingModel)
            showLocations(getBookingType(position), bookingModel)
            // Requests the extra service data once, moving the status to LOADING. The next call
            // then shows the progress bar or the icons according to that status.
            checkAndGetServiceBooking(bookingModel, position)
            checkAndShowServiceIcon(bookingModel, position)
            showUnreadChatIndicator(bookingModel.hasUnreadChat == true)
            initEvent(bookingModel)
            countDownTimer.visibility = View.GONE
        }

        /**
         * Undoes what the previous bind started on this reused card. Without it, old timers would
         * keep writing into these views for a booking that is no longer shown.
         */
        private fun cleanupView() {
            // Clean up animation and indicators FIRST
            ivChatIndicator.clearAnimation()
            chatIndicatorAnimation = null
            ivChatIndicator.visibility = View.GONE

            // Cancel timers
            assignTimer?.cancel()
            assignTimer = null

            reimbursementTimer?.cancel()
            reimbursementTimer = null

            // Removes this card's tally timer from the shared map before cancelling it, so the map
            // drops the entry only if this card's timer is the one stored there.
            tallyTimer?.let {
                tallyTimerMap.values.remove(it)
                it.cancel()
            }
            tallyTimer = null
        }

        /**
         * Shows a blinking dot while the booking has unread chat messages, and hides it otherwise.
         */
        private fun showUnreadChatIndicator(hasUnreadChat: Boolean) {
            if (hasUnreadChat) {
                ivChatIndicator.visibility = View.VISIBLE

                // Tạo và chạy animation khi có unread message
                if (chatIndicatorAnimation == null) {
                    // The animation is loaded once and then reused. Because it is set back to null
                    // on hide and in cleanupView, the next show loads it again.
                    chatIndicatorAnimation = AnimationUtils.loadAnimation(context, R.anim.blink_chat_indicator)
                }
                ivChatIndicator.startAnimation(chatIndicatorAnimation)
            } else {
                // Dừng animation và ẩn indicator khi read message
                ivChatIndicator.clearAnimation()
                chatIndicatorAnimation = null
                ivChatIndicator.visibility = View.GONE
            }
        }

        /**
         * Hands the start time and the settings window, 60 by default, to TimestampUtils. The
         * result is then used as a timer length in milliseconds.
         */
        private fun getRemainingTime(timeInMilli: Long, timeSetting: Int = 60): Long {
            return TimestampUtils.getRemainingTime(
                timeInMilli,
                timeSetting
            )
        }

        /**
         * Gives the remaining length of the confirm-popup reimbursement window, in milliseconds.
         * This applies only to bookings without a company that are in the completed category. Any
         * other booking, or a window that has run out, yields null.
         */
        private fun getTimeOutConfirmPopupReimburse(
            booking: BookingModel,
            position: Int,
        ): Long? {
            // The parameter named position receives a value from getBookingType, as passed by
            // bind.
            if (booking.company_id == null && position == BOOKING_TYPE_COMPLETED) {
                // The window comes from the settings. It falls back to 60 when the setting is
                // missing or negative.
                val timeout = setting?.confirmPopupReimbursementTimeout?.takeIf { it >= 0 } ?: 60
                val timer = booking.run {
                    when {
                        // A booking that needs confirmation and has a positive customer_paying
                        // counts from completed_at. completed_at is in seconds, so it is
                        // multiplied to milliseconds, and it must not be null in this case.
                        need_confirmation && customer_paying != null && customer_paying!! > 0 -> {
                            completed_at!!.times(
                                1000
                            )
                                .let { getRemainingTime(it, timeout) }
                        }

                        // A booking that needs no confirmation counts from the confirmed_at text
                        // instead. This applies only once the reimbursement_status is
                        // customer_confirmed and customer_paying is non-null and nonzero.
                        !need_confirmation && customer_paying != null && customer_paying != 0.0 && confirmed_at != null && reimbursement_status == "customer_confirmed" -> {
                            TimestampUtils.getMiliSecondsFromString(confirmed_at, context)
                                .let { getRemainingTime(it, timeout) }
                        }

                        else -> 0L
                    }
                }

                // A result of zero or less tells the listener the window is over by saving a null
                // timeout, and returns null so that showHeader skips the confirm-popup strip.
                return timer.let {
                    if (it > 0) it else {
                        onBookingItemListener.onSaveBookingConfirmPopupReimbursementTimeOutAt(
                            booking.id.toString(),
                            null
                        )
                        null
                    }
                }
            }
            return null
        }

        /**
         * Sets the card background, the From and To badges and the time-type label and icon from
         * the booking's kind and its number of locations.
         */
        private fun showTypeOfBooking(item: BookingModel, isSetMargin: Boolean) {
            // LTL bookings always get the combo drawable. Other bookings get a flat colour when a
            // header strip is shown, and a rounded-top drawable when it is not.
            layoutContent.setBackgroundResource(
                if (item.isLtl == true)
                    R.drawable.bg_booking_card_combo_top_rounded_corner
                else
                    getBackgroundOfBookingType(
                        item.time_type.toString(), isSetMargin
                    )
            )
            val sizeLocations = item.locations?.size ?: 0

            // With 4 locations, an LTL card shows badges "1" and "4" on yellow. A non-LTL card
            // shows "From" and "3". With 2 or fewer locations, both kinds show From and To.
            if (item.isLtl == true) {
                if (sizeLocations <= 2) {
                    tvLocationFr.text =
                        context.getString(R.string.address_list_item_lbl_from)
                    tvLocationTo.text =
                        context.getString(R.string.address_list_item_lbl_to)
                    tvLocationFr.setBackgroundResource(R.drawable.circle_blue_with_white_border)
                    tvLocationFr.setTextColor(ContextCompat.getColor(context, R.color.white))
                } else {
                    tvLocationFr.text = "1"
                    tvLocationTo.text = "${sizeLocations}"
                    tvLocationFr.setBackgroundResource(R.drawable.circle_yellow_white_border)
                    tvLocationFr.setTextColor(ContextCompat.getColor(context, R.color.black))
                }
            } else {
                tvLocationFr.text =
                    context.getString(R.string.address_list_item_lbl_from)
                tvLocationFr.setBackgroundResource(R.drawable.circle_blue_with_white_border)
                tvLocationFr.setTextColor(ContextCompat.getColor(context, R.color.white))
                if (sizeLocations <= 2) {
                    tvLocationTo.text =
                        context.getString(R.string.address_list_item_lbl_to)
                } else {
                    tvLocationTo.text = (sizeLocations - 1).toString()
                }
            }

            // Each known time type sets its own label and icon. Full-day, schedule and long-haul
            // icons are 25dp tall, and the now icon is 20dp.
            when (item.time_type) {

                "full_day" -> {
                    tvTimeType.isAllCaps = true
                    tvTimeType.text = getTypeForFullday(item)
                    ivTimeType.layoutParams.height =
                        DeviceDimensionsHelper.convertDpToPixel(25f, context)
                    ivTimeType.setImageResource(R.drawable.ic_fullday_booking)
                }

                "schedule" -> {
                    tvTimeType.isAllCaps = true
                    if (item.isLtl == true) {
                        tvTimeType.text =
                            context.getString(R.string.booking_detail_lbl_type_ltl_combo)
                        ivTimeType.setImageResource(R.drawable.ic_ltl_time_type)
                    } else if (item.isBidding) {
                        tvTimeType.text = context.getString(R.string.txt_partial_load)
                        ivTimeType.setImageResource(R.drawable.ic_partial_load)
                    } else {
                        tvTimeType.text =
                            context.getString(R.string.booking_detail_lbl_type_schedule)
                        ivTimeType.setImageResource(R.drawable.ic_timetype_schedule)
                    }
                    ivTimeType.layoutParams.height =
                        DeviceDimensionsHelper.convertDpToPixel(25f, context)
                }

                "long_haul" -> {
                    tvTimeType.isAllCaps = true
                    tvTimeType.text = context.getString(R.string.longhaul)
                    ivTimeType.layoutParams.height =
                        DeviceDimensionsHelper.convertDpToPixel(25f, context)
                    ivTimeType.setImageResource(R.drawable.ic_longhaul_booking)
                }

                "now" -> {
                    tvTimeType.isAllCaps = true
                    tvTimeType.text = if (item.isShopping == true) {
                        context.getString(R.string.booking_shopping_detail_lbl_type_now)
                    } else {
                        context.getString(R.string.booking_detail_lbl_type_now)
                    }
                    ivTimeType.layoutParams.height =
                        DeviceDimensionsHelper.convertDpToPixel(20f, context)
                    ivTimeType.setImageResource(R.drawable.ic_immediate_booking)
                }
            }

            // Adjust position according to booking type
            val topMarginDp = if (item.time_type == "now") -7f else -4f
            // The chat dot sits 7dp higher on now cards and 4dp higher on the others. Assigning
            // layoutParams again makes the view use the new margin.
            ivChatIndicator.layoutParams = (ivChatIndicator.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = DeviceDimensionsHelper.convertDpToPixel(topMarginDp, context)
            }
        }

        /**
         * Returns a colour resource when a header strip sits above the card, and a rounded-top
         * drawable when none does. Any other type throws, including a null time_type, which
         * arrives here as the text "null".
         */
        private fun getBackgroundOfBookingType(type: String, isSetMargin: Boolean): Int {
            return when (type) {
                "full_day" -> if (isSetMargin) R.color.fullday_color else R.drawable.bg_booking_card_fullday_top_rounded_corner

                "schedule" -> if (isSetMargin) R.color.schedule_color else R.drawable.bg_booking_card_schedule_top_rounded_corner

                "long_haul" -> if (isSetMargin) R.color.longhaul_color else R.drawable.bg_booking_card_longhaul_top_rounded_corner

                "now" -> if (isSetMargin) R.color.cl_default else R.drawable.bg_booking_card_immediate_top_rounded_corner

                else -> throw IllegalArgumentException("Booking type is invalid")
            }
        }

        /**
         * Builds the full-day label. It is plain uppercase text unless shouldShowFullDayMultiplier
         * holds, in which case the selected amount is appended. When full_day_selected_amount
         * appears in fields_changes, the highlight string is used for that amount instead.
         */
        private fun getTypeForFullday(booking: BookingModel): Spanned {
            return if (!booking.full_day_selected_amount.shouldShowFullDayMultiplier()) {
                return context.getString(R.string.fullday).uppercase().toSpanned()
            } else {
                if (isValueChanged(booking.fields_changes, -1, "full_day_selected_amount")) {
                    "${context.getString(R.string.fullday).uppercase()} ${
                        context.getString(
                            R.string.txt_x_amount_highlight,
                            booking.full_day_selected_amount?.toString()
                        )
                    }".toSpanned()
                } else {
                    return "${context.getString(R.string.fullday).uppercase()} ${
                        context.getString(
                            R.string.txt_x_amount,
                            booking.full_day_selected_amount?.toString()
                        )
                    }".toSpanned()
                }
            }
        }

        private fun showBoltIcon(isShowBoltIcon: Boolean) {
            ivBolt.visibility = if (isShowBoltIcon) View.VISIBLE else View.GONE
        }

        /**
         * Fleet-partner drivers see an empty net income. Everyone else sees the rounded earning,
         * in the highlight format when driver_earning_net has been edited.
         */
        private fun showNetIncome(booking: BookingModel) {

            if (!TextUtils.isEmpty(driverModel?.fleetPartnerId)) {
                tvNetIncome.text = ""
            } else {
                // driver_earning_net must be non-null here; a null value throws before anything is
                // shown.
                val roundedFare = OutputUtil.getRoundFeeWithoutCurrencyAsString(
                    context, booking.driver_earning_net!!, booking.currency, true
                )
                if (isValueChanged(booking.fields_changes, -1, "driver_earning_net")) {
                    tvNetIncome.text = String.format(
                        context.getString(R.string.booking_item_lbl_net_highlight),
                        roundedFare
                    ).toSpanned()
                } else {
                    tvNetIncome.text = String.format(
                        context.getString(R.string.booking_item_lbl_net),
                        roundedFare
                    )
                }

            }
        }

        private fun showBookingId(booking: BookingModel) {
            val formattedRequestId = String.format(
                context.getString(R.string.txt_booking_id),
                booking.displayBookingNumber
            )
            tvBookingId.text = formattedRequestId.toSpanned()
        }

        /**
         * The vehicle row appears only for fleet-partner drivers, and only on bookings in the
         * on-route category (value 1) that carry a vehicle. In every other case the group is
         * hidden.
         */
        private fun showVehicleInformation(position: Int, booking: BookingModel) {
            if (!TextUtils.isEmpty(driverModel?.fleetPartnerId) && getBookingType(position) == 1 && booking.vehicle != null) {
                tvVehicleName.text = booking.vehicle!!.vehicleTypeName
                if (!TextUtils.isEmpty(booking.vehicle!!.findPlateNumber)) {
                    // The plate number is coloured with a font tag inside the text that toSpanned
                    // turns into styled text.
                    tvPlateNumber.text = "${context.getString(R.string.txt_plate_number)} <font color=#ffdb00>${booking.vehicle!!.findPlateNumber}</font>".toSpanned()
                } else {
                    tvPlateNumber.text = context.getString(R.string.txt_plate_number)
                }
                grVehicle.visibility = View.VISIBLE
            } else {
                grVehicle.visibility = View.GONE
            }
        }

        /**
         * Picks the status badge. Outside the request screen, a booking with no driver or with
         * another driver gets the you-canceled badge straight away. Otherwise the badge follows
         * the booking category.
         */
        private fun showBookingStatus(
            position: Int, booking: BookingModel,
            hasReimburseTimeout: Boolean
        ) {
            if (!isRequestScreen) {
                val user = DriverUserManager.getCurrentDriverUser(context)
                val driver = booking.driver
                tvBookingStatus.visibility = View.VISIBLE
                if (driver == null) {
                    tvBookingStatus.text =
                        context.getString(R.string.booking_lbl_tab_you_canceled)
                    tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                    tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_you_canceled)
                    return
                }
                // When the current user cannot be read, this check is skipped and the category
                // decides the badge.
                if (user != null && driver.id != user.id) {
                    tvBookingStatus.text = context.getString(
                        R.string.booking_lbl_tab_you_canceled
                    )
                    tvBookingStatus.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )
                    tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_you_canceled)
                    return
                }
            }


            when (getBookingType(position)) {

                BOOKING_TYPE_LOCATING -> {
                    if (booking.isAssignBooking == true) {
                        tvBookingStatus.text =
                            context.getString(R.string.txt_customer_chose_you)
                        tvBookingStatus.visibility = View.VISIBLE
                    } else {
                        tvBookingStatus.visibility = View.GONE
                    }
                }

                BOOKING_TYPE_ON_ROUTE -> {
                    // hasReimburseTimeout is true whenever reimbursementTimeoutAt is non-null,
                    // even when it is zero or in the past. showHeader shows the timer only for a
                    // deadline still in the future.
                    if (hasReimburseTimeout) {
                        tvBookingStatus.visibility = View.GONE
                    } else {
                        tvBookingStatus.visibility = View.VISIBLE
                        tvBookingStatus.text =
                            context.getString(R.string.booking_lbl_banner_your_booking)
                        tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.black))
                        tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_ongoing)
                    }
                }

                // Completed and not-uploaded bookings share one handler, which receives the
                // category so it can tell them apart.
                BOOKING_TYPE_COMPLETED, STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD ->
                    showBookingStatusCompleted(booking, getBookingType(position))

                // The driver-cancel flag is checked before the customer-cancel flag. A booking
                // with neither flag set gets the generic canceled badge.
                BOOKING_TYPE_CANCELED -> {
                    tvBookingStatus.visibility = View.VISIBLE
                    if (booking.isCanceled_by_driver == true) {
                        tvBookingStatus.text = context.getString(
                            R.string.booking_lbl_tab_you_canceled
                        )
                        tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_you_canceled)

                    } else if (booking.isCanceled_by_customer == true) {
                        tvBookingStatus.text =
                            context.getString(R.string.booking_lbl_tab_canceled_by_customer)
                        tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_you_canceled)
                    } else {
                        tvBookingStatus.text =
                            context.getString(R.string.booking_lbl_tab_canceled)
                        tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                        tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_canceled)
                    }
                }
            }
        }

        /**
         * The parameter named position receives the category. The badge is hidden while POD
         * verification is pending and for bookings whose data has not been uploaded.
         */
        private fun showBookingStatusCompleted(booking: BookingModel, position: Int) {
            if (booking.isWaitingPODVerification == true || position == STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD) {
                tvBookingStatus.visibility = View.GONE
            } else {
                tvBookingStatus.visibility = View.VISIBLE
                tvBookingStatus.text =
                    context.getString(R.string.booking_lbl_tab_completed)
                tvBookingStatus.setTextColor(ContextCompat.getColor(context, R.color.white))
                tvBookingStatus.setBackgroundResource(R.drawable.bg_booking_status_completed)
            }
        }

        /**
         * A now booking that is neither canceled nor completed shows ASAP. A completed now booking
         * shows the arrival time at its first location. Every other booking, including a canceled
         * now booking, shows pickup_time.
         */
        private fun showPickupTime(booking: BookingModel) {
            // For a now booking, status must be non-null, because the not-null assertions on the
            // equals results throw when it is null.
            if (booking.time_type == "now" &&
                (!booking.status?.equals("canceled")!! && !booking.status?.equals("delivery_completed")!!)
            ) {
                tvPickupTitle.text =
                    context.getString(R.string.booking_item_lbl_pickup_time)
                tvPickupTime.text =
                    context.getString(R.string.booking_item_lbl_asap)
                return
            }
            // A missing first location or a missing arrivedAt passes an empty text to
            // TimestampUtils.
            if (booking.time_type == "now" && booking.status == "delivery_completed") {
                tvPickupTitle.text =
                    context.getString(R.string.booking_item_lbl_arrival)
                tvPickupTime.text = getTimeAsStr(
                    TimestampUtils.getMiliSecondsFromString(
                        booking.locations?.get(0)?.arrivedAt ?: ""
                    )
                )
                highlightForValueHasChanged(booking.fields_changes, -1, "arrived_at", tvPickupTime, R.color.cl_default_yellow)
            } else {
                tvPickupTitle.text =
                    context.getString(R.string.booking_item_lbl_pickup_time)
                // pickup_time is in seconds and is multiplied to milliseconds for getTimeAsStr.
                tvPickupTime.text = getTimeAsStr(booking.pickup_time * 1000)
                highlightForValueHasChanged(booking.fields_changes, -1, "pickup_time", tvPickupTime, R.color.cl_default_yellow)
            }

        }

        /**
         * Today's times use the today label with only the clock time. Other days use three lines:
         * the time, then the day with the month abbreviation, then the weekday.
         */
        private fun getTimeAsStr(millisecond: Long): String {
            var str: String
            if (DateUtils.isToday(millisecond)) {
                str = String.format(
                    context.getString(R.string.booking_item_lbl_today_time),
                    getTimeByCountryCode(millisecond)
                )
            } else {
                // Country code ph gets a 12-hour clock; all others get a 24-hour clock.
                val countryCode = LanlatixGlobal.getCountry_code(context).lowercase()
                val format =
                    if (countryCode == "ph") "h:mm a\nd-MMM\nEEE" else "H:mm\nd-MMM\nEEE"

                str = TimestampUtils.getDateFromTimestamp(millisecond / 1000, format)
                // The AM and PM markers are lowercased to match the today format, which lowercases
                // its whole text.
                str = str.replace("AM", "am").replace("PM", "pm")
            }
            return str
        }

        /**
         * Formats only the clock time. For example, 15:05 becomes "3:05 pm" for ph and "15:05"
         * elsewhere.
         */
        private fun getTimeByCountryCode(millisecond: Long): String {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millisecond
            val countryCode = LanlatixGlobal.getCountry_code(context)
            if (!TextUtils.isEmpty(countryCode)
                && countryCode.lowercase() == "ph"
            ) {
                return DateFormat.format("h:mm a", calendar).toString()
                    .lowercase()
            }
            return DateFormat.format("H:mm", calendar).toString()
                .lowercase()
        }

        /**
         * Shows at most one header strip and hides the others. Priority runs as follows: a
         * reimbursement deadline still ahead, then an auto-depart at the last destination of an
         * on-route booking, then the confirm-popup window, then POD documents, then a failed
         * upload. Returns true when a strip is shown.
         */
        private fun showHeader(
            position: Int,
            booking: BookingModel,
            reimburseTimeoutAt: Long?,
            confirmPopupReimburseTimeout: Long?
        ): Boolean {
            when {
                // reimburseTimeoutAt is an absolute epoch-millisecond deadline, because
                // showReimbursementTimer passes it to getTimeExpires. Zero or a passed deadline
                // counts as no deadline.
                reimburseTimeoutAt != null && reimburseTimeoutAt != 0L && reimburseTimeoutAt > System.currentTimeMillis() -> {
                    showReimbursementTimer(booking, reimburseTimeoutAt)
                    layoutActionForClawback.setVisible(false)
                    layoutPOD.setVisible(false)
                    hideRetryUploadDataViews()
                    return true
                }

                // An on-route booking whose last destination has no auto-depart event falls
                // through to the checks below.
                getBookingType(position) == BOOKING_TYPE_ON_ROUTE -> {
                    booking.lastDestination?.let {
                        if (it.hasAutoDepartEvent) {
                            layoutActionForClawback.setVisible(true)
                            hideReimbursementTimer()
                            layoutPOD.setVisible(false)
                            hideRetryUploadDataViews()
                            return true
                        }
                    }
                }
            }

            when {

                (confirmPopupReimburseTimeout != null && confirmPopupReimburseTimeout != 0L) -> {
                    // The confirm-popup value is already a remaining length, not a deadline, so
                    // the timer is told which kind it is.
                    showReimbursementTimer(
                        booking,
                        confirmPopupReimburseTimeout,
                        isTimerConfirmPopup = true
                    )
                    layoutActionForClawback.setVisible(false)
                    layoutPOD.setVisible(false)
                    hideRetryUploadDataViews()
                    return true
                }

                // POD applies only to new-gen POD bookings. It shows while verification is in
                // progress with the yellow label not hidden, or once verification is enabled.
                booking.isNew_gen_pod == true && ((booking.podVerificationStatus == PODVerificationStatus.VERIFYING && booking.isHideYellowLabel == false) || (booking.podVerificationStatus == PODVerificationStatus.VERIFY_ENABLE)) -> {
                    layoutPOD.setVisible(true)
                    hideReimbursementTimer()
                    layoutActionForClawback.setVisible(false)
                    hideRetryUploadDataViews()
                    // The document text depends on the driver's country code, with ph getting its
                    // own wording.
                    tvPOD.text =
                        if (LanlatixGlobal.getDriver_country_code()
                                .lowercase(Locale.getDefault()) == "ph"
                        )
                            context.getString(
                                R.string.txt_doc_required_in_address
                            ) else {
                            context.getString(
                                R.string.txt_doc_return_required_in_address
                            )
                        }
                    return true
                }

                // The retry strip shows its progress bar when an upload retry for this booking was
                // already started.
                getBookingType(position) == STATUS_FINISHED_BUT_CONTAINS_DATA_NOT_UPLOAD -> {
                    showRetryUploadDataViews(needShowProgressBar = uploadingList.contains(booking.id))
                    hideReimbursementTimer()
                    layoutActionForClawback.setVisible(false)
                    layoutPOD.setVisible(false)
                    return true
                }

                else -> {
                    // With no strip at all, every header view is hidden and showTypeOfBooking uses
                    // the rounded-top background.
                    hideReimbursementTimer()
                    layoutActionForClawback.setVisible(false)
                    layoutPOD.setVisible(false)
                    hideRetryUploadDataViews()
                }
            }
            return false
        }

        /**
         * Restarts the reimbursement countdown in the header. Any countdown this card was already
         * running is cancelled first.
         */
        private fun showReimbursementTimer(
            booking: BookingModel, reimburseTimeoutAt: Long,
            isTimerConfirmPopup: Boolean = false
        ) {
            reimbursementTimer?.cancel()
            reimbursementTimer = null
            layoutReimburseTimer.setVisible(true)
            // In confirm-popup mode the value is a length, raised to at least 1000 ms. Otherwise
            // it is an epoch deadline in milliseconds, turned into the time left by
            // getTimeExpires.
            val timeout = if (isTimerConfirmPopup) {
                if (reimburseTimeoutAt < 1000L) 1000L else reimburseTimeoutAt
            } else {
                getTimeExpires(reimburseTimeoutAt)
            }
            reimbursementTimer = getTimerForReimburse(
                booking,
                timeout,
                isTimerConfirmPopup
            ).start()
        }

        private fun hideReimbursementTimer() {
            reimbursementTimer?.cancel()
            reimbursementTimer = null
            layoutReimburseTimer.setVisible(false)
        }

        /**
         * disableView covers the card while the retry strip is up. Clicking it also starts a
         * retry, as set up in initEvent.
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
         * Runs the countdown on bookings in the locating category that were assigned to this
         * driver. All other bookings get the assign timer hidden.
         */
        private fun setupTimerForAssignBooking(position: Int, booking: BookingModel) {
            assignTimer?.cancel()
            assignTimer = null
            if (getBookingType(position) == BOOKING_TYPE_LOCATING && booking.isAssignBooking == true) {
                // uberized_timeout_at is in seconds and must be non-null for assigned bookings.
                val timeExpired = getTimeExpires(booking.uberized_timeout_at!! * 1000)

                // A deadline that has already passed still yields 1000 from getTimeExpires. The
                // countdown then runs for about a second, and its onFinish calls onRemoveBooking.
                if (timeExpired > 0) {
                    showTimerForAssignBooking()
                    assignTimer = getTimerForAssignBooking(
                        booking, timeExpired
                    ).start()
                } else {
                    hideAssignTimer()
                    onBookingItemListener.onRemoveBooking(booking)
                }
            } else hideAssignTimer()

        }

        // Remaining time until the timeout, at least one second
        private fun getTimeExpires(timeoutAt: Long): Long {
            // For example, a deadline 5000 ms ahead gives 5000. A deadline 200 ms ahead, or one
            // already passed, gives 1000.
            return (timeoutAt - System.currentTimeMillis()).let {
                if (it < 1000L) 1000L else it
            }
        }

        /**
         * Builds a once-a-second countdown for the reimbursement strip. When the confirm-popup
         * window ends, the listener is told. When a deadline ends, the list is redrawn, and the
         * deadline then fails showHeader's future check.
         */
        private fun getTimerForReimburse(
            booking: BookingModel,
            time: Long,
            isConfirmPopup: Boolean
        ): CountDownTimer {
            return object : CountDownTimer(time, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // The remaining milliseconds are shown as minutes and seconds; for example,
                    // 125000 ms shows as 02:05.
                    tvReimburseTimer.text = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    if (isConfirmPopup) {
                        onBookingItemListener.onConfirmPopupReimburseComplete(booking)
                    } else {
                        notifyDataSetChanged()
                    }
                }
            }
        }

        /**
         * When the countdown ends, the listener is asked to remove the assigned booking.
         */
        private fun getTimerForAssignBooking(booking: BookingModel, time: Long): CountDownTimer {
            return object : CountDownTimer(time, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    tvAssignTimer.text = DateUtils.formatElapsedTime(millisUntilFinished / 1000)
                }

                override fun onFinish() {
                    onBookingItemListener.onRemoveBooking(booking)
                }
            }
        }

        /**
         * Only the assign countdown is shown; the pickup timer views stay hidden in both states.
         * requestLayout makes the card measure again after these visibility changes.
         */
        private fun showTimerForAssignBooking() {
            tvTimerTitle.visibility = View.GONE
            tvTimerCountdown.visibility = View.GONE
            divPickupTimer.visibility = View.GONE
            tvAssignTimer.visibility = View.VISIBLE
            layoutContent.requestLayout()
        }

        private fun hideAssignTimer() {
            tvTimerTitle.visibility = View.GONE
            tvTimerCountdown.visibility = View.GONE
            divPickupTimer.visibility = View.GONE
            tvAssignTimer.visibility = View.GONE
            layoutContent.requestLayout()
        }

        /**
         * Item counts are shown only for shopping bookings in the locating category with at least
         * one item. For example, 1 shows "1 item" and 3 shows "3 items".
         */
        private fun showShoppingItems(position: Int, isShopping: Boolean?, totalItems: Int) {
            if (getBookingType(position) == BOOKING_TYPE_LOCATING && isShopping == true && totalItems > 0) {
                val txtItem = if (totalItems == 1) {
                    context.getString(R.string.txt_item)
                } else {
                    context.getString(R.string.txt_items)
                }
                tvShoppingItems.text =
                    String.format("%s %s", totalItems, txtItem.lowercase())
                tvShoppingItems.setVisible(true)
            } else {
                tvShoppingItems.setVisible(false)
            }

        }

        /**
         * Tally needs isTally_enabled. An accepted booking shows only the upcoming-pickup title. A
         * full-day delivery in progress shows remaining or overtime. Other deliveries in progress
         * follow current_estimate_status.
         */
        private fun showETATally(position: Int) {
            tvBookingTallyTitle.visibility = View.GONE
            tvBookingTallyValue.visibility = View.GONE

            val mBooking = bookingList[position]

            if (mBooking.isTally_enabled == true) {
                if (mBooking.status == "driver_accept_booking") {
                    tvBookingTallyTitle.visibility = View.VISIBLE
                    tvBookingTallyTitle.text = context.getString(R.string.txt_upcoming_pickup)
                    tvBookingTallyTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                } else if (mBooking.status == "delivery_in_progress") {
                    if (!mBooking.time_type.isNullOrEmpty() && mBooking.time_type == "full_day") {
                        tvBookingTallyTitle.visibility = View.VISIBLE
                        tvBookingTallyValue.visibility = View.VISIBLE
                        fulldayTallyInProgress(mBooking)
                    } else {
                        mBooking.current_estimate_status?.let { status ->
                            tvBookingTallyTitle.visibility = View.VISIBLE
                            nonFulldayTallyInProgress(status, mBooking)
                        }
                    }
                }
            }
        }

        /**
         * Only the late status gets a time value. The on-schedule and estimated-late statuses set
         * the title alone, and unknown statuses leave the title text unchanged.
         */
        private fun nonFulldayTallyInProgress(currentEstimateStatus: String, mBooking: BookingModel) {
            when (currentEstimateStatus) {
                "early_on_schedule", "on_schedule" -> {
                    tvBookingTallyTitle.text = context.getString(R.string.txt_on_schedule)
                }

                "estimated_late" -> {
                    tvBookingTallyTitle.text = context.getString(R.string.txt_estimated_late)
                }

                "late" -> {
                    tvBookingTallyTitle.text = context.getString(R.string.txt_late)
                    tvBookingTallyValue.visibility = View.VISIBLE
                    // The best ETA, in epoch milliseconds, is taken by TallyFunUtils from the
                    // original estimates.
                    val maxTimeFromArrived: Long =
                        TallyFunUtils.getBestETAItemMillisecond(mBooking.original_estimate_values)

                    // last_drop_off_arrived_at is in seconds and must be non-null. Once the driver
                    // has arrived, a fixed lateness is shown: arriving 300000 ms after the ETA
                    // shows a 300000 ms difference.
                    if (mBooking.last_drop_off_arrived_at!! > 0) {
                        val actualArrived: Long =
                            mBooking.last_drop_off_arrived_at!! * 1000
                        val diff: Long = actualArrived - maxTimeFromArrived
                        tvBookingTallyValue.text =
                            TallyFunUtils.getTallyRemainingTimeStamp(diff)
                    } else {
                        //countUpTimer
                        startTallyCountUpTimer(
                            abs(System.currentTimeMillis() - maxTimeFromArrived),
                            mBooking.id.toString()
                        )
                    }
                }
            }
        }

        /**
         * A full-day booking counts down to its best ETA, then counts up as overtime. For example,
         * an ETA 600000 ms ahead starts a 600000 ms countdown. An ETA 60000 ms in the past starts
         * the overtime count at 60000.
         */
        private fun fulldayTallyInProgress(mBooking: BookingModel) {
            val latestTimeFromArrived: Long =
                TallyFunUtils.getBestETAItemMillisecond(mBooking.original_estimate_values)
            val currentTime = System.currentTimeMillis()
            val timeOffset = latestTimeFromArrived - currentTime
            if (timeOffset > 0) {
                tvBookingTallyTitle.text = context.getString(R.string.txt_remaining)
                tvBookingTallyValue.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.cl_default_yellow
                    )
                )
                startTallyCountDownTimer(timeOffset, mBooking.id.toString())
            } else {
                tvBookingTallyTitle.text = context.getString(R.string.txt_overtime)
                tvBookingTallyValue.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.red_f04433
                    )
                )
                startTallyCountUpTimer(abs(timeOffset), mBooking.id.toString())
            }
        }

        /**
         * Starts the new timer, then cancels and replaces any timer the shared map held for this
         * booking. This card's tallyTimer and the map then point at the same timer.
         */
        private fun startTallyCountDownTimer(
            timeInterval: Long,
            bookingId: String
        ) {
            val timer = object : CountDownTimer(timeInterval, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    tvBookingTallyValue.text =
                        TallyFunUtils.getTallyRemainingTimeStamp(millisUntilFinished)
                }

                override fun onFinish() {
                    tvBookingTallyTitle.text = context.getString(R.string.txt_overtime)
                    tvBookingTallyValue.setTextColor(ContextCompat.getColor(context, R.color.red_f04433))
                    // When the countdown reaches zero, the card switches to overtime counting up
                    // from zero.
                    startTallyCountUpTimer(0L, bookingId)
                }
            }
            timer.start()
            tallyTimerMap.remove(bookingId)?.cancel()
            tallyTimer = timer
            tallyTimerMap[bookingId] = timer
        }

        /**
         * The length of Long.MAX_VALUE means the timer never finishes in practice, so the time
         * elapsed is Long.MAX_VALUE minus millisUntilFinished. With a timeInterval of 60000, about
         * 2000 ms after start the text shows roughly 62000.
         */
        internal fun startTallyCountUpTimer(timeInterval: Long, bookingId: String) {
            // Counts up from timeInterval, ticking every second
            val timer = object : CountDownTimer(Long.MAX_VALUE, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    tvBookingTallyValue.text = TallyFunUtils.getTallyRemainingTimeStamp(
                        timeInterval + (Long.MAX_VALUE - millisUntilFinished)
                    )
                }

                override fun onFinish() {}
            }
            timer.start()
            tallyTimerMap.remove(bookingId)?.cancel()
            tallyTimer = timer
            tallyTimerMap[bookingId] = timer
        }

        /**
         * Fills the pickup, last drop-off and stop-count rows. The parameter named position
         * receives the category. A null or empty location list logs an error and returns before
         * any text is changed.
         */
        private fun showLocations(position: Int, booking: BookingModel) {
            if (booking.locations?.isEmpty() != false) {
                Log.e("BookingListAdapter2", "showLocations: Eror location booking " + booking.id)
                return
            }
            // On the request screen every booking counts as the driver's own. Otherwise a booking
            // with no driver is not the driver's own, and a booking with a driver is the driver's
            // own unless its driver id differs from the current user's. A current user that cannot
            // be read counts as own.
            val isNotYourBooking = when {
                isRequestScreen -> false
                booking.driver != null -> {
                    DriverUserManager.getCurrentDriverUser(context)?.let {
                        booking.driver!!.id != it.id
                    } ?: false
                }

                else -> true
            }
            // Only locating or on-route bookings that belong to the driver get transparent rows
            // and edit highlights. All other bookings get white row backgrounds.
            val isNotYourApprovedBooking =
                (position != BOOKING_TYPE_ON_ROUTE && position != BOOKING_TYPE_LOCATING) || isNotYourBooking

            hideLocationInfo(isNotYourApprovedBooking)

            val locations = ArrayList<String>()

            // The new address components from the stored settings are used only for locating
            // bookings; other bookings pass null to the name lookup.
            val settings = DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")
            val newAddressComponents = settings?.newAddressComponent.takeIf {
                booking.isLocatingBooking
            }

            booking.locations?.forEach { item ->
                val address = item.getLocationNameFromAddressComponent(newAddressComponents) ?: ""
                locations.add(address)
            }
            // Pickup is location 0 and the final drop-off is the last index. Each row turns red
            // when its name appears among the locations changes.
            if (!isNotYourApprovedBooking) {
                //highlighting pickup location and destination location
                val locationFieldChanges =
                    EditBookingHelper.findReferenceField(booking.fields_changes, "locations")
                highlightForValueHasChanged(
                    locationFieldChanges,
                    0,
                    "name",
                    tvPickupLocation,
                    R.color.white
                )
                highlightForValueHasChanged(
                    locationFieldChanges,
                    locations.size - 1,
                    "name",
                    tvDropOff,
                    R.color.white
                )
            }

            if (locations.isEmpty()) {
                Log.e("BookingListAdapter2", "showLocations: location field of booking " + booking.id + " is null")
                hideLocationInfo(true)
            } else {
                tvPickupLocation.text = locations[0]
                // A full-day booking with one drop-off is forced to a single row, whatever the
                // number of locations.
                val dropOffCount =
                    if (booking.isFulldayBookingWithOneDropOff) 1 else locations.size

                // One row hides the drop-off group. Two rows show the drop-off with a divider.
                // Three or more rows also show the stop count.
                when (dropOffCount) {
                    1 -> {
                        grDropOff.visibility = View.GONE
                        grTotalLocationBetween.visibility = View.GONE
                        divFromTo.visibility = View.GONE
                    }

                    2 -> {
                        grDropOff.visibility = View.VISIBLE
                        grTotalLocationBetween.visibility = View.GONE
                        divFromTo.visibility = View.VISIBLE
                        tvDropOff.text = locations[1]
                    }

                    else -> {
                        grDropOff.visibility = View.VISIBLE
                        grTotalLocationBetween.visibility = View.VISIBLE
                        divFromTo.visibility = View.GONE

                        // Last drop-off location
                        tvDropOff.text = locations[dropOffCount - 1]
                        // Number of locations between first and last location
                        val totalStops = locations.size - 2
                        // The stop count uses the full list size. For example, 5 locations show
                        // the fifth as the drop-off and 3 stops between.
                        val totalLocationBetween = String.format(
                            context.getString(
                                R.string.booking_item_lbl_location_between
                            ),
                            totalStops
                        )

                        // The singular wording comes from replacing "stops" in the formatted text,
                        // so it takes effect only where that word appears in the string.
                        tvTotalLocationBetween.text = if (totalStops == 1) {
                            totalLocationBetween.replace("stops", "stop")
                        } else {
                            totalLocationBetween
                        }
                    }
                }
            }
        }

        /**
         * true gives the three location rows white backgrounds, and false makes them transparent.
         */
        private fun hideLocationInfo(isHide: Boolean) {
            if (isHide) {
                tvPickupLocation.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                tvTotalLocationBetween.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
                tvDropOff.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            } else {
                tvPickupLocation.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.transparent
                    )
                )
                tvTotalLocationBetween.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.transparent
                    )
                )
                tvDropOff.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }
        }

        /**
         * Moving the status to LOADING before calling out means rebinds made while waiting do not
         * request the data again. onCheckUpdateServiceBooking later sets it to LOADED.
         */
        private fun checkAndGetServiceBooking(booking: BookingModel, position: Int) {
            if (booking.serviceBookingLoadingStatus == BookingModel.LoadingStatus.IDLE) {
                booking.serviceBookingLoadingStatus = BookingModel.LoadingStatus.LOADING
                updateBookingInformation.onGetAnotherBookingService(booking, position)
            }
        }

        /**
         * While the status is IDLE or LOADING, a progress bar stands in for the icons. Any other
         * status draws the icon row.
         */
        private fun checkAndShowServiceIcon(booking: BookingModel, position: Int) {
            if (booking.serviceBookingLoadingStatus == BookingModel.LoadingStatus.IDLE || booking.serviceBookingLoadingStatus == BookingModel.LoadingStatus.LOADING) {
                dynamicProgressBar.visibility = View.VISIBLE
                layoutIconsContainer.visibility = View.GONE
            } else {
                layoutIconsContainer.visibility = View.VISIBLE
                dynamicProgressBar.visibility = View.GONE
                showServiceIcons(
                    booking.booking_priority == "priority_business",
                    booking.listIconsFilterForBookingCard,
                    booking.fields_changes
                )
            }
        }

        /**
         * Fills the icon row within the totalIconsShow slots. The combined smart booking view
         * takes two slots. A row that overflows ends with a three-dots icon, after the bp icon for
         * business-priority bookings.
         */
        private fun showServiceIcons(
            isBpBooking: Boolean,
            icons: MutableList<ServiceIconModel?>?,
            fieldsChanges: ArrayList<Any?>?
        ) {
            // The container is cleared first because the card may be reused and still hold the
            // previous booking's icons.
            layoutIconsContainer.removeAllViews()

            if (!icons.isNullOrEmpty()) {
                // Check if smart booking icon exists in the list.
                val isSmartBooking = icons.any { it?.keyName == "smart_booking" }
                val smartBookingCount = if (isSmartBooking) 2 else 0

                // When all icons fit, the margin increase is used only if they fill every slot
                // exactly.
                if (icons.size <= totalIconsShow) {
                    initServiceIcon(
                        icons,
                        icons.size - smartBookingCount,
                        icons.size == totalIconsShow,
                        fieldsChanges,
                        isSmartBooking
                    )
                } else {
                    // For example, with 7 slots, 10 icons and a smart booking, a business-priority
                    // booking draws 7 - 2 - 2 = 3 plain icons, then bp, then dots. Without
                    // business priority, 7 - 1 - 2 = 4 plain icons are drawn, then dots.
                    if (isBpBooking) {
                        initServiceIcon(
                            icons,
                            totalIconsShow - 2 - smartBookingCount,
                            true,
                            fieldsChanges,
                            isSmartBooking
                        )
                        // The bp icon always uses its gray image, and gets the delete overlay when
                        // it is marked deleted.
                        icons.firstOrNull { it?.keyName == "bp" }
                            ?.let {
                                val isRemoved = it.isDeleted
                                val bpImage = createImageView(it.grayIconUrl, isRemoved, true)
                                layoutIconsContainer.addView(bpImage)

                            }
                        // The dots get the margin increase only when there is no smart booking.
                        val threeDotsImage = createImageView(
                            drawableId = R.drawable.ic_3_dots, !isSmartBooking
                        )
                        layoutIconsContainer.addView(threeDotsImage)
                    } else {
                        initServiceIcon(
                            icons,
                            totalIconsShow - 1 - smartBookingCount,
                            true,
                            fieldsChanges,
                            isSmartBooking
                        )
                        val threeDotsImage = createImageView(
                            drawableId = R.drawable.ic_3_dots, !isSmartBooking
                        )
                        layoutIconsContainer.addView(threeDotsImage)
                    }
                }
            }
        }

        /**
         * Draws icons up to endIndex. When a smart booking icon and a companion icon are both
         * present, they are first merged into one wider view at the front, and the rest follow it.
         */
        private fun initServiceIcon(
            icons: MutableList<ServiceIconModel?>?,
            endIndex: Int,
            isNeedMarginIncrease: Boolean,
            fieldsChanges: ArrayList<Any?>?,
            isSmartBooking: Boolean
        ) {
            if (icons.isNullOrEmpty()) return
            // Create a mutable copy
            val mutableIcons = ArrayList(icons)

            // Retrieve smart booking icon, home watch icon, an ai recommendation icon if they exist
            val smartBookingIcon = mutableIcons.indexOfFirst { it?.keyName == "smart_booking" }.takeIf { it != -1 }?.let {
                // Removing the smart booking icon first shifts the later indexes, which is why the
                // companion search runs on the already shortened copy.
                mutableIcons.removeAt(it)
            }
            // Only the first icon with one of these companion keys is taken out.
            val homeWatchIcon = mutableIcons.indexOfFirst {
                it?.keyName == "booking_matched_watch_set" ||
                        it?.keyName == "go_home_watch_set" ||
                        it?.keyName == "leave_home_watch_set" ||
                        it?.keyName == "smart_chain_booking" ||
                        it?.keyName == "ai_recommendation"
            }.takeIf { it != -1 }?.let {
                mutableIcons.removeAt(it)
            }

            // Determine which icons to process
            val iconsToProcess = if (isSmartBooking && smartBookingIcon != null && homeWatchIcon != null) {
                // The combined view goes first in the row with the plain margin, whatever
                // isNeedMarginIncrease says.
                layoutIconsContainer.addView(
                    createSmartBookingImageView(
                        smartBookingIconUrl = smartBookingIcon.grayIconUrl,
                        smartBookingVarietyUrl = homeWatchIcon.grayIconUrl,
                        isNeedMarginIncrease = false
                    )
                )
                // The list that remains excludes both merged icons, so neither is drawn a second
                // time.
                mutableIcons
            } else {
                // Without both icons the original list is drawn, including any smart booking icon,
                // as a plain icon.
                icons
            }

            // Without the combined view, the two slots reserved for it go back to plain icons.
            val drawEndIndex =
                if (isSmartBooking && iconsToProcess === icons) endIndex + 2 else endIndex

            // Process remaining icons
            for ((index, icon) in iconsToProcess.withIndex()) {
                // For example, an endIndex of 4 with the combined view in place draws the first
                // four remaining icons after it.
                if (index >= drawEndIndex) break

                // An icon whose key appears in the characteristics changes uses its red image; all
                // others use gray.
                val iconImageUrl =
                    if (isValueChanged(
                            EditBookingHelper.findReferenceField(fieldsChanges, "characteristics"),
                            -1,
                            icon?.keyName
                        )
                    ) {
                        icon?.redIconUrl
                    } else {
                        icon?.grayIconUrl
                    }

                val iconImageView = createImageView(
                    iconUrl = iconImageUrl,
                    isRemoved = icon?.isDeleted,
                    isNeedMarginIncrease = isNeedMarginIncrease
                )
                layoutIconsContainer.addView(iconImageView)
            }
        }

        /**
         * Inflates one icon cell with no parent, so the LinearLayout parameters set here decide
         * its size and margin in the row. The removed overlay shows only when isRemoved is true.
         */
        private fun createImageView(iconUrl: String?, isRemoved: Boolean?, isNeedMarginIncrease: Boolean): View {
            return LayoutInflater.from(context)
                .inflate(R.layout.item_service_icon_with_quantity, null).apply {
                    val serviceImageView = findViewById<ImageView>(R.id.ivServiceIcon)
                    val removedImageView = findViewById<ImageView>(R.id.ivRemoved)
                    val layoutParams = LinearLayout.LayoutParams(
                        defaultImageSize, defaultImageSize
                    ).apply {
                        leftMargin = if (isNeedMarginIncrease) defaultMargin + marginIncrease else defaultMargin
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    this.layoutParams = layoutParams
                    // Picasso fits the image into the view and centres it without fading in.
                    Picasso.get().load(iconUrl).fit().centerInside().noFade()
                        .into(serviceImageView)
                    removedImageView.visibility = if (isRemoved == true) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
        }

        /**
         * Builds a plain image of a drawable with the same size and margin rules as the URL icons;
         * the three-dots icon uses it.
         */
        private fun createImageView(drawableId: Int, isNeedMarginIncrease: Boolean): ImageView {
            return ImageView(context).apply {
                val layoutParams = LinearLayout.LayoutParams(
                    defaultImageSize, defaultImageSize
                ).apply {
                    leftMargin = if (isNeedMarginIncrease) defaultMargin + marginIncrease else defaultMargin
                    gravity = Gravity.CENTER_VERTICAL
                }
                this.layoutParams = layoutParams
                setImageResource(drawableId)
            }
        }


        /**
         * The merged view is two and a half icons wide plus padding. With a 105-pixel icon and 15
         * pixels of padding, it is 262 + 15 = 277 wide and 120 tall.
         */
        private fun createSmartBookingImageView(
            smartBookingIconUrl: String?, smartBookingVarietyUrl: String?, isNeedMarginIncrease: Boolean
        ): View {
            return LayoutInflater.from(context)
                .inflate(R.layout.item_service_icon_smart_booking, null).apply {
                    val smartBookingImageView = findViewById<ImageView>(R.id.ivSmartBookingIcon)
                    val smartBookingVarietyImageView =
                        findViewById<ImageView>(R.id.ivSmartBookingVarietyIcon)
                    val layoutParams = LinearLayout.LayoutParams(
                        (defaultImageSize * 2.5).toInt() + paddingSmartBookingBackground,
                        defaultImageSize + paddingSmartBookingBackground
                    ).apply {
                        leftMargin = if (isNeedMarginIncrease) defaultMargin + marginIncrease else defaultMargin
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    this.layoutParams = layoutParams
                    Picasso.get().load(smartBookingIconUrl).fit().centerInside().noFade()
                        .into(smartBookingImageView)
                    Picasso.get().load(smartBookingVarietyUrl).fit().centerInside().noFade()
                        .into(smartBookingVarietyImageView)
                }
        }

        /**
         * Wires the card's click targets to the listener. The booking is captured from this bind,
         * so each click reports the booking the card currently shows.
         */
        private fun initEvent(bookingModel: BookingModel) {
            layoutReimburseTimer.onClick()?.subscribe {
                onBookingItemListener.onReimburseTimerViewClicked(bookingModel)
            }
            layoutContent.onClick()?.subscribe {
                onBookingItemListener.onViewDetailButtonClicked(bookingModel)
            }
            layoutIconsContainer.onClick()?.subscribe {
                // With no icons, a tap on the icon row opens the details. Otherwise it opens the
                // legend with the characteristics changes.
                if (bookingModel.listIconsFilterForBookingCard.isNullOrEmpty()) onBookingItemListener.onViewDetailButtonClicked(
                    bookingModel
                )
                else {
                    val characteristicFieldChanges = EditBookingHelper.findReferenceField(bookingModel.fields_changes, "characteristics")
                    onBookingItemListener.onShowLegendPopup(bookingModel, characteristicFieldChanges)
                }
            }
            layoutPOD.onClick()?.subscribe {
                onBookingItemListener.onPODViewClicked(bookingModel)
            }
            layoutActionForClawback.onClick()?.subscribe {
                onBookingItemListener.onViewDetailButtonClicked(bookingModel)
            }
            // The retry strip and the overlay covering the card both start the same upload retry.
            layoutRetryUploadData.onClick()?.subscribe {
                onRetryToUploadData(bookingModel.id.toString())
            }
            disableView.onClick()?.subscribe {
                onRetryToUploadData(bookingModel.id.toString())
            }
        }

        /**
         * Records the id in uploadingList before calling the listener, so the progress bar stays
         * visible when a rebind happens mid-upload.
         */
        private fun onRetryToUploadData(bookingId: String) {
            uploadingList += bookingId
            progressBar.setVisible(true)
            onBookingItemListener.onRetryUploadBookingData(bookingId)
        }

        /**
         * Highlight the text if value of a field in a position has changed, else pick default color
         */
        private fun highlightForValueHasChanged(
            fieldsChanged: ArrayList<*>?,
            position: Int,
            field: String?,
            textView: TextView?,
            defaultColorId: Int?
        ) {
            if (isValueChanged(fieldsChanged, position, field)) {
                textView?.setTextColor(ContextCompat.getColor(context, R.color.red_default))
            } else if (defaultColorId != null) {
                textView?.setTextColor(ContextCompat.getColor(context, defaultColorId))
            }
        }

        /**
         * Delegates to EditBookingHelper, passing the change list, the position and the field name
         * unchanged.
         */
        private fun isValueChanged(fieldsChanged: ArrayList<*>?, position: Int, field: String?): Boolean {
            return EditBookingHelper.isValueChanged(fieldsChanged, position, field)
        }
    }

}
