/*
 * Pre-signs and uploads the proof-of-delivery pictures of one booking to S3, and returns one
 * pre-signed response or null for each uploaded picture. Run keeps only the pictures that have a
 * bitmap or a file and builds one upload request per picture. It waits for the pre-signed URLs,
 * then uploads all pictures in parallel through the repository's upload data source.
 */
package com.lanlatix.driver.data.booking

import com.lanlatix.driver.data.attachment_upload.UploadImageDataSource
import com.lanlatix.driver.enums.DocumentMineType
import com.lanlatix.driver.model.FileRequestBody
import com.lanlatix.driver.model.NotePicture
import com.lanlatix.driver.model.PreSignedFileResponse
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal class PreSignPodTrackingPhotoBlock(
    private val podTrackingList: ArrayList<NotePicture>?,
    private val repositoryImp: BookingDispatchingRepositoryImp,
    private val bookingId: String,
) {
    suspend fun run(): MutableList<PreSignedFileResponse?> = coroutineScope {

        // Indices below count only the kept pictures; for example, if the middle one of three has
        // neither bitmap nor file, the others become indices 0 and 1.
        val files = podTrackingList?.filter { it.bitmap != null || it.file != null } ?: emptyList()
        val fileRequestBodyList = files.mapIndexed { index, notePicture ->
            val fileName = if (notePicture.documentContentType == DocumentMineType.IMAGE.type
                && notePicture.bitmap != null
            ) {
                "pod_tracking_${bookingId}_$index.jpeg"
            } else {
                notePicture.file?.name
            }

            val fileSize = if (notePicture.documentContentType == DocumentMineType.IMAGE.type
                && notePicture.bitmap != null
            ) {
                notePicture.bitmap?.byteCount?.toLong()
            } else {
                notePicture.file?.length()
            }

            FileRequestBody(
                name = fileName,
                fileCategory = notePicture.documentContentType,
                fileSize = fileSize
            )
        }

        val preSignedFiles: Pair<List<PreSignedFileResponse>, Int> =
            if (fileRequestBodyList.isNotEmpty()) {
                // blockingGet holds the current thread until every pre-signed emission has
                // arrived; an error from preSignFiles is thrown here.
                repositoryImp.preSignFiles(fileRequestBodyList).toList()
                    .map { preSignedList -> preSignedList.map { it.first } to 0 }
                    .blockingGet()
            } else {
                emptyList<PreSignedFileResponse>() to 0
            }

        // Upload images and files in parallel using async/await
        val deferredList = files.mapIndexed { index, notePicture ->
            async {
                // Bridges the Rx upload callbacks into a suspend result; a failed upload completes
                // with null instead of throwing, so awaitAll is not aborted by upload errors.
                val deferred = CompletableDeferred<PreSignedFileResponse?>()
                // Matches by position, so picture i uses the i-th pre-signed response; a shorter
                // response list leaves the trailing pictures null.
                val preSignedFileResponse = preSignedFiles.first.getOrNull(index)

                if (preSignedFileResponse != null) {
                    if (notePicture.documentContentType == DocumentMineType.IMAGE.type &&
                        notePicture.bitmap != null
                    ) {
                        val disposable = repositoryImp.uploadImageDataSource.uploadImageToS3(
                            preSignedFileResponse.preSignedUrl.toString(),
                            notePicture.bitmap!!,
                            "booking_tracking_photo",
                            preSignedFileResponse.fileName.toString()
                        ).subscribe(
                            { deferred.complete(preSignedFileResponse) },
                            { deferred.complete(null) }
                        )
                    } else if (notePicture.file != null) {
                        // Also reached by image pictures that have no bitmap but do have a file.
                        val disposable = repositoryImp.uploadImageDataSource.uploadFileToS3(
                                preSignedFileResponse.preSignedUrl.toString(),
                                notePicture.file!!
                            ).subscribe(
                                { deferred.complete(preSignedFileResponse) },
                                { deferred.complete(null) }
                            )
                    } else {
                        deferred.complete(null)
                    }
                } else {
                    deferred.complete(null)
                }

                // Suspends until one of the subscribe callbacks fires; the final list keeps the
                // order of the kept pictures.
                deferred.await()
            }
        }

        // Wait for all uploads to complete and collect the pre-signed responses
        deferredList.awaitAll().toMutableList()
    }
}
