package com.lanlatix.driver.networking.request_params

/**
 * Query parameters of the booking calls. Keys ending in "[]" hold a list and are sent once per
 * element (see CustomRetrofitMap). "include[]" names the relations embedded in the booking,
 * "only[]" limits the returned fields and section_type asks for one section of a booking.
 */
object BookingParams {

    /** The relations a booking's detail screens read. */
    fun getParamsForBookingDetail(): HashMap<String?, Any?> {
        val body = HashMap<String?, Any?>()
        body["include[]"] = arrayListOf(
            "locations",
            "locations.extra_requirement_locations",
            "locations.position_trackings",
            "customer",
            "company",
            "driver",
            "vehicle",
            "vehicle_type",
            "service_type",
            "booking_tracking",
            "booking_tracking.photos",
            "driver_feedback",
            "driver_feedback.attachments",
            "booking_attachments",
            "booking_badges",
            "booking_extra_requirements",
            "custom_reimbursements",
            "reimbursements",
            "payment",
            "settlement_details",
            "order.order_items"
        )
        return body
    }

    /** Only the customer's note and the booking's attachments. */
    fun getParamsForBookingNoteAndAttachment(): HashMap<String, Any?> {
        val body = HashMap<String, Any?>()
        body["include[]"] = arrayListOf("booking_attachments", "auto_attachments")
        body["only[]"] = arrayListOf("id", "note", "vehicle_default_note", "booking_attachments", "auto_attachments")
        return body
    }

    /** The service icons of a booking. */
    fun getParamsForAnotherBookingService(): HashMap<String, Any?> {
        val body = HashMap<String, Any?>()
        body["section_type"] = "icons"
        return body
    }

    /** A new request's details, for the smart-booking varieties and watch sets it was sent for. */
    fun getParamsForBookingNewRequest(
        smartBookingVarieties: List<String?>?,
        sbUsecase: String?,
        watchSetIds: List<Int>?
    ): HashMap<String, Any?> {
        val body = HashMap<String, Any?>()
        body.putAll(getParamsForBookingDetail().filterKeys { it != null }.mapKeys { it.key!! })
        putSmartBookingParams(body, smartBookingVarieties, sbUsecase, watchSetIds)
        return body
    }

    /** The net the driver earns on a booking, for the same varieties and watch sets. */
    fun getParamsForDriverEarningNet(
        smartBookingVarieties: List<String?>?,
        sbUsecase: String?,
        watchSetIds: List<Int>?
    ): HashMap<String, Any?> {
        val body = HashMap<String, Any?>()
        body["section_type"] = "driver_earning_net"
        putSmartBookingParams(body, smartBookingVarieties, sbUsecase, watchSetIds)
        return body
    }

    // Empty lists and a null use case are left out.
    private fun putSmartBookingParams(
        body: HashMap<String, Any?>,
        smartBookingVarieties: List<String?>?,
        sbUsecase: String?,
        watchSetIds: List<Int>?
    ) {
        if (!smartBookingVarieties.isNullOrEmpty()) body["sb_varieties[]"] = smartBookingVarieties
        sbUsecase?.let { body["sb_usecase"] = it }
        if (!watchSetIds.isNullOrEmpty()) body["watch_set_ids[]"] = watchSetIds
    }
}
