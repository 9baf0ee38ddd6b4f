/*
 * Carries which upload step failed, and puts that step's tag and the cause's message in the
 * exception text.
 */
package com.lanlatix.driver.data.ndo_uploader

internal class NdoUploadException(
    val step: NdoUploadStep,
    cause: Throwable
) : Exception("NDO upload failed at step=${step.tag}: ${cause.message}", cause)
