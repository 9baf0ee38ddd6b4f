// Part of the stand-in for the app's backend servers: bookings on the driver API (BookingServices,
// the booking calls of DriverService, LocationService and the earnings calls of LanlatixAPI).
package com.lanlatix.driver.backend

import com.google.gson.JsonObject
import java.time.Instant

/** A booking in the keys BookingModel reads, as [viewer] may see it. */
internal fun Backend.bookingJson(booking: BookingRecord, viewer: DriverRecord?): JsonObject {
    val vehicleType = vehicleTypes[booking.vehicleTypeId]
    val driver = booking.driverId?.let { drivers[it] }
    val tolls = booking.stops.sumOf { it.tollsFees }
    val parking = booking.stops.sumOf { it.parkingFees }
    return jsonOf(
        "id" to booking.id.toString(),
        "booking_code" to booking.code,
        "display_booking_number" to booking.code,
        "status" to booking.status,
        "currency" to booking.currency,
        "time_type" to booking.timeType,
        "pickup_time" to booking.pickupTime,
        "note" to booking.note,
        "area_id" to booking.areaId,
        "company_real_name" to booking.companyName,
        "payment_method" to "cash",
        "locations" to booking.stops.map { stopJson(it) },
        "total_locations" to booking.stops.size,
        "customer" to mapOf(
            "id" to "c${booking.id}", "name" to booking.customerName,
            "first_name" to booking.customerName.substringBefore(' '),
            // The customer's phone is shown only to the driver of the booking.
            "phone" to if (viewer != null && booking.driverId == viewer.id) booking.customerPhone else null
        ),
        "vehicle_type" to mapOf("id" to booking.vehicleTypeId.toString(), "name" to (vehicleType?.name ?: "")),
        "driver" to driver?.let { mapOf("id" to it.id, "name" to it.name, "phone" to it.phone) },
        "customer_paying" to booking.customerPaying,
        "subtotal" to booking.customerPaying,
        "driver_earning" to booking.driverEarning,
        "driver_earning_net" to booking.driverEarningNet,
        "lanlatix_commission" to booking.commission,
        // What the platform adds to the customer's payment (insurance and the like): nothing here.
        "lanlatix_paying" to 0.0,
        // The fare's breakdown: the whole fare is the distance fee; this stand-in prices no extra
        // services, surcharges, bonuses, tips or bonds.
        "distance_fees" to booking.customerPaying,
        "way_point_fees" to 0.0,
        "cod_pod_fees" to 0.0,
        "surcharges_fees" to 0.0,
        "after_hour_service_fees" to 0.0,
        "out_of_service_area_fee" to 0.0,
        "additional_commissions" to 0.0,
        "commission_discount" to 0.0,
        "driver_security_bond" to 0.0,
        "driver_bonus_amount" to 0.0,
        "tipping_amount" to 0.0,
        "free_reimbursements" to 0.0,
        "full_day_selected_amount" to 0,
        // No customer change of the booking is waiting for the driver's review.
        "review_changes_timeout_at" to 0,
        "total_distance" to booking.totalDistance,
        "tolls_fees" to tolls,
        "parking_fees" to parking,
        "allow_tolls_fees" to booking.allowTollsFees,
        "allow_parking_fees" to booking.allowParkingFees,
        "allow_waiting_time_fees" to booking.allowWaitingTimeFees,
        "waiting_time_fees" to waitingTimeFees(booking),
        "reimbursements" to booking.reimbursements,
        "reimbursement_status" to booking.reimbursementStatus,
        "is_confirmed" to (booking.reconfirmed ?: false),
        "need_confirmation" to (booking.reconfirmed == null && booking.timeType != "now" && booking.driverId != null),
        "accepted_at" to booking.acceptedAt?.let { Instant.ofEpochSecond(it).toString() },
        "completed_at" to booking.completedAt,
        "is_assign_driver_booking" to (booking.assignedDriverId != null),
        // The end of an assigned booking's countdown (the request card and the details).
        "uberized_timeout_at" to booking.assignTimeoutAt,
        "pickup_later" to (booking.timeType != "now"),
        "cs_finding_driver_timeout_at" to booking.csFindingDriverTimeoutAt,
        "new_gen_pod" to booking.needPod,
        "is_waiting_pod_verification" to (booking.needPod && booking.podSubmitted && booking.status == "delivery_completed" && booking.pod?.bool("verified") != true),
        // Where the POD of a delivered booking stands: owed (the driver may send it), or sent and
        // waiting for CS; nothing once verified.
        "pod_verification_status" to when {
            !booking.needPod || booking.status != "delivery_completed" || booking.pod?.bool("verified") == true -> null
            booking.podSubmitted -> "verifying"
            else -> "verify_enable"
        },
        "is_hide_yellow_label" to false,
        "canceled_by_driver" to booking.canceledByDriver,
        "is_ltl" to false,
        "sb_varieties" to booking.smartVarieties,
        "smart_booking_varieties" to booking.smartVarieties,
        // For an offered booking: the driver's watch sets it matches.
        "watch_set_ids" to if (viewer != null && booking.driverId == null) matchingWatchSets(viewer, booking) else null,
        "enable_automatic_have_arrived" to booking.autoArrive,
        "automatic_have_arrived_radius" to booking.autoArriveRadius,
        "automatic_have_arrived_start_time" to booking.autoArriveStartMinutes,
        "auto_depart_radius" to booking.autoDepartRadius,
        "auto_depart_trigger_buffer_time" to booking.autoDepartBufferMinutes,
        "is_shopping" to (booking.shoppingOrder != null),
        "order" to booking.shoppingOrder
    )
}

