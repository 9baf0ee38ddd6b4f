package com.lanlatix.driver.data.service_areas.model

import com.google.gson.annotations.SerializedName

/** The onboarding form of a service area and vehicle type. */
data class DriverOnboardingAttributesModel(
    @SerializedName("vehicle_attribute_college")
    val vehicleAttributeCollege: List<VehicleAttributeCollegeModel>? = null
)
