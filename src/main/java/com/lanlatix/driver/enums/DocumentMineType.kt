package com.lanlatix.driver.enums

/** The MIME types of the documents drivers attach. */
enum class DocumentMineType(val type: String) {
    IMAGE("image/jpeg"),
    PDF("application/pdf");

    fun isType(mimeType: String?): Boolean = type.equals(mimeType, ignoreCase = true)
}
