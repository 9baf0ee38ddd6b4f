/*
 * Backs a RecyclerView of new booking requests, with an optional single header row at position 0
 * followed by one card per entry in the caller's mutable booking list. Every row position is
 * shifted by headerCount before it touches the list, so booking index and adapter position differ
 * by one whenever a header is shown. Outside callers push data in through onUpdateDataSource and
 * the update methods, which lock on the list, change bookings in place and notify the affected
 * rows. Whenever data or pickup distances change, immediate bookings are reordered by distance.
 * Card views receive the listeners stored through the setters when they are bound.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.model.BookingModel

/**
 * The adapter owns no copy of the data: the list passed in is cleared, refilled, reordered and
 * shrunk in place, so any caller holding the same list sees those changes.
 */
class NewBookingRequestAdapter(
    private val context: Context,
    private val bookingList: MutableList<BookingModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Codes returned by getItemViewType and matched in onCreateViewHolder to choose which holder
     * to build.
     */
    companion object {
        const val VIEW_TYPE_SMART_HEADER = 0
        const val VIEW_TYPE_BOOKING_CARD = 1
        const val VIEW_TYPE_FILTER_HEADER = 2
    }

    private var onBookingItemListener: OnBookingItemClicked? = null
    private var updateBookingInformationListener: UpdateBookingInformation? = null
    private var tracking: Tracking? = null
    private var cardBindListener: CardBindListener? = null

    /**
     * Setting either flag turns adapter position 0 into a header row and moves every booking down
     * by one position; callers must refresh the adapter themselves after changing it.
     */
    var showSmartViewHeader = false
    var showFilterViewHeader = false

    inner class SmartHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class FilterHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class BookingCardViewHolder(
        val newBookingRequestItemView: NewBookingRequestItemView
    ) : RecyclerView.ViewHolder(newBookingRequestItemView)

    private fun getImmediateBookings(): List<BookingModel> {
        return bookingList.filter {
            it.bookingSegment == BookingModel.BookingSegment.IMMEDIATE_BOOKING
        }
    }

    /**
     * Returns 1 even when both flags are set, matching getItemViewType, which shows only the smart
     * header in that case.
     */
    private val headerCount: Int
        get() {
            if (showSmartViewHeader) return 1
            if (showFilterViewHeader) return 1
            return 0
        }

    /**
     * Example: with a header, adapter position 3 maps to list index 2; without one it maps to 3,
     * and position 0 maps to -1 when a header occupies it.
     */
    private fun bookingIndex(adapterPosition: Int): Int = adapterPosition - headerCount

    override fun getItemViewType(position: Int): Int {
        return when {
            // The smart header is checked first, so it wins when both flags are set.
            showSmartViewHeader && position == 0 -> VIEW_TYPE_SMART_HEADER
            showFilterViewHeader && position == 0 -> VIEW_TYPE_FILTER_HEADER
            else -> VIEW_TYPE_BOOKING_CARD
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SMART_HEADER -> {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_smart_view_header, parent, false)
                SmartHeaderViewHolder(itemView)
            }

            VIEW_TYPE_FILTER_HEADER -> {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_filter_view_header, parent, false)
                FilterHeaderViewHolder(itemView)
            }

            else -> {
                // Cards are built in code rather than inflated from a layout.
                val view = NewBookingRequestItemView(context)
                BookingCardViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = bookingList.size + headerCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SmartHeaderViewHolder -> { /* static header, no data to bind */
            }

            is FilterHeaderViewHolder -> { /* static header, no data to bind */
            }

            is BookingCardViewHolder -> {
                // bIndex is the list index, not the adapter position; both the bind listener and
                // the card receive it.
                val bIndex = bookingIndex(position)
                val booking = bookingList[bIndex]
                val totalCount = bookingList.size
                cardBindListener?.onCardBind(booking, bIndex, totalCount)
                holder.newBookingRequestItemView.bind(
                    booking,
                    onBookingItemListener,
                    updateBookingInformationListener,
                    tracking,
                    bIndex,
                    totalCount
                )
            }
        }
    }

    /**
     * The full refresh is sent before sorting; if sortImmediateBookings reorders anything, it
     * sends a second full refresh.
     */
    fun onUpdateDataSource(data: List<BookingModel>) {
        synchronized(bookingList) {
            bookingList.clear()
            bookingList.addAll(data)
            notifyDataSetChanged()
            sortImmediateBookings()
        }
    }

    fun setBookingItemListener(onBookingItemListener: OnBookingItemClicked) {
        this.onBookingItemListener = onBookingItemListener
    }

    fun setUpdateBookingInformationListener(updateBookingInformationListener: UpdateBookingInformation) {
        this.updateBookingInformationListener = updateBookingInformationListener
    }

    fun setTrackingListener(tracking: Tracking) {
        this.tracking = tracking
    }

    fun setOnCardBindListener(cardBindListener: CardBindListener) {
        this.cardBindListener = cardBindListener
    }

    /**
     * Only the booking's loading status changes here. An unknown id does nothing, and the notified
     * position adds headerCount to turn the list index back into an adapter position.
     */
    fun onCheckUpdateServiceBooking(booking: BookingModel, isLoadIconsFail: Boolean = false) {
        synchronized(bookingList) {
            val b = bookingList.find { it.id == booking.id }
            if (b != null) {
                val pos = bookingList.indexOf(b)
                b.serviceBookingLoadingStatus = BookingModel.LoadingStatus.LOADED
                if (!isLoadIconsFail) {
                    bookingList[pos] = b
                }
                notifyItemChanged(pos + headerCount)
            }
        }
    }

    /**
     * A null argument or an id not in the list is ignored; only the net earning and icons are
     * copied onto the existing object, which stays in its current slot.
     */
    fun onUpdateBookingData(booking: BookingModel?) {
        synchronized(bookingList) {
            booking?.let { update ->
                val bookingUpdate = bookingList.find { update.id == it.id }
                bookingUpdate?.apply {
                    driver_earning_net = update.driver_earning_net
                    icons = update.icons
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * A null amount skips the whole update, so the loading status is also left as it was.
     */
    fun updateDriverEarningNet(bookingId: String, driverEarningNet: Double?) {
        synchronized(bookingList) {
            driverEarningNet?.let { amount ->
                val booking = bookingList.find { it.id == bookingId }
                booking?.apply {
                    driver_earning_net = amount
                    driverEarningNetLoadingStatus = BookingModel.LoadingStatus.LOADED
                    notifyItemChanged(bookingList.indexOf(this) + headerCount)
                }
            }
        }
    }

    /**
     * A null distance is still stored, and it then stops the sort, because sorting requires every
     * immediate booking to have a distance.
     */
    fun updateApproximatePickupDistance(bookingId: String, distance: Float?) {
        synchronized(bookingList) {
            bookingList.find { it.id == bookingId }?.also {
                it.approximatePickupDistance = distance
                notifyItemChanged(bookingList.indexOf(it) + headerCount)
                sortImmediateBookings()
            }
        }
    }

    /**
     * pos is read before removal so that notifyItemRemoved receives the row's old adapter
     * position. The empty callback runs only when this call removes the last booking.
     */
    fun removeBooking(bookingId: String, onBookingListEmpty: () -> Unit) {
        synchronized(bookingList) {
            try {
                val booking = bookingList.find { it.id == bookingId }
                if (booking != null) {
                    val pos = bookingList.indexOf(booking)
                    bookingList.remove(booking)
                    notifyItemRemoved(pos + headerCount)
                    if (bookingList.isEmpty()) onBookingListEmpty()
                }
            } catch (e: IndexOutOfBoundsException) {
                // ignored
            }
        }
    }

    /**
     * Reorders the span from the first to the last immediate booking by ascending pickup distance;
     * anything before or after that span keeps its place. Example: immediate bookings at indices 1
     * to 3 with distances 5, 2 and 8 end up in the order 2, 5, 8 in the same slots. Any
     * non-immediate booking lying between them is sorted along with them.
     */
    private fun sortImmediateBookings() {
        synchronized(bookingList) {
            if (!allImmediateBookingHasPickupDistance() || getImmediateBookings().isEmpty()) return
            if (getImmediateBookings().find { it.approximatePickupDistance == null } != null) return
            // indexOf finds the first equal element, so the span bounds depend on BookingModel
            // equality.
            val firstImmediateBookingPosition = bookingList.indexOf(getImmediateBookings().first())
            val lastImmediateBookingPosition = bookingList.indexOf(getImmediateBookings().last())
            // sortedBy returns a new list, so the sorted items survive the clear of the same range
            // on the next line.
            val newList = bookingList.subList(firstImmediateBookingPosition, lastImmediateBookingPosition + 1)
                .sortedBy { it.approximatePickupDistance }
            bookingList.subList(firstImmediateBookingPosition, lastImmediateBookingPosition + 1).clear()
            bookingList.addAll(firstImmediateBookingPosition, newList)
            notifyDataSetChanged()
        }
    }

    /**
     * Header positions map to index -1 and positions past the end map outside the list; both yield
     * null instead of throwing.
     */
    fun getBookingByPosition(position: Int): BookingModel? {
        synchronized(bookingList) {
            return bookingList.getOrNull(bookingIndex(position))
        }
    }

    private fun allImmediateBookingHasPickupDistance(): Boolean {
        synchronized(bookingList) {
            val immediateBookings = getImmediateBookings()
            // An empty result counts as false, so sortImmediateBookings returns early when no
            // immediate bookings exist.
            return immediateBookings.isNotEmpty()
                    && immediateBookings.all { it.approximatePickupDistance != null }
        }
    }

    /**
     * Listener interface for when a booking card is bound to the adapter.
     */
    interface CardBindListener {
        /**
         * position is the booking's list index and itemCount is the list size, neither counting
         * the header.
         */
        fun onCardBind(bookingModel: BookingModel, position: Int, itemCount: Int)
    }

    interface OnBookingItemClicked {
        fun onViewDetailButtonClicked(bookingModel: BookingModel, position: Int, listSize: Int)
        fun onRemoveBooking(bookingId: String)
        fun onShowLegendPopup(bookingModel: BookingModel, serviceChanges: ArrayList<Any>)
    }

    interface Tracking {
        fun trackBookingAssignTimeOut(bookingModel: BookingModel)
    }

    interface UpdateBookingInformation {
        fun updateDriverEarningNet(bookingModel: BookingModel)
        fun onGetAnotherBookingService(bookingModel: BookingModel)
    }
}
