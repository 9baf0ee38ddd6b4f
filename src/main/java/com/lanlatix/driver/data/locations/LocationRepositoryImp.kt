/*
 * Keeps per-location trip data in a local store and pushes it to the server as the
 * LocationRepository, built over LocationDataSource, BookingRepository and
 * BookingDispatchingRepository. Most reads and edits pass straight to the local source, often
 * creating a fresh LocalLocationData when none is stored. A server update sends waiting-time,
 * arrive, location-error and clawback uploads in that order. Once a drop-off time exists, it waits
 * for photo uploads through PhotoUploadWorker before the depart upload, then deletes the local
 * record when nothing is left incomplete. On failure, an invalid location is deleted, and on
 * request a network or storage error keeps the data locally for a later retry.
 */
package com.lanlatix.driver.data.locations

import android.content.Context
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.locations.local.PhotoType
import com.lanlatix.driver.data.locations.local.PhotoUploadItem
import com.lanlatix.driver.data.locations.local.UploadState
import com.lanlatix.driver.data.locations.local.hasInCompleted
import com.lanlatix.driver.data.locations.local.hasPendingOrUploadingPhotos
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.enums.ReimbursementType
import com.lanlatix.driver.exceptions.S3Exception
import com.lanlatix.driver.model.PreSignedFileResponse
import com.lanlatix.driver.networking.HttpStatusCodeUtils
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.work_manager.PhotoUploadWorker
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import retrofit2.HttpException
import java.io.IOException

/**
 * The class holds no state beyond its three collaborators; all location data lives in
 * locationLocalDataSource. The photo lists edited here reach PhotoUploadWorker only through saved
 * records.
 */
