/*
 * Renders a reimbursement list made of header rows and item rows, with the view type taken from
 * each entry's isHeader flag. Item labels are chosen by reimbursement type (toll, parking,
 * custom), by trip mode (isFullDay, hasOneLocation), by the entry's displayPosition and, for LTL
 * combo bookings, by the matching shipment's id. Each item also shows its fee state and its
 * attached photos, which go in a nested horizontal RecyclerView driven by
 * ReimbursementInputPhotoAdapter. Taps are forwarded to the optional listener, and with no
 * listener the add/edit icon is hidden. reimbursementList is mutable and is read at bind and click
 * time.
 */
package com.lanlatix.driver.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.databinding.ItemReimbursementInputHeaderBinding
import com.lanlatix.driver.databinding.ItemReimbursementInputListBinding
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.CustomReimbursementModel
import com.lanlatix.driver.model.LocationType
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.util.FileUtils
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.shipment.ShipmentHelper

class ReimbursementInputAdapter(
    private val mContext: Context,
    var reimbursementList: List<CustomReimbursementModel>,
    private val symbolCurrency: String,
    private val listener: OnBookingReimbursementListener?,
    private val isFullDay: Boolean,
    private val hasOneLocation: Boolean,
    private val booking: BookingModel?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sums the saved paths of every entry, headers included; pathTemp is not counted. Entries
     * holding 2 and 1 paths give 3.
     */
    fun getNumberOfReimbursementPhotos(): Int {
        var numberOfPhotos = 0
        for (reimbursement in reimbursementList) {
            numberOfPhotos += reimbursement.paths.size
        }
        return numberOfPhotos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val binding = ItemReimbursementInputHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            HeaderViewHolder(binding)
        } else {
            val binding = ItemReimbursementInputListBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ItemViewHolder(binding)
        }
    }

    inner class HeaderViewHolder(val binding: ItemReimbursementInputHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class ItemViewHolder(val binding: ItemReimbursementInputListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured once so onBindViewHolder can restore it. The toll branch of renderReimbursement
         * swaps in 0×0 params for pickup rows, and without the restore a recycled row would stay
         * collapsed.
         */
        val defaultLayoutParams: ViewGroup.LayoutParams = binding.root.layoutParams
        init {
            // Reads the entry at adapterPosition when tapped. renderReimbursement installs its own
            // listener on the same view during each bind, replacing this one.
            binding.root.setOnClickListener {
                listener?.onReimbursementRequirementItemClicked(
                    adapterPosition, reimbursementList[adapterPosition]
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return reimbursementList.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getItemViewType(position: Int): Int {
        // 0 is a header and 1 is an item, matching the branches in onCreateViewHolder.
        return if (!reimbursementList[position].isHeader) 1 else 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HeaderViewHolder) {
            this.renderHeader(position, viewHolder.binding)
        } else if (viewHolder is ItemViewHolder) {
            // Resets visibility and size before rendering, because a previous bind of this
            // recycled row may have hidden and collapsed it.
            viewHolder.binding.root.visibility = View.VISIBLE
            viewHolder.binding.root.layoutParams = viewHolder.defaultLayoutParams
            renderReimbursement(position, viewHolder.binding)
        }
    }

    private fun renderHeader(position: Int, binding: ItemReimbursementInputHeaderBinding) {
        val data = reimbursementList[position]
        with(binding) {
            tvReimbursementHeaderTitle.visibility = View.VISIBLE
            // Toll and parking headers use fixed string resources. Any other type falls back to
            // the entry's own reimbursementName.
            tvReimbursementHeaderTitle.text = when (data.type) {
                ReimbursementType.TOLL -> mContext.getString(R.string.booking_detail_lbl_tolls)
                ReimbursementType.PARKING -> mContext.getString(R.string.booking_detail_lbl_parking)
                else -> data.reimbursementName
            }!!
            // allowDriverEnterFee decides whether the header carries a fixed fee or leaves the
            // amount to the item rows.
            if (data.allowDriverEnterFee()) {
                // If driver enter fee, hide the default fees
                tvReimbursementHeaderFee.visibility = View.GONE
            } else {
                /** If not, it means it is default fees created by admin
                 * The default fees created by admin will show on the right
                 */
                tvReimbursementHeaderFee.visibility = View.VISIBLE
                tvReimbursementHeaderFee.text =
                    OutputUtil.getFeeAsString(mContext, data.fees, symbolCurrency, false)
            }
        }
    }

    private fun renderReimbursement(
        orderNumber: Int,
        binding: ItemReimbursementInputListBinding
    ) {
        val reimbursement = reimbursementList[orderNumber]
        // displayPosition 0 is treated as the pickup location throughout. Higher values are passed
        // as the destination number in the labels.
        val displayPosition = reimbursement.displayPosition
        // Render toll
        if (reimbursement.type == ReimbursementType.TOLL) {
            if (isFullDay) {
                if (hasOneLocation) {
                    // Full-day with a single location numbers the tolls from one: displayPosition
                    // 2 yields the toll label followed by 3.
                    val tollNumber = displayPosition + 1
                    val tollName = "${mContext.getString(R.string.booking_detail_lbl_toll)} $tollNumber"
                    binding.tvName.text = tollName
                } else if (displayPosition == 0) {
                    // PICKUP POSITION
                    binding.root.visibility = View.GONE
                    // Hides the pickup toll row and also gives it zero-size layout params so it
                    // occupies no space. onBindViewHolder restores the defaults on the next bind.
                    binding.root.layoutParams = RecyclerView.LayoutParams(0, 0)
                } else {
                    binding.root.visibility = View.VISIBLE
                    binding.tvName.text =
                        mContext.getString(R.string.booking_detail_lbl_to_destination, displayPosition)
                }
            } else { // ONE WAY
                if (displayPosition == 0) {
                    // PICKUP POSITION
                    binding.root.visibility = View.GONE
                    binding.root.layoutParams = RecyclerView.LayoutParams(0, 0)
                } else {
                    if (this.booking?.isLtlComboBooking() == true) {
                        // For combo bookings the shipment is found by the entry's ltlBookingId,
                        // and its id becomes a string, or empty when no shipment matches. Pickup
                        // rows use that string directly. Destination rows parse it to an int and
                        // fall back to displayPosition: shipment id 42 gives 42, while no shipment
                        // gives "" and so displayPosition.
                        val shipment = ShipmentHelper(booking, mContext).getShipmentById(reimbursement.ltlBookingId)
                        val bookingComboId = shipment?.id?.toString() ?: ""

                        if (reimbursement.locationType == LocationType.PICKUP.type) {
                            binding.tvName.text =
                                mContext.getString(R.string.booking_detail_lbl_to_pickup_combo, bookingComboId)
                        } else {
                            binding.tvName.text = mContext.getString(
                                R.string.booking_detail_lbl_to_destination,
                                bookingComboId.toIntOrNull() ?: displayPosition
                            )
                        }
                    } else {
                        // Set explicitly alongside the reset in onBindViewHolder, since only the
                        // pickup branch hides the row.
                        binding.root.visibility = View.VISIBLE
                        binding.tvName.text =
                            mContext.getString(R.string.booking_detail_lbl_to_destination, displayPosition)
                    }
                }
            }
        }

        // Render parking
        if (reimbursement.type == ReimbursementType.PARKING) {
            if (isFullDay) {
                if (hasOneLocation) {
                    val parkingNumber = displayPosition + 1
                    val parkingName = "${mContext.getString(R.string.booking_detail_lbl_parking)} $parkingNumber"
                    binding.tvName.text = parkingName
                } else {
                    if (displayPosition == 0) {
                        // PICKUP POSITION
                        binding.tvName.text = mContext.getString(R.string.booking_detail_lbl_at_pickup)
                    } else {
                        // DESTINATION POSITION
                        binding.tvName.text =
                            mContext.getString(
                                R.string.booking_detail_lbl_at_destination,
                                displayPosition
                            )
                    }
                }
            } else { // ONE WAY
                // Unlike tolls, the combo check runs before the pickup test, so pickup parking
                // rows stay visible and get a combo pickup label.
                if (this.booking?.isLtlComboBooking() == true) {
                    val shipment = ShipmentHelper(booking, mContext).getShipmentById(reimbursement.ltlBookingId)
                    val bookingComboId = shipment?.id?.toString() ?: ""

                    if (reimbursement.locationType == LocationType.PICKUP.type) {
                        binding.tvName.text =
                            mContext.getString(R.string.booking_detail_lbl_at_pickup_combo, bookingComboId)
                    } else {
                        binding.tvName.text = mContext.getString(
                            R.string.booking_detail_lbl_at_destination,
                            bookingComboId.toIntOrNull() ?: displayPosition
                        )
                    }
                } else if (displayPosition == 0) {
                    // PICKUP POSITION
                    binding.tvName.text = mContext.getString(R.string.booking_detail_lbl_at_pickup)
                } else {
                    // DESTINATION POSITION
                    binding.tvName.text =
                        mContext.getString(R.string.booking_detail_lbl_at_destination, displayPosition)
                }
            }
        }

        // Custom reimbursements mirror parking, except that full-day single-location rows use
        // reimbursementName plus displayPosition + 1. For example, position 0 gives the name
        // followed by " 1".
        if (reimbursement.type == ReimbursementType.CUSTOM) {
            if (isFullDay) {
                if (hasOneLocation) {
                    val companyServiceNumber = displayPosition + 1
                    val companyServiceName = reimbursement.reimbursementName + " " + companyServiceNumber
                    binding.tvName.text = companyServiceName
                } else {
                    if (displayPosition == 0) {
                        // PICKUP POSITION
                        binding.tvName.text = mContext.getString(R.string.booking_detail_lbl_at_pickup)
                    } else {
                        // DESTINATION POSITION
                        binding.tvName.text =
                            mContext.getString(
                                R.string.booking_detail_lbl_at_destination,
                                displayPosition
                            )
                    }
                }
            } else { // ONE WAY
                // CURRENTLY NOT SUPPORT LTL COMBO
                if (displayPosition == 0) {
                    // PICKUP POSITION
                    binding.tvName.text = mContext.getString(R.string.booking_detail_lbl_at_pickup)
                } else {
                    // DESTINATION POSITION
                    binding.tvName.text =
                        mContext.getString(R.string.booking_detail_lbl_at_destination, displayPosition)
                }
            }
        }

        // Without a listener, taps on the row do nothing, so the add/edit icon is hidden.
        if (listener == null) {
            binding.imvAddPrice.visibility = View.GONE
        } else {
            binding.imvAddPrice.visibility = View.VISIBLE
        }
        // Render fees
        if (reimbursement.allowDriverEnterFee()) {
            binding.tvFee.visibility = View.VISIBLE
            binding.tvFee.setVisible(reimbursement.fees > 0)
            binding.tvFee.text =
                OutputUtil.getFeeAsString(mContext, reimbursement.fees, symbolCurrency, false)
            binding.imvAddPrice.setImageResource(R.drawable.ic_edit)
        } else {
            binding.tvFee.visibility = View.GONE
            binding.imvAddPrice.setImageResource(R.drawable.otheradd)
        }

        // Render paths
        val notePictureList = mutableListOf<NotePicture>()
        // Saved paths take precedence. pathTemp is shown only when paths is empty, and the two
        // lists are never merged.
        if (reimbursement.paths.isNotEmpty()) {
            for (path in reimbursement.paths) {
                notePictureList.add(FileUtils.getNotePictureFromPath(path))
            }
        } else {
            for (pathTemp in reimbursement.pathTemp) {
                notePictureList.add(FileUtils.getNotePictureFromPath(pathTemp))
            }
        }

        if (notePictureList.isNotEmpty()) {
            binding.rcvAttachment.visibility = View.VISIBLE
            // Runs after the fee block, so attached photos switch the icon to edit even for
            // admin-fee rows. With no photos, the icon becomes the add image even for a
            // driver-entered fee.
            binding.imvAddPrice.setImageResource(R.drawable.ic_edit)
            // A new nested adapter and layout manager are assigned on every bind of the row.
            val adapter = ReimbursementInputPhotoAdapter(mContext, notePictureList)
            binding.rcvAttachment.adapter = adapter
            binding.rcvAttachment.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // The nested RecyclerView survives recycling, so the decoration is added only once.
            // Otherwise the spacing would stack up with each rebind.
            if (binding.rcvAttachment.itemDecorationCount == 0) {
                binding.rcvAttachment.addItemDecoration(
                    HorizontalSpaceItemDecoration(CommonUIUtil.dpToPx(5, mContext))
                )
            }
        } else {
            binding.rcvAttachment.visibility = View.GONE
            binding.imvAddPrice.setImageResource(R.drawable.otheradd)
        }

        // Replaces the ViewHolder's init listener with one that captures the bound index and
        // entry.
        binding.root.setOnClickListener {
            listener?.onReimbursementRequirementItemClicked(orderNumber, reimbursement)
        }
    }

    /**
     * Receives the tapped row's position in reimbursementList along with its entry.
     */
    interface OnBookingReimbursementListener {
        fun onReimbursementRequirementItemClicked(
            position: Int, data: CustomReimbursementModel
        )
    }

    /**
     * Sets horizontal gaps between attachment thumbnails, in pixels. The caller converts 5 dp with
     * CommonUIUtil.dpToPx.
     */
    class HorizontalSpaceItemDecoration(private val horizontalSpaceWidth: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {

            // Add right space to all items
            outRect.right = horizontalSpaceWidth

            // Add left space to left-edge items
            if (parent.getChildAdapterPosition(view) == 0) {
                // Only the first item (adapter position 0) gets a left gap, so the row starts with
                // the same spacing as between items.
                outRect.left = horizontalSpaceWidth
            }
            if (parent.adapter != null) {
                // The total comes from the adapter, so it counts all items, not just the attached
                // children.
                val childCount = parent.adapter!!.itemCount

                // Don't add right space to last item
                if (parent.getChildAdapterPosition(view) == childCount - 1) {
                    return
                }
            }

            // Add right space
            outRect.right = horizontalSpaceWidth
        }
    }
}