/**
 * The waiting time the driver recorded at the stops (wait start to end), paid at the settings'
 * waiting_time_fee_per_minute.
 */
private fun Backend.waitingTimeFees(booking: BookingRecord): Double {
    val rate = settingsFor(booking.countryCode).double("waiting_time_fee_per_minute") ?: 0.0
    val minutes = booking.stops.sumOf { stop ->
        val start = stop.waitStartAt?.let { runCatching { java.time.OffsetDateTime.parse(it.replace(Regex("([+-]\\d{2})(\\d{2})$"), "$1:$2")) }.getOrNull() }
        val end = stop.waitEndAt?.let { runCatching { java.time.OffsetDateTime.parse(it.replace(Regex("([+-]\\d{2})(\\d{2})$"), "$1:$2")) }.getOrNull() }
        if (start != null && end != null) java.time.Duration.between(start, end).toMinutes().coerceAtLeast(0) else 0L
    }
    return Math.round(minutes * rate * 100) / 100.0
}

private fun stopJson(stop: StopRecord) = jsonOf(
    "id" to stop.id.toString(),
    "name" to stop.name,
    "description" to stop.description,
    "short_name" to stop.name,
    "latitude" to stop.latitude,
    "longitude" to stop.longitude,
    "location_type" to stop.type,
    "index" to stop.index,
    "recipient_name" to stop.recipientName,
    "recipient_first_name" to stop.recipientName.substringBefore(' '),
    "recipient_phone" to stop.recipientPhone,
    "need_pod" to stop.needPod,
    "need_cod" to stop.needCod,
    "collect_cash" to stop.collectCash,
    "driver_note" to stop.driverNote,
    "has_signature" to stop.hasSignature,
    "arrived_at" to stop.arrivedAt,
    "arrived_lat" to stop.arrivedLat,
    "arrived_lng" to stop.arrivedLng,
    "is_iha_recorded" to (stop.arrivedAt != null),
    "is_manual_iha_recorded" to (stop.arrivedAt != null),
    "tolls_fees" to stop.tollsFees,
    "parking_fees" to stop.parkingFees
)

/** Whether [driver] may see [booking] among the new requests. */
internal fun canSeeRequest(driver: DriverRecord, booking: BookingRecord): Boolean =
    (booking.status == "locating_driver" || booking.status == "cs_finding_driver") &&
        driver.approveStatus == "approved" && driver.fleetPartnerId.isNullOrEmpty() &&
        driver.vehicleTypeId == booking.vehicleTypeId && driver.id !in booking.declinedBy &&
        (booking.assignedDriverId == null || booking.assignedDriverId == driver.id)

