package com.lanlatix.driver.work_manager

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanlatix.driver.data.attachment_upload.UploadImageDataSource
import com.lanlatix.driver.data.booking.BookingDispatchingRepository
import com.lanlatix.driver.data.locations.local.LocalLocationData
import com.lanlatix.driver.data.locations.local.LocalLocationDataDao
import com.lanlatix.driver.data.locations.local.PhotoType
import com.lanlatix.driver.data.locations.local.PhotoUploadItem
import com.lanlatix.driver.data.locations.local.UploadState
import com.lanlatix.driver.model.FileRequestBody
import com.lanlatix.driver.model.PreSignedFileResponse
import com.lanlatix.driver.util.extensions.getContentType
import kotlinx.coroutines.rx2.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

class PhotoUploadWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams), KoinComponent {

    companion object {
        const val KEY_LOCATION_ID = "location_id"
        const val KEY_BOOKING_ID = "booking_id"

        /**
         * enqueue and cancel must build the same unique name for a location.
         */
        fun getWorkerId(locationId: String) = "PhotoUploadWorker_$locationId"

        fun enqueue(context: Context, locationId: String, bookingId: String) {
            val inputData = Data.Builder()
                .putString(KEY_LOCATION_ID, locationId)
                .putString(KEY_BOOKING_ID, bookingId)
                .build()

            val workRequest = OneTimeWorkRequest.Builder(PhotoUploadWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(inputData)
                .build()

            // KEEP drops a new request while work for this location is still pending or running,
            // so photos added during a run are picked up by the re-check in uploadIdleItems, not
            // by a second worker.
            WorkManager.getInstance(context).enqueueUniqueWork(
                getWorkerId(locationId),
                ExistingWorkPolicy.KEEP,  // Don't create duplicate work
                workRequest
            )
        }

        fun cancel(context: Context, locationId: String) {
            WorkManager.getInstance(context).cancelUniqueWork(getWorkerId(locationId))
        }
    }

    private val dao: LocalLocationDataDao by inject()
    private val dispatchingRepository: BookingDispatchingRepository by inject()
    private val uploadImageDataSource: UploadImageDataSource by inject()

    override suspend fun doWork(): Result {
        val locationId = inputData.getString(KEY_LOCATION_ID)
        // Without a location id there is nothing to process. Failing does not retry.
        if (locationId == null) {
            return Result.failure()
        }

        // Only one worker per location can run, so any UPLOADING item found at start was left by
        // an interrupted run. Without this reset it would never be IDLE again and never be
        // uploaded.
        return try {
            // Step 1: Reset any stuck in UPLOADING state
            resetStuckUploading(locationId)

            // Step 2: Upload IDLE items, then re-check for new items after each batch
            uploadIdleItems(locationId)
        } catch (e: Exception) {
            // Reached by errors outside the per-item try, such as DB reads or the UPLOADING write.
            // The work ends as failure with no retry.
            Result.failure()
        }
    }

    /**
     * Upload all IDLE items. After processing each batch,
     * re-read from DB to catch items the user may have added in the meantime.
     */
    private suspend fun uploadIdleItems(locationId: String): Result {
        // 1. Collect IDLE items snapshot
        val entity = dao.getLocation(locationId).blockingGet() ?: return Result.success()
        // Items come out in GOODS, POD, COD order, each list in stored order.
        val idleItems = collectIdleItems(entity)

        // 2. Nothing to upload → job done
        if (idleItems.isEmpty()) return Result.success()

        // 3. Upload snapshot
        for ((item, photoType) in idleItems) {
            uploadSingleItem(locationId, item, photoType)
        }

        // 4. Re-check DB for new IDLE items (user may have added photos during upload)
        val freshEntity = dao.getLocation(locationId).blockingGet() ?: return Result.success()
        val newIdleItems = collectIdleItems(freshEntity)

        return if (newIdleItems.isNotEmpty()) {
            // Another round only starts when new IDLE items exist. Each item processed leaves IDLE
            // (UPLOADED or FAILED) or has been removed, so rounds stop once the user stops adding
            // photos.
            uploadIdleItems(locationId)  // → next round
        } else {
            Result.success()  // → done
        }
    }

    /**
     * Upload a single photo item: read current state, mark UPLOADING,
     * pre-sign, upload to S3, then mark UPLOADED (or FAILED on error).
     */
    private suspend fun uploadSingleItem(
        locationId: String,
        item: PhotoUploadItem,
        photoType: PhotoType
    ) {
        // Check current state — skip if already handled (e.g. deleted or state changed)
        if (getCurrentState(locationId, item.path, photoType) != UploadState.IDLE) {
            return
        }

        updateState(locationId, item.path, photoType, UploadState.UPLOADING)

        // Errors from here on only mark this item FAILED and the loop continues. doWork still
        // returns success, and FAILED items are not picked up again by this worker.
        try {
            val file = File(item.path)
            if (!file.exists()) {
                updateState(locationId, item.path, photoType, UploadState.FAILED)
                return
            }

            // Extract index from the local file path
            val index = extractIndexFromPath(item.path)

            val response = preSignAndUpload(
                locationId,
                file,
                photoType,
                index,
            )
            updateState(
                locationId,
                item.path,
                photoType,
                UploadState.UPLOADED,
                response,
            )
        } catch (e: Exception) {
            updateState(locationId, item.path, photoType, UploadState.FAILED)
        }
    }

    /**
     * Pre-sign the file with S3 and upload it.
     * File name format: {type}_{locationId}_{index}.{ext}
     */
    private suspend fun preSignAndUpload(
        locationId: String,
        file: File,
        photoType: PhotoType,
        index: Int
    ): PreSignedFileResponse {
        // Falls back to "jpg" when the path has no dot.
        val extension = file.path.substringAfterLast(".", "jpg")
        val typePrefix = when (photoType) {
            PhotoType.GOODS -> "proof_of_delivery"
            PhotoType.POD -> "location_pod"
            PhotoType.COD -> "location_cod"
        }
        // Naming convention: {type}_{locationId}_{indexInLocation}.{ext}
        val fileName = "${typePrefix}_${locationId}_$index.${extension}"
        val fileRequestBody = FileRequestBody(
            fileName = fileName,
            mimeType = file.getContentType(),
            fileSize = file.length()
        )

        // Pre-sign
        val (preSignedFile, _) = dispatchingRepository
            .preSignFiles(listOf(fileRequestBody)).firstOrError().await()

        // Upload to S3
        uploadImageDataSource.uploadFileToS3(
            preSignedFile.preSignedUrl.toString(),
            file
        ).await()

        return preSignedFile
    }

    /**
     * Extract index from local file path for naming convention.
     * Returns the number after the last underscore of the file name, or 0 if there is none.
     */
    private fun extractIndexFromPath(path: String): Int {
        val fileName = path.substringAfterLast("/")
        val baseName = fileName.substringBeforeLast(".")
        // Take last segment after last underscore (the index in the path)
        val lastSegment = baseName.substringAfterLast("_")
        // For example, "/x/photo_12.jpg" gives 12. "/x/photo.jpg" and "/x/photo_a.jpg" give 0.
        return lastSegment.toIntOrNull() ?: 0
    }

    // ---- DB helpers: all state writes are read-then-update (never blindly overwrite) ----

    /**
     * Reset any UPLOADING items back to IDLE.
     */
    private suspend fun resetStuckUploading(locationId: String) {
        val entity = dao.getLocation(locationId).blockingGet() ?: return
        val stuckItems = listOfNotNull(
            entity.goodsPathList, entity.podPathList, entity.codPathList
        ).flatten().filter { it.state == UploadState.UPLOADING }
        if (stuckItems.isEmpty()) return

        // Items are changed in place on the loaded entity, then the whole entity is written back.
        stuckItems.forEach { it.state = UploadState.IDLE }
        dao.update(entity).await()
    }

    /**
     * Read the current state of a specific photo item from DB.
     * Returns null if item not found (e.g. physically deleted).
     */
    private fun getCurrentState(
        locationId: String,
        path: String,
        photoType: PhotoType
    ): UploadState? {
        val entity = dao.getLocation(locationId).blockingGet() ?: return null
        val list = getList(entity, photoType) ?: return null
        val item = list.find { it.path == path } ?: return null
        return item.state
    }

    /**
     * Read-then-update a single photo item's state by path + photoType.
     * If the item no longer exists in DB (physically deleted), skip silently.
     * Optionally updates the uploadedResponse field.
     */
    private suspend fun updateState(
        locationId: String,
        path: String,
        photoType: PhotoType,
        state: UploadState,
        response: PreSignedFileResponse? = null,
    ) {
        // The entity is read fresh on every write so changes made since the previous read are
        // kept. Nothing is written if the location or item is gone.
        val entity = dao.getLocation(locationId).blockingGet() ?: return
        val list = getList(entity, photoType) ?: return
        val mutableList = list.toMutableList()
        val idx = mutableList.indexOfFirst { it.path == path }
        if (idx < 0) return  // Item physically deleted, skip
        mutableList[idx] = mutableList[idx].copy(
            state = state,
            uploadedResponse = response ?: mutableList[idx].uploadedResponse,
        )
        when (photoType) {
            PhotoType.GOODS -> entity.goodsPathList = mutableList
            PhotoType.POD -> entity.podPathList = mutableList
            PhotoType.COD -> entity.codPathList = mutableList
        }
        dao.update(entity).await()
    }

    /** Get the PhotoUploadItem list for a given photo type from the entity */
    private fun getList(entity: LocalLocationData, photoType: PhotoType): List<PhotoUploadItem>? {
        return when (photoType) {
            PhotoType.GOODS -> entity.goodsPathList
            PhotoType.POD -> entity.podPathList
            PhotoType.COD -> entity.codPathList
        }
    }

    /** Collect all items in IDLE state across all photo types */
    private fun collectIdleItems(entity: LocalLocationData): List<Pair<PhotoUploadItem, PhotoType>> {
        val result = mutableListOf<Pair<PhotoUploadItem, PhotoType>>()
        entity.goodsPathList?.filter { it.state == UploadState.IDLE }?.forEach {
            result.add(it to PhotoType.GOODS)
        }
        entity.podPathList?.filter { it.state == UploadState.IDLE }?.forEach {
            result.add(it to PhotoType.POD)
        }
        entity.codPathList?.filter { it.state == UploadState.IDLE }?.forEach {
            result.add(it to PhotoType.COD)
        }
        return result
    }

    /** Check if there are any FAILED items */
    private fun hasFailedItems(entity: LocalLocationData): Boolean {
        return listOfNotNull(
            entity.goodsPathList, entity.podPathList, entity.codPathList
        ).flatten().any { it.state == UploadState.FAILED }
    }
}
