/*
 * Declares one suspending operation that takes a context, an image file, a face-detect flag and a
 * field name, and returns a DataResult of nullable upload data.
 */
package com.lanlatix.driver.data.ndo_uploader

import android.content.Context
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.ndo_uploader.model.NdoImageUploadData
import java.io.File

interface NdoImageRepository {
    suspend fun processAndUpload(
        context: Context,
        file: File,
        needFaceDetect: Boolean,
        fieldName: String
    ): DataResult<NdoImageUploadData?>
}
