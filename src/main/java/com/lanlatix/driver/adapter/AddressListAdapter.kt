/*
 * Renders a booking's ordered stops in a RecyclerView, one row per LocationModel, and decides for
 * each row which pin label, divider, payer note, COD/POD notice, contact details, extra
 * requirements and driver note appear. Each bind runs renderAddress, which calls a fixed sequence
 * of handlers. Several handlers touch the same views, so later ones override earlier ones:
 * handleVertialDivider reworks the divider that handlePinLocation set, and handleAddressName can
 * hide detail rows that showAdditionalInfo showed. Flags derived from the BookingModel in init
 * stay fixed, while bookingStatus and isTakenBooking are read at bind time, so changes to them
 * take effect only after rows are rebound. Because row views are recycled, most handlers set both
 * the shown and the hidden state of a view rather than only one.
 */
package com.lanlatix.driver.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.databinding.ItemListAddressBinding
import com.lanlatix.driver.dialog.LanlatixCustomAlertDialog
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.model.LocationType
import com.lanlatix.driver.ui.util.setTintColor
import com.lanlatix.driver.util.EditBookingHelper
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.PermissionUtils
import com.lanlatix.driver.util.extensions.StringUtils
import com.lanlatix.driver.util.extensions.highlightText
import java.util.Locale

/**
 * mAddressList is the caller's own mutable list, which updateLocationList empties and refills in
 * place. valuesHasChangedList, when given, is indexed by row position and consulted for per-field
 * edit highlights. mType selects between the compact NORMAL row and the detailed TAKE_BOOKING /
 * VIEW_DETAIL row.
 */
