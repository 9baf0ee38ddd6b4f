/*
 * Holds one uploaded image's details and writes them by hand as a JSON object string.
 */
package com.lanlatix.driver.data.ndo_uploader.model

data class NdoImageUploadData(
    val streamId: String,
    val fileName: String,
    val fileSize: Long,
    val previewUrl: String,
) {
    companion object {
        const val EMPTY_JSON = "{}"
    }

    fun toJsonString(): String {
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled.
        fun String.escapeJson() = replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t")
        // For example, a fileName of a"b becomes "a\"b", while fileSize is written bare as a
        // number.
        return """{"streamId":"${streamId.escapeJson()}","fileName":"${fileName.escapeJson()}","fileSize":$fileSize,"previewUrl":"${previewUrl.escapeJson()}"}"""
    }
}
