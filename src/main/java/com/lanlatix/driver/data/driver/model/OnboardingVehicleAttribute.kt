/*
 * Holds the vehicle details gathered during onboarding. Gson maps each snake_case JSON key onto a
 * nullable String property, and the record is passed between Android components as a Parcelable.
 * Every field is a string, so writeToParcel and Creator.createFromParcel exchange twelve strings
 * in constructor order with no presence flags. The two sides must stay in step.
 * getStringAttributeByKey looks up selected fields by their JSON key.
 */
package com.lanlatix.driver.data.driver.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OnboardingVehicleAttribute(
    @SerializedName("vehicle_type")
    val vehicleType: String?,
    @SerializedName("vehicle_make")
    val vehicleMake: String?,
    @SerializedName("vehicle_model")
    val vehicleModel: String?,
    @SerializedName("plate_number")
    val plateNumber: String?,
    @SerializedName("vehicle_year")
    val vehicleYear: String?,
    @SerializedName("vehicle_color")
    val vehicleColor: String?,
    @SerializedName("loading_capacity")
    val loadingCapacity: String?,
    @SerializedName("carge_length")
    val cargeLength: String?,
    @SerializedName("carge_height")
    val cargeHeight: String?,
    @SerializedName("carge_width")
    val cargeWidth: String?,
    @SerializedName("number_passenger_seat")
    val numberPassengerSeat: String?,
    @SerializedName("vehicle_brand_name")
    val vehicleBrandName: String?,
) : Parcelable {

    /**
     * Returns the property whose JSON key matches. "vehicle_type", "vehicle_make", "vehicle_model"
     * and any other unlisted or null key return null.
     */
    fun getStringAttributeByKey(key: String?): String? {
        return when (key) {
            "vehicle_year" -> vehicleYear
            "vehicle_color" -> vehicleColor
            "plate_number" -> plateNumber
            "vehicle_brand_name" -> vehicleBrandName
            "loading_capacity" -> loadingCapacity
            "carge_height" -> cargeHeight
            "carge_length" -> cargeLength
            "carge_width" -> cargeWidth
            "number_passenger_seat" -> numberPassengerSeat
            else -> null
        }
    }

    /**
     * The order of these writes defines the Parcel layout. Parcel.writeString accepts null, so
     * absent values need no extra flag, unlike the nullable Int in OnboardingDriverAttribute.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vehicleType)
        dest.writeString(vehicleMake)
        dest.writeString(vehicleModel)
        dest.writeString(plateNumber)
        dest.writeString(vehicleYear)
        dest.writeString(vehicleColor)
        dest.writeString(loadingCapacity)
        dest.writeString(cargeLength)
        dest.writeString(cargeHeight)
        dest.writeString(cargeWidth)
        dest.writeString(numberPassengerSeat)
        dest.writeString(vehicleBrandName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OnboardingVehicleAttribute> {
        override fun createFromParcel(parcel: Parcel): OnboardingVehicleAttribute {
            // Reads the twelve strings back in exactly the order writeToParcel wrote them, because
            // positional arguments bind each value to the matching constructor parameter.
            return OnboardingVehicleAttribute(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Used by the framework for typed arrays; entries start as null.
         */
        override fun newArray(size: Int): Array<OnboardingVehicleAttribute?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingVehicleAttribute> = Creator()
    }
}
