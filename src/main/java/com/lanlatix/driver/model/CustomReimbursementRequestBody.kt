/*
 * Parcelable holder of a fee, reimbursement type, photo list and vehicle reimbursement id; every
 * field is mutable and defaults to null.
 */
package com.lanlatix.driver.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomReimbursementRequestBody(
    var fees: Double? = null,
    var reimbursementType: String? = null,
    var photos: List<FileRequestBody>? = null,
    var vehicleTypeReimbursementId: Int? = null,
) : Parcelable
