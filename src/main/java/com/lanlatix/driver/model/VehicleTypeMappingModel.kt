/*
 * Holds one pairing of an area with a vehicle type, read by Gson from snake_case JSON keys.
 */
package com.lanlatix.driver.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only area has no SerializedName, so Gson reads its key as area.
 */
@Parcelize
data class VehicleTypeMappingModel(
    @SerializedName("area_id")
    var areaId: String? = "",
    var area: String? = "",
    @SerializedName("vehicle_type_id")
    var vehicleTypeId: String? = "",
    @SerializedName("vehicle_type")
    var vehicleType: String? = ""
) : Parcelable
