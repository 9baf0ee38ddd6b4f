/*
 * Sends a delivery location's data to the server and never reads or stores it locally. Every
 * local-storage method of LocationDataSource throws UnsupportedOperationException as soon as it is
 * called. Reimbursement data goes first: parking and toll photos are uploaded to S3 through
 * UploadImageDataSource, their attachment ids and the fees and waiting times go into a multipart
 * form, and the form is posted with uploadReimbursement. The signature is decoded from base64 and
 * pushed to a signed S3 URL. The after-completion data uploads goods, POD and COD files in
 * parallel, then posts their ids with report photos and text fields.
 */
package com.lanlatix.driver.data.locations

import com.lanlatix.driver.data.attachment_upload.UploadImageDataSource
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.networking.retrofit_util.MultipartUtils
import com.lanlatix.driver.util.ImageUtil
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class LocationRemoteDataSource(
    private val locationApi: LocationService,
    private val uploadImageDataSource: UploadImageDataSource
) : LocationDataSource {
    /**
     * The file type strings are passed as the extension argument to UploadImageDataSource. They
     * are also the keys of the maps built by the zip steps below, so a lookup must use the same
     * constant that the zipper used.
     */
    companion object {
        private const val OPERATION_IS_NOT_AVAILABLE = "Operation is not available!!"
        const val NAMED = "LocationRemoteDataSource"
        const val PARKING_FILE_TYPE = "parking_photo"
        const val TOLLS_FILE_TYPE = "tolls_photo"
        const val GOOD_FILE_TYPE = "proof_of_delivery"
        const val POD_FILE_TYPE = "location_pod"
        const val COD_FILE_TYPE = "location_cod"
        const val SIGNATURE_TYPE = "location_signature"
        const val CUSTOM_REIMBURSEMENT_FILE_TYPE = "custom_reimbursement"
    }

    /**
     * The exception is thrown synchronously when the method is called, before any Maybe exists, so
     * it never reaches a subscriber's onError. Callers have to route local reads to another
     * LocationDataSource.
     */
    override fun getLocalLocationData(locationId: String): Maybe<LocalLocationData> {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    override fun getLocationsOfBooking(bookingId: String): Maybe<List<LocalLocationData>> {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    override fun getAllLocalLocationData(): Maybe<List<LocalLocationData>> {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    override fun deleteLocationDataOfBooking(bookingId: String): Completable {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    override fun deleteLocationData(locationId: String): Completable {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    override fun removeArrivedData(locationId: String): Completable {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    override fun updateLocation(data: LocalLocationData): Completable {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    /**
     * LocalLocationData names the parking fields packingFeesUri and packingFees, and they are
     * passed on here as the parking path and parking fees.
     */
    override fun uploadDataBeforeBookingComplete(data: LocalLocationData): Completable {
        return uploadDataBeforeBookingCompleted(
            data.locationId,
            data.packingFeesUri,
            data.tollFeesUri,
            data.packingFees,
            data.tollFees,
            data.startWaitingTime,
            data.endWaitingTime
        )
    }

    /**
     * signatureBitmap holds a base64 string, not a Bitmap. locationId serves both as the booking
     * id for the S3 request and in the file name.
     */
    override fun uploadSignature(data: LocalLocationData): Completable {
        return uploadSignatureToS3(data.signatureBitmap, data.locationId)
    }

    /**
     * Arguments are positional, so the order must match updateDataAfterBookingCompleted's
     * parameter list exactly. reportPhotoPathList becomes the multipart report photos, and the
     * three other lists are uploaded to S3.
     */
    override fun uploadDataAfterBookingComplete(data: LocalLocationData): Completable {
        return updateDataAfterBookingCompleted(
            data.locationId,
            data.reportPhotoPathList,
            data.goodsPathList,
            data.podPathList,
            data.codPathList,
            data.driverNote,
            data.recipientName,
            data.signedLat,
            data.signedLng,
            data.dropOffTime,
            data.arrivedLat,
            data.arrivedLng,
            data.arrivedAt,
            data.actionReasonId,
            data.actionReasonDescription,
            data.clawbackReasonId,
            data.clawbackReasonDescription,
            data.needUpdateClawback,
            data.isFinishBooking
        )
    }

    override fun saveLocationOnLocal(data: LocalLocationData): Completable {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    override fun getReimbursementDataOfBooking(bookingId: String): Maybe<List<LocalLocationData>> {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    override fun removeLocalReimbursementData(data: LocalLocationData): Completable {
        throw UnsupportedOperationException(OPERATION_IS_NOT_AVAILABLE)
    }

    /**
     * If nothing is worth sending, it returns without any network call, for example when both
     * paths are null and fees are 0.0. Otherwise both photo uploads are zipped, and an empty path
     * yields id 0. A failed upload fails the whole Completable, and then no reimbursement is
     * posted. Fees or waiting times alone still trigger a post, even without photos.
     */
    private fun uploadDataBeforeBookingCompleted(
        locationId: String,
        parkingPath: String?,
        tollPath: String?,
        parkingFees: Double?,
        tollsFees: Double?,
        startWaitingTime: String?,
        endedWaitingTime: String?
    ): Completable {
        if (
            parkingPath.isNullOrEmpty()
            && tollPath.isNullOrEmpty()
            && (parkingFees == null || parkingFees <= 0)
            && (tollsFees == null || tollsFees <= 0)
            && startWaitingTime.isNullOrEmpty()
            && endedWaitingTime.isNullOrEmpty()
        ) {
            return Completable.complete()
        }

        return Single.zip(
            /* source1 = */ uploadFileToS3(parkingPath, PARKING_FILE_TYPE),
            /* source2 = */ uploadFileToS3(tollPath, TOLLS_FILE_TYPE),
            /* zipper = */ { parkingId, tollId ->
                hashMapOf(PARKING_FILE_TYPE to parkingId, TOLLS_FILE_TYPE to tollId)
            }
        ).flatMapCompletable { isUploadSuccess ->
            getReimbursementRequestBody(
                parkingId = isUploadSuccess[PARKING_FILE_TYPE],
                tollId = isUploadSuccess[TOLLS_FILE_TYPE],
                parkingFees = parkingFees,
                tollsFees = tollsFees,
                startWaitingTime = startWaitingTime,
                endedWaitingTime = endedWaitingTime
            ).flatMapCompletable { requestBody ->
                locationApi.uploadReimbursement(locationId, requestBody)
            }
        }
    }

    /**
     * Each field is added only when it is meaningful: ids and fees must be above zero, and times
     * must be non-empty. Example: parkingId 0, tollId 42, parkingFees 12.5 and tollsFees null give
     * the parts tolls_photo_id=42 and parking_fees=12.5. Fees go through Double.toString, so 12 is
     * sent as "12.0". OkHttp's build() throws when no part was added, and the catch turns that
     * into onError.
     */
    private fun getReimbursementRequestBody(
        parkingId: Long? = 0,
        tollId: Long? = 0,
        parkingFees: Double?,
        tollsFees: Double?,
        startWaitingTime: String?,
        endedWaitingTime: String?
    ): Single<RequestBody> {
        return Single.create<RequestBody> { emitter ->
            try {
                val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                if (parkingId != null && parkingId > 0) {
                    multipartBody
                        .addFormDataPart("parking_photo_id", parkingId.toString())
                }
                if (tollId != null && tollId > 0) {
                    multipartBody
                        .addFormDataPart("tolls_photo_id", tollId.toString())
                }
                if (parkingFees != null && parkingFees > 0) {
                    multipartBody
                        .addFormDataPart("parking_fees", parkingFees.toString())
                }
                if (tollsFees != null && tollsFees > 0) {
                    multipartBody
                        .addFormDataPart("tolls_fees", tollsFees.toString())
                }
                if (startWaitingTime.isNullOrEmpty().not()) {
                    multipartBody.addFormDataPart(
                        "waiting_time_started_at",
                        startWaitingTime.orEmpty()
                    )
                }
                if (endedWaitingTime.isNullOrEmpty().not()) {
                    multipartBody.addFormDataPart(
                        "waiting_time_ended_at",
                        endedWaitingTime.orEmpty()
                    )
                }

                // Emitting only while not disposed avoids delivering a result to an observer that
                // has already unsubscribed.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(multipartBody.build())
                }
            } catch (ex: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(ex)
                }
            }
        }
    }

    /**
     * A null, empty or undecodable signature completes silently with nothing uploaded. Otherwise
     * it first asks for a signed S3 URL sized to the decoded bitmap, then uploads the bitmap to
     * that URL. A null URL makes the !! throw inside flatMapCompletable, and that reaches the
     * subscriber as an error.
     */
    private fun uploadSignatureToS3(signature: String?, locationId: String): Completable {
        if (signature.isNullOrEmpty()) {
            return Completable.complete()
        }

        val bitmap = ImageUtil.decodeBase64(signature)
        if (bitmap == null) {
            return Completable.complete()
        }

        // ".jpeg" only appears in the file name. The upload call itself receives "signature" as
        // its extension.
        val extension = ".jpeg"
        val fileName = "signature_${locationId}$extension"
        return uploadImageDataSource.getS3UrlOfBookingSignature(
            bookingId = locationId,
            fileName = fileName,
            fileSize = ImageUtil.getBitmapSize(bitmap),
            mimeType = "image/jpeg"
        ).flatMapCompletable { resource ->
            val attachment = resource.attachment
            uploadImageDataSource.uploadImageToS3(
                url = attachment.url!!,
                bitmap = bitmap,
                extension = "signature",
                fileName = fileName
            )
        }
    }

    /**
     * Report photo parts are built first. Then the goods, POD and COD lists upload as one zip, and
     * their id lists are combined with the text fields. Any failed upload errors the Completable,
     * and in that case uploadSignature is never called.
     */
    private fun updateDataAfterBookingCompleted(
        locationId: String,
        reasonPath: List<String>?,
        goodsPathList: List<String>?,
        podPathList: List<String>?,
        codPathList: List<String>?,
        driverNote: String?,
        recipientName: String?,
        signedLat: Double?,
        signedLng: Double?,
        dropOffTime: String?,
        arrivedLat: Double?,
        arrivedLng: Double?,
        arrivedTime: String?,
        actionReasonId: Int?,
        actionReasonDescription: String?,
        clawbackReasonId: Int?,
        clawbackReasonDescription: String?,
        needUpdateClawback: Boolean?,
        isFinishBooking: Boolean?
    ): Completable {
        return getFilesPartForUploadSignature(
            locationId = locationId,
            reasonPath = reasonPath
        ).flatMapCompletable { files ->
            Single.zip(
                /* source1 = */ uploadFileToS3(goodsPathList, GOOD_FILE_TYPE),
                /* source2 = */ uploadFileToS3(podPathList, POD_FILE_TYPE),
                /* source3 = */ uploadFileToS3(codPathList, COD_FILE_TYPE),
                /* zipper = */ { goodIds, podIds, codIds ->
                    hashMapOf(
                        GOOD_FILE_TYPE to goodIds,
                        POD_FILE_TYPE to podIds,
                        COD_FILE_TYPE to codIds
                    )
                }
            ).flatMapCompletable { allIds ->
                val goodIds = allIds[GOOD_FILE_TYPE]!!
                val podIds = allIds[POD_FILE_TYPE]!!
                val codIds = allIds[COD_FILE_TYPE]!!
                val infoParam = getInfoParamsForUploadSignature(
                    driverNote = driverNote,
                    customerName = recipientName,
                    signedLat = signedLat,
                    signedLng = signedLng,
                    dropOffTime = dropOffTime,
                    arrivedLat = arrivedLat,
                    arrivedLng = arrivedLng,
                    arrivedTime = arrivedTime,
                    actionReasonId = actionReasonId,
                    actionReasonDescription = actionReasonDescription,
                    clawbackReasonId = clawbackReasonId,
                    clawbackReasonDescription = clawbackReasonDescription,
                    needUpdateClawback = needUpdateClawback,
                    isFinishBooking = isFinishBooking
                )
                // The API call is skipped only when every part is empty. For example, coordinates
                // of exactly 0.0, no note, no reasons and no files all count as empty, and then
                // the call completes without a request.
                if (infoParam.isEmpty() && files.isEmpty() && goodIds.isEmpty() && podIds.isEmpty() && codIds.isEmpty()) {
                    Completable.complete()
                } else {
                    locationApi.uploadSignature(
                        locationCode = locationId,
                        infoParams = infoParam,
                        imageParams = files,
                        proofOfDeliveryIds = goodIds,
                        podIds = podIds,
                        codIds = codIds
                    )
                }
            }
        }
    }

    /**
     * Null or empty input gives an empty list without any upload. Each path becomes its own Single
     * on Schedulers.io, so the uploads run concurrently. Because flatMapSingle merges results, ids
     * arrive in completion order, not path order. Any single failure fails the whole list.
     */
    private fun uploadFileToS3(fileList: List<String>?, fileType: String): Single<List<Long>> {
        return if (fileList.isNullOrEmpty()) {
            Single.just(mutableListOf())
        } else {
            Observable.fromIterable(fileList)
                .flatMapSingle { filePath ->
                    val file = File(filePath)
                    // Missing files are marked with -1 and dropped below
                    if (!file.exists()) {
                        Single.just(-1L)
                    } else {
                        // The PDF check uses the lowercased absolute path, so ".PDF" also goes to
                        // the document URL endpoint. Every other file goes to the image endpoint.
                        // Both branches upload the file and then emit the attachment id.
                        if (file.absolutePath.lowercase().endsWith(".pdf")) {
                            uploadImageDataSource.getS3DocumentBookingUrl(
                                bookingId = null,
                                file = file,
                                extension = fileType
                            ).flatMap { response ->
                                val attachment = response.attachment
                                uploadImageDataSource.uploadFileToS3(attachment.url!!, file)
                                    .andThen(Single.just(attachment.id!!))
                            }
                        } else {
                            uploadImageDataSource.getS3UrlOfBookingImage(
                                bookingId = null,
                                file = file,
                                extension = fileType
                            ).flatMap { response ->
                                val attachment = response.attachment
                                uploadImageDataSource.uploadFileToS3(attachment.url!!, file)
                                    .andThen(Single.just(attachment.id!!))
                            }
                        }.subscribeOn(Schedulers.io())
                    }
                }
                .filter { id -> id != -1L }
                .toList()
        }
    }

    /**
     * A null or empty path emits 0, which getReimbursementRequestBody drops as not positive.
     * Wrapping the path in Single.just(...).flatMap delays the File creation and the URL request
     * until subscription. This overload never checks whether the file exists.
     */
    private fun uploadFileToS3(filePath: String?, fileType: String): Single<Long> {
        return if (filePath.isNullOrEmpty()) {
            Single.just(0)
        } else {
            Single.just(filePath)
                .flatMap { uploadFile ->
                    val file = File(uploadFile)
                    if (file.absolutePath.lowercase().endsWith(".pdf")) {
                        uploadImageDataSource.getS3DocumentBookingUrl(
                            bookingId = null,
                            file = file,
                            extension = fileType
                        ).flatMap { response ->
                            val attachment = response.attachment
                            uploadImageDataSource.uploadFileToS3(attachment.url!!, file)
                                .andThen(Single.just(attachment.id!!))
                        }
                    } else {
                        uploadImageDataSource.getS3UrlOfBookingImage(
                            bookingId = null,
                            file = file,
                            extension = fileType
                        ).flatMap { response ->
                            val attachment = response.attachment
                            uploadImageDataSource.uploadFileToS3(attachment.url!!, file)
                                .andThen(Single.just(attachment.id!!))
                        }
                    }
                }
        }
    }

    /**
     * Builds one file part per report photo, with file names indexed by position. For example,
     * locationId "L1" with two paths gives Report_Location_L1_0.jpg and Report_Location_L1_1.jpg.
     * A null list gives an empty list. The repeated "[]" field name lets every photo be sent under
     * the same array key.
     */
    private fun getFilesPartForUploadSignature(
        locationId: String,
        reasonPath: List<String>? = null,
    ): Single<ArrayList<MultipartBody.Part>> {
        return Single.create<ArrayList<MultipartBody.Part>> { emitter ->
            try {
                val imageParts = arrayListOf<MultipartBody.Part>()
                reasonPath?.forEachIndexed { index, reasonPath ->
                    imageParts.add(
                        MultipartUtils.createPartFromFile(
                            name = "location_error_attributes[photos_attributes][][image]",
                            fileName = "Report_Location_${locationId}_${index}.jpg",
                            file = File(reasonPath)
                        )
                    )
                }

                if (!emitter.isDisposed) {
                    emitter.onSuccess(imageParts)
                }
            } catch (ex: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(ex)
                }
            }
        }

    }

    /**
     * Builds the text fields of the upload, leaving out empty strings, ids of zero or less, and
     * fees of zero or less. The result may be empty, and the caller uses that to decide whether to
     * post.
     */
    private fun getInfoParamsForUploadSignature(
        driverNote: String? = null,
        customerName: String? = null,
        signedLat: Double? = null,
        signedLng: Double? = null,
        dropOffTime: String? = null,
        arrivedLat: Double? = null,
        arrivedLng: Double? = null,
        arrivedTime: String? = null,
        parkingFees: Double? = null,
        tollsFees: Double? = null,
        actionReasonId: Int? = null,
        actionReasonDescription: String? = null,
        clawbackReasonId: Int? = null,
        clawbackReasonDescription: String? = null,
        needUpdateClawback: Boolean? = null,
        isFinishBooking: Boolean? = null,
    ): HashMap<String, RequestBody> {
        return HashMap<String, RequestBody>().apply {
            if (!driverNote.isNullOrEmpty()) {
                put("driver_note", MultipartUtils.createPartFromObject(driverNote))
            }
            if (!customerName.isNullOrEmpty()) {
                put("recipient_name", MultipartUtils.createPartFromObject(customerName))
            }
            if (!dropOffTime.isNullOrEmpty()) {
                put("drop_off_time", MultipartUtils.createPartFromObject(dropOffTime))
            }
            // Both parts of a coordinate pair must be non-null and not exactly 0.0. Otherwise
            // neither is sent; for example, lat 0.0 with lng 100.5 sends no lat or lng.
            if (signedLat != null && signedLat != 0.0 && signedLng != null && signedLng != 0.0) {
                put("lat", MultipartUtils.createPartFromObject(signedLat))
                put("lng", MultipartUtils.createPartFromObject(signedLng))
            }
            if (!arrivedTime.isNullOrEmpty()) {
                put("arrived_at", MultipartUtils.createPartFromObject(arrivedTime))
            }
            if (arrivedLat != null && arrivedLat != 0.0 && arrivedLng != null && arrivedLng != 0.0) {
                put("arrived_lat", MultipartUtils.createPartFromObject(arrivedLat))
                put("arrived_lng", MultipartUtils.createPartFromObject(arrivedLng))
            }
            // Fees here are sent through Double.toString, the same as in the reimbursement form.
            if (parkingFees != null && parkingFees > 0) {
                put("parking_fees", MultipartUtils.createPartFromObject(parkingFees.toString()))
            }
            if (tollsFees != null && tollsFees > 0) {
                put("tolls_fees", MultipartUtils.createPartFromObject(tollsFees.toString()))
            }
            if (actionReasonId != null && actionReasonId > 0) {
                put(
                    "location_error_attributes[action_reason_id]",
                    MultipartUtils.createPartFromObject(actionReasonId)
                )
            }
            if (!actionReasonDescription.isNullOrEmpty()) {
                put(
                    "location_error_attributes[description]",
                    MultipartUtils.createPartFromObject(actionReasonDescription)
                )
            }
            if (clawbackReasonId != null && clawbackReasonId > 0) {
                put(
                    "clawback_request_attributes[action_reason_id]",
                    MultipartUtils.createPartFromObject(clawbackReasonId)
                )
            }
            if (!clawbackReasonDescription.isNullOrEmpty()) {
                put(
                    "clawback_request_attributes[description]",
                    MultipartUtils.createPartFromObject(clawbackReasonDescription)
                )
            }

            // Both flags are sent only when true, so false and null both leave the key out.
            if (needUpdateClawback == true) {
                put("update_by_clawback", MultipartUtils.createPartFromObject(needUpdateClawback))

            }
            if (isFinishBooking == true) {
                put("is_last_location_for_auto_depart", MultipartUtils.createPartFromObject(isFinishBooking))
            }
        }
    }
}
