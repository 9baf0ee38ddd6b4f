/*
 * Sends a driver's booking actions and per-stop delivery data to the dispatching service.
 * Booking-level calls (accept, cancel, decline, fines, penalty, rating, POD tracking) are suspend
 * functions that go through safeApiCall and return a DataResult. Per-location uploads (arrival,
 * waiting time, location error, clawback, departure) and reimbursements are RxJava Completables.
 * Each file upload first asks the service for pre-signed URLs, then sends the bytes through
 * uploadImageDataSource, and finally puts the pre-signed responses, converted to request bodies,
 * into the JSON of the service call. Several location upload failures are reported to Sentry
 * through trackInfoUploadFailed, and the depart and waiting-time paths may also flag the
 * LocalLocationData.
 */
package com.lanlatix.driver.data.booking

import android.content.Context
import android.location.Location
import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.attachment_upload.UploadImageDataSource
import com.lanlatix.driver.data.booking.source.local.BookingDispatchingServices
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataDao
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.locations.local.UploadState
import com.lanlatix.driver.data.locations.local.hasInCompleted
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursementDao
import com.lanlatix.driver.data.service_areas.ShippingCourier
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingTrackingRequestBody
import com.lanlatix.driver.model.CustomReimbursementRequestBody
import com.lanlatix.driver.model.FileRequestBody
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.model.PreSignedFileResponse
import com.lanlatix.driver.model.ReimbursementLocation
import com.lanlatix.driver.model.UploadPodRequestBody
import com.lanlatix.driver.util.ImageUtil
import com.lanlatix.driver.util.TimestampUtils
import com.lanlatix.driver.util.extensions.DisposableUtils
import com.lanlatix.driver.util.extensions.getContentType
import com.lanlatix.driver.util.extensions.getErrorContentForAnalytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * bookingRepository decides which stored reimbursements are held back or already sent.
 * localReimbursementDao deletes reimbursement rows, one at a time or per booking.
 */