/** Whether [driver] may read [booking] at all: the driver's own, or one offered to the driver. */
internal fun canRead(driver: DriverRecord, booking: BookingRecord): Boolean =
    booking.driverId == driver.id || canSeeRequest(driver, booking)

/** Runs [block] with the booking of the path's {id} that the driver may read, else 404. */
internal fun Backend.withBooking(req: HttpRequest, driver: DriverRecord, block: (BookingRecord) -> HttpResponse): HttpResponse {
    val booking = req.pathParam("id").toIntOrNull()?.let { bookings[it] }
    if (booking == null || !canRead(driver, booking)) return notFound("Booking")
    return block(booking)
}

/** Runs [block] with the driver's own booking of the path's {id}, else 404. */
internal fun Backend.withOwnBooking(req: HttpRequest, driver: DriverRecord, block: (BookingRecord) -> HttpResponse): HttpResponse {
    val booking = req.pathParam("id").toIntOrNull()?.let { bookings[it] }
    if (booking == null || booking.driverId != driver.id) return notFound("Booking")
    return block(booking)
}

/** Runs [block] with any booking of the path's {id}; accept answers "taken" rather than 404. */
internal fun Backend.withAnyBooking(req: HttpRequest, block: (BookingRecord) -> HttpResponse): HttpResponse {
    val booking = req.pathParam("id").toIntOrNull()?.let { bookings[it] } ?: return notFound("Booking")
    return block(booking)
}

/** The driver takes [booking]; an error answer when it can't be taken. */
internal fun Backend.acceptBooking(driver: DriverRecord, booking: BookingRecord): HttpResponse? {
    if (booking.driverId == driver.id) return null
    // 406 is how the app learns a booking is no longer available (NewBookingDetailsFragment).
    if (booking.driverId != null || booking.status !in setOf("locating_driver", "cs_finding_driver")) {
        return error(406, "This booking is no longer available.")
    }
    if (!canSeeRequest(driver, booking)) return error(406, "This booking is no longer available.")
    val maxInProgress = settingsFor(driver.countryCode).get("max_accepted_bookings")?.asInt
    if (maxInProgress != null && bookings.values.count { it.driverId == driver.id && it.status in IN_PROGRESS } >= maxInProgress) {
        return error(422, "You have reached the number of bookings you can hold.", case = "over_max_bookings")
    }
    booking.driverId = driver.id
    booking.status = "driver_accept_booking"
    booking.acceptedAt = nowSeconds()
    withdrawBooking(booking)
    return null
}

internal fun Backend.declineBooking(driver: DriverRecord, booking: BookingRecord) {
    booking.declinedBy.add(driver.id)
    withdrawBooking(booking, listOf(driver.id))
}

/** The driver gives back an accepted booking: it looks for a driver again. */
internal fun Backend.driverCancel(driver: DriverRecord, booking: BookingRecord): HttpResponse? {
    if (booking.status !in IN_PROGRESS) return error(422, "This booking can't be canceled now.")
    if (booking.status == "delivery_in_progress") return error(422, "The goods are on board; please contact support to cancel.")
    val penalty = driverPenalty(booking)
    if (penalty > 0) {
        booking.cancelLog = CancelLogRecord(nextId(), penalty)
        recordTransaction(driver, -penalty, "Cancellation fine for booking ${booking.code}", "cancel_fine", "debit", booking.id)
    }
    booking.canceledByDriver = true
    booking.driverId = null
    booking.acceptedAt = null
    booking.declinedBy.add(driver.id)
    booking.status = "locating_driver"
    booking.stops.forEach { it.arrivedAt = null; it.departedAt = null }
    offerBooking(booking)
    return null
}

/**
 * What the driver pays for giving back [booking]: the settings' driver_cancel_penalty_rate of the
 * driver's earning once the pickup is less than driver_cancel_penalty_hours away.
 */
