/*
 * Holds a driver's onboarding data: Gson fills these properties from the snake_case JSON keys
 * named in SerializedName, and Parcelize generates the Parcelable code so the model can be passed
 * in a Bundle or Intent.
 */
package com.lanlatix.driver.data.driver.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable, and licenseExpirationDateLimitDays falls back to 0 only when a Kotlin
 * caller leaves it out.
 */
@Parcelize
data class DriverOnboardingModel(
    val name: String?,
    @SerializedName("area_id")
    val areaId: String?,
    val phone: String?,
    @SerializedName("license_expiration_date_limit_days")
    val licenseExpirationDateLimitDays: Int? = 0,
    val address: String?,
    @SerializedName("driver_attributes")
    val driverAttributes: OnboardingDriverAttribute?,
    @SerializedName("vehicle_attributes")
    val vehicleAttributes: OnboardingVehicleAttribute?,
    @SerializedName("new_document_attributes")
    val newDocumentAttributes: List<String>?,
    @SerializedName("driver_onboarding_attachments")
    val driverOnboardingAttachments: DriverOnboardingAttachmentModel?
) : Parcelable