class LocationRepositoryImp(
    private val bookingRepository: BookingRepository,
    private val locationLocalDataSource: LocationDataSource,
    private val bookingDispatchingRepository: BookingDispatchingRepository,
) : LocationRepository {
    /**
     * Blocks the calling thread until the local lookup finishes; an empty Maybe comes back as
     * null.
     */
    override fun getLocationData(locationId: String): LocalLocationData? {
        return locationLocalDataSource.getLocalLocationData(locationId).blockingGet()
    }

    override fun getLocalLocationData(locationId: String): Maybe<LocalLocationData> {
        return locationLocalDataSource.getLocalLocationData(locationId)
    }

    override fun getAllLocalLocationData(): Maybe<List<LocalLocationData>> {
        return locationLocalDataSource.getAllLocalLocationData()
    }

    override fun getLocationsOfBooking(bookingId: String): Maybe<List<LocalLocationData>> {
        return locationLocalDataSource.getLocationsOfBooking(bookingId)
    }

    override fun deleteLocationDataOfBooking(bookingId: String): Completable {
        return locationLocalDataSource.deleteLocationDataOfBooking(bookingId)
    }

    override fun deleteLocationData(locationId: String): Completable {
        return locationLocalDataSource.deleteLocationData(locationId)
    }

    override fun removeArrivedData(locationId: String): Completable {
        return locationLocalDataSource.removeArrivedData(locationId)
    }

    /**
     * Deletes the whole record, not only stale fields. This is the path taken after a fully
     * completed upload and when the server reports the location as invalid.
     */
    override fun removeOutdatedData(locationId: String): Completable {
        return locationLocalDataSource.deleteLocationData(locationId)
    }

    override fun isLocalRecordedArrivedData(locationId: String): Single<Boolean> {
        // A missing record falls back to a placeholder with no arrival time, so the answer is
        // false. Arrival counts only if the time is non-empty and both coordinates are non-zero:
        // arrivedAt set with arrivedLat 0.0 still gives false.
        return locationLocalDataSource.getLocalLocationData(locationId)
            .defaultIfEmpty(
                LocalLocationData(locationId = locationId, bookingId = "")
            ).flatMapSingle { data ->
                Single.just(
                    !data.arrivedAt.isNullOrEmpty() && data.arrivedLat != 0.0 && data.arrivedLng != 0.0
                )
            }
    }

    override fun updateLocationOnServer(
        context: Context,
        localLocationData: LocalLocationData,
        saveOnLocalIfFailed: Boolean
    ): Completable {
        // When the booking is waiting on reimbursements, this completes at once with nothing
        // uploaded and nothing saved locally; the check runs when the method is called, not on
        // subscription.
        if (bookingRepository.isWaitingReimbursements(localLocationData.bookingId)) return Completable.complete()
        return uploadDataToServerV2(context, localLocationData, saveOnLocalIfFailed)
    }

    override fun updateLocationOnLocal(data: LocalLocationDataRequestUpdate): Completable {
        // Creates the record when none is stored, so the first update for a location also inserts
        // it; updateData changes the loaded object before it is saved.
        return locationLocalDataSource.getLocalLocationData(data.locationId)
            .defaultIfEmpty(
                LocalLocationData(locationId = data.locationId, bookingId = data.bookingId)
            )
            .flatMapCompletable { localLocation ->
                localLocation.updateData(data)
                locationLocalDataSource.saveLocationOnLocal(localLocation)
            }
    }

    override fun getLocalReimbursementDataOfBooking(bookingId: String): Maybe<List<LocalReimbursement>> {
        // Each stored location yields up to two reimbursements, each added only when its URI is
        // non-empty: packingFeesUri becomes a PARKING entry and tollFeesUri a TOLL entry. A
        // location with only tollFeesUri set adds one TOLL entry, and the first constructor
        // argument is always 0.
        return locationLocalDataSource.getReimbursementDataOfBooking(bookingId)
            .map { list ->
                buildList {
                    list.forEach { data ->
                        if (!data.packingFeesUri.isNullOrEmpty()) {
                            add(
                                LocalReimbursement(
                                    0,
                                    bookingId = bookingId,
                                    locationId = data.locationId,
                                    type = ReimbursementType.PARKING,
                                    fees = data.packingFees,
                                    path = data.packingFeesUri
                                )
                            )
                        }
                        if (!data.tollFeesUri.isNullOrEmpty()) {
                            add(
                                LocalReimbursement(
                                    0,
                                    bookingId = bookingId,
                                    locationId = data.locationId,
                                    type = ReimbursementType.TOLL,
                                    fees = data.tollFees,
                                    path = data.tollFeesUri
                                )
                            )
                        }
                    }
                }
            }
    }

    override fun removeLocalReimbursementData(bookingId: String): Completable {
        // An empty Maybe completes without touching any record. The per-location Completables are
        // merged, so they may finish in any order, and the first failure ends the whole result.
        return locationLocalDataSource.getLocationsOfBooking(bookingId)
            .flatMapObservable { observableData ->
                Observable.fromIterable(observableData)
            }
            .flatMapCompletable { data ->
                locationLocalDataSource.removeLocalReimbursementData(data)
            }
    }

    private fun getCompletableOnError(
        throwable: Throwable,
        localLocationData: LocalLocationData,
        saveOnLocalIfFailed: Boolean
    ): Completable {
        // Only HttpException, S3Exception and IOException are handled; any other error is passed
        // on unchanged.
        return if (throwable is HttpException || throwable is S3Exception || throwable is IOException) {
            when {
                // An HTTP code accepted by isLocationInvalid wins over saveOnLocalIfFailed: the
                // error is tracked and the local record deleted, so the chain completes without
                // keeping anything for a retry.
                throwable is HttpException && HttpStatusCodeUtils.isLocationInvalid(throwable.code()) -> {
                    trackError(
                        throwable,
                        localLocationData.bookingId,
                        localLocationData.locationId
                    )
                    removeOutdatedData(localLocationData.locationId)
                }

                // For the other handled errors, the record is saved and the chain completes, so
                // the caller sees success while the data stays stored. With saveOnLocalIfFailed
                // false, an IOException, for example, is returned as an error.
                saveOnLocalIfFailed -> {
                    trackError(
                        throwable,
                        localLocationData.bookingId,
                        localLocationData.locationId
                    )
                    locationLocalDataSource.saveLocationOnLocal(localLocationData)
                }

                else -> Completable.error(throwable)
            }
        } else {
            Completable.error(throwable)
        }
    }

    /**
     * Sends fixed endpoint and method labels whichever public method failed, so events from
     * updateLocationOnServerV2 carry the same labels as those from updateLocationOnServer.
     */
    private fun trackError(throwable: Throwable, bookingId: String, locationId: String) {
        FirebaseAnalyticsHelper.trackingErrorEvent(
            throwable,
            bookingId,
            locationId,
            "locations/{id}",
            "LocationRepositoryImp.updateLocationOnServer"
        )
    }

    override fun updateLocationOnServerV2(
        context: Context,
        saveOnLocalIfFailed: Boolean,
        data: LocalLocationDataRequestUpdate
    ): Completable {
        if (bookingRepository.isWaitingReimbursements(data.bookingId)) return Completable.complete()
        // The request is applied to the stored record, or to a new one, before uploading. It
        // reaches the store only through the chain's own writes, such as the merge in
        // ensurePhotosUploaded or the save-on-failure fallback.
        val rxComplete = locationLocalDataSource.getLocalLocationData(data.locationId)
            .defaultIfEmpty(
                LocalLocationData(locationId = data.locationId, bookingId = data.bookingId)
            )
            .flatMapCompletable { localLocation ->
                localLocation.updateData(data)
                uploadDataToServerV2(context, localLocation, saveOnLocalIfFailed)
            }
        // Errors that get here were not absorbed by the upload fallback, for example an unhandled
        // type or saveOnLocalIfFailed false, or they came from the initial lookup; they are
        // tracked before being passed on.
        return rxComplete.doOnError { throwable ->
            trackError(throwable, data.bookingId, data.locationId)
        }
    }

    private fun uploadDataToServerV2(
        context: Context,
        localLocationData: LocalLocationData,
        saveOnLocalIfFailed: Boolean,
    ): Completable {
        // Deferring builds the chain anew on each subscription, so a resubscription re-runs every
        // step against the same localLocationData object. Each andThen step starts only after the
        // previous one completes, and the first failure skips the rest.
        val rxComplete = Completable.defer {
            // Upload waiting time, arrival, location error and clawback info in sequence
            bookingDispatchingRepository.uploadWaitingTimeInfo(context, localLocationData)
                .andThen(
                    bookingDispatchingRepository.uploadArriveInfo(
                        context,
                        localLocationData
                    )
                )
                .andThen(
                    bookingDispatchingRepository.uploadLocationErrorInfo(
                        context,
                        localLocationData
                    )
                )
                .andThen(
                    bookingDispatchingRepository.uploadClawbackInfo(
                        context,
                        localLocationData
                    )
                )
                .andThen(
                    Completable.defer {
                        // Without a drop-off time, the photo wait and depart upload are skipped
                        // entirely, and the final step below then keeps the record.
                        if (localLocationData.dropOffTime.isNullOrEmpty()) {
                            Completable.complete()
                        } else {
                            // Ensure photos are uploaded before sending depart info
                            ensurePhotosUploaded(context, localLocationData)
                                .andThen(
                                    Completable.defer {
                                        // Refetch data because the upload worker may have updated the photo URIs
                                        val latestData =
                                            locationLocalDataSource.getLocalLocationData(
                                                localLocationData.locationId
                                            ).blockingGet()
                                                ?: localLocationData

                                        // The depart upload uses the refetched record so it
                                        // carries what the worker wrote; if the record is gone
                                        // from the store, the in-memory copy is sent instead.
                                        bookingDispatchingRepository.uploadDepartInfo(
                                            context,
                                            latestData
                                        ).doOnError {
                                            // A failed upload flags latestData; the record kept for the retry is localLocationData.
                                            if (latestData.isSignatureUploadFailed) localLocationData.isSignatureUploadFailed = true
                                        }
                                    }
                                )
                        }
                    }
                )
                .andThen(
                    Completable.defer {
                        // Refetch data to ensure we have the latest local state (e.g. updated URIs in DB)
                        val latestData = locationLocalDataSource.getLocalLocationData(localLocationData.locationId)
                            .blockingGet() ?: localLocationData

                        // Check if ALL tasks are completed before removing data
                        val allCompleted = !latestData.dropOffTime.isNullOrEmpty() &&
                                !latestData.hasInCompleted()

                        // Example: dropOffTime set and hasInCompleted false deletes the record; an
                        // empty dropOffTime keeps it whatever else was uploaded.
                        if (allCompleted) {
                            removeOutdatedData(latestData.locationId)
                        } else {
                            Completable.complete()
                        }
                    }
                )
        }

        // Covers every step, including the photo wait and the final delete, so their failures also
        // go through the invalid-location, save-locally or rethrow choice, which acts on the
        // original localLocationData rather than any refetched copy.
        return rxComplete.onErrorResumeNext { throwable ->
            getCompletableOnError(
                throwable,
                localLocationData,
                saveOnLocalIfFailed
            )
        }
    }

    /**
     * Ensures that all photos (Goods, POD, COD) are uploaded to the server.
     * Wakes up PhotoUploadWorker and polls until uploads are done or timeout.
     */
    override fun ensurePhotosUploaded(
        context: Context,
        data: LocalLocationData
    ): Completable {
        // Sync data to local DB first so the WorkManager worker can find paths,
        // merging only the non-photo fields.
        try {
            // This read, merge and save runs as soon as the method is called, before the returned
            // Completable is subscribed, and blocks the caller; a failure is only logged and the
            // method carries on.
            val currentLocal =
                locationLocalDataSource.getLocalLocationData(data.locationId).blockingGet()
                    ?: LocalLocationData(
                        locationId = data.locationId,
                        bookingId = data.bookingId
                    )
            // Only non-photo fields come from data, so the photo lists and states already in the
            // store are kept as they are.
            currentLocal.mergeNonPhotoFields(data)
            locationLocalDataSource.saveLocationOnLocal(currentLocal).blockingAwait()
        } catch (e: Exception) {
            Dlog.e("ensurePhotosUploaded: failed to sync data to DB: ${e.message}")
        }

        // Re-fetch to get the latest local state
        val latestData =
            locationLocalDataSource.getLocalLocationData(data.locationId).blockingGet() ?: data

        // The reset, enqueue and polling run on whatever thread subscribes, blocking it for up to
        // the configured timeout.
        return Completable.fromAction {
            // Reset any stuck UPLOADING or FAILED states to IDLE so we can retry
            val paths = latestData.goodsPathList
            val pod = latestData.podPathList
            val cod = latestData.codPathList
            // Items are changed in place inside latestData's lists, so saving latestData stores
            // the new states; nothing is written when no item was UPLOADING or FAILED.
            var stuckReset = false
            (paths ?: emptyList<PhotoUploadItem>()).plus(pod ?: emptyList())
                .plus(cod ?: emptyList())
                .forEach { item ->
                    if (item.state == UploadState.UPLOADING || item.state == UploadState.FAILED) {
                        item.state = UploadState.IDLE
                        stuckReset = true
                    }
                }

            if (stuckReset) {
                // Save the reset state back to DB
                try {
                    locationLocalDataSource.saveLocationOnLocal(latestData).blockingAwait()
                } catch (e: Exception) {
                    Dlog.e("ensurePhotosUploaded: failed to reset UPLOADING state: ${e.message}")
                }
            }

            // 1. Trigger WorkManager one-shot immediate task
            PhotoUploadWorker.enqueue(context, data.locationId, data.bookingId)

            // 2. Poll until there are no more pending or uploading items, or the timeout passes
            val timeoutMs = LanlatixGlobal.photoUploadSetting.photoUploadProcessTimeout * 1000L
            // photoUploadProcessTimeout is taken as seconds: a value of 30 gives 30000 ms, which
            // allows at most 60 polls of 500 ms.
            val pollIntervalMs = 500L
            var elapsed = 0L

            // Reaching the timeout ends the loop without an error, so the depart upload still
            // follows even if photos remain pending.
            while (elapsed < timeoutMs) {
                Thread.sleep(pollIntervalMs)
                elapsed += pollIntervalMs

                // If the record disappears while waiting, polling stops and the step completes.
                val currentData = locationLocalDataSource.getLocalLocationData(data.locationId)
                    .blockingGet() ?: break

                val stillPending = currentData.hasPendingOrUploadingPhotos()

                if (!stillPending) {
                    break // No pending or uploading photos left
                }
            }
        }
    }

    override fun addPhotoItem(
        context: Context,
        locationId: String,
        bookingId: String,
        path: String,
        photoType: PhotoType
    ): Completable {
        return locationLocalDataSource.getLocalLocationData(locationId)
            .defaultIfEmpty(
                LocalLocationData(
                    locationId = locationId,
                    bookingId = bookingId
                )
            )
            .flatMapCompletable { data ->
                val list = when (photoType) {
                    PhotoType.GOODS -> data.goodsPathList
                    PhotoType.POD -> data.podPathList
                    PhotoType.COD -> data.codPathList
                }
                // A path already in the list is not added twice; the existing item is set back to
                // IDLE and its earlier response cleared.
                val existing = list?.find { it.path == path }
                if (existing != null) {
                    existing.state = UploadState.IDLE
                    existing.uploadedResponse = null
                } else {
                    val item = PhotoUploadItem(
                        path = path,
                        state = UploadState.IDLE
                    )
                    // A null list becomes a one-item list. The plus operator builds a new list, so
                    // it has to be assigned back to the matching field.
                    val newList = (list ?: emptyList()) + item
                    when (photoType) {
                        PhotoType.GOODS -> data.goodsPathList = newList
                        PhotoType.POD -> data.podPathList = newList
                        PhotoType.COD -> data.codPathList = newList
                    }
                }
                locationLocalDataSource.saveLocationOnLocal(data)
            }
            .doOnComplete {
                // The worker is enqueued only after the save completes, so it runs with the new
                // path already stored; a failed save skips the enqueue.
                PhotoUploadWorker.enqueue(context, locationId, bookingId)
            }
    }

    override fun removePhotoItem(
        locationId: String,
        path: String,
        photoType: PhotoType
    ): Completable {
        // A missing record is created with an empty bookingId and saved, even though there is
        // nothing to remove.
        return locationLocalDataSource.getLocalLocationData(locationId)
            .defaultIfEmpty(
                LocalLocationData(
                    locationId = locationId,
                    bookingId = ""
                )
            )
            .flatMapCompletable { data ->
                when (photoType) {
                    // Every item with that path is dropped, and a null list stays null.
                    PhotoType.GOODS -> data.goodsPathList =
                        data.goodsPathList?.filter { it.path != path }

                    PhotoType.POD -> data.podPathList = data.podPathList?.filter { it.path != path }
                    PhotoType.COD -> data.codPathList = data.codPathList?.filter { it.path != path }
                }
                locationLocalDataSource.saveLocationOnLocal(data)
            }
    }

    override fun updatePhotoState(
        locationId: String,
        path: String,
        photoType: PhotoType,
        state: UploadState,
        response: PreSignedFileResponse?
    ): Completable {
        return locationLocalDataSource.getLocalLocationData(locationId)
            .defaultIfEmpty(
                LocalLocationData(
                    locationId = locationId,
                    bookingId = ""
                )
            )
            .flatMapCompletable { data ->
                val list = when (photoType) {
                    PhotoType.GOODS -> data.goodsPathList
                    PhotoType.POD -> data.podPathList
                    PhotoType.COD -> data.codPathList
                }
                // When no item matches, the record is still saved unchanged; a missing record is
                // created with an empty bookingId.
                val item = list?.find { it.path == path }
                if (item != null) {
                    item.state = state
                    item.uploadedResponse = response
                }
                locationLocalDataSource.saveLocationOnLocal(data)
            }
    }

    override fun observeLocationData(locationId: String): Flow<LocalLocationData?> {
        return locationLocalDataSource.observeLocationData(locationId)
    }

}