internal fun Backend.driverPenalty(booking: BookingRecord): Double {
    val settings = settingsFor(booking.countryCode)
    val rate = settings.double("driver_cancel_penalty_rate") ?: 0.0
    val hours = settings.double("driver_cancel_penalty_hours") ?: 0.0
    val secondsToPickup = booking.pickupTime - nowSeconds()
    return if (rate > 0 && secondsToPickup < hours * 3600) Math.round(booking.driverEarning * rate * 100) / 100.0 else 0.0
}

/**
 * The approve_status the request lists carry: only a status that keeps the driver from bookings;
 * with one, the app shows its banner instead of the list.
 */
private fun blockingStatus(driver: DriverRecord): String? = driver.approveStatus.takeIf { it != "approved" }

/**
 * A request list of [list] for [driver], with the blocking status and what its screen shows: the
 * seconds left of a CS suspension, or the bookings and months an inactive driver fell short of.
 */
private fun Backend.requestListJson(driver: DriverRecord, list: List<BookingRecord>) = jsonOf(
    "data" to list.map { bookingJson(it, driver) }, "approve_status" to blockingStatus(driver),
    "remaining_suspend_time" to driver.suspendedUntil?.let { maxOf(it - nowSeconds(), 0L) },
    "bookings_number" to driver.inactivityBookings, "deactive_months" to driver.inactivityMonths
)

