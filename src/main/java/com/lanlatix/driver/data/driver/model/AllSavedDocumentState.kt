package com.lanlatix.driver.data.driver.model

/**
 * The state of all onboarding documents together: all archived, all signed or archived, or some
 * still to be read or signed.
 */
enum class AllSavedDocumentState {
    ALL_ARCHIVED,
    All_SIGNED_PLUS_ARCHIVED,
    MIXED,
}
