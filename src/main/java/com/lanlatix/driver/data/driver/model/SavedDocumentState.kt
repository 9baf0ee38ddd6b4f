package com.lanlatix.driver.data.driver.model

/**
 * Where the driver is with one onboarding document: it still has to be read, then signed; once
 * signed it is archived.
 */
enum class SavedDocumentState {
    NEED_READ,
    NEED_SIGN,
    SIGNED,
    ARCHIVED,
}
