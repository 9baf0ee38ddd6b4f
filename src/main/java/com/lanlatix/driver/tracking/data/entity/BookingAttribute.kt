/*
 * Carries one booking's attributes, such as its status, driver position and pay, assignment flags
 * and list position, as a plain value holder.
 */
package com.lanlatix.driver.tracking.data.entity

/**
 * Every property is nullable and has no default, so each one must be passed, even if only as null.
 */
data class BookingAttribute(
    val bookingId: String?,
    val sbVarieties: String?,
    val bookingStatus: String?,
    val driverId: Int?,
    val driverCurrentLat: Double?,
    val driverCurrentLong: Double?,
    val driverNetPay: Double?,
    val isAssigned: Boolean?,
    val isFavorited: Boolean?,
    val sbUsecase: String?,
    val bookingOrder: Int?,
    val bookingListSize: Int?,
    val sbUniqueVariety: String?,
    val backToOnline: Boolean?,
    val isPushV3: Boolean?,
    val inferenceId: String?,
)
