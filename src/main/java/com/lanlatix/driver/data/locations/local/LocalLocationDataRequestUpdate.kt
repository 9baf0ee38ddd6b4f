/*
 * Holds one update for a location within a booking, identified by location and booking ids.
 */
package com.lanlatix.driver.data.locations.local

/**
 * Only locationId and bookingId are required; every other field defaults to null when not given,
 * and copy can derive a changed update. dropOffTime, signedLat and signedLng are declared var, so
 * unlike the other fields they can be reassigned after construction.
 */
data class LocalLocationDataRequestUpdate(
    val locationId: String,
    val bookingId: String,
    val arrivedLat: Double? = null,
    val arrivedLng: Double? = null,
    val arrivedAt: String? = null,
    val actionReasonId: Int? = null,
    val actionReasonDescription: String? = null,
    val reportPhotoPathList: List<String>? = null,
    val clawbackReasonId: Int? = null,
    val clawbackReasonDescription: String? = null,
    val startWaitingTime: String? = null,
    val endWaitingTime: String? = null,
    val driverNote: String? = null,
    val goodsPathList: List<PhotoUploadItem>? = null,
    val podPathList: List<PhotoUploadItem>? = null,
    val codPathList: List<PhotoUploadItem>? = null,
    val recipientName: String? = null,
    val signatureBitmap: String? = null,
    var dropOffTime: String? = null,
    var signedLat: Double? = null,
    var signedLng: Double? = null,
    val packingFees: Double? = null,
    val tollFees: Double? = null,
    val packingFeesUri: String? = null,
    val tollFeesUri: String? = null,
    val needUpdateClawback: Boolean? = null,
    val isFinishBooking: Boolean? = null,
    val isSignatureUploadFailed: Boolean? = null,
    val isDone: Boolean? = null,
    val depart_at: String? = null,
)
