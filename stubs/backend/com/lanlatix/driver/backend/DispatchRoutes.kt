// Part of the stand-in for the app's backend servers: the booking-dispatching and radar gateways
// (BookingDispatchingServices, BookingRadarServices v1/v2, NdoUploaderService) and the file hosts.
package com.lanlatix.driver.backend

import com.google.gson.JsonObject
import java.time.Instant

internal fun Backend.dispatchRoutes(r: Router) {
    // The gateway's /v1/ prefix is shared with the notification API, the cargo API and the radar;
    // their paths below it differ (bookings/, locations/, uploader/, booking-entry/ here).
    r.post("/v1/bookings/{id}/accept") { req ->
        authed(req) { driver ->
            withAnyBooking(req) { booking ->
                val lat = req.jsonObject.double("lat")
                val lng = req.jsonObject.double("lng")
                if (lat != null && lng != null) {
                    driver.latitude = lat
                    driver.longitude = lng
                }
                // The gateway answers with the booking itself, not wrapped in "object".
                acceptBooking(driver, booking) ?: ok(bookingJson(booking, driver))
            }
        }
    }

    r.post("/v1/bookings/{id}/decline") { req ->
        authed(req) { driver -> withBooking(req, driver) { declineBooking(driver, it); done() } }
    }

    r.put("/v1/bookings/{id}/driver_cancel") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { driverCancel(driver, it) ?: done() } }
    }

    r.get("/v1/booking-entry/bookings/{id}/driver_penalty") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { ok(jsonOf("penalty_price_driver" to driverPenalty(it), "currency" to it.currency)) } }
    }

    r.put("/v1/bookings/{id}/cancel_logs/fine_payment") { req ->
        authed(req) { driver ->
            val booking = req.pathParam("id").toIntOrNull()?.let { bookings[it] }
            val log = booking?.cancelLog
            // The log is the driver's when the driver gave the booking back, or was its driver when the customer canceled.
            if (booking == null || log == null || (booking.declinedBy.none { it == driver.id } && booking.driverId != driver.id)) return@authed notFound("Cancel log")
            if (req.jsonObject.text("bookingCancelLogID") != log.id.toString()) return@authed error(422, "The cancel log does not match this booking.")
            val status = req.jsonObject.text("status") ?: return@authed error(422, "status is required")
            // An appeal gives the fine back while it is looked at.
            if (status == "appeal" && log.status == "unpaid") {
                recordTransaction(driver, log.fine, "Fine appealed for booking ${booking.code}", "cancel_fine_appeal", "credit", booking.id)
            }
            log.status = status
            done()
        }
    }

    r.put("/v1/bookings/{id}/pod_tracking") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { booking -> submitPod(booking, req.jsonObject) ?: done() } }
    }

    r.post("/v1/bookings/{id}/submit_reimbursements") { req ->
        authed(req) { driver ->
            withOwnBooking(req, driver) { booking ->
                for (element in req.jsonObject.array("locations")) {
                    val location = element as? JsonObject ?: continue
                    val stop = booking.stops.firstOrNull { it.id.toString() == location.text("id") } ?: continue
                    location.obj("tolls")?.double("fees")?.let { stop.tollsFees = it; addReimbursement(booking, stop, "tolls", "Tolls", it) }
                    location.obj("parking")?.double("fees")?.let { stop.parkingFees = it; addReimbursement(booking, stop, "parking", "Parking", it) }
                    for (custom in location.array("reimbursements")) {
                        val item = custom as? JsonObject ?: continue
                        val type = item.text("reimbursementType") ?: "custom"
                        addReimbursement(booking, stop, type, type.replaceFirstChar { it.uppercase() }, item.double("fees") ?: 0.0)
                    }
                }
                booking.reimbursementStatus = "waiting_customer_confirmation"
                done()
            }
        }
    }

    r.put("/v1/bookings/{id}/driver_receive_reimbursements") { req ->
        authed(req) { driver ->
            withOwnBooking(req, driver) { booking ->
                if (booking.reimbursements.isEmpty()) return@withOwnBooking error(422, "There are no reimbursements to receive.")
                booking.reimbursementStatus = "confirmed"
                booking.reimbursements.forEach { it.addProperty("is_confirmed", true); it.addProperty("reimbursementStatus", "confirmed") }
                done()
            }
        }
    }

    r.post("/v1/bookings/{id}/position_tracking") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { it.positionTrackings.add(req.jsonObject); done() } }
    }

    r.post("/v1/bookings/{id}/vendor_rate") { req ->
        authed(req) { driver ->
            withOwnBooking(req, driver) { booking ->
                if (booking.status != "delivery_completed") return@withOwnBooking error(422, "Only a completed booking can be rated.")
                booking.vendorRating = req.jsonObject
                done()
            }
        }
    }

    // The steps at one stop; the path's id is the location (stop) id.
    r.put("/v1/locations/{id}/arrive") { req ->
        withStop(req) { driver, booking, stop ->
            if (booking.status !in IN_PROGRESS) return@withStop error(422, "This booking is not in progress.")
            val previous = booking.stops.getOrNull(stop.index - 1)
            if (previous != null && previous.departedAt == null) return@withStop error(422, "Please finish the previous location first.")
            val body = req.jsonObject
            stop.arrivedAt = body.text("arrivedAt")?.takeIf { it.isNotEmpty() } ?: Instant.now().toString()
            stop.arrivedLat = body.double("arrivedLat") ?: driver.latitude ?: 0.0
            stop.arrivedLng = body.double("arrivedLng") ?: driver.longitude ?: 0.0
            done()
        }
    }

    r.put("/v1/locations/{id}/wait") { req ->
        withStop(req) { _, _, stop ->
            if (stop.arrivedAt == null) return@withStop error(422, "You have not arrived at this location yet.")
            req.jsonObject.text("startAt")?.let { stop.waitStartAt = it }
            req.jsonObject.text("endAt")?.let { stop.waitEndAt = it }
            done()
        }
    }

    r.put("/v1/locations/{id}/depart") { req ->
        withStop(req) { driver, booking, stop ->
            if (stop.arrivedAt == null) return@withStop error(422, "You have not arrived at this location yet.")
            if (stop.departedAt != null) return@withStop done()
            val body = req.jsonObject
            if (stop.needPod && body.get("signature") == null && body.array("proofOfDeliveryPhotos").size() == 0 && body.array("podPhotos").size() == 0) {
                return@withStop error(422, "This location needs a proof of delivery.")
            }
            stop.departedAt = Instant.now().toString()
            stop.driverNote = body.text("driverNote") ?: stop.driverNote
            stop.signedRecipientName = body.text("recipientName") ?: stop.signedRecipientName
            if (body.get("signature") != null) stop.hasSignature = true
            listOf("proofOfDeliveryPhotos", "codPhotos", "podPhotos").forEach { key ->
                body.array(key).forEach { photo -> (photo as? JsonObject)?.text("streamId")?.let { stop.photoIds.add(it) } }
            }
            if (stop.type == "pickup" && booking.status == "driver_accept_booking") booking.status = "delivery_in_progress"
            if (booking.stops.all { it.departedAt != null }) completeBooking(driver, booking)
            done()
        }
    }

    r.put("/v1/locations/{id}/clawback") { req ->
        withStop(req) { _, _, stop -> stop.clawback = req.jsonObject; done() }
    }

    r.put("/v1/locations/{id}/report_error") { req ->
        withStop(req) { _, _, stop -> stop.reportedError = req.jsonObject; done() }
    }

    // Pre-signed uploads: each file gets an id and a URL here to PUT its bytes to. The temporary
    // uploader also takes the photos of drivers still applying, who have no session yet
    // (NdoUploaderService sends no Authorization).
    val preSign: (HttpRequest) -> HttpResponse = { req ->
        run {
            val answers = req.jsonArray.mapNotNull { element ->
                val file = element as? JsonObject ?: return@mapNotNull null
                val streamId = newToken(12)
                files[streamId] = (file.text("contentType") ?: file.text("fileCategory") ?: "application/octet-stream") to ByteArray(0)
                jsonOf(
                    "id" to streamId, "streamId" to streamId, "name" to file.text("name"), "fileName" to file.text("name"),
                    "contentType" to (file.text("contentType") ?: file.text("fileCategory")), "fileSize" to file.get("fileSize")?.asLong,
                    "updatedAt" to Instant.now().toString(), "preSignedUrl" to "$url/uploads/$streamId"
                )
            }
            ok(answers)
        }
    }
    r.post("/v1/uploader/temporary/pre-signed", preSign)

    // The download URL of an uploaded file or icon by its stream id (NdoUploaderService and the
    // mission icons of MissionRepositoryImp).
    val downloadUrl: (HttpRequest) -> HttpResponse = { req ->
        val streamId = req.param("streamId")
        if (streamId == null || streamId !in files) notFound("File") else ok(listOf(mapOf("key" to streamId, "value" to fileUrl(streamId))))
    }
    r.get("/v1/Download/url", downloadUrl)
    r.get("/v1/download/url", downloadUrl)

    // The radar: a ping says where an online driver is; unstuck asks which smart bookings are
    // still open and writes them again.
    for (version in listOf("v1", "v2")) {
        r.post("/$version/drivers/ping") { req ->
            authed(req) { driver ->
                req.jsonObject.double("latitude")?.let { driver.latitude = it }
                req.jsonObject.double("longitude")?.let { driver.longitude = it }
                if (driver.available) bookings.values.forEach { offerBooking(it) }
                done()
            }
        }
        r.post("/$version/radar/bookings/unstuck") { req ->
            authed(req) { driver ->
                val ids = req.jsonObject.array("booking_ids").mapNotNull { it.asString.toIntOrNull() }
                val valid = ids.mapNotNull { bookings[it] }.filter { canSeeRequest(driver, it) }
                valid.forEach { offerBooking(it) }
                ok(jsonOf("valid_booking_ids" to valid.map { it.id }))
            }
        }
    }
}