internal fun Backend.bookingRoutes(r: Router) {
    // The new requests of the driver: bookings looking for a driver that the driver may take. With
    // only_driver=true just the driver's state comes back (getDriverStatus).
    r.get("/api/v3/bookings/cards") { req ->
        authed(req) { driver ->
            val statuses = req.params("status[]").ifEmpty { listOf("locating_driver", "cs_finding_driver") }
            val vehicleTypeIds = req.params("vehicle_type_id[]")
            val list = if (req.param("only_driver") == "true") emptyList() else bookings.values.filter {
                it.status in statuses && canSeeRequest(driver, it) &&
                    (vehicleTypeIds.isEmpty() || it.vehicleTypeId.toString() in vehicleTypeIds)
            }
            ok(requestListJson(driver, list))
        }
    }

    r.post("/api/v3/drivers/me/retrieve_new_request_bookings") { req ->
        authed(req) { driver ->
            val ids = req.jsonObject.array("bookings").mapNotNull { (it as? JsonObject)?.text("id")?.toIntOrNull() }
            val list = ids.mapNotNull { bookings[it] }.filter { canSeeRequest(driver, it) }
            ok(requestListJson(driver, list))
        }
    }

    // The driver's bookings by tab; the tab's scope, pages of per_page, newest first except for
    // the upcoming ones.
    val myBookings: (HttpRequest) -> HttpResponse = { req ->
        authed(req) { driver ->
            val scope = req.param("scope") ?: "upcoming_driver"
            val mine = bookings.values.filter { it.driverId == driver.id || (it.canceledByDriver && driver.id in it.declinedBy) }
            val inScope = when (scope) {
                "upcoming_driver" -> mine.filter { it.driverId == driver.id && it.status in IN_PROGRESS }.sortedBy { it.pickupTime }
                "completed_driver" -> mine.filter { it.driverId == driver.id && it.status == "delivery_completed" }.sortedByDescending { it.id }
                "canceled_driver" -> mine.filter { it.status == "canceled" || (it.canceledByDriver && it.driverId != driver.id) }.sortedByDescending { it.id }
                else -> mine.sortedByDescending { it.id }
            }
            val sorted = if (req.param("sort_dir") == "asc" && scope != "upcoming_driver") inScope.reversed() else inScope
            // context=request (getTotalUpcomingBooking) asks for the bare list, without pages.
            if (req.param("context") == "request") ok(sorted.map { bookingJson(it, driver) })
            else page(req, sorted) { bookingJson(it, driver) }
        }
    }
    r.get("/api/v3/drivers/me/bookings", myBookings)
    r.get("/api/v3/drivers/me/bookings/cards", myBookings)

    val bookingDetail: (HttpRequest) -> HttpResponse = { req ->
        authed(req) { driver -> withBooking(req, driver) { ok(jsonOf("object" to bookingJson(it, driver))) } }
    }
    r.get("/api/v3/drivers/me/bookings/{id}", bookingDetail)
    r.get("/api/v3/bookings/{id}", bookingDetail)

    // One path, three answers picked by section_type (getDriverEarningNet, getMaxCap,
    // getAnotherServiceBooking).
    r.get("/api/v3/drivers/bookings/{id}") { req ->
        authed(req) { driver ->
            withBooking(req, driver) { booking ->
                when (req.param("section_type")) {
                    "driver_earning_net" -> ok(jsonOf("data" to mapOf("driver_earning_net" to booking.driverEarningNet)))
                    "driver_reimbursement_screen" -> {
                        val settings = settingsFor(booking.countryCode)
                        ok(
                            jsonOf(
                                "object" to mapOf(
                                    "maximum_cap_for_parking_fees" to (settings.double("maximum_cap_for_parking_fees") ?: 0.0),
                                    "maximum_cap_for_tolls_fees" to (settings.double("maximum_cap_for_tolls_fees") ?: 0.0)
                                )
                            )
                        )
                    }
                    else -> ok(jsonOf("object" to mapOf("id" to booking.id.toString(), "icons" to serviceIcons(booking, driver)), "data" to mapOf("driver_earning_net" to booking.driverEarningNet)))
                }
            }
        }
    }

    r.get("/api/v3/bookings/{id}/characteristic") { req ->
        authed(req) { driver -> withBooking(req, driver) { booking -> ok(jsonOf("booking_badges" to emptyList<Any>(), "is_lcl_booking" to (booking.stops.size > 2))) } }
    }

    r.get("/api/v3/bookings/{id}/locations/extra_requirements") { req ->
        authed(req) { driver -> withBooking(req, driver) { ok(jsonOf("data" to emptyList<Any>())) } }
    }

    // The booking's requirements the driver holds no badge for; the app tells of them when any.
    r.post("/api/v3/bookings/{id}/missing_requirements_badge_accreditation") { req ->
        authed(req) { driver ->
            withBooking(req, driver) { booking ->
                ok(jsonOf("title" to "Requirement not met", "content" to "This booking asks for:", "items" to booking.requirements - driver.badges.toSet()))
            }
        }
    }

    r.post("/api/v3/extra_requirements/at_least_badge_accreditation") { req -> authed(req) { done() } }

    r.post("/api/v3/bookings/{id}/accept") { req ->
        authed(req) { driver ->
            withAnyBooking(req) { booking -> acceptBooking(driver, booking) ?: ok(jsonOf("object" to bookingJson(booking, driver))) }
        }
    }

    r.post("/api/v3/bookings/{id}/decline") { req ->
        authed(req) { driver ->
            withBooking(req, driver) { booking ->
                declineBooking(driver, booking)
                done()
            }
        }
    }

    r.put("/api/v3/bookings/{id}/driver_cancel") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { booking -> driverCancel(driver, booking) ?: ok(jsonOf("object" to bookingJson(booking, driver))) } }
    }

    r.get("/api/v3/bookings/{id}/driver_penalty") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { ok(jsonOf("penalty_price_driver" to driverPenalty(it), "currency" to it.currency)) } }
    }

    r.put("/api/v3/bookings/{id}/reconfirm") { req ->
        authed(req) { driver ->
            withOwnBooking(req, driver) { booking ->
                if (req.param("is_accept") == "true") {
                    booking.reconfirmed = true
                    ok(jsonOf("object" to bookingJson(booking, driver)))
                } else {
                    booking.reconfirmed = false
                    driverCancel(driver, booking) ?: ok(jsonOf("object" to bookingJson(booking, driver)))
                }
            }
        }
    }

    r.put("/api/v3/bookings/{id}/rate_customer") { req ->
        authed(req) { driver ->
            withOwnBooking(req, driver) { booking ->
                if (booking.status != "delivery_completed") return@withOwnBooking error(422, "Only a completed booking can be rated.")
                booking.customerRating = req.form.mapValues { it.value.first() }
                done()
            }
        }
    }

    r.put("/api/v3/bookings/{id}/acknowledge") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { it.acknowledged = true; done() } }
    }

    r.put("/api/v3/bookings/{id}/reimbursements/driver_confirm") { req ->
        authed(req) { driver ->
            withOwnBooking(req, driver) { booking ->
                booking.reimbursementStatus = "driver_confirmed"
                booking.reimbursements.forEach { it.addProperty("is_confirmed", true) }
                done()
            }
        }
    }

    r.put("/api/v3/bookings/{id}/reimbursements/driver_claim") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { it.reimbursementStatus = "driver_claimed"; done() } }
    }

    r.put("/api/v3/bookings/{id}/pod_tracking") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { booking -> submitPod(booking, req.jsonObject) ?: done() } }
    }

    r.post("/api/v3/bookings/{id}/driver_feedback") { req ->
        authed(req) { driver ->
            withOwnBooking(req, driver) { booking ->
                booking.feedback = req.form.mapValues { it.value.first() } +
                    req.multipart.filter { it.fileName != null }.associate { it.name to fileUrl(storeFile(it.contentType ?: "image/jpeg", it.data)) }
                done()
            }
        }
    }

    // The app lost a radar node: the booking is written again for the driver if still open.
    r.post("/api/v3/drivers/bookings/{id}/unstuck_firebase") { req ->
        authed(req) { driver ->
            val booking = req.pathParam("id").toIntOrNull()?.let { bookings[it] } ?: return@authed notFound("Booking")
            withdrawBooking(booking, listOf(driver.id))
            offerBooking(booking)
            done()
        }
    }

    // Reimbursement fees and waiting time at one stop (LocationService.uploadReimbursement).
    r.put("/api/v3/locations/{id}/reimbursements") { req ->
        authed(req) { driver ->
            val (booking, stop) = req.pathParam("id").toIntOrNull()?.let { findStop(it) } ?: return@authed notFound("Location")
            if (booking.driverId != driver.id) return@authed notFound("Location")
            val body = req.jsonObject
            body.double("tolls_fees")?.let { stop.tollsFees = it }
            body.double("parking_fees")?.let { stop.parkingFees = it }
            done()
        }
    }

    // The signature step of a drop-off (LocationService.uploadSignature, multipart).
    r.put("/api/v3/locations/{id}/signature") { req ->
        authed(req) { driver ->
            val (booking, stop) = req.pathParam("id").toIntOrNull()?.let { findStop(it) } ?: return@authed notFound("Location")
            if (booking.driverId != driver.id) return@authed notFound("Location")
            stop.hasSignature = true
            stop.signedRecipientName = req.form["recipient_name"]?.firstOrNull() ?: stop.signedRecipientName
            stop.driverNote = req.form["driver_note"]?.firstOrNull() ?: stop.driverNote
            req.multipart.filter { it.fileName != null }.forEach { stop.photoIds.add(storeFile(it.contentType ?: "image/jpeg", it.data)) }
            done()
        }
    }

    // Earnings: this week by day, and all time by week (LanlatixAPI).
    r.get("/api/v3/drivers/me/this_weeek") { req ->
        authed(req) { driver ->
            val zone = java.time.ZoneOffset.UTC
            val today = java.time.LocalDate.now(zone)
            val monday = today.minusDays((today.dayOfWeek.value - 1).toLong())
            val days = (0 until 7).map { offset ->
                val day = monday.plusDays(offset.toLong())
                val from = day.atStartOfDay(zone).toEpochSecond()
                val to = from + 86399
                val done = completedBetween(driver, from, to)
                mapOf("day_of_week" to offset + 1, "completed" to done.size, "currency" to driver.currency,
                    "total_fees" to done.sumOf { it.driverEarningNet }, "from_date" to from, "to_date" to to, "day" to from)
            }
            val from = monday.atStartOfDay(zone).toEpochSecond()
            val to = from + 7 * 86400 - 1
            val week = completedBetween(driver, from, to)
            ok(
                jsonOf(
                    "currency" to driver.currency, "total_fees" to week.sumOf { it.driverEarningNet },
                    "from_date" to from, "to_date" to to, "completed" to week.size,
                    "upcoming" to bookings.values.count { it.driverId == driver.id && it.status == "driver_accept_booking" },
                    "accepted" to bookings.values.count { it.driverId == driver.id && (it.acceptedAt ?: 0) in from..to },
                    "this_week" to days
                )
            )
        }
    }

    r.get("/api/v3/drivers/me/view_all_earnings") { req ->
        authed(req) { driver ->
            val done = bookings.values.filter { it.driverId == driver.id && it.status == "delivery_completed" && it.completedAt != null }
            val weeks = done.groupBy { it.completedAt!! / (7 * 86400) }.toSortedMap(compareByDescending { it })
            val rows = weeks.map { (week, list) ->
                val from = week * 7 * 86400
                mapOf("day_of_week" to 0, "completed" to list.size, "currency" to driver.currency,
                    "total_fees" to list.sumOf { it.driverEarningNet }, "from_date" to from, "to_date" to from + 7 * 86400 - 1, "day" to from)
            }
            page(req, rows) { toJson(it) }
        }
    }
}

