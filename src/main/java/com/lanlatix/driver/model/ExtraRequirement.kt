/*
 * Holds one extra requirement with its price, chosen amount and selection state. It is parcelable,
 * so it can be passed between Android components, and serializable by Gson or kotlinx; only the
 * selected flag can be changed after creation.
 */
package com.lanlatix.driver.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ExtraRequirement(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("unit_price")
    val unitPrice: Double = 0.0,
    @SerializedName("selected_amount")
    val selectedAmount: Int = 0,
    @SerializedName("is_flat_per_location")
    val isFlatPerLocation: Boolean = false,
    @SerializedName("extra_requirement_id")
    val extraRequirementId: String? = null,
    @SerializedName("extra_requirement_name")
    val extraRequirementName: String? = null,
    @SerializedName("selected")
    var isSelected: Boolean = false,
) : Parcelable
