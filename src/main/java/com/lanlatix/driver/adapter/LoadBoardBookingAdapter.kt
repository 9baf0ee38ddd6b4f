/*
 * Shows load-board bookings in a RecyclerView, drawing each entry as a booking card or as a
 * spinner row depending on its bookingType. The adapter holds the caller's list by reference, so
 * callers change that list and then call the notify helpers, while updateLoadBoardList swaps in a
 * whole new list. Taps on a card's watch, details and expand controls go to one optional listener,
 * which receives the entry the row shows at tap time; the caller changes the model and pushes it
 * back through updateLoadBoardItem.
 */
package com.lanlatix.driver.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemLoadBoardBookingListBinding
import com.lanlatix.driver.databinding.ItemLoadingProgressBinding
import com.lanlatix.driver.enums.LoadBoardBookingType
import com.lanlatix.driver.model.LoadBoardBookingModel

class LoadBoardBookingAdapter(private var bookingList: MutableList<LoadBoardBookingModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder checks them.
     */
    companion object {
        private const val VIEW_ITEM = 0
        private const val VIEW_LOADING = 1
    }

    /**
     * Stays null until setOnCLickListener is called, so taps made before then do nothing because
     * of the ?. calls.
     */
    private var listener: LoadBoardBookingListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than VIEW_ITEM gets the progress row.
        return if (viewType == VIEW_ITEM) {
            ItemViewHolder(
                ItemLoadBoardBookingListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        } else {
            LoadingViewHolder(
                ItemLoadingProgressBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemCount(): Int = bookingList.size

    override fun getItemViewType(position: Int): Int {
        // Only ITEM maps to a card, and every other bookingType value is shown as the loading row.
        return if (bookingList[position].bookingType == LoadBoardBookingType.ITEM) VIEW_ITEM else VIEW_LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                holder.bind(bookingList[position])
            }
            is LoadingViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * Replaces one entry in the held list and redraws only that row, so position must be a valid
     * index or the assignment throws.
     */
    fun updateLoadBoardItem(position: Int, booking: LoadBoardBookingModel) {
        bookingList[position] = booking
        notifyItemChanged(position)
    }

    /**
     * Replaces the held reference, so later edits must go to the new list, and every row is
     * redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateLoadBoardList(bookingList: MutableList<LoadBoardBookingModel>) {
        this.bookingList = bookingList
        notifyDataSetChanged()
    }

    /**
     * Only sends a notification: the caller must already have appended the loading entry to the
     * held list, so it sits at index size - 1.
     */
    fun addLoadingItem() {
        notifyItemInserted(bookingList.size - 1)
    }

    /**
     * The caller must already have removed the last entry, so the old last index equals the new
     * size; for example, a list of 5 with the loader at index 4 shrinks to 4 and index 4 is
     * notified.
     */
    fun removeLoadingItem() {
        notifyItemRemoved(bookingList.size)
    }

    fun setOnCLickListener(listener: LoadBoardBookingListener) {
        this.listener = listener
    }

    inner class ItemViewHolder(val binding: ItemLoadBoardBookingListBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The handlers are set once per holder and read the position at tap time, so a recycled
         * holder reports whichever entry it shows now.
         */
        init {
            binding.lnWatching.setOnClickListener {
                val position = bindingAdapterPosition
                // The position is NO_POSITION while the row is being removed or before layout
                // catches up, and indexing with -1 would throw.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                listener?.onAddToWatchListClicked(position,
                    bookingList[position])
            }
            binding.tvViewDetails.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                listener?.onViewDetailsClicked(bookingList[position])
            }
            binding.imgExpandCollapse.setOnClickListener {
                val position = bindingAdapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                listener?.onExpandCollapseClicked(position,
                    bookingList[position])
            }
        }

        fun bind(booking: LoadBoardBookingModel) {
            binding.apply {
                tvPickup.text = booking.pickup
                tvDelivery.text = booking.delivery
                tvDistance.text = booking.distance
                tvItems.text = booking.items
                tvPhotos.text = booking.photo
                tvPrice.text = booking.price
                tvQuotes.text = booking.quotes

                // Both branches set the label and the icon, so a recycled card never keeps the
                // previous entry's watch state.
                if (booking.isWatching) {
                    tvWatching.text = root.context.getString(R.string.btn_watching)
                    imgWatching.setImageResource(R.drawable.ic_load_board_watching)
                } else {
                    tvWatching.text = root.context.getString(R.string.btn_add_to_watchlist)
                    imgWatching.setImageResource(R.drawable.ic_load_board_un_watching)
                }
                // Expanded entries show the extra group with an up arrow, and collapsed entries
                // hide it with GONE so it takes no space.
                if (booking.isExpanding) {
                    groupExpandCollapse.visibility = View.VISIBLE
                    imgExpandCollapse.setImageResource(R.drawable.ic_load_board_up_arrow)
                } else {
                    groupExpandCollapse.visibility = View.GONE
                    imgExpandCollapse.setImageResource(R.drawable.ic_load_board_down_arrow)
                }
            }
        }
    }

    class LoadingViewHolder(val binding: ItemLoadingProgressBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Each bind sets the spinner to indeterminate, so the row shows an endless animation with
         * no progress value.
         */
        fun bind() {
            binding.progressBar.isIndeterminate = true
        }
    }

    interface LoadBoardBookingListener {
        fun onAddToWatchListClicked(position: Int, booking: LoadBoardBookingModel)
        fun onViewDetailsClicked(booking: LoadBoardBookingModel)
        fun onExpandCollapseClicked(position: Int, booking: LoadBoardBookingModel)
    }
}
