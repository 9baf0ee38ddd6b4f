/*
 * Gson maps API reimbursement JSON into this Parcelable model through the SerializedName keys, and
 * any key missing from the JSON keeps its constructor default. The methods turn one parsed entry
 * into other shapes: a field-by-field copy, a CustomReimbursementModel that adds booking,
 * location, type and fee values supplied by the caller, and a smaller ReimbursementModel. Each
 * conversion reads the current values of the mutable fields (fees, photo data, pickup flag) when
 * it is called.
 */
package com.lanlatix.driver.model

import android.os.Parcelable
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.model.apiresult.ReimbursementModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomReimbursementResponseModel(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("fees") var fees: Double = 0.0,
    @SerializedName("reimbursement_type") val reimbursementType: String = "",
    @SerializedName("is_confirmed") val isConfirmed: Boolean = false,
    @SerializedName("location_id") val locationId: String? = "",
    @SerializedName("photo_url") var photoUrl: String? = "",
    @SerializedName("photo_content_type") var photoContentType: String? = "",
    @SerializedName("allow_user_to_enter_amount") val allowUserToEnterAmount: Boolean = false,
    @SerializedName("position") val position: Int = 0,
    @SerializedName("vehicle_type_reimbursement_id") val vehicleTypeReimbursementId: Int = 0,
    @SerializedName("unit") val unit: Int = 0,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("reimbursement_name") val reimbursementName: String = "",
    @SerializedName("maximum_cap_per_location") val maximumCapPerLocation: Double = 0.0,
    @SerializedName("allow_reimbursement_at_pickup") var allowReimbursementAtPickup: Boolean = false,

    ) : Parcelable {

    /**
     * Builds the copy from the argument, not the receiver. Every field is a primitive or String,
     * so later changes to the copy's var fields do not reach the argument.
     */
    fun convertNewObjectReimbursementResponseModel(custom: CustomReimbursementResponseModel): CustomReimbursementResponseModel {
        return CustomReimbursementResponseModel(
            custom.id,
            custom.fees,
            custom.reimbursementType,
            custom.isConfirmed,
            custom.locationId,
            custom.photoUrl,
            custom.photoContentType,
            custom.allowUserToEnterAmount,
            custom.position,
            custom.vehicleTypeReimbursementId,
            custom.unit,
            custom.amount,
            custom.reimbursementName,
            custom.maximumCapPerLocation,
            custom.allowReimbursementAtPickup,
        )
    }

    /**
     * The arguments are positional, so they must follow the CustomReimbursementModel constructor
     * order. The locationId and fees passed in replace this object's own values. The list slot
     * starts empty, and displayPosition defaults to -1.
     */
    fun convertToCustomReimbursementModel(
        bookingId: String,
        locationId: String = "",
        type: ReimbursementType,
        fees: Double,
        isHeader: Boolean = false,
        displayPosition: Int = -1
    ): CustomReimbursementModel =
        CustomReimbursementModel(
            id,
            bookingId,
            locationId,
            type,
            fees,
            mutableListOf(),
            isConfirmed,
            maximumCapPerLocation,
            allowUserToEnterAmount,
            position,
            reimbursementName,
            isHeader,
            displayPosition,
            vehicleTypeReimbursementId,
            unit,
            amount
        )

    /**
     * Inside apply, this is the new ReimbursementModel, so the receiver is captured as source
     * first. Only five fields are copied; the rest keep ReimbursementModel's defaults.
     */
    fun convertToReimbursementModel(): ReimbursementModel {
        val source = this
        return ReimbursementModel().apply {
            this.reimbursementType = source.reimbursementType
            this.vehicleTypeReimbursementId = source.vehicleTypeReimbursementId
            this.name = source.reimbursementName
            this.fees = source.fees
            this.isConfirmed = source.isConfirmed
        }
    }

    /**
     * Amount-entry is allowed, or a non-zero amount is set. For example, false with amount 0.0
     * gives false, and false with amount 12.5 gives true.
     */
    fun isCustomReimbursePresetAmount() = allowUserToEnterAmount || amount != 0.0
}