internal fun Backend.fileRoutes(r: Router) {
    // The bytes of a pre-signed upload (UploadImageService/NdoUploaderService.uploadToS3).
    r.put("/uploads/{id}") { req ->
        val id = req.pathParam("id")
        val known = files[id] ?: return@put notFound("Upload")
        if (uploadLimit.let { it != null && req.body.size > it }) return@put error(413, "Your proposed upload exceeds the maximum allowed size")
        files[id] = (req.contentType.ifEmpty { known.first }) to req.body
        done()
    }

    r.get("/files/{id}") { req ->
        val (type, data) = files[req.pathParam("id")] ?: return@get notFound("File")
        HttpResponse(200, data, type)
    }

    // An attachment record with its upload URL (UploadImageService.getPreSignedUrl).
    r.post("/api/v3/attachments/pre_signed_url") { req ->
        authed(req) { _ ->
            val id = newToken(12)
            files[id] = (req.jsonObject.text("content_type") ?: "application/octet-stream") to ByteArray(0)
            ok(jsonOf("attachment" to mapOf("object_id" to nextId(), "attachment_url" to "$url/uploads/$id", "display_url" to fileUrl(id))))
        }
    }
}

/** Runs [block] with the driver's stop of the path's {id}, else 404. */
private fun Backend.withStop(req: HttpRequest, block: (DriverRecord, BookingRecord, StopRecord) -> HttpResponse): HttpResponse =
    authed(req) { driver ->
        val found = req.pathParam("id").toIntOrNull()?.let { findStop(it) }
        if (found == null || found.first.driverId != driver.id) notFound("Location")
        else block(driver, found.first, found.second)
    }

