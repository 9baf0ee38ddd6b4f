package com.lanlatix.driver.data.locations

import android.content.Context
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataRequestUpdate
import com.lanlatix.driver.data.locations.local.PhotoType
import com.lanlatix.driver.data.locations.local.UploadState
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.model.PreSignedFileResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

/**
 * Repository interface defining the contract for location-related operations.
 *
 * This repository manages location data including:
 * - Local storage and retrieval of location data
 * - Updating locations both locally and on server
 * - Handling photo uploads for delivery proofs
 * - Managing local reimbursement data
 */
interface LocationRepository {

    /**
     * Adds a photo at path under photoType for a location. Until that photo's state reaches
     * UploadState.UPLOADED, areAllPhotosUploaded on the location stays false and hasInCompleted
     * stays true.
     */
    fun addPhotoItem(context: Context, locationId: String, bookingId: String, path: String, photoType: PhotoType): Completable
    /**
     * Removes outdated local data of a location
     */
    fun removeOutdatedData(locationId: String): Completable

    /**
     * Saves or updates location data on the local device
     * @param request The updated location data with all changes
     */
    fun updateLocationOnLocal(request: LocalLocationDataRequestUpdate): Completable

    /**
     * Updates location data on the server
     * @param context Android context for file operations
     * @param localLocationData Location data to be updated
     * @param saveOnLocalIfFailed Whether to save locally if server update fails
     */
    fun updateLocationOnServer(
        context: Context,
        localLocationData: LocalLocationData,
        saveOnLocalIfFailed: Boolean = false
    ): Completable

    /**
     * Takes a LocalLocationDataRequestUpdate instead of a full LocalLocationData. Because data
     * follows the defaulted saveOnLocalIfFailed, a positional call must also pass
     * saveOnLocalIfFailed; otherwise pass data by name.
     */
    fun updateLocationOnServerV2(
        context: Context,
        saveOnLocalIfFailed: Boolean = false,
        data: LocalLocationDataRequestUpdate
    ): Completable

    /**
     * Updates the upload state of a specific photo in a location
     *
     * @param locationId The ID of the location containing the photo
     * @param path The photo file path
     * @param photoType The type of photo (goods, POD, or COD)
     * @param state The new upload state
     * @return Completable that completes when the update is done
     */
    fun updatePhotoState(
        locationId: String,
        path: String,
        photoType: PhotoType,
        state: UploadState,
        response: PreSignedFileResponse? = null,
    ): Completable

    /**
     * Retrieves location data from local storage synchronously
     *
     * @param locationId The ID of the location to retrieve
     * @return LocalLocationData or null if not found
     */
    @Throws
    fun getLocationData(locationId: String): LocalLocationData?

    /**
     * Retrieves location data from local storage as a [RxJava] [Maybe]
     *
     * @param locationId The ID of the location to retrieve
     * @return Maybe containing the location data or empty if not found
     */
    fun getLocalLocationData(locationId: String): Maybe<LocalLocationData>
    /**
     * Unlike getLocalLocationData, whose Maybe emits at most once, this Flow can emit many times
     * as the stored record changes. It keeps emitting until the collector is cancelled.
     */
    fun observeLocationData(locationId: String): Flow<LocalLocationData?>

    /**
     * Retrieves all location data from local storage
     *
     * @return Maybe containing list of location data or empty if none found
     */
    fun getAllLocalLocationData(): Maybe<List<LocalLocationData>>

    /**
     * Retrieves all reimbursement data from local storage for a specific booking
     *
     * @param bookingId The ID of the booking
     * @return Maybe containing list of reimbursement data or empty if none found
     */
    fun getLocalReimbursementDataOfBooking(bookingId: String): Maybe<List<LocalReimbursement>>

    /**
     * Ensures all photos in a location are uploaded
     *
     * @param context Android context for file operations
     * @param localLocationData Location containing photos to upload
     * @return Completable that completes when all photos are uploaded
     */
    fun ensurePhotosUploaded(context: Context, localLocationData: LocalLocationData): Completable

    /**
     * A Single always yields true or false, or an error, and never completes empty.
     * removeArrivedData clears the locally recorded arrived data of a location.
     */
    fun isLocalRecordedArrivedData(locationId: String): Single<Boolean>

    /**
     * Removes location data from local storage
     * @param locationId Unique identifier of the location to remove
     * @return Completable that completes on success or emits an error
     */
    fun deleteLocationData(locationId: String): Completable

    /**
     * Retrieves all locations associated with a specific booking
     * @param bookingId Unique identifier of the booking
     * @return Maybe containing list of associated locations
     */
    fun getLocationsOfBooking(bookingId: String): Maybe<List<LocalLocationData>>

    /**
     * Removes all location data associated with a specific booking
     * @param bookingId Unique identifier of the booking
     * @return Completable that completes on success or emits an error
     */
    fun deleteLocationDataOfBooking(bookingId: String): Completable

    /**
     * Clears the locally recorded arrived data of a location
     * @param locationId Unique identifier of the location
     * @return Completable that completes on success or emits an error
     */
    fun removeArrivedData(locationId: String): Completable

    /**
     * Clears the local reimbursement data of a booking
     * @param bookingId Unique identifier of the booking
     * @return Completable that completes on success or emits an error
     */
    fun removeLocalReimbursementData(bookingId: String): Completable
    /**
     * Undoes addPhotoItem. locationId, path and photoType together name the photo, as in
     * updatePhotoState.
     */
    fun removePhotoItem(
        locationId: String,
        path: String,
        photoType: PhotoType
    ): Completable
}
