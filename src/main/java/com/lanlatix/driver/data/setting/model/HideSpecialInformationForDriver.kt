/*
 * Holds settings flags for hiding citizen and license details from the driver.
 */
package com.lanlatix.driver.data.setting.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Both flags default to false when absent, but an explicit JSON null stays null.
 */
@Serializable
data class HideSpecialInformationForDriver(
    @SerializedName("hide_citizen")
    val hideCitizen: Boolean? = false,
    @SerializedName("hide_license")
    val hideLicense: Boolean? = false
)
