/*
 * A card row for one load-board stop: setData stores the stop, its role and the shipment status,
 * then initUI fills the inflated binding from them. The pin, address, location-service count and
 * date are always filled. The payment group shows only when isBookingBp is false, and the More and
 * See note buttons show only for confirmed statuses. Those buttons report the stop's id to an
 * optional PageBookingLocationListener.
 */
package com.lanlatix.driver.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.data.load_board.model.LocationDetail
import com.lanlatix.driver.databinding.LayoutLoadBoardLocationDataViewBinding
import com.lanlatix.driver.enums.ShipmentStatus
import com.lanlatix.driver.ui.util.setTypeface
import com.lanlatix.driver.ui.util.setVisible
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.onClick

class LoadBoardLocationDataView @JvmOverloads constructor(
    ctx: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(ctx, attributeSet, defStyleAttr) {
    private var binding: LayoutLoadBoardLocationDataViewBinding
    private var isBookingBp = false
    /**
     * This is set only by setData, and initUI reads it, so initUI must not run before setData.
     */
    private lateinit var locationDetail: LocationDetail
    private var isPickup = false
    /**
     * Raw status code, matched against ShipmentStatus values in isConfirmed to decide whether the
     * action buttons appear.
     */
    private var status = 0
    private var listener: PageBookingLocationListener? = null

    init {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = LayoutLoadBoardLocationDataViewBinding.inflate(inflater, this, true)
    }

    /**
     * This is the only entry point for filling the view, and it can be called again to rebind.
     * Every field is overwritten before initUI redraws from them.
     */
    fun setData(
        isBookingBp: Boolean,
        locationDetail: LocationDetail,
        isPickup: Boolean, status: Int,
        listener: PageBookingLocationListener? = null
    ) {
        this.isBookingBp = isBookingBp
        this.locationDetail = locationDetail
        this.isPickup = isPickup
        this.status = status
        this.listener = listener
        initUI()
    }

    private fun initUI() {
        // Pickup stops get the "from" label on a blue circle with white text; any other stop gets
        // the "to" label on a yellow circle with dark text.
        if (isPickup) {
            binding.tvPin.text = context.getString(R.string.address_list_item_lbl_from)
            binding.tvPin.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.tvPin.setBackgroundResource(R.drawable.cirle_shape_blue)
        } else {
            binding.tvPin.text = context.getString(R.string.address_list_item_lbl_to)
            binding.tvPin.setTextColor(ContextCompat.getColor(context, R.color.dark_shade_grey))
            binding.tvPin.setBackgroundResource(R.drawable.circle_yellow)
        }
        binding.tvAddressName.text = locationDetail.address
        val locationServices = locationDetail.locationServices
        // A null service list counts as zero. For example, three services pass 3 both to pick the
        // plural form and as the format argument.
        val size = locationServices?.size ?: 0
        binding.tvLocationServices.text = context.resources.getQuantityString(
            R.plurals.txt_x_location_services_selected,
            size,
            size
        )
        // The zero case is styled italic light grey so it reads as an empty placeholder; any other
        // count uses the normal dark style.
        if (size == 0) {
            binding.tvLocationServices.setTypeface(Typeface.ITALIC)
            binding.tvLocationServices.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.cl_gray_a1a1a1
                )
            )
        } else {
            binding.tvLocationServices.setTypeface(Typeface.NORMAL)
            binding.tvLocationServices.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.dark_shade_grey
                )
            )
        }
        binding.grResponsiblePayment.visibility = if (isBookingBp) View.GONE else View.VISIBLE
        // Parses the stop date as a UTC timestamp without a zone suffix and formats it as day,
        // short month and two-digit year.
        binding.tvPickupTime.text = TimestampUtils.convertUTCDateToLocalDate(
            context,
            locationDetail.date,
            "yyyy-MM-dd'T'HH:mm:ss",
            "d-MMM-yy"
        )
        // The note dot and See note button appear only when the note is non-null and non-empty.
        // The More button appears for every confirmed status.
        if (isConfirmed()) {
            binding.btnMore.setVisible(true)
            binding.tvMiddleDot.setVisible(
                locationDetail.note != null && !locationDetail.note!!.isEmpty()
            )
            binding.btnSeeNote.setVisible(
                locationDetail.note != null && !locationDetail.note!!.isEmpty()
            )
            binding.btnMore.onClick()
                .subscribe { listener?.onMoreBtnClick(locationDetail.id!!) }
            binding.btnSeeNote.onClick()
                .subscribe {
                    listener?.onSeeNoteBtnClick(locationDetail.id!!)
                }
        } else {
            binding.btnMore.setVisible(false)
            binding.btnSeeNote.setVisible(false)
            binding.tvMiddleDot.setVisible(false)
        }
    }

    /**
     * True only for BOOKED, IN_PROGRESS, COMPLETED or CANCELLED. Any other code hides the action
     * buttons.
     */
    private fun isConfirmed(): Boolean {
        return status == ShipmentStatus.BOOKED.value || status == ShipmentStatus.IN_PROGRESS.value || status == ShipmentStatus.COMPLETED.value || status == ShipmentStatus.CANCELLED.value
    }

    /**
     * Callbacks receive the id of the stop whose button was clicked.
     */
    interface PageBookingLocationListener {
        fun onMoreBtnClick(id: String)
        fun onSeeNoteBtnClick(id: String)

    }
}
