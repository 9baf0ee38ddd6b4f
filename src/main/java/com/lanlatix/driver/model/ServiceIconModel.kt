/*
 * Holds one service icon entry, which Gson fills from JSON through the SerializedName keys and
 * which Android components pass to each other as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the twelve constructor fields in the same order. Each
 * nullable Boolean or Int field is carried as a presence flag followed by its value. The two
 * key-name checks sort an icon by its keyName.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * quantity has no default and no SerializedName, so it is the only constructor argument callers
 * must always pass, and Gson reads it from the key quantity.
 */
data class ServiceIconModel(

	@SerializedName("key_name")
	val keyName: String? = "",

	@SerializedName("service_name")
	val name: String? = "",

	@SerializedName("icon_url")
	val grayIconUrl: String? = "",

	@SerializedName("icon_white_url")
	val whiteIconUrl: String? = "",

	@SerializedName("icon_red_url")
	val redIconUrl: String? = "",

	@SerializedName("is_deleted")
	val isDeleted: Boolean? = false,

	@SerializedName("is_missing")
	val isMissing: Boolean = false,

	val quantity: Int,

	@SerializedName("mapped_service_type")
	val serviceType: String? = "",

	@SerializedName("mapped_service_id")
	val serviceId: String? = "",

	@SerializedName("priority_order")
	val priorityOrder: Int? = null,

	// Optional deep link
	@SerializedName("navigation_deep_link")
	val navigationDeepLink: String? = null
) : Parcelable, ServiceIcon {

	companion object {
		const val DEMAND_ADJUSTMENT = "surge_price"
		const val COMMISSION_ADJUSTMENT = "commission"
		const val EXTEND_WAIT_TIME = "extend_wait_time"
		const val RETURN_TRIP_DISCOUNT = "return_trip"
		const val COD = "cod"
		const val POD = "pod"
		const val EMPOD = "express_mail_pod"
		const val PARKING_REIMBURSE = "parking_reimburse"
		const val TOLLS_REIMBURSE = "tolls_reimburse"
		const val DRIVER_BONUS = "driver_bonus"
		const val BOOKING_MATCHED_WATCH_SET = "booking_matched_watch_set"
		const val TYPE_CUSTOM_REIMBURSEMENT = "CustomReimbursement"
		const val TYPE_EXTRA_REQUIREMENT = "ExtraRequirement"

		@JvmField
		val CREATOR = object : Parcelable.Creator<ServiceIconModel> {
			override fun createFromParcel(parcel: Parcel): ServiceIconModel {
				// Kotlin evaluates these arguments left to right, so each read lines up with its
				// matching write; a null isDeleted arrives as a single 0, while true arrives as 1
				// then 1.
				return ServiceIconModel(
				   parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt() != 0,
					parcel.readInt() != 0,
					parcel.readInt(),
					parcel.readString(),
					parcel.readString(),
					if (parcel.readInt() == 0) null else parcel.readInt(),
					parcel.readString()
				)
			}

			override fun newArray(size: Int): Array<ServiceIconModel?> {
				return arrayOfNulls(size)
			}
		}
	}

	fun isIconMatchedWatchSet(): Boolean {
		// This is a substring match, unlike the exact comparisons in isIconSmartBooking, so any
		// keyName that contains booking_matched_watch_set counts; a null keyName gives false.
		return keyName != null && keyName.contains(BOOKING_MATCHED_WATCH_SET)
	}

	fun isIconSmartBooking(): Boolean {
		return (
			keyName == "smart_booking"
			|| keyName == "booking_matched_watch_set"
			|| keyName == "go_home_watch_set"
			|| keyName == "leave_home_watch_set"
			|| keyName == "smart_chain_booking"
			|| keyName == "ai_recommendation"
		)
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(keyName)
		dest.writeString(name)
		dest.writeString(grayIconUrl)
		dest.writeString(whiteIconUrl)
		dest.writeString(redIconUrl)
		if (isDeleted == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(if (isDeleted) 1 else 0)
		}
		dest.writeInt(if (isMissing) 1 else 0)
		dest.writeInt(quantity)
		dest.writeString(serviceType)
		dest.writeString(serviceId)
		// For example, a priorityOrder of 3 writes 1 then 3, and null writes only 0, which
		// createFromParcel reads back as null.
		if (priorityOrder == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(priorityOrder)
		}
		dest.writeString(navigationDeepLink)
	}
}
