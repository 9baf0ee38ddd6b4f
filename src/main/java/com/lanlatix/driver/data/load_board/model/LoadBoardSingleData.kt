/*
 * Holds one load board entry as Gson reads it from JSON, with nested attachments, items and
 * addresses; each SerializedName key equals its property name, so a property can be renamed
 * without changing which JSON key fills it.
 */
package com.lanlatix.driver.data.load_board.model

import com.google.gson.annotations.SerializedName

/**
 * As a data class, two instances are equal when every field matches, lists included. The
 * empty-string defaults apply only when the constructor is called from Kotlin.
 */
data class LoadBoardSingleData(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("completedDate")
    val completedDate: String,
    @SerializedName("pickupDate")
    val pickupDate: String,
    @SerializedName("totalDistance")
    val totalDistance: Double,
    @SerializedName("customerPrice")
    val customerPrice: Double,
    @SerializedName("lowestBid")
    val lowestBid: Int,
    @SerializedName("customerCurrency")
    val customerCurrency: String? = "",
    @SerializedName("changedStatusDate")
    val changedStatusDate: String? = "",
    @SerializedName("totalQuotes")
    val totalQuotes: Int,
    @SerializedName("totalDestination")
    val totalDestination: Int,
    @SerializedName("itemSummary")
    val itemSummary: Int,
    @SerializedName("totalWeight")
    val totalWeight: Double,
    @SerializedName("attachments")
    val attachments: List<Attachment>,
    @SerializedName("items")
    val items: List<Item>,
    @SerializedName("addresses")
    val addresses: Addresses,
    @SerializedName("isPin")
    val isPin: Boolean
)