class BookingDispatchingRepositoryImp(
    private val bookingDispatchingServices: BookingDispatchingServices,
    internal val uploadImageDataSource: UploadImageDataSource,
    private val bookingRepository: BookingRepository,
    private val localReimbursementDao: LocalReimbursementDao,
    private val localLocationDataDao: LocalLocationDataDao
) : BaseRepository(), BookingDispatchingRepository {

    /**
     * Builds the accept-booking body and leaves out every optional part that is empty, so the
     * service only receives keys that carry a value.
     */
    private fun getParamsForAcceptBooking(
        driverLocation: Location?,
        sbVarieties: ArrayList<String>,
        sbUsecase: String?,
        watchSetIds: List<Int>
    ): HashMap<String, Any> {
        val params = hashMapOf<String, Any>()
        // A coordinate of exactly 0.0 counts as no fix. For example, lat 10.5 with lng 0.0 leaves
        // out both lat and lng, not only lng.
        if (driverLocation != null && driverLocation.latitude != 0.0 && driverLocation.longitude != 0.0) {
            params["lat"] = driverLocation.latitude
            params["lng"] = driverLocation.longitude
        }
        if (sbVarieties.isNotEmpty()) {
            params["sbVarieties"] = sbVarieties
        }
        if (!sbUsecase.isNullOrEmpty()) {
            params["sbUsecase"] = sbUsecase
        }
        if (watchSetIds.isNotEmpty()) {
            params["watchSetIds"] = watchSetIds
        }
        return params
    }

    /**
     * The params are built before the call, so a null location or empty lists only shrink the body
     * and never fail the request.
     */
    override suspend fun acceptBookingV2(
        bookingId: String,
        location: Location?,
        sbVarieties: ArrayList<String>,
        sbUsecase: String?,
        watchSetIds: List<Int>
    ): DataResult<BookingModel> {
        val params = getParamsForAcceptBooking(
            location,
            sbVarieties,
            sbUsecase,
            watchSetIds
        )
        return safeApiCall(true) {
            bookingDispatchingServices.acceptBooking(bookingId, params)
        }
    }

    /**
     * Position-tracking body. trackedAt is when the position was recorded (locationTracking.time),
     * while localTime is the device clock at the moment the body is built.
     */
    private fun getParamsForTrackingLocation(
        context: Context,
        locationTracking: LocationTracking
    ): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().also { params ->
            params["locationId"] = locationTracking.locationId.toInt()
            params["trackingType"] = locationTracking.type.value
            params["trackedAt"] =
                TimestampUtils.getIsoTime(
                    context,
                    locationTracking.time
                )
            params["lat"] = locationTracking.latitude
            params["lng"] = locationTracking.longitude
            params["isLastLocation"] = locationTracking.isLastLocation
            params["localTime"] = TimestampUtils.getCurrentISO8601Time(context)
            // A null or empty info is left out completely rather than sent as an empty value.
            locationTracking.info?.let {
                if (it.isNotEmpty()) {
                    params["info"] = it
                }
            }
        }
    }

    /**
     * Retries are driven by DisposableUtils.getErrorRetryHandler, which receives the stream of
     * errors and decides whether and when to resubscribe.
     */
    override fun savePositionTracking(
        context: Context,
        locationTracking: LocationTracking
    ): Completable {
        return bookingDispatchingServices.uploadPositionTracking(
            locationTracking.bookingId, getParamsForTrackingLocation(context, locationTracking)
        ).retryWhen {
            DisposableUtils.getErrorRetryHandler(it)
        }
    }

    override fun uploadArriveInfo(
        context: Context,
        localLocationData: LocalLocationData
    ): Completable {
        // Arrival is sent only once arrivedAt is set, so calling this before the driver arrives
        // completes without a request. retry(3) allows up to four attempts, and the final error is
        // reported to Sentry and still passed on.
        return if (!localLocationData.arrivedAt.isNullOrEmpty()) {
            bookingDispatchingServices.uploadArriveInfo(
                localLocationData.locationId,
                JsonObject().apply {
                    addProperty("arrivedLat", localLocationData.arrivedLat)
                    addProperty("arrivedLng", localLocationData.arrivedLng)
                    addProperty("arrivedAt", localLocationData.arrivedAt ?: "")
                    addProperty("localTime", TimestampUtils.getCurrentISO8601Time(context))
                }
            ).retry(3)
                .onErrorResumeNext { error ->
                    Completable.error(error)
                }.doOnError { error ->
                    trackInfoUploadFailed(error, "Arrive_Info_Upload_Failed", localLocationData)
                }
        } else {
            Completable.complete()
        }
    }

    override fun uploadLocationErrorInfo(
        context: Context,
        localLocationData: LocalLocationData
    ): Completable {
        // Sends a location error report: reason, description and the report photos, uploaded
        // first. A null or empty photo list completes without a request.
        return if (localLocationData.reportPhotoPathList.isNullOrEmpty().not()) {
            val reportPhotoPathList =
                (localLocationData.reportPhotoPathList ?: mutableListOf()).filter {
                    File(it).let { file -> file.exists() && file.canRead() }
                }
            // If every photo was dropped, no error report is sent at all, even though a reason may
            // be set.
            if (reportPhotoPathList.isEmpty()) return Completable.complete()
            // File names follow position in the filtered list. For example, locationId 7 with two
            // photos gives Report_Location_7_0.jpg and Report_Location_7_1.jpg.
            val listFilePath = reportPhotoPathList.mapIndexed { index, path ->
                File(path).let {
                    FileRequestBody(
                        "Report_Location_${localLocationData.locationId}_$index.jpg",
                        it.getContentType(),
                        it.length()
                    )
                }
            }
            // Collects the request body of each pre-signed file while the uploads run. The error
            // JSON reads it afterwards, so the JSON must not be built before the uploads finish.
            val uploadedFiles = mutableListOf<FileRequestBody>()

            // The index paired by preSignFiles points back into reportPhotoPathList, so each
            // pre-signed URL receives its own file. A file deleted between filtering and upload is
            // skipped, but its entry is still added to uploadedFiles.
            return preSignFiles(listFilePath).flatMapCompletable { (preSignedResponse, index) ->
                uploadedFiles.add(preSignedResponse.convertToRequestBody())
                val file = File(reportPhotoPathList[index])
                if (file.exists()) {
                    uploadImageDataSource.uploadFileToS3(
                        preSignedResponse.preSignedUrl.toString(),
                        file
                    )
                } else {
                    Completable.complete()
                }
            }.andThen(Completable.defer {
                // This runs inside Completable.defer after every upload has completed, so
                // uploadedFiles is fully populated. Built eagerly, the photos array would be
                // empty.
                val json = JsonObject().apply {
                    addProperty(
                        "actionReasonId",
                        localLocationData.actionReasonId
                    )
                    addProperty("description", localLocationData.actionReasonDescription)
                    val jsonArray =
                        Gson().toJsonTree(uploadedFiles).asJsonArray
                    add("photos", jsonArray)
                    addProperty("localTime", TimestampUtils.getCurrentISO8601Time(context))
                }
                bookingDispatchingServices.uploadLocationError(
                    localLocationData.locationId,
                    json
                ).retry(3)
            }).doOnError { error ->
                trackInfoUploadFailed(error, "Location_Error_Upload_Failed", localLocationData)
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * Sends a clawback reason for a location. It is skipped only when there is neither a reason id
     * of at least 1 nor a description.
     */
    override fun uploadClawbackInfo(
        context: Context,
        localLocationData: LocalLocationData
    ): Completable {
        // For example, clawbackReasonId 0 with description "damaged" still uploads, with
        // actionReasonId 0.
        if (localLocationData.clawbackReasonId < 1 && localLocationData.clawbackReasonDescription.isNullOrEmpty()) {
            return Completable.complete()
        }

        return bookingDispatchingServices.uploadClawBackInfo(
            localLocationData.locationId,
            JsonObject().apply {
                addProperty("actionReasonId", localLocationData.clawbackReasonId)
                addProperty("description", localLocationData.clawbackReasonDescription)
                addProperty("localTime", TimestampUtils.getCurrentISO8601Time(context))
            }
        ).doOnError { error ->
            trackInfoUploadFailed(error, "Clawback_Upload_Failed", localLocationData)
        }
    }

    /**
     * Sends a Sentry event at WARNING level. The event name is the message, the booking and
     * location ids are tags, and the error content plus an optional description are extras.
     */
    private fun trackInfoUploadFailed(
        throwable: Throwable,
        event: String,
        localLocationData: LocalLocationData,
        description: String = ""
    ) {
        Sentry.captureEvent(SentryEvent().apply {
            level = SentryLevel.WARNING
            setExtra("error_content", throwable.getErrorContentForAnalytics())
            setExtra("description", description)
            setTag("booking_id", localLocationData.bookingId)
            setTag("location_id", localLocationData.locationId)
            message = Message().apply { this.message = event }
        })
    }

    /**
     * Uploads the waiting period of a location. The start is required, while the end is optional
     * and sent only once present.
     */
    override fun uploadWaitingTimeInfo(
        context: Context,
        localLocationData: LocalLocationData
    ): Completable {
        val startWaitingTime = localLocationData.startWaitingTime
        val endWaitingTime = localLocationData.endWaitingTime
        // Nothing to upload without a start waiting time
        if (startWaitingTime.isNullOrEmpty()) {
            return Completable.complete()
        }
        val currentTimeMillis = System.currentTimeMillis()
        val startMilliSeconds =
            TimestampUtils.getMiliSecondsFromString(startWaitingTime, "yyyy-MM-dd'T'HH:mm:ssZ")
        // A missing end becomes 0L, but it is only compared when endWaitingTime is non-empty, so
        // 0L never rejects a start time.
        val endMilliSeconds = if (endWaitingTime.isNullOrEmpty()) {
            0L
        } else {
            TimestampUtils.getMiliSecondsFromString(endWaitingTime, "yyyy-MM-dd'T'HH:mm:ssZ")
        }
        // Start time must not be in the future nor later than the end time
        val hasStartWaitingTime = startMilliSeconds <= currentTimeMillis &&
                (endWaitingTime.isNullOrEmpty() || startMilliSeconds <= endMilliSeconds)

        // For example, a start later than now, or an end earlier than the start, completes
        // silently and nothing is sent.
        if (hasStartWaitingTime.not()) return Completable.complete()

        val waitingTimeJson = JsonObject().apply {
            if (hasStartWaitingTime) {
                addProperty("startAt", startWaitingTime)
            }
            if (!endWaitingTime.isNullOrEmpty()) {
                addProperty("endAt", endWaitingTime)
            }
            addProperty("localTime", TimestampUtils.getCurrentISO8601Time(context))
        }

        return bookingDispatchingServices.uploadWaitingTimeInfo(
            localLocationData.locationId,
            waitingTimeJson
        ).doOnError { error ->
            if (endWaitingTime.isNullOrEmpty().not()) {
                // This runs only when waiting had an end and the location already has goods photos
                // or a signature. The error still propagates after the flag is set.
                if ((localLocationData.goodsPathList.isNullOrEmpty() &&
                            localLocationData.signatureBitmap.isNullOrEmpty()).not()
                ) {
                    // Depart data is already present: flag the location as done
                    localLocationData.updateData(
                        LocalLocationDataRequestUpdate(
                            localLocationData.locationId,
                            localLocationData.bookingId,
                            isDone = true
                        )
                    )
                }
            }

            // The JSON that failed is attached as the description, so the Sentry event shows the
            // exact start and end that were sent.
            trackInfoUploadFailed(
                error,
                "Waiting_Time_Upload_Failed",
                localLocationData,
                waitingTimeJson.toString()
            )
        }
    }

    /**
     * Departure upload: the signature and three photo groups are uploaded in parallel, then one
     * depart request carries their file references along with recipient, note, drop-off time and
     * signed position.
     */
    override fun uploadDepartInfo(
        context: Context,
        localLocationData: LocalLocationData
    ): Completable {
        // Runs only when dropOffTime is set and there are goods photos or the location finishes
        // the booking. Otherwise it completes without any request.
        return if (localLocationData.dropOffTime.isNullOrEmpty().not() &&
            (
                    localLocationData.goodsPathList.isNullOrEmpty().not() ||
                            localLocationData.isFinishBooking
                    )
        ) {
            // hasInCompleted() ends the call here as a successful no-op, so nothing is uploaded
            // and no failure flag is set.
            if (localLocationData.hasInCompleted()) {
                Completable.complete()
            } else {
                val uploadProofOfDelivery = uploadOtherPhotos(
                    localLocationData,
                    "proof_of_delivery"
                )
                val uploadCodPhotos =
                    uploadOtherPhotos(localLocationData, "location_cod")
                val uploadPodPhotos =
                    uploadOtherPhotos(localLocationData, "location_pod")
                val uploadSignature = uploadSignature(localLocationData)
                // Single.zip needs all four uploads to succeed. If any photo group or the
                // signature fails, no depart request is sent and the error reaches the doOnError
                // below.
                Single.zip(
                    uploadProofOfDelivery,
                    uploadCodPhotos,
                    uploadPodPhotos,
                    uploadSignature
                ) { proofOfDeliveryPhotos, codPhotos, podPhotos, signature ->
                    hashMapOf<String, Any>(
                        "location_signature" to signature,
                        "proof_of_delivery" to proofOfDeliveryPhotos,
                        "location_cod" to codPhotos,
                        "location_pod" to podPhotos
                    )
                }.flatMapCompletable { data ->
                    val departJson = JsonObject()
                    // These casts depend on the keys and value types put into the map just above.
                    // Renaming a key on one side only would make the cast fail at runtime.
                    val uploadSignature =
                        data["location_signature"] as PreSignedFileResponse
                    val uploadProofOfDeliveryPhotos =
                        data["proof_of_delivery"] as MutableList<PreSignedFileResponse>
                    val uploadCodPhotos =
                        data["location_cod"] as MutableList<PreSignedFileResponse>
                    val uploadPodPhotos =
                        data["location_pod"] as MutableList<PreSignedFileResponse>
                    departJson.apply {
                        addProperty("lat", localLocationData.signedLat)
                        addProperty("lng", localLocationData.signedLng)
                        addProperty("driverNote", localLocationData.driverNote)
                        addProperty("recipientName", localLocationData.recipientName)
                        addProperty("dropOffTime", localLocationData.dropOffTime)
                        // The signature is added only when its response carries a streamId, so a
                        // location without a usable signature departs without that field.
                        if (uploadSignature.streamId != null) {
                            val requestBody = uploadSignature.convertToRequestBody()
                            val jsonSignature =
                                JsonParser.parseString(Gson().toJson(requestBody)).asJsonObject
                            add("signature", jsonSignature)
                        }
                        if (uploadProofOfDeliveryPhotos.isNullOrEmpty().not()) {
                            val jsonArray = Gson().toJsonTree(
                                uploadProofOfDeliveryPhotos.map { it.convertToRequestBody() }
                            ).asJsonArray
                            add("proofOfDeliveryPhotos", jsonArray)
                        }

                        if (uploadCodPhotos.isNullOrEmpty().not()) {
                            val codJsonArray = Gson().toJsonTree(
                                uploadCodPhotos.map { it.convertToRequestBody() }
                            ).asJsonArray
                            add("codPhotos", codJsonArray)
                        }
                        if (uploadPodPhotos.isNullOrEmpty().not()) {
                            val podJsonArray = Gson().toJsonTree(
                                uploadPodPhotos.map { it.convertToRequestBody() }
                            ).asJsonArray
                            add("podPhotos", podJsonArray)
                        }
                        // Both flags are sent only when true and are omitted otherwise, never sent
                        // as false.
                        if (localLocationData.isFinishBooking) {
                            addProperty("isLastLocationForAutoDepart", true)
                        }
                        if (localLocationData.needUpdateClawback) {
                            addProperty("isClawBack", true)
                        }
                        addProperty("localTime", TimestampUtils.getCurrentISO8601Time(context))
                    }
                    // retry(3) applies to the depart call alone. The photo and signature uploads
                    // are not repeated by it, because the zip has already completed.
                    bookingDispatchingServices.uploadDepartInfo(
                        localLocationData.locationId,
                        departJson
                    ).retry(3)
                }
            }.doOnError { error ->
                localLocationData.updateData(
                    LocalLocationDataRequestUpdate(
                        localLocationData.locationId,
                        localLocationData.bookingId,
                        isSignatureUploadFailed = true
                    )
                )
                // This handler also sees errors from the photo and signature uploads, not only
                // from the depart call. In every case the location is flagged as failed first, which
                // offers the driver the signature re-upload.
                trackInfoUploadFailed(error, "Signature_Upload_Failed", localLocationData)
            }
        } else {
            Completable.complete()
        }
    }

    /**
     * Asks for pre-signed URLs for all files in one request and emits each response paired with
     * its position. The nth response is assumed to belong to the nth request.
     */
    override fun preSignFiles(
        fileList: List<FileRequestBody>,
        listLocalReimbursement: List<LocalReimbursement>
    ): Observable<Pair<PreSignedFileResponse, Int>> {
        val jsonArray =
            Gson().toJsonTree(fileList).asJsonArray
        // zipWith a range of fileList.size stops at the shorter side. For example, three requests
        // and two responses emit only indices 0 and 1.
        return bookingDispatchingServices.preSignFileToUploader(jsonArray).flatMapObservable {
            Observable.fromIterable(it)
        }.zipWith(
            Observable.range(0, fileList.size)
        ) { response, index ->
            if (listLocalReimbursement.isNotEmpty()) {
                response.localReimbursement = listLocalReimbursement.getOrNull(index)
            }
            Pair(response, index)
        }.retry(3)
    }

    /**
     * Single-file form of the pre-sign request, keeping only the first response. An empty response
     * list makes first() throw, which fails the Single and triggers the retries.
     */
    private fun preSignFile(file: FileRequestBody): Single<PreSignedFileResponse> {
        val jsonArray =
            Gson().toJsonTree(mutableListOf(file)).asJsonArray
        return bookingDispatchingServices.preSignFileToUploader(jsonArray)
            .map { responses -> responses.first() }.retry(3)
    }

    /**
     * Turns the base64 signature into a bitmap, pre-signs a JPEG named after the location, uploads
     * it and returns the pre-signed response. A missing or undecodable signature yields a default
     * response without any network call.
     */
    private fun uploadSignature(
        localLocationData: LocalLocationData
    ): Single<PreSignedFileResponse> {
        val signatureBitmap = localLocationData.signatureBitmap
        return if (signatureBitmap.isNullOrEmpty()) {
            Single.just(PreSignedFileResponse())
        } else {
            val deCodedBitmap = ImageUtil.decodeBase64(signatureBitmap)

            // decodeBase64 may return null,
            // so send back a default PreSignedFileResponse
            if (deCodedBitmap == null) {
                Single.just(PreSignedFileResponse())
            } else {
                val packageName = "signature"
                val fileName = "signature_${localLocationData.locationId}.jpeg"
                // The declared size is the bitmap size from ImageUtil, not the size of an encoded
                // file.
                preSignFile(
                    FileRequestBody(
                        fileName,
                        "image/jpeg",
                        ImageUtil.getBitmapSize(deCodedBitmap).toLong()
                    )
                ).flatMap { preSignedResponse ->
                    uploadImageDataSource.uploadImageToS3(
                        preSignedResponse.preSignedUrl.toString(),
                        deCodedBitmap,
                        packageName,
                        fileName
                    ).andThen(Single.just(preSignedResponse))
                }
            }
        }
    }

    /**
     * Uploads one photo group of a location and returns the responses of all its photos: the ones
     * uploaded earlier are reused and the rest are pre-signed and uploaded now.
     */
    private fun uploadOtherPhotos(
        localLocationData: LocalLocationData,
        photoType: String
    ): Single<MutableList<PreSignedFileResponse>> {
        val photos = when (photoType) {
            "proof_of_delivery" -> {
                localLocationData.goodsPathList
            }
            "location_cod" -> {
                localLocationData.codPathList
            }
            "location_pod" -> {
                localLocationData.podPathList
            }
            else -> {
                // An unknown photoType selects no list and so returns an empty result.
                null
            }
        }

        if (photos.isNullOrEmpty()) {
            return Single.just(mutableListOf())
        }

        // A photo counts as done only if it is UPLOADED and also kept its response. An UPLOADED
        // photo without a response is uploaded again.
        val alreadyUploadedPhotos = photos
            .filter { it.state == UploadState.UPLOADED && it.uploadedResponse != null }
            .mapNotNull { it.uploadedResponse }

        val stillNeedToUploadPhotos = photos
            .filter { (it.state == UploadState.UPLOADED && it.uploadedResponse != null).not() }

        if (stillNeedToUploadPhotos.isEmpty()) {
            return Single.just(alreadyUploadedPhotos.toMutableList())
        }

        val stillNeedToUploadListFileRequest = stillNeedToUploadPhotos
            .mapIndexed { index, photo ->
                val file = File(photo.path)
                // The extension is the text after the last dot of the path, and it also forms the
                // content type, so photo.png becomes "image/png".
                val fileExtension = file.path.substring(file.path.lastIndexOf(".") + 1)
                // Keep the number from the local file name, otherwise use the position
                val counter = file.nameWithoutExtension.substringAfterLast("_").toIntOrNull() ?: index
                // For example, a COD photo IMG_3.png at locationId 42 is named
                // location_cod_42_3.png. A file named photo.png has no number after "_", so its
                // position in the list is used instead.
                FileRequestBody(
                    "${photoType}_${localLocationData.locationId}_$counter.$fileExtension",
                    "image/$fileExtension",
                    file.length()
                )
            }

        // The paired index picks the photo from stillNeedToUploadPhotos. flatMapSingle can finish
        // uploads in any order, so new responses follow the earlier ones in completion order.
        return preSignFiles(stillNeedToUploadListFileRequest).flatMapSingle { (preSignedResponse, index) ->
            val file = File(stillNeedToUploadPhotos[index].path)
            uploadImageDataSource.uploadFileToS3(
                preSignedResponse.preSignedUrl.toString(),
                file
            ).andThen(Single.just(preSignedResponse))
        }.toList().map { uploadedResponseList ->
            (alreadyUploadedPhotos + uploadedResponseList).toMutableList()
        }
    }

    /**
     * Builds the reimbursement body of one location: parking and toll with their photos, plus a
     * list for full-day and custom items. An empty list gives no body.
     */
    private fun getRequestBodyForReimbursementForLocation(
        locationId: String,
        localData: List<LocalReimbursement>
    ): Single<ReimbursementLocation?> {
        if (localData.isEmpty()) {
            return Single.just(null)
        }

        return preSignedAndUploadReimbursement(localData).flatMap { preSignedFiles ->
            val tollData = localData.firstOrNull {
                it.type == ReimbursementType.TOLL && it.timeType != "full_day"
            }

            val parkingData = localData.firstOrNull {
                it.type == ReimbursementType.PARKING && it.timeType != "full_day"
            }

            Single.just(
                ReimbursementLocation().apply {
                    // locationId must be numeric, because toInt throws otherwise and the Single
                    // fails.
                    id = locationId.toInt()

                    if (parkingData != null) {
                        parking = CustomReimbursementRequestBody(
                            fees = parkingData.fees,
                            photos = preSignedFiles
                                .filter { it.localReimbursement?.type == ReimbursementType.PARKING }
                                .map { it.convertToRequestBody() }
                        )
                    }

                    if (tollData != null) {
                        tolls = CustomReimbursementRequestBody(
                            fees = tollData.fees,
                            photos = preSignedFiles
                                .filter { it.localReimbursement?.type == ReimbursementType.TOLL }
                                .map { it.convertToRequestBody() }
                        )
                    }

                    // Photos are matched per item. Full-day items match by file name found inside
                    // their comma-joined path, and other items match by
                    // vehicleTypeReimbursementId. An id of 0 or less becomes null, which Gson
                    // leaves out by default.
                    reimbursements = localData
                        .filter { it.timeType == "full_day" || it.type == ReimbursementType.CUSTOM }
                        .map { reimbursement ->
                            CustomReimbursementRequestBody(
                                fees = reimbursement.fees,
                                reimbursementType = reimbursement.type?.value,
                                photos = preSignedFiles
                                    .filter {
                                        when (reimbursement.timeType) {
                                            "full_day" -> !it.fileName.isNullOrEmpty() &&
                                                    reimbursement.path?.contains(it.fileName.toString()) == true
                                            else -> it.localReimbursement?.vehicleTypeReimbursementId == reimbursement.vehicleTypeReimbursementId
                                        }
                                    }.map {
                                        it.convertToRequestBody()
                                    },
                                vehicleTypeReimbursementId = reimbursement.vehicleTypeReimbursementId.takeIf { it > 0 }
                            )
                        }
                        .toMutableList()
                }
            )
        }
    }

    /**
     * Pre-signs every receipt file of the given reimbursements, uploads each one and returns all
     * responses once every upload is done. Any failed upload fails the whole list.
     */
    private fun preSignedAndUploadReimbursement(
        reimbursements: List<LocalReimbursement>
    ): Single<List<PreSignedFileResponse>> {
        val (fileRequestList, reimbursementList) =
            getPreSignRequestBodyForReimbursement(reimbursements)
        return preSignFiles(fileRequestList, reimbursementList).flatMapSingle { (response, index) ->
            val file =
                File(response.localReimbursement?.path ?: reimbursements[index].path.toString())
            // The path comes from the split copy attached by preSignFiles, so it is a single file
            // path even when the stored path lists several.
            uploadImageDataSource.uploadFileToS3(
                response.preSignedUrl.toString(),
                file
            ).andThen(Single.just(response))
        }.toList()
    }

    /**
     * Splits each comma-joined path into one file request per file and builds a matching list of
     * reimbursement copies with the same order and length. preSignFiles relies on that to pair
     * responses with receipts.
     */
    private fun getPreSignRequestBodyForReimbursement(
        reimbursements: List<LocalReimbursement>
    ): Pair<List<FileRequestBody>, List<LocalReimbursement>> {
        val reimbursementList = mutableListOf<LocalReimbursement>()

        // For example, path "a.jpg, b.jpg" yields two requests, a.jpg and b.jpg, and two copies
        // with path "a.jpg" and "b.jpg". A null path adds nothing.
        val fileRequestBodyList = reimbursements.flatMap { reimbursement ->
            (reimbursement.path?.split(",") ?: mutableListOf())
                .map { it.trim() }
                .map { path ->
                    reimbursementList.add(
                        reimbursement.copy(
                            path = path
                        )
                    )

                    File(path).let {
                        FileRequestBody(it.name, it.getContentType(), it.length())
                    }
                }
        }

        return Pair(fileRequestBodyList, reimbursementList)
    }

    /**
     * Removes reimbursements that must not be sent yet or were already sent, then groups the rest
     * by locationId. Any error, including an empty Maybe, gives an empty map.
     */
    private fun groupReimbursementByLocationId(
        listReimbursement: Maybe<List<LocalReimbursement>>
    ): Single<Map<String, List<LocalReimbursement>>> {
        return listReimbursement.map {
            it.toMutableList()
        }.flatMapSingle { reimbursements ->
            reimbursements.toList().forEach { reimbursement ->
                when {
                    // Items of a booking that is waiting on reimbursements are held back for this
                    // run but stay stored locally.
                    bookingRepository.isWaitingReimbursements(reimbursement.bookingId) -> {
                        reimbursements.remove(reimbursement)
                    }
                    bookingRepository.isReimbursementUploaded(
                        reimbursement.bookingId,
                        reimbursement.path.toString()
                    ) -> {
                        // An already uploaded item is deleted from the database in the background
                        // without waiting for the result, and is dropped from this upload.
                        localReimbursementDao.removeReimbursement(reimbursement.id)
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                        reimbursements.remove(reimbursement)
                    }
                }
            }
            // Removal above works on the mutable copy while iteration runs over toList(), so
            // removing during the loop does not disturb it.
            Single.just(reimbursements.groupBy { it.locationId })
        }.onErrorResumeNext {
            Single.just(emptyMap())
        }
    }

    /**
     * Groups reimbursements by bookingId and wraps each group in Maybe.just, so it can be passed
     * to groupReimbursementByLocationId. An error or empty source gives an empty map.
     */
    private fun groupLocationByBookingId(
        listReimbursement: Maybe<List<LocalReimbursement>>
    ): Single<Map<String, Maybe<List<LocalReimbursement>>>> {
        return listReimbursement.map {
            it.toMutableList()
        }.flatMapSingle { reimbursements ->
            Single.just(
                reimbursements.groupBy { it.bookingId }.asSequence().associate {
                    it.key to Maybe.just(it.value)
                }
            )
        }.onErrorResumeNext {
            Single.just(emptyMap())
        }
    }

    /**
     * For each booking it builds one body per location, sends them all in one request, and after
     * the server accepts it deletes that booking's local reimbursements. A failed upload leaves
     * the rows in place for a later call.
     */
    override fun uploadReimbursements(listReimbursement: Maybe<List<LocalReimbursement>>): Completable {
        return groupLocationByBookingId(listReimbursement).flatMapObservable {
            Observable.fromIterable(it.entries)
        }.flatMapCompletable { entryByBookingId ->
            val bookingId = entryByBookingId.key
            groupReimbursementByLocationId(entryByBookingId.value).flatMapObservable {
                Observable.fromIterable(it.entries)
            }.flatMapSingle { entryByLocationId ->
                getRequestBodyForReimbursementForLocation(
                    entryByLocationId.key,
                    entryByLocationId.value
                )
            }.toList().flatMapCompletable { finalList ->
                val json = JsonObject().apply {
                    val jsonArray = Gson().toJsonTree(finalList).asJsonArray
                    add("locations", jsonArray)
                }
                // When every item of a booking was filtered out, nothing is sent and nothing is
                // deleted.
                if (finalList.isEmpty()) {
                    return@flatMapCompletable Completable.complete()
                } else {
                    // andThen deletes only after the upload completes, so local data is never
                    // removed for a request that failed.
                    return@flatMapCompletable bookingDispatchingServices.uploadReimbursements(
                        bookingId,
                        json
                    )
                        .andThen(localReimbursementDao.removeReimbursementsOfBooking(bookingId))
                }
            }
        }
    }

    /**
     * The booking actions below pass the service call to safeApiCall, which returns a DataResult
     * instead of throwing.
     */
    override suspend fun cancelBooking(bookingId: String): DataResult<ResponseBody> {
        return safeApiCall {
            bookingDispatchingServices.cancelBooking(
                bookingId
            )
        }
    }

    /**
     * The body carries the cancel log id and the chosen status for that fine.
     */
    override suspend fun cancelFine(
        bookingId: String,
        logId: Int,
        status: String
    ): DataResult<ResponseBody> {
        val json = JsonObject()
        json.addProperty("bookingCancelLogID", logId)
        json.addProperty("status", status)
        return safeApiCall {
            bookingDispatchingServices.cancelFine(
                bookingId,
                json
            )
        }
    }

    override suspend fun confirmReimbursementBooking(bookingId: String): DataResult<ResponseBody> {
        return safeApiCall {
            bookingDispatchingServices.confirmReimburseBooking(
                bookingId
            )
        }
    }

    override suspend fun getDriverPenalty(bookingId: String): DataResult<ResponseBody> {
        return safeApiCall {
            bookingDispatchingServices.getDriverPenalty(
                bookingId
            )
        }
    }

    override suspend fun declineBookings(bookingId: String): DataResult<ResponseBody> {
        return safeApiCall {
            bookingDispatchingServices.declineBookings(
                bookingId
            )
        }
    }

    /**
     * Building the body pre-signs and uploads photos before the API call. Exceptions from that
     * step are caught here and returned as DataResult.Error, while safeApiCall covers the service
     * call.
     */
    override suspend fun uploadPodTracking(
        bookingId: String,
        trackingCode: String,
        podTrackingList: ArrayList<NotePicture>?,
        selectedCourier: ShippingCourier?
    ): DataResult<ResponseBody> =
        try {
            getRequestBodyForUploadPod(
                bookingId,
                trackingCode,
                podTrackingList,
                selectedCourier
            ).let { requestBody ->
                safeApiCall {
                    bookingDispatchingServices.uploadPodTracking(
                        bookingId,
                        JsonParser.parseString(Gson().toJson(requestBody)).asJsonObject
                    )
                }
            }
        } catch (e: Exception) {
            DataResult.Error(e)
        }

    /**
     * Combines the ids of photos already on the server with the tracking code, the carrier and the
     * newly uploaded photos.
     */
    private suspend fun getRequestBodyForUploadPod(
        bookingId: String,
        trackingCode: String,
        podTrackingList: ArrayList<NotePicture>?,
        selectedCourier: ShippingCourier?
    ): UploadPodRequestBody {
        return UploadPodRequestBody().apply {
            // Only pictures with an imageUrl are listed by id, and a missing id is sent as 0.
            photoIds = podTrackingList
                ?.filter { it.imageUrl.isNullOrEmpty().not() }
                ?.map { it.id ?: 0 } ?: emptyList()

            // When no local picture needed uploading, the body still carries the tracking code and
            // carrier, with photos set to null.
            bookingTracking = preSignPodTrackingPhoto(bookingId, podTrackingList).let { preSignList ->
                val preSignRequest = BookingTrackingRequestBody(
                    code = trackingCode,
                    shippingCourier = selectedCourier?.carrierReference?.toString(),
                    photos = preSignList.filterNotNull().map {
                        it.convertToRequestBody()
                    }
                ).takeIf { preSignList.isNotEmpty() }

                preSignRequest ?: BookingTrackingRequestBody(
                    code = trackingCode,
                    shippingCourier = selectedCourier?.carrierReference?.toString(),
                    photos = null
                )
            }
        }
    }

    /**
     * The block runs on Dispatchers.IO, so its network and file work does not run on the caller's
     * dispatcher.
     */
    private suspend fun preSignPodTrackingPhoto(
        bookingId: String,
        podTrackingList: ArrayList<NotePicture>?
    ): List<PreSignedFileResponse?> =
        withContext(Dispatchers.IO) {
            // Local pictures (a camera bitmap or a picked file) are pre-signed and uploaded;
            // pictures already on the server carry neither and are left out.
            PreSignPodTrackingPhotoBlock(podTrackingList, this@BookingDispatchingRepositoryImp, bookingId).run()
        }

    /**
     * rating.toInt() truncates, so 4.5 is sent as 4. An empty comment is left out.
     */
    override suspend fun vendorRateBooking(
        bookingId: String,
        rating: Float,
        comment: String
    ): DataResult<*> {
        val json = JsonObject()
        json.addProperty("ratingStar", rating.toInt())
        if (comment.isNotEmpty()) {
            json.addProperty("comment", comment)
        }
        return safeApiCall {
            bookingDispatchingServices.vendorRateBooking(
                bookingId,
                json
            )
        }
    }
}
