/*
 * Bundles two nullable service icons, one for smart booking and one for its varieties, as a
 * parcelable ServiceIcon.
 */
package com.lanlatix.driver.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SmartBookingServiceIconModel(
    val smartBookingIcon: ServiceIconModel?,
    val smartBookingVarietiesIcon: ServiceIconModel?
): ServiceIcon, Parcelable
