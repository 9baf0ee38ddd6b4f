package com.lanlatix.driver.data.booking.model.shopping.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One item of a shopping order: what the customer asked for (name, brand, description, photo,
 * quantity) and what the driver bought (driver brand, photo, quantity, price and status).
 */
@Parcelize
data class OrderItem(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("index")
    var index: Int? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("brand")
    var brand: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("photo_url")
    var photoUrl: String? = null,
    @SerializedName("quantity")
    var quantity: Long? = null,
    @SerializedName("driver_brand")
    var driverBrand: String? = null,
    @SerializedName("driver_photo_url")
    var driverPhotoUrl: String? = null,
    @SerializedName("driver_photo_id")
    var driverPhotoId: Long? = null,
    @SerializedName("driver_quantity")
    var driverQuantity: Long? = null,
    @SerializedName("price")
    var price: Double? = null,
    /** "pending", "found" or "not_available". */
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("same_brand_as_request")
    var sameBrandAsRequest: Boolean? = null,
    @SerializedName("same_quantity_as_request")
    var sameQuantityAsRequest: Boolean? = null
) : Parcelable
