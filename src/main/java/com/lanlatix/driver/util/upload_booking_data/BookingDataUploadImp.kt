/*
 * Uploads data stored on the device for bookings, finds which bookings still hold such data, and
 * deletes a booking together with its stored data. A full upload runs reimbursements, then
 * locations, then position trackings in sequence, and a per-booking upload covers only the first
 * two. Position trackings are checked against the locally stored booking list: each is either
 * marked sent, sent to the server, kept, or deleted. Deleting a booking first cancels the photo
 * upload workers for its locations, then removes the booking, locations, position trackings and
 * reimbursements together.
 */
package com.lanlatix.driver.util.upload_booking_data

import android.content.Context
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.data.locations.LocationRepository
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.position_tracking.PositionTrackingRepository
import com.lanlatix.driver.data.position_tracking.local.LocationTracking
import com.lanlatix.driver.data.reimbursement.ReimbursementRepository
import com.lanlatix.driver.enums.LocationTrackingType
import com.lanlatix.driver.exceptions.ReimburseTimeoutException
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.LocationModel
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import com.lanlatix.driver.work_manager.PhotoUploadWorker
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

class BookingDataUploadImp(
    private val applicationContext: Context,
    private val bookingRepository: BookingRepository,
    private val positionTrackingRepository: PositionTrackingRepository,
    private val locationRepository: LocationRepository,
    private val reimbursementRepository: ReimbursementRepository,
    private val bookingRepositoryV2: BookingDispatchingRepository,
    private val bookingDispatchingRepository: BookingDispatchingRepository,
) : BookingDataUpload {
    override fun uploadAllLocalBookingData(context: Context): Completable {
        // andThen subscribes each step only after the previous one completes, so an error in
        // reimbursements stops locations and tracking from being sent.
        return updateReimbursements().andThen(updateLocations(context)).andThen(resendLocationTracking(context))
    }

    override fun uploadDataOfBooking(context: Context, bookingId: String): Completable {
        // The per-booking upload does not resend position tracking data.
        return updateReimbursements(bookingId).andThen(updateLocations(context, bookingId))
    }

    override fun getListBookingContainsDataNotUpload(): Maybe<List<String>> {
        // Maybe.zip emits nothing if either source completes empty, which is why the caller below
        // substitutes an empty list.
        return Maybe.zip(
            locationRepository.getAllLocalLocationData(),
            reimbursementRepository.getAllOfReimbursements()
        ) { locationDataList, reimbursementDataList ->
            val bookingIdsHasNotUploadLocation = locationDataList.map { localLocationData ->
                localLocationData.bookingId
            }

            val bookingIdsHasNotUploadReimbursement = reimbursementDataList.map { reimbursementData ->
                reimbursementData.bookingId
            }

            val listBookingContainsDataNotUpload = arrayListOf<String>().apply {
                addAll(bookingIdsHasNotUploadLocation)
                addAll(bookingIdsHasNotUploadReimbursement)
            }
            // Ids keep their first-seen order; for example, locations for A, A, B and
            // reimbursements for B, C give A, B, C.
            return@zip listBookingContainsDataNotUpload.distinct()
        }
    }

    override fun getListBookingFinishedButContainsDataNotUpload(): Single<List<String>> {
        // An empty Maybe becomes an empty list here, so every finished booking then falls into the
        // setBookingFinished branch unless it is waiting for reimbursements.
        return getListBookingContainsDataNotUpload().switchIfEmpty(
            Maybe.just(listOf())
        ).flatMapSingle { bookingContainsDataList ->
            val listBookingFinished = bookingRepository.getListBookingFinished()
            val listBookingUnfinished = mutableListOf<String>()

            // Finished bookings that are waiting for reimbursements are skipped entirely. For
            // example, pending data for A and B with finished bookings A and C gives the result A,
            // and C is passed to setBookingFinished with false.
            listBookingFinished.forEach { bookingId ->
                if (!bookingRepository.isWaitingReimbursements(bookingId)) {
                    if (bookingContainsDataList.contains(bookingId)) {
                        listBookingUnfinished.add(bookingId)
                    } else {
                        bookingRepository.setBookingFinished(bookingId, false)
                    }
                }
            }

            return@flatMapSingle Single.just(listBookingUnfinished)
        }
    }


    override fun removeBookingAndItsData(bookingId: String): Completable {
        val removeBooking = bookingRepository.deleteLocalBooking(bookingId).ignoreElement()
        val removeLocations = locationRepository.deleteLocationDataOfBooking(bookingId)
        val removePositionTrackings =
            positionTrackingRepository.deletePositionTrackingOfBooking(bookingId)
        val removeReimbursements =
            reimbursementRepository.removeReimbursementOfBooking(bookingId)

        // mergeArrayDelayError runs all four deletions and reports an error only after every one
        // has finished, so one failed delete does not stop the others.
        val deleteAllData = Completable.mergeArrayDelayError(
            removeBooking,
            removeLocations,
            removePositionTrackings,
            removeReimbursements
        )

        // Cancellation must come first because it reads the booking's locations from the
        // repository, and deleting them first would leave no ids to cancel.
        return cancelPhotoUploadWorkersForBooking(bookingId).andThen(deleteAllData)
    }

    private fun cancelPhotoUploadWorkersForBooking(bookingId: String): Completable {
        // defaultIfEmpty turns a missing result into an empty list, so the loop runs over nothing
        // and the step simply completes.
        return locationRepository.getLocationsOfBooking(bookingId)
            .defaultIfEmpty(emptyList())
            .flatMapCompletable { locations ->
                for (location in locations) {
                    PhotoUploadWorker.cancel(applicationContext, location.locationId)
                }
                return@flatMapCompletable Completable.complete()
            }
    }

    override fun uploadLocationOfBooking(context: Context, bookingId: String): Completable {
        return updateLocations(context, bookingId)
    }

    private fun updateReimbursements(bookingId: String? = null): Completable {
        // A null bookingId selects every stored reimbursement rather than one booking's.
        val localReimbursementsStream = if (bookingId != null) {
            reimbursementRepository.getReimbursementsOfBooking(bookingId)
        } else {
            reimbursementRepository.getAllOfReimbursements()
        }

        return bookingDispatchingRepository.uploadReimbursements(localReimbursementsStream)
    }

    private fun updateLocations(context: Context, bookingId: String? = null): Completable {
        val localLocationsStream = if (bookingId != null) {
            locationRepository.getLocationsOfBooking(bookingId)
        } else {
            locationRepository.getAllLocalLocationData()
        }
        // Each emitted list is split by the same predicate with filter and filterNot, so every
        // location lands in exactly one group and keeps its order. For example, L1 with a
        // signature and L2 with neither field set are uploaded as L2 then L1.
        return localLocationsStream
            .flatMapCompletable { locationList ->
                // Locations with neither signature nor drop-off time are uploaded before the rest
                val locationsFailed = locationList.filter {
                    it.signatureBitmap.isNullOrEmpty() && it.dropOffTime.isNullOrEmpty()
                }
                val rest = locationList.filterNot {
                    it.signatureBitmap.isNullOrEmpty() && it.dropOffTime.isNullOrEmpty()
                }
                uploadLocationsData(context, locationsFailed)
                    .andThen(uploadLocationsData(context, rest))
            }
    }

    private fun uploadLocationsData(
        context: Context,
        locations: List<LocalLocationData>
    ): Completable {
        // concatMapCompletable uploads one location at a time in list order and stops at the first
        // failure, leaving the later locations unsent.
        return Observable.fromIterable(locations).concatMapCompletable {
            locationRepository.updateLocationOnServer(context, it)
        }
    }

    private fun resendLocationTracking(context: Context, bookingId: String? = null): Completable {
        // The local booking list is loaded once and then searched for every tracking record.
        return bookingRepository.getLocalBookingList().flatMapCompletable { bookingList ->
            val locationTrackingListStream = if (bookingId != null) {
                positionTrackingRepository.getAllLocationTrackingOfBooking(bookingId)
            } else {
                positionTrackingRepository.getAllLocationTracking()
            }

            locationTrackingListStream.flatMapObservable {
                Observable.fromIterable(
                    it
                )
            }.flatMapCompletable { locationTrackingData ->
                val booking = bookingList.find { booking ->
                    booking.id == locationTrackingData.bookingId
                }
                val locationData = booking?.locations?.find { location ->
                    location.id == locationTrackingData.locationId
                }
                // A tracking type already present on the stored location counts as delivered.
                // Otherwise an unsent record is sent; a sent record is kept while its booking
                // exists and deleted once the booking is gone.
                if (isTracked(locationData, locationTrackingData.type)) {
                    onSendLocationTrackingSuccessfully(booking, locationTrackingData)
                } else if (!locationTrackingData.isSent) {
                    sendLocationTrackingToServer(context, booking, locationTrackingData)
                } else booking?.let {
                    Completable.complete()
                } ?: removeLocationTracking(locationTrackingData)
            }
        }
    }

    /**
     * A null location or a null tracking list gives false, so the record goes on to the isSent
     * check.
     */
    private fun isTracked(locationModel: LocationModel?, type: LocationTrackingType): Boolean {
        return locationModel?.positionTrackings?.any {
            it.trackingType == type.value
        } ?: false
    }

    private fun sendLocationTrackingToServer(
        context: Context, booking: BookingModel?, locationTracking: LocationTracking
    ): Completable {
        // onErrorComplete drops a ReimburseTimeoutException, so only other errors reach doOnError
        // and are reported to analytics before failing the stream.
        return bookingRepositoryV2.savePositionTracking(context, locationTracking)
            .andThen(onSendLocationTrackingSuccessfully(booking, locationTracking))
            .onErrorComplete { e -> e is ReimburseTimeoutException }
            .doOnError { throwable ->
                FirebaseAnalyticsHelper.trackingErrorEvent(
                    throwable,
                    locationTracking.bookingId,
                    locationTracking.locationId,
                    "position_trackings",
                    "Get error when update position tracking data at method sendLocationTrackingToServer - UploadLocationDataWorker.kt"
                )
            }
    }

    private fun onSendLocationTrackingSuccessfully(
        booking: BookingModel?, locationTracking: LocationTracking
    ): Completable {
        // A record whose booking is no longer stored locally is deleted instead of marked sent.
        return booking?.let {
            markSent(locationTracking)
        } ?: removeLocationTracking(locationTracking)
    }

    private fun removeLocationTracking(locationTracking: LocationTracking): Completable {
        return positionTrackingRepository.delete(locationTracking)
    }

    private fun markSent(locationTracking: LocationTracking): Completable {
        // Records are marked sent by location id and tracking type.
        return positionTrackingRepository.markSent(locationTracking.locationId, locationTracking.type)
    }
}