private fun addReimbursement(booking: BookingRecord, stop: StopRecord, type: String, name: String, fees: Double) {
    booking.reimbursements.removeAll { it.text("location_id") == stop.id.toString() && it.text("reimbursement_type") == type }
    booking.reimbursements.add(
        jsonOf(
            "name" to name, "type" to type, "location_id" to stop.id.toString(), "fees" to fees,
            "display_fees" to "%.2f".format(fees), "is_confirmed" to false, "reimbursement_type" to type,
            "reimbursementStatus" to "waiting_customer_confirmation"
        )
    )
}

/** The last stop is done: the booking is completed and its commission taken from the wallet. */
internal fun Backend.completeBooking(driver: DriverRecord, booking: BookingRecord) {
    booking.status = "delivery_completed"
    booking.completedAt = nowSeconds()
    if (booking.commission > 0) {
        recordTransaction(driver, -booking.commission, "Commission for booking ${booking.code}", "commission", "debit", booking.id)
    }
    settleMissions(driver)
    if (booking.needPod) syncPodNodes(driver.id)
}

/** The proof of delivery of [booking]; verified at once when the settings say so. */
internal fun Backend.submitPod(booking: BookingRecord, body: JsonObject): HttpResponse? {
    if (booking.status !in setOf("delivery_in_progress", "delivery_completed")) return error(422, "This booking has no delivery to prove yet.")
    val pod = body.deepCopy()
    if (settingsFor(booking.countryCode).bool("is_pod_submit_auto_verify") == true) pod.addProperty("verified", true)
    booking.pod = pod
    booking.podSubmitted = true
    if (booking.needPod) booking.driverId?.let { syncPodNodes(it) }
    return null
}
