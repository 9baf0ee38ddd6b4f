/*
 * Converts path lists into upload items and checks upload states across a location's goods, POD
 * and COD photo lists, skipping any list that is null.
 */
package com.lanlatix.driver.data.locations.local

fun List<String>?.toPhotoUploadItems(): List<PhotoUploadItem>? {
    // Null and empty input both give null.
    if (this.isNullOrEmpty()) return null
    return this.map { PhotoUploadItem(path = it, state = UploadState.IDLE) }
}

/**
 * True when there are no photos at all.
 */
fun LocalLocationData.areAllPhotosUploaded(): Boolean {
    return listOfNotNull(goodsPathList, podPathList, codPathList)
        .flatten()
        .all { it.state == UploadState.UPLOADED }
}

fun LocalLocationData.hasPendingOrUploadingPhotos(): Boolean {
    return listOfNotNull(goodsPathList, podPathList, codPathList)
        .flatten()
        .any { it.state == UploadState.IDLE || it.state == UploadState.UPLOADING }
}

fun LocalLocationData.hasInCompleted(): Boolean {
    return listOfNotNull(goodsPathList, podPathList, codPathList)
        .flatten()
        .any { it.state != UploadState.UPLOADED }
}
