package com.lanlatix.driver.data.locations.local

data class LocalLocationData(
    val locationId: String,
    val bookingId : String ="",
    var arrivedLat: Double = 0.0,
    var arrivedLng: Double = 0.0,
    var arrivedAt: String? = null,
    var actionReasonId: Int = 0,
    var actionReasonDescription: String? = null,
    var reportPhotoPathList: List<String>? = null,
    var clawbackReasonId: Int = 0,
    var clawbackReasonDescription: String? = null,
    var startWaitingTime: String? = null,
    var endWaitingTime: String? = null,
    var driverNote: String? = null,
    var goodsPathList: List<PhotoUploadItem>? = null,
    var podPathList: List<PhotoUploadItem>? = null,
    var codPathList: List<PhotoUploadItem>? = null,
    var recipientName: String? = null,
    var signatureBitmap : String? = null,
    var dropOffTime: String? = null,
    var signedLat: Double = 0.0,
    var signedLng: Double = 0.0,
    var isWaitingInputReimbursement: Boolean = false,
    var packingFees: Double = 0.0,
    var tollFees: Double = 0.0,
    var packingFeesUri: String? = null,
    var tollFeesUri: String? = null,
    var needUpdateClawback: Boolean = false,
    var isFinishBooking: Boolean = false,
    var isSignatureUploadFailed: Boolean = false
) {
    /**
     * Each null field in newData leaves the stored value unchanged.
     */
    fun updateData(newData: LocalLocationDataRequestUpdate) {
        newData.driverNote?.let { driverNote = it }
        newData.recipientName?.let { recipientName = it }
        newData.signatureBitmap?.let { signatureBitmap = it }

        // Merge photo lists: persisted entries win for paths already stored, incoming items
        // are used for new paths.
        newData.goodsPathList?.let { goodsPathList = mergePhotoLists(goodsPathList, it) }
        newData.podPathList?.let { podPathList = mergePhotoLists(podPathList, it) }
        newData.codPathList?.let { codPathList = mergePhotoLists(codPathList, it) }

        // 0.0 means "not provided", so a stored 1.3 survives an incoming 0.0, and a coordinate can
        // never be reset to zero through this method.
        newData.signedLat?.takeIf { it != 0.0 }?.let { signedLat = it }
        newData.signedLng?.takeIf { it != 0.0 }?.let { signedLng = it }
        newData.dropOffTime?.let { dropOffTime = it }

        newData.arrivedLat?.takeIf { it != 0.0 }?.let { arrivedLat = it }
        newData.arrivedLng?.takeIf { it != 0.0 }?.let { arrivedLng = it }
        newData.arrivedAt?.let { arrivedAt = it }

        newData.startWaitingTime?.let { startWaitingTime = it }
        newData.endWaitingTime?.let { endWaitingTime = it }

        // As with coordinates, an incoming 0.0 fee is ignored, so a fee cannot be cleared back to
        // zero here.
        newData.packingFees?.takeIf { it != 0.0 }?.let { packingFees = it }
        newData.tollFees?.takeIf { it != 0.0 }?.let { tollFees = it }
        newData.packingFeesUri?.let { packingFeesUri = it }
        newData.tollFeesUri?.let { tollFeesUri = it }

        // Ids of zero or below are ignored, so a stored reason id cannot be cleared here.
        newData.actionReasonId?.takeIf { it > 0 }?.let { actionReasonId = it }
        newData.actionReasonDescription?.let { actionReasonDescription = it }
        // This list is replaced wholesale, unlike the merged photo lists above.
        newData.reportPhotoPathList?.let { reportPhotoPathList = it }

        newData.clawbackReasonId?.takeIf { it > 0 }?.let { clawbackReasonId = it }
        newData.clawbackReasonDescription?.let { clawbackReasonDescription = it }
        // Any non-null flag is copied, so these can be set back to false.
        newData.needUpdateClawback?.let { needUpdateClawback = it }
        newData.isFinishBooking?.let { isFinishBooking = it }
        newData.isSignatureUploadFailed?.let { isSignatureUploadFailed = it }
    }

    /**
     * Merges the existing persisted photo list with incoming photo items.
     *
     * For items that share the same path, the persisted version is kept, preferring an
     * "uploaded" entry when there are several.
     *
     * For paths that do not exist in the persisted list, the incoming version is used as-is.
     *
     * Output order follows [incoming], with duplicate paths removed.
     */
    private fun mergePhotoLists(
        existing: List<PhotoUploadItem>?,
        incoming: List<PhotoUploadItem>
    ): List<PhotoUploadItem> {
        // With nothing persisted to prefer, duplicates are still dropped, keeping the first
        // incoming item for each path.
        if (existing.isNullOrEmpty()) return incoming.distinctBy { it.path }

        // Build a map of path → list of persisted items to handle duplicates.
        val persistedByPath = existing.groupBy { it.path }

        // For each path, keep the "uploaded" version from persisted list if it exists,
        // otherwise keep the first item.
        val persistedMap = persistedByPath.mapValues { (_, items) ->
            items.firstOrNull { it.state == UploadState.UPLOADED } ?: items.first()
        }

        // For each incoming path, prefer the persisted entry if one exists. For paths not yet
        // persisted, use the incoming version as-is (the first occurrence when duplicates exist).
        return incoming
            .distinctBy { it.path }
            .map { incomingItem -> persistedMap[incomingItem.path] ?: incomingItem }
    }

    /**
     * Photo lists, fees, reason ids and descriptions, and reportPhotoPathList are not copied. Null
     * strings and 0.0 coordinates in source leave the stored value.
     */
    fun mergeNonPhotoFields(source: LocalLocationData) {
        source.dropOffTime?.let { dropOffTime = it }
        source.signatureBitmap?.let { signatureBitmap = it }
        source.recipientName?.let { recipientName = it }
        source.driverNote?.let { driverNote = it }
        source.signedLat.takeIf { it != 0.0 }?.let { signedLat = it }
        source.signedLng.takeIf { it != 0.0 }?.let { signedLng = it }
        source.endWaitingTime?.let { endWaitingTime = it }
        source.startWaitingTime?.let { startWaitingTime = it }
        source.arrivedAt?.let { arrivedAt = it }
        source.arrivedLat.takeIf { it != 0.0 }?.let { arrivedLat = it }
        source.arrivedLng.takeIf { it != 0.0 }?.let { arrivedLng = it }
        // These flags are only ever raised here, never cleared. A false in source leaves a stored
        // true in place, unlike updateData, which copies any non-null flag.
        if (source.isFinishBooking) isFinishBooking = true
        if (source.needUpdateClawback) needUpdateClawback = true
        if (source.isSignatureUploadFailed) isSignatureUploadFailed = true
    }

    /**
     * Fee amounts, fee receipt URIs, isWaitingInputReimbursement and isSignatureUploadFailed are
     * not checked, so a record holding only fees returns false. Empty strings and empty lists
     * count as no data.
     */
    fun hasOtherReimbursementData(): Boolean {
        return arrivedLat != 0.0 || arrivedLng != 0.0 ||
                actionReasonId != 0 || !actionReasonDescription.isNullOrEmpty() ||
                !reportPhotoPathList.isNullOrEmpty() ||
                clawbackReasonId != 0 || !clawbackReasonDescription.isNullOrEmpty() ||
                !startWaitingTime.isNullOrEmpty() ||
                !endWaitingTime.isNullOrEmpty() ||
                !driverNote.isNullOrEmpty() ||
                !goodsPathList.isNullOrEmpty() ||
                !podPathList.isNullOrEmpty() ||
                !codPathList.isNullOrEmpty() ||
                !recipientName.isNullOrEmpty() ||
                !signatureBitmap.isNullOrEmpty() ||
                !dropOffTime.isNullOrEmpty() ||
                signedLat != 0.0 || signedLng != 0.0 ||
                needUpdateClawback ||
                isFinishBooking
    }
}
