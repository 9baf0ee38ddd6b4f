package com.lanlatix.driver.data.booking.model.shopping.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The shopping order of a shopping booking. total = itemTotal + shopping bags - discounts; the
 * customer's allowedFunds are what the driver may spend without asking.
 */
@Parcelize
data class Order(
    @SerializedName("order_items")
    var orderItems: List<OrderItem>? = null,
    @SerializedName("item_count")
    var itemCount: Int? = null,
    @SerializedName("item_total")
    var itemTotal: Double? = null,
    @SerializedName("discounts")
    var discounts: Double? = null,
    @SerializedName("shopping_bag_fees")
    var shoppingBagFees: Double? = null,
    @SerializedName("shopping_bag_quantity")
    var shoppingBagQuantity: Int? = null,
    @SerializedName("allowed_funds")
    var allowedFunds: Double? = null,
    @SerializedName("total")
    var total: Double? = null
) : Parcelable