class AddressListAdapter(
    private val mContext: Context,
    private val mAddressList: MutableList<LocationModel>,
    private val valuesHasChangedList: ArrayList<Any>?,
    private val mType: AdapterType,
    private val isShipmentLocationList: Boolean,
    private val bookingModel: BookingModel
) : RecyclerView.Adapter<AddressListAdapter.ItemViewHolder>() {
    /**
     * Status string compared against literal status names in several handlers. Null takes the
     * default branches, such as the hand-fee icon in handleResponsiblePayment and visible name and
     * phone rows in handleAddressName.
     */
    var bookingStatus: String? = null
    /**
     * Set once in init. It picks the newer POD artwork and wording in handleAcknowledgeCodPod.
     */
    private val newGenPod: Boolean
    /**
     * Receives taps on the address detail text. While it is null those taps do nothing, because
     * showAdditionalInfo calls it through a safe call.
     */
    var listener: AddressListOnCLick? = null
    /**
     * NORMAL shows only a single-line address name. The other two add contact, payer, notes and
     * extras, and VIEW_DETAIL also forces the name and phone rows visible before handleAddressName
     * makes the final decision.
     */
    enum class AdapterType {
        NORMAL, TAKE_BOOKING, VIEW_DETAIL
    }

    /**
     * When true, handleAddressName blanks the address and hides its details, and the payment line
     * is hidden, the same as for a finished or canceled booking.
     */
    var isTakenBooking: Boolean = false
    /**
     * True only when customer_paying equals exactly 0.0. Any other amount leaves the payment line
     * eligible to show.
     */
    private val isBookingFullyPaid: Boolean
    /**
     * A booking with a company hides the payer message on non-LTL stops in handlePayer.
     */
    private val isBookingBusiness: Boolean
    /**
     * Switches handlePayer and getPayerText to per-stop collect-cash amounts.
     */
    private val isLtlBooking: Boolean

    /**
     * Comparing with == true makes a null result count as false. These flags are computed only
     * here, so later changes to bookingModel do not reach them.
     */
    init {
        newGenPod = bookingModel.isNew_gen_pod() == true
        isBookingFullyPaid = bookingModel.customer_paying == 0.0
        isBookingBusiness = bookingModel.company != null
        isLtlBooking = bookingModel.isLtl() == true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        val binding = ItemListAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        renderAddress(position, holder)
    }

    override fun getItemCount(): Int {
        return mAddressList.size
    }

    /**
     * Plain list access, so a position outside the list throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): LocationModel {
        return mAddressList[position]
    }

    /**
     * Replaces the contents in place, which also changes the list object the caller passed in. A
     * full notifyDataSetChanged is used because every row's pin label and divider depend on
     * itemCount. For example, going from two stops to three turns the second row's To label into
     * 1.
     */
    fun updateLocationList(locationList: List<LocationModel>) {
        mAddressList.clear()
        mAddressList.addAll(locationList)
        notifyDataSetChanged()
    }

    /**
     * Order matters here. Edit highlights are applied first and handleResponsiblePayment then sets
     * the payment text color again, so its color is the one shown. The pin label is also set
     * before the detailed path may replace the icon and hide the label for a signed stop.
     */
    private fun renderAddress(position: Int, viewHolder: ItemViewHolder) {
        val location = getItem(position)
        viewHolder.tvAddressName.setText(location.getName())
        highlightForValueHasChanged(viewHolder, position)
        handleResponsiblePayment(viewHolder, location)
        handlePinLocation(viewHolder, location, position)
        // TAKE_BOOKING and VIEW_DETAIL share the detailed path. NORMAL falls to the compact branch
        // at the end.
        if (mType == AdapterType.TAKE_BOOKING || mType == AdapterType.VIEW_DETAIL) {
            if (mType == AdapterType.VIEW_DETAIL) {
                viewHolder.llName.visibility = View.VISIBLE
                viewHolder.llPhone.visibility = View.VISIBLE
            }
            handlePayer(viewHolder, location)
            viewHolder.tvSenderName.text = location.recipientName
            // The phone row shows only when a number exists and the location allows it under the
            // booking's show-phone flag.
            if (location.getRecipientPhone() != null && location.isShowPhoneNumber(bookingModel.isShow_phone_number_to_driver())) {
                // Separate the dial code from the rest of an international number
                var recipientPhone = if (location.getRecipientPhone()?.startsWith("+") == true) {
                    location.getRecipientPhone()?.let { StringUtils.insert(it, MOBILE_DIAL_CODES_LENGTH, " ") }
                } else {
                    location.getRecipientPhone()
                }
                viewHolder.ivPhoneNumber.visibility = View.VISIBLE
                viewHolder.tvPhoneNumber.visibility = View.VISIBLE
                viewHolder.tvPhoneNumber.text = recipientPhone
                // Dialing goes through the permission helper with the stored number, not the
                // display copy that may carry an inserted space.
                viewHolder.tvPhoneNumber.setOnClickListener {
                    PermissionUtils.checkPhonePermissionAndCallPhoneNumber(
                        mContext, location.getRecipientPhone()
                    )
                }
            } else {
                // Both phone views are hidden explicitly, so a recycled row that last showed a
                // number does not keep showing it.
                viewHolder.ivPhoneNumber.visibility = View.GONE
                viewHolder.tvPhoneNumber.visibility = View.GONE
            }
            // The detailed row lets long addresses wrap and fixes their size at 14, which
            // setTextSize(float) reads as scaled pixels.
            viewHolder.tvAddressName.isSingleLine = false
            viewHolder.tvAddressName.setTextSize(TEXT_SIZE_ADDRESS)
            // Runs after handlePinLocation so that, for a signed stop, it can swap in the done
            // icon, hide the pin label and recolor or hide the divider.
            handleVertialDivider(viewHolder, location, position)
            showAdditionalInfo(viewHolder, location, position)
            handleAddressName(viewHolder, location, position)
            handleAcknowledgeCodPod(viewHolder, location)
            handleExtraHelper(viewHolder, location, position)
            showDescription(viewHolder, location.getDescription())
        } else {
            // The compact row keeps the name on one line and hides the done marker.
            viewHolder.tvAddressName.setSingleLine(true)
            viewHolder.imgAddressLocationDone.visibility = View.GONE
        }
    }

    /**
     * A stop with a signature gets the done icon and, unless it is the last row, a green dashed
     * line toward the next stop. An unsigned stop keeps the visibility chosen by handlePinLocation
     * and only gets the plain dashed background.
     */
    private fun handleVertialDivider(
        viewHolder: ItemViewHolder,
        location: LocationModel,
        position: Int
    ) {
        if (location.getHasSignature()) {
            viewHolder.imageLocation.setImageResource(R.drawable.ic_done)
            viewHolder.txtPlLocation.visibility = View.GONE
            if (!isLastLocation(position)) {
                viewHolder.vVerticalDivider.visibility = View.VISIBLE
                viewHolder.vVerticalDivider.setBackgroundResource(R.drawable.green_line_dash)
            } else {
                viewHolder.vVerticalDivider.visibility = View.GONE
            }
        } else {
            viewHolder.vVerticalDivider.setBackgroundResource(R.drawable.line_dash)
        }
    }

    /**
     * Runs after showAdditionalInfo, so it decides the final visibility of the name, detail, name
     * and phone rows. Finished or canceled statuses, or a taken booking, blank the address and
     * hide the details. Driver-search statuses replace the detail line with the distance to
     * pickup. Every other status, including null, shows name and phone.
     */
    private fun handleAddressName(
        viewHolder: ItemViewHolder,
        location: LocationModel,
        position: Int
    ) {
        if (TextUtils.equals(bookingStatus, "delivery_completed")
            || TextUtils.equals(bookingStatus, "canceled")
            || TextUtils.equals(bookingStatus, "cancel_to_edit")
            || TextUtils.equals(bookingStatus, "canceled_rebook")
            || isTakenBooking) {
            // The name view stays in the layout but shows no text, only a solid background color.
            viewHolder.tvAddressName.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_biz_program_text))
            viewHolder.tvAddressName.setText("")
            viewHolder.llAddressDetail.visibility = View.GONE
            viewHolder.llName.visibility = View.GONE
            viewHolder.llPhone.visibility = View.GONE
        } else {
            // TextUtils.equals accepts null, so a null bookingStatus matches none of these
            // statuses and reaches the last branch.
            if (TextUtils.equals(bookingStatus, "locating_driver") ||
                TextUtils.equals(bookingStatus, "assigning_driver") ||
                TextUtils.equals(bookingStatus, "cs_finding_driver")
            ) {
                showDistanceToPickup(viewHolder, location, position)
                viewHolder.llName.visibility = View.GONE
                viewHolder.llPhone.visibility = View.GONE
            } else {
                viewHolder.tvAddressName.visibility = View.VISIBLE
                viewHolder.llName.visibility = View.VISIBLE
                viewHolder.llPhone.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For LTL bookings the payer message depends on the stop's own collect-cash amount. An amount
     * of 0.0 hides it, and any other value, including a null one (null is not equal to 0.0), shows
     * it. For other bookings it shows only on the paying stop, and only when the booking has no
     * company.
     */
    private fun handlePayer(
        viewHolder: ItemViewHolder,
        location: LocationModel
    ) {
        if (isLtlBooking) {
            if (location.getCollectCash() != 0.0) {
                viewHolder.llPayerMsg.visibility = View.VISIBLE
            } else {
                viewHolder.llPayerMsg.visibility = View.GONE
            }
        } else if(location.isPayer() && !isBookingBusiness) {
            viewHolder.llPayerMsg.visibility = View.VISIBLE
        } else {
            viewHolder.llPayerMsg.visibility = View.GONE
        }
    }

    /**
     * Builds a fresh child adapter and layout manager for the nested list on every bind, so a
     * recycled row never shows another stop's extras. Change markers come from this stop's entry
     * in valuesHasChangedList, and only when that entry exists and is itself an ArrayList.
     * Otherwise the child adapter receives null.
     */
    private fun handleExtraHelper(
        viewHolder: ItemViewHolder,
        location: LocationModel,
        position: Int
    ) {
        var extraLocationUpdates: ArrayList<Any>? = null
        if (!location.getExtraRequirements().isNullOrEmpty()) {
            viewHolder.rcvExtraLocation.visibility = View.VISIBLE
            // The size check keeps position inside the change list, which may be shorter than the
            // address list.
            if (!valuesHasChangedList.isNullOrEmpty()
                && valuesHasChangedList.size > position && valuesHasChangedList[position] is ArrayList<*>
            ) {
                // Picks the extra_requirement_locations record out of this stop's change entries
                // for the child adapter.
                extraLocationUpdates =
                    EditBookingHelper.findReferenceField(
                        valuesHasChangedList[position] as ArrayList<Any>,
                        "extra_requirement_locations"
                    )
            }
            val extraLocationsAdapter = ExtraLocationsAdapter(
                mContext,
                location.getExtraRequirements() ?: emptyList(),
                extraLocationUpdates
            )
            viewHolder.rcvExtraLocation.setLayoutManager(
                LinearLayoutManager(
                    mContext
                )
            )
            viewHolder.rcvExtraLocation.setAdapter(extraLocationsAdapter)
        } else {
            viewHolder.rcvExtraLocation.visibility = View.GONE
        }
    }

    /**
     * COD takes precedence, so a stop needing both COD and POD shows only the COD notice. POD
     * wording depends on newGenPod and, for the newer style, on the driver's country code.
     */
    private fun handleAcknowledgeCodPod(
        viewHolder: ItemViewHolder,
        location: LocationModel
    ) {
        if (location.getNeedCod()) {
            viewHolder.llAcknowledgeCodPodMsg.visibility = View.VISIBLE
            viewHolder.ivPOD?.setImageResource(R.drawable.ic_cod)
            viewHolder.tvAcknowledgeCodPod.setText(mContext.getString(R.string.booking_detail_lbl_acknowledge_cod_pod))
        } else if (location.getNeedPod()) {
            if (newGenPod) {
                viewHolder.llAcknowledgeCodPodMsg.visibility = View.VISIBLE
                viewHolder.ivPOD?.setImageResource(R.drawable.ic_express_mail_pod)
                // The country code is lowercased before the check, so PH and ph both select the
                // document-required wording. Other countries get the document-return wording, and
                // both are capitalized word by word.
                val strPod = if (LanlatixGlobal.driver_country_code.lowercase(Locale.getDefault()) == "ph") {
                    StringUtils.capitalizeFirstCharacterOfEachWord(mContext.getString(R.string.txt_doc_required_in_address))
                } else {
                    StringUtils.capitalizeFirstCharacterOfEachWord(mContext.getString(R.string.txt_doc_return_required_in_address))
                }
                viewHolder.tvAcknowledgeCodPod.setText(strPod)
            } else {
                viewHolder.llAcknowledgeCodPodMsg.visibility = View.VISIBLE
                viewHolder.ivPOD?.setImageResource(R.drawable.ic_pod)
                viewHolder.tvAcknowledgeCodPod.setText(mContext.getString(R.string.booking_detail_lbl_acknowledge_pod))
            }
        } else {
            viewHolder.llAcknowledgeCodPodMsg.visibility = View.GONE
        }
    }

    /**
     * Chooses the pin icon, its label and the divider below it. LTL bookings with more than two
     * stops number every stop from 1. Otherwise the first stop reads From, the second of exactly
     * two reads To, and other stops show their position. Example: four non-LTL stops read From, 1,
     * 2, 3, while four LTL stops read 1, 2, 3, 4.
     */
    private fun handlePinLocation(
        viewHolder: ItemViewHolder,
        location: LocationModel,
        position: Int
    ) {
        // Re-shown on every bind because handleVertialDivider hides it for signed stops, and a
        // recycled row would otherwise stay hidden.
        viewHolder.txtPlLocation.visibility = View.VISIBLE
        // An LTL booking with one or two stops falls through to the From/To scheme below.
        if (bookingModel.isLtl() == true && itemCount > 2) {
            viewHolder.imageLocation.setImageResource(R.drawable.cirle_shape_yellow)
            viewHolder.txtPlLocation.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.dark_shade_grey
                )
            )
            // This label is 1-based. The non-LTL branch uses the raw position instead, because its
            // position 0 is already labeled From.
            viewHolder.txtPlLocation.text = (position + 1).toString()
            // The last stop has nothing below it, so its connecting line is hidden.
            if (position == itemCount - 1) {
                viewHolder.vVerticalDivider.visibility = View.GONE
            } else {
                viewHolder.vVerticalDivider.visibility = View.VISIBLE
            }
        } else {
            if (position == 0) {
                viewHolder.imageLocation.setImageResource(R.drawable.cirle_shape_blue)
                viewHolder.txtPlLocation.text = mContext.getString(R.string.address_list_item_lbl_from)
                viewHolder.txtPlLocation.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
                // With a single location there is nothing to connect. For the first of several,
                // the divider is shown.
                if (getItemCount() == 1) {
                    viewHolder.vVerticalDivider.visibility = View.GONE
                } else {
                    viewHolder.vVerticalDivider.visibility = View.VISIBLE
                }
            } else if (position == 1 && getItemCount() == 2) {
                viewHolder.imageLocation.setImageResource(R.drawable.cirle_shape_yellow)
                viewHolder.txtPlLocation.text = mContext.getString(R.string.address_list_item_lbl_to)
                viewHolder.txtPlLocation.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.dark_shade_grey
                    )
                )
                viewHolder.vVerticalDivider.visibility = View.GONE
            } else {
                viewHolder.imageLocation.setImageResource(R.drawable.cirle_shape_yellow)
                viewHolder.txtPlLocation.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.dark_shade_grey
                    )
                )
                // Positions above 25 show the To label instead of a number. For example, position
                // 26 reads To and position 25 reads 25.
                if (position > 25) {
                    viewHolder.txtPlLocation.text = mContext.getString(R.string.address_list_item_lbl_to)
                } else {
                    viewHolder.txtPlLocation.text = position.toString()
                }
                if (position == itemCount - 1) {
                    viewHolder.vVerticalDivider.visibility = View.GONE
                } else {
                    viewHolder.vVerticalDivider.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Sets the payment icon and color, and attaches navigation to the address name while the
     * booking is accepted or in progress. It then decides whether the payment line shows and fills
     * its text from getPayerText.
     */
    private fun handleResponsiblePayment(viewHolder: ItemViewHolder, location: LocationModel) {
        // Cleared first because holders are reused. A row bound earlier under an accepted status
        // would otherwise keep that stop's navigation listener.
        viewHolder.tvAddressName.setOnClickListener(null)
        if (bookingStatus == null) {
            viewHolder.tvResponsiblePayment.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.cl_biz_program_text
                )
            )
            viewHolder.ivResponsiblePayment.setImageResource(R.drawable.hand_fee)
        } else if (bookingStatus.equals("driver_accept_booking", ignoreCase = true)
            || bookingStatus.equals(
                "delivery_in_progress",
                ignoreCase = true
            )
        ) {
            // Open the location in a navigation app, or tell the driver none is installed
            viewHolder.tvAddressName.setOnClickListener {
                // Locale.ENGLISH keeps a dot as the decimal separator, so the coordinates stay
                // readable in the URI whatever the device locale. Example: latitude 13.75,
                // longitude 100.5 and name Depot give
                // geo:13.750000,100.500000?z=10&q=13.750000,100.500000 (Depot).
                val geoUri = String.format(
                    Locale.ENGLISH,
                    "geo:%f,%f?z=%d&q=%f,%f (%s)",
                    location.getLatitude(),
                    location.getLongitude(),
                    NUMBER_TEN,
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getName()
                )
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri))
                // resolveActivity returns null when no installed app handles the geo URI. The
                // alert is shown in that case instead of calling startActivity, which would throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(mContext.packageManager) != null) {
                    mContext.startActivity(intent)
                } else {
                    LanlatixCustomAlertDialog.getAlertDialog(
                        mContext,
                        "",
                        mContext.getString(R.string.txt_not_found_navigation_app),
                        0,
                        null
                    ).show()
                }
            }
            viewHolder.ivResponsiblePayment.setImageResource(R.drawable.ic_cash_note)
            // Signed stops tint the icon and text green and unsigned ones red, using the same
            // color for both views.
            val color =
                ContextCompat.getColor(
                    mContext, if (location.getHasSignature()
                    ) R.color.color_green_40ea29 else R.color.red_f04433
                )
            viewHolder.ivResponsiblePayment.setTintColor(color)
            viewHolder.tvResponsiblePayment.setTextColor(color)
        } else {
            viewHolder.tvResponsiblePayment.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.cl_biz_program_text
                )
            )
            viewHolder.ivResponsiblePayment.setImageResource(R.drawable.hand_fee)
        }
        // The payment line is hidden when the booking needs no customer payment, while a driver is
        // still being found, once the booking is taken, or when the booking already has a payment
        // object.
        val isFindingDriver =
            ("locating_driver".equals(bookingStatus, true)
                    || "cs_finding_driver".equals(bookingStatus, true)
                    || "assigning_driver".equals(bookingStatus, true))

        val isHidePaymentText =
            (isBookingFullyPaid || isFindingDriver || isTakenBooking || bookingModel.getPayment() != null)
        viewHolder.tvResponsiblePayment.visibility = if (isHidePaymentText) View.GONE else View.VISIBLE
        viewHolder.ivResponsiblePayment.visibility = if (isHidePaymentText) View.GONE else View.VISIBLE

        // The text is filled even when the line is hidden, so it is current whenever a later bind
        // shows the line.
        viewHolder.tvResponsiblePayment.text = getPayerText(location)
    }

    /**
     * Branch order: an LTL stop with a collect-cash amount shows that amount, and a non-LTL
     * booking with a customer_paying amount shows that total. Anything else, including an LTL stop
     * without an amount, falls back to the fee label. Amount strings switch between paid and
     * to-collect wording based on the stop's signature, and the currency is passed both as a
     * format argument and to the amount formatter.
     */
    private fun getPayerText(
        location: LocationModel
    ): String {
        val customerPay = bookingModel.getCustomer_paying()
        val currency = bookingModel.getCurrency()
        val isPaid = location.getHasSignature()
        // This null check is what guarantees that the !! in the first branch finds a value.
        val isHaveCollectCashAmount =
            isLtlBooking && location.getCollectCash() != null
        val updatedPayerTextResId =
            if (isPaid) R.string.txt_paid_collect_cash else R.string.txt_payer_collect_cash

        return when {
            isHaveCollectCashAmount -> mContext.getString(
                updatedPayerTextResId,
                currency,
                OutputUtil.getFeeWithoutCurrencyAsString(location.getCollectCash()!!, currency)
            )

            !isLtlBooking && customerPay != null -> mContext.getString(
                updatedPayerTextResId,
                currency,
                OutputUtil.getFeeWithoutCurrencyAsString(customerPay, currency)
            )

            else -> {
                    mContext.getString(R.string.booking_detail_lbl_pay_for_lanlatix_fee)
            }
        }
    }

    private fun highlightForLocationAdded(
        viewHolder: ItemViewHolder,
        isNewLocationAdded: Boolean
    ) {
        if (isNewLocationAdded) {
            viewHolder.tvAddressName.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
            viewHolder.tvAddressDetail.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
            viewHolder.tvSenderName.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
            viewHolder.tvPhoneNumber.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
            viewHolder.tvAcknowledgeCodPod.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )

            viewHolder.tvResponsiblePayment.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
            viewHolder.ivResponsiblePayment.setImageResource(R.drawable.hand_fee)
            viewHolder.tvNote.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
        } else {
            viewHolder.tvAddressName.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
            viewHolder.tvAddressDetail.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.grey_747474
                )
            )
            viewHolder.tvSenderName.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
            viewHolder.tvPhoneNumber.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.green_02751a
                )
            )
            viewHolder.tvAcknowledgeCodPod.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
            viewHolder.tvResponsiblePayment.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
            viewHolder.ivResponsiblePayment.setImageResource(R.drawable.hand_fee)
            viewHolder.tvNote.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
        }
    }

    /**
     * Colors each field red when its key is marked changed for this position, and back to its
     * normal color otherwise, so recycled rows are reset too. Name, recipient name, phone,
     * COD/POD, payer and description are checked by field name. With no change list it returns at
     * once and leaves the views' current colors.
     */
    private fun highlightForValueHasChanged(
        viewHolder: ItemViewHolder, position: Int
    ) {
        if (valuesHasChangedList == null) {
            return
        }
        if (EditBookingHelper.isValueChanged(
                valuesHasChangedList, position, "name"
            )
        ) {
            viewHolder.tvAddressName.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
        } else {
            viewHolder.tvAddressName.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
        }
        if (EditBookingHelper.isValueChanged(
                valuesHasChangedList, position, "recipient_name"
            )
        ) {
            viewHolder.tvSenderName.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
        } else {
            viewHolder.tvSenderName.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
        }

        if (EditBookingHelper.isValueChanged(
                valuesHasChangedList, position, "recipient_phone"
            )
        ) {
            viewHolder.tvPhoneNumber.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
        } else {
            // An unchanged phone returns to the green used for the tappable number.
            viewHolder.tvPhoneNumber.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.green_02751a
                )
            )
        }
        // COD and POD share one notice, so a change to either flag marks it.
        if (EditBookingHelper.isValueChanged(
                valuesHasChangedList, position, "need_cod"
            ) || EditBookingHelper.isValueChanged(
                valuesHasChangedList, position, "need_pod"
            )
        ) {
            viewHolder.tvAcknowledgeCodPod.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
        } else {
            viewHolder.tvAcknowledgeCodPod.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
        }
        if (EditBookingHelper.isValueChanged(
                valuesHasChangedList, position, "is_payer"
            )
        ) {
            viewHolder.tvResponsiblePayment.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
            viewHolder.ivResponsiblePayment.setImageResource(R.drawable.hand_fee)
        } else {
            viewHolder.tvResponsiblePayment.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
            viewHolder.ivResponsiblePayment.setImageResource(R.drawable.hand_fee)
        }
        if (EditBookingHelper.isValueChanged(
                valuesHasChangedList, position, "description"
            )
        ) {
            viewHolder.tvNote.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.red_default
                )
            )
        } else {
            viewHolder.tvNote.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.dark_grey
                )
            )
        }
    }

    /**
     * Shows the second address line with a Pickup or Deliver prefix and an icon chosen by location
     * type. Any type other than PICKUP counts as delivery. The line is hidden when there is no
     * info or when this is a shipment location list. When review matching is on and the name
     * changed, the whole prefixed text is colored red; otherwise only the info part gets the
     * default color.
     */
    private fun showAdditionalInfo(
        holder: ItemViewHolder,
        location: LocationModel,
        position: Int
    ) {
        val secondAdditionalInfo = location.getSecondAdditionalInfo()
        var secondAdditionalInfoColor = R.color.cl_default
        var prefix = ""
        // With no location type the prefix stays empty, so the combined text begins with the
        // separating space and the icon keeps its current image.
        if (location.getLocationType() != null) {
            if (location.getLocationType() == LocationType.PICKUP.type) {
                prefix = mContext.getString(R.string.shipment_pickup)
                holder.imgAddressDetail.setImageResource(R.drawable.ic_shipment_pick_up)
            } else {
                prefix = mContext.getString(R.string.shipment_deliver)
                holder.imgAddressDetail.setImageResource(R.drawable.ic_shipment_deliver)
            }
        }

        if (secondAdditionalInfo.isNullOrEmpty() || isShipmentLocationList) {
            holder.llAddressDetail.visibility = View.GONE
            holder.imgAddressDetail.visibility = View.GONE
        } else {
            holder.llAddressDetail.visibility = View.VISIBLE
            holder.imgAddressDetail.visibility = View.VISIBLE
            holder.tvAddressDetail.setText(secondAdditionalInfo)
            var isColorValueAddressNameChanged = false
            if (bookingModel.isBookingReviewMatching() && EditBookingHelper.isValueChanged(
                    valuesHasChangedList, position, "name"
                )) {
                isColorValueAddressNameChanged = true
                secondAdditionalInfoColor = R.color.red_default
            }
            val prefixValue =
                "$prefix $secondAdditionalInfo"
            holder.tvAddressDetail.highlightText(
                prefixValue,
                if (isColorValueAddressNameChanged)
                    prefixValue else secondAdditionalInfo,
                secondAdditionalInfoColor
            )
            // Forwards the tapped stop to the listener, if one is set.
            holder.tvAddressDetail.setOnClickListener {
                listener?.onAddressDetailClick(
                    location
                )
            }
        }
    }

    /**
     * Shows the stop's note only when the booking is ongoing, or when it is still locating a
     * driver and the driver's country is TH. A collapsed note is one line, with a Read more toggle
     * that appears only once layout shows the text needs more than one line. Expanding allows six
     * lines that scroll inside the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun showDescription(holder: ItemViewHolder, description: String?) {
        val descriptionStr = if (!description.isNullOrEmpty()
            && ((bookingModel.isLocatingBooking()
                    && LanlatixGlobal.driver_country_code.equals("TH", true))
                    || bookingModel.isOngoingBooking())) description else ""

        if (descriptionStr.isNullOrEmpty()) {
            holder.csNote.visibility = View.GONE
        } else {
            holder.csNote.visibility = View.VISIBLE
            holder.tvNote.text = descriptionStr
            // The line count is known only after layout, so a one-shot global layout listener
            // measures it. It removes itself on its first call so it does not run on every later
            // layout pass.
            holder.tvNote.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    holder.tvNote.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layout = holder.tvNote.layout
                    if (layout != null) {
                        if (layout.lineCount > MIN_LINE_NOTE) {
                            holder.tvNote.maxLines = MIN_LINE_NOTE
                            holder.tvReadMore.visibility = View.VISIBLE
                        } else {
                            holder.tvReadMore.visibility = View.GONE
                        }
                    }
                }
            })

            // While expanded, a touch on the note asks the parent not to intercept, so vertical
            // drags scroll the note instead of the list. Returning false still lets the view
            // handle the touch itself.
            holder.tvNote.setOnTouchListener { v, _ ->
                val isExpanded = holder.tvNote.maxLines == MAX_LINE_NOTE
                v.parent.requestDisallowInterceptTouchEvent(isExpanded)
                false
            }

            // Local to this bind and captured by the click listener below, so rebinding a row
            // starts the toggle again from collapsed wording.
            var isExpanded = false
            holder.tvReadMore.text = mContext.getString(R.string.read_more)

            // Keeps the scrollbar from fading, so an expanded note shows that it can be scrolled.
            holder.tvNote.setScrollbarFadingEnabled(false)

            holder.tvReadMore.setOnClickListener {
                if (!isExpanded) {
                    holder.tvNote.isSingleLine = false
                    holder.tvNote.maxLines = MAX_LINE_NOTE
                    holder.tvNote.movementMethod = ScrollingMovementMethod.getInstance()
                    holder.tvReadMore.text = mContext.getString(R.string.read_less)
                } else {
                    // Collapsing returns to one line ending in an ellipsis and drops the scrolling
                    // movement method.
                    holder.tvNote.isSingleLine = true
                    holder.tvNote.maxLines = MIN_LINE_NOTE
                    holder.tvNote.movementMethod = null
                    holder.tvNote.ellipsize = TextUtils.TruncateAt.END
                    holder.tvReadMore.text = mContext.getString(R.string.read_more)
                }
                isExpanded = !isExpanded
            }
        }
    }

    /**
     * Reuses the address detail line to show the distance to pickup while a driver is being
     * searched for. With no distance, the first row keeps its space with INVISIBLE, while later
     * rows collapse with GONE.
     */
    private fun showDistanceToPickup(
        holder: ItemViewHolder,
        location: LocationModel,
        position: Int
    ) {
        val distanceToPickup = location.getDistanceToPickup()
        if (distanceToPickup.isNullOrEmpty()) {
            holder.llAddressDetail.visibility = if (position == 0) View.INVISIBLE else View.GONE
            holder.imgAddressDetail.visibility = if (position == 0) View.INVISIBLE else View.GONE
        } else {
            holder.llAddressDetail.visibility = View.VISIBLE
            holder.imgAddressDetail.visibility = View.GONE
            holder.tvAddressDetail.setText(location.getDistanceToPickup())
        }
    }

    /**
     * Same effect as assigning listener directly. The last assignment wins.
     */
    fun setAddressListListener(listener: AddressListOnCLick) {
        this.listener = listener
    }

    interface AddressListOnCLick {
        fun onAddressDetailClick(locationModel: LocationModel)
    }

    /**
     * Compares against the current itemCount, so the answer changes when the list size changes.
     */
    private fun isLastLocation(position: Int): Boolean {
        return position == itemCount - 1
    }

    /**
     * Keeps direct references to the row's binding views, so the handlers do not look them up
     * again on each bind.
     */
    inner class ItemViewHolder(val binding: ItemListAddressBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val imgAddressDetail: ImageView = binding.imgAddressDetail
        val llAddressDetail: LinearLayout = binding.llAddressDetail
        val tvAddressDetail: TextView = binding.tvAddressDetail
        val csNote: ConstraintLayout = binding.csNote
        val tvNote: TextView = binding.tvNote
        val tvReadMore: TextView = binding.tvReadMore
        val ivResponsiblePayment: ImageView = binding.ivResponsiblePayment
        val tvResponsiblePayment: TextView = binding.tvResponsiblePayment
        val vVerticalDivider: View = binding.vVerticalDivider
        val tvAcknowledgeCodPod: TextView = binding.tvAcknowledgeCodPod
        val tvPhoneNumber: TextView = binding.tvPhoneNumber
        val tvSenderName: TextView = binding.tvSenderName
        val tvAddressName: TextView = binding.tvAddressName
        val txtPlLocation: TextView = binding.txtPlLocation
        val imageLocation: ImageView = binding.imageLocation
        val llAcknowledgeCodPodMsg: LinearLayout = binding.llAcknowledgeCodPodMsg
        val ivPOD: ImageView = binding.ivPOD
        val rcvExtraLocation: RecyclerView = binding.rcvExtraLocation
        val llPayerMsg: LinearLayout = binding.llPayerMsg
        val llName: LinearLayout = binding.llName
        val llPhone: LinearLayout = binding.llPhone
        val imgAddressLocationDone: ImageView = binding.imgAddressLocationDone
        val ivPhoneNumber: ImageView = binding.ivPhoneNumber
    }

    /**
     * MAX_LINE_NOTE and MIN_LINE_NOTE are the expanded and collapsed note heights in lines.
     * NUMBER_TEN is the zoom value placed in the geo URI. MOBILE_DIAL_CODES_LENGTH is the position
     * passed to StringUtils.insert when spacing plus-prefixed numbers for display.
     */
    companion object {
        private const val MAX_LINE_NOTE = 6
        private const val MIN_LINE_NOTE = 1
        private const val TEXT_SIZE_ADDRESS: Float = 14f
        private const val NUMBER_TEN = 10

        const val MOBILE_DIAL_CODES_LENGTH = 3
        private const val TAG = "AddressListAdapter"
    }
}
