package com.lanlatix.driver.model.apiresult

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One extra service of a booking as its fee list shows it. A selectedAmount of -1 marks a line
 * that is a fixed amount (settlement, insurance, adjustment) rather than a priced service.
 * isFlat prices once per booking, isFlatPerLocation once per location and isPerUnitFee per unit;
 * anything else is also multiplied by the distance or working days.
 */
@Parcelize
data class BookingExtraRequirement(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("extra_requirement_id")
    var extraRequirementId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("name_on_pricing_list")
    var nameOnPricingList: String? = null,
    @SerializedName("selected_amount")
    var selectedAmount: Int = 0,
    @SerializedName("unit_price")
    var unitPrice: Double = 0.0,
    @SerializedName("is_flat")
    var isFlat: Boolean = false,
    @SerializedName("is_flat_per_location")
    var isFlatPerLocation: Boolean = false,
    @SerializedName("is_per_unit_fee")
    var isPerUnitFee: Boolean = false,
    /** "by_options" when the service is priced per chosen option. */
    @SerializedName("pricing_method")
    var pricingMethod: String? = null,
    @SerializedName("is_insurance")
    var isInsurance: Boolean = false,
    @SerializedName("hide_from_driver")
    var hideFromDriver: Boolean? = null,
    /** Set on the device: the line is shown struck through in red (a rejected settlement). */
    var isRedStrike: Boolean = false,
    /** Set on the device: the formatted fee. */
    var displayFees: String? = null
) : Parcelable
