package com.lanlatix.driver.data.locations

/**
 * Central repository for file upload types.
 */
object LocationFileTypes {
    /**
     * Goods photos use "proof_of_delivery", not the location_ prefix the others share.
     */
    const val GOOD_FILE_TYPE = "proof_of_delivery"
    const val POD_FILE_TYPE = "location_pod"
    const val COD_FILE_TYPE = "location_cod"
    const val SIGNATURE_TYPE = "location_signature"
}