private fun Backend.completedBetween(driver: DriverRecord, from: Long, to: Long) =
    bookings.values.filter { it.driverId == driver.id && it.status == "delivery_completed" && (it.completedAt ?: -1) in from..to }

/** The service icons of a booking: one per extra it asks for, and one when it is offered to [driver] and matches a watch set. */
private fun Backend.serviceIcons(booking: BookingRecord, driver: DriverRecord): List<Map<String, Any?>> {
    val icons = mutableListOf<Map<String, Any?>>()
    if (booking.driverId == null && matchingWatchSets(driver, booking).isNotEmpty()) icons.add(mapOf("key_name" to "booking_matched_watch_set", "service_name" to "Matches your watch set", "mapped_service_type" to "watch_set", "mapped_service_id" to "booking_matched_watch_set"))
    if (booking.needPod) icons.add(mapOf("key_name" to "pod", "service_name" to "Proof of delivery", "mapped_service_type" to "extra_requirement", "mapped_service_id" to "pod"))
    if (booking.stops.any { it.needCod }) icons.add(mapOf("key_name" to "cod", "service_name" to "Cash on delivery", "mapped_service_type" to "extra_requirement", "mapped_service_id" to "cod"))
    return icons
}

/**
 * One page of [items]: page and per_page from the query, {"data": [...], "pagination": {...}},
 * where next_page is the query of the next page ("" on the last).
 */
internal fun <T> Backend.page(req: HttpRequest, items: List<T>, toJson: (T) -> Any?): HttpResponse {
    val pageNumber = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val perPage = req.param("per_page")?.toIntOrNull()?.coerceAtLeast(1) ?: 25
    val slice = items.drop((pageNumber - 1) * perPage).take(perPage)
    val hasNext = pageNumber * perPage < items.size
    val nextQuery = if (hasNext) {
        val rest = req.query.filterKeys { it != "page" }.flatMap { (k, vs) -> vs.map { v -> "${enc(k)}=${enc(v)}" } }
        "?" + (rest + "page=${pageNumber + 1}").joinToString("&")
    } else ""
    return ok(
        jsonOf(
            "data" to slice.map(toJson),
            "pagination" to mapOf(
                "previous_page" to if (pageNumber > 1) (pageNumber - 1).toString() else "",
                "total_count" to items.size,
                "next_page" to nextQuery,
                "per_page" to perPage
            )
        )
    )
}

private fun enc(text: String) = java.net.URLEncoder.encode(text, "UTF-8").replace("+", "%20")
