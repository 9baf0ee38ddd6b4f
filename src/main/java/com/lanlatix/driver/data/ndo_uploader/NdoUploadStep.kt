/*
 * Names the three upload stages, each with a lowercase text tag.
 */
package com.lanlatix.driver.data.ndo_uploader

enum class NdoUploadStep(val tag: String) {
    PRESIGN("presign"),
    S3_PUT("s3_put"),
    DOWNLOAD_URL("download_url")
}
