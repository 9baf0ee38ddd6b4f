// Part of the stand-in for the app's backend servers: the driver's own record, settings, devices,
// vehicle types, popups, competitor apps and the smaller driver-API calls (DriverService,
// SettingService, DevicesService, VehicleTypeService, PopupsService, CompetitorsService,
// FreshchatService, ChatService, ShortenUrlService, DeleteAccountService, AreaService,
// PositionTrackingService, DriverOnboardingServices).
package com.lanlatix.driver.backend

import com.google.gson.JsonObject

/** A driver in the keys DriverModel reads; [only] limits it to those keys ("only[]"). */
internal fun Backend.driverJson(driver: DriverRecord, only: List<String> = emptyList()): JsonObject {
    val vehicleType = vehicleTypes[driver.vehicleTypeId]
    val json = jsonOf(
        "id" to driver.id,
        "name" to driver.name,
        "email" to driver.email,
        "phone" to driver.phone,
        "country_code" to driver.countryCode,
        "approve_status" to driver.approveStatus,
        "driver_type" to driver.driverType,
        "fleet_partner_id" to driver.fleetPartnerId,
        "fleet_partner_name" to driver.fleetPartnerName,
        "vehicle_type_id" to driver.vehicleTypeId.toString(),
        "vehicle_type_name" to (vehicleType?.name ?: ""),
        "vehicles" to listOf(
            mapOf(
                "id" to driver.id.toString(), "plate_number" to driver.plateNumber,
                "vehicle_type_id" to driver.vehicleTypeId.toString(), "vehicle_type_name" to (vehicleType?.name ?: ""),
                "driver_id" to driver.id.toString(),
                "vehicle_attributes_array" to listOf(mapOf("key" to "plate_number", "name" to "Plate number", "value" to driver.plateNumber)),
                "photos" to driver.vehiclePhotos.map { (type, url) -> mapOf("id" to type, "photo_type" to type, "photo_name" to type.replace('_', ' '), "image_url" to url) }
            )
        ),
        "rating" to driver.rating,
        "referral_code" to driver.referralCode,
        "driver_image_url" to driver.imageUrl,
        "digital_signature_image_url" to driver.signatureUrl,
        "can_change_digital_signature" to true,
        "sms_confirmed_at" to driver.smsConfirmedAt,
        "must_update_password" to driver.mustUpdatePassword,
        "is_in_qs_section" to driver.inQsSection,
        "is_available" to driver.available,
        "is_waiting_new_gen_pod_to_submit" to bookings.values.any { it.driverId == driver.id && it.needPod && it.status == "delivery_completed" && !it.podSubmitted },
        "suspend_banned_app_type" to driver.suspendBannedAppType,
        "registered_address" to driver.registeredAddress,
        "restore_id" to driver.restoreId,
        "language" to driver.language,
        "bca_virtual_account" to "8808${driver.id}",
        "maintaining_hold" to driver.maintainingHold,
        "is_accept_immediate" to driver.acceptImmediate,
        "is_accept_schedule" to driver.acceptSchedule,
        "is_accept_full_day" to driver.acceptFullDay,
        "is_accept_long_haul" to driver.acceptLongHaul,
        "driver_onboarding_info" to driver.trainingCode?.let { mapOf("id" to "ob${driver.id}", "phone" to driver.phone, "training_code" to it, "aggregate_id" to "ob${driver.id}") }
    )
    if (only.isEmpty()) return json
    return JsonObject().apply { only.forEach { key -> json.get(key)?.let { add(key, it) } } }
}

/** The answer of the calls that return the driver: {"object": driver}. */
internal fun Backend.driverResult(driver: DriverRecord, request: HttpRequest): HttpResponse =
    ok(jsonOf("object" to driverJson(driver, request.params("only[]"))))

internal fun Backend.driverRoutes(r: Router) {
    r.get("/api/v3/drivers/me") { req -> authed(req) { driverResult(it, req) } }

    // One path for many changes; each caller sends only its own fields (DriverService, DriverApi,
    // LanlatixAPI). The answer is the driver as it now stands.
    r.put("/api/v3/drivers/me") { req ->
        authed(req) { driver ->
            updateDriver(driver, req) ?: driverResult(driver, req)
        }
    }

    r.get("/api/v3/settings/drivers") { req -> ok(settingsFor(driverOf(req)?.countryCode ?: req.header("country-code"))) }

    r.get("/api/v3/drivers/settings") { req ->
        val section = req.param("section_type") ?: return@get error(422, "section_type is required")
        ok(sectionSettings[section] ?: JsonObject())
    }

    r.get("/api/v3/service_areas/report_issue_link") { _ -> ok(jsonOf("driver_report_issue_url" to reportIssueUrl)) }

    r.get("/api/v3/freshchat/hotline_info") { req ->
        authed(req) { driver ->
            ok(
                jsonOf(
                    "user_type" to (req.param("user_type") ?: "driver"),
                    "restore_id" to driver.restoreId,
                    "custom_properties" to mapOf(
                        "driver_id" to driver.id.toString(), "driver_name" to driver.name,
                        "country_code" to driver.countryCode, "approve_status" to driver.approveStatus,
                        "vehicle_type" to (vehicleTypes[driver.vehicleTypeId]?.name ?: ""),
                        "fleet_partner" to (driver.fleetPartnerName ?: "")
                    )
                )
            )
        }
    }

    r.put("/api/v3/drivers/{id}/freshchat_restore_id") { req ->
        authed(req) { driver ->
            if (req.pathParam("id") != driver.id.toString()) return@authed error(403, "Not allowed")
            driver.restoreId = req.param("restore_id") ?: req.param("freshchat_restore_id")
            done()
        }
    }

    // A Firebase custom token: the Firebase Auth stand-in takes any, the uid is the driver.
    r.get("/api/v3/drivers/me/get_firebase_token") { req ->
        authed(req) { driver -> ok(jsonOf("firebase_token" to newJwt(driver, 3600, "firebase"))) }
    }

    r.get("/api/v3/drivers/me/inprogress_booking_ids") { req ->
        authed(req) { driver ->
            ok(jsonOf("data" to bookings.values.filter { it.driverId == driver.id && it.status in IN_PROGRESS }.map { it.id.toLong() }))
        }
    }

    // Bookings this driver was offered and let run out or declined.
    r.get("/api/v3/drivers/me/missed_booking_count") { req ->
        authed(req) { driver -> ok(jsonOf("missed_booking_count" to bookings.values.count { driver.id in it.declinedBy })) }
    }

    r.put("/api/v3/drivers/me/devices") { req ->
        authed(req) { driver ->
            driver.installedApps = req.params("installed_apps[]").ifEmpty { req.params("installed_apps") }
            done()
        }
    }

    r.put("/api/v3/drivers/me/recipient_notify") { req ->
        authed(req) { driver ->
            val booking = req.param("booking_id")?.toIntOrNull()?.let { bookings[it] }
            if (booking == null || booking.driverId != driver.id) error(404, "Booking not found") else done()
        }
    }

    r.post("/api/v3/drivers/send_sms_unmet_requirements") { req ->
        authed(req) { driver ->
            val unmet = req.params("unmet_requirements")
            sms.add(SmsRecord(driver.phone, "Requirements to meet: ${unmet.joinToString()} ${req.param("deeplink") ?: ""}".trim(), System.currentTimeMillis()))
            done()
        }
    }

    r.get("/api/v3/vehicle_types") { req ->
        val country = driverOf(req)?.countryCode
        ok(jsonOf("data" to vehicleTypes.values.filter { country == null || it.countryCode == country }.map { vehicleTypeJson(it) }))
    }

    r.get("/api/v3/vehicle_types/{id}") { req ->
        val type = req.pathParam("id").toIntOrNull()?.let { vehicleTypes[it] } ?: return@get notFound("Vehicle type")
        ok(jsonOf("object" to vehicleTypeJson(type)))
    }

    r.get("/api/v3/drivers/me/popups") { req ->
        authed(req) { _ ->
            ok(jsonOf("object" to popups.firstOrNull { it.text("popup_type") == req.param("popup_type") && it.text("area_id") == null }))
        }
    }

    r.get("/api/v3/service_areas/{id}/popups") { req ->
        ok(jsonOf("object" to popups.firstOrNull { it.text("popup_type") == req.param("popup_type") && it.text("area_id") == req.pathParam("id") }))
    }

    r.get("/api/v3/banned_apps") { req ->
        val driver = driverOf(req)
        val installed = driver?.installedApps.orEmpty()
        // Each app as CompetitorResponse reads it (its package under "package_names"); the
        // additional info says whether the driver's last reported apps hold a banned one.
        val result = jsonOf("data" to bannedApps.map { app -> app.deepCopy().apply { addProperty("package_names", app.text("package_name")) } })
        if (req.param("with_additional_info") == "true") {
            result.add("additional_info", jsonOf("driver_existed_banned_apps" to bannedApps.any { it.text("package_name") in installed }))
        }
        ok(result)
    }

    r.get("/api/v3/driver_onboarding/banned_apps") { _ -> ok(jsonOf("package_names" to bannedApps.map { it.text("package_name") })) }

    // The driver tells the server which banned apps were found (suspend) or that they are gone.
    r.put("/api/v3/drivers/competitor") { req ->
        authed(req) { driver ->
            if (req.param("is_suspended") == "true") {
                val ids = req.params("banned_app_ids[]")
                val apps = bannedApps.filter { it.text("id") in ids }
                driver.approveStatus = "suspend_competitor_app"
                driver.suspendBannedAppType = apps.firstOrNull()?.text("app_type") ?: "competitor_app"
                if (driver.available) {
                    driver.available = false
                    onAvailabilityChanged(driver)
                }
            } else if (driver.approveStatus == "suspend_competitor_app") {
                driver.approveStatus = "approved"
                driver.suspendBannedAppType = null
            }
            driverResult(driver, req)
        }
    }

    // The app reads the whole body as its QuickStartCheckListModel (no "object" wrapper).
    r.get("/api/v3/drivers/me/quick_start_checklist") { req -> authed(req) { ok(it.quickStartChecklist) } }

    r.put("/api/v3/drivers/me/quick_start_checklist") { req ->
        authed(req) { driver ->
            req.form.forEach { (key, values) -> driver.quickStartChecklist.addProperty(key, values.first()) }
            // A document part ("police_clearance_document", "vehicle_inspection_image1", ...)
            // gives "<name>_url" and puts its item ("police_clearance", ...) back to "pending".
            req.multipart.filter { it.fileName != null }.forEach { part ->
                val id = storeFile(part.contentType ?: "application/octet-stream", part.data)
                driver.quickStartChecklist.addProperty("${part.name}_url", fileUrl(id))
                driver.quickStartChecklist.addProperty("${part.name.removeSuffix("_document")}_status", "pending")
            }
            syncChecklistNode(driver)
            ok(driver.quickStartChecklist)
        }
    }

    // The driver's onboarding record at the top level, as DriverApi.getDriverOnboarding reads it.
    r.get("/api/v3/drivers/me/driver_onboarding") { req ->
        authed(req) { driver ->
            ok(
                jsonOf(
                    "name" to driver.name, "phone" to driver.phone, "address" to driver.registeredAddress,
                    "area_id" to driver.areaId?.toString(),
                    "vehicle_attributes" to mapOf("vehicle_type" to vehicleTypes[driver.vehicleTypeId]?.name),
                    "new_document_attributes" to driver.newDocuments,
                    "driver_onboarding_attachments" to driver.documentUrls,
                    "unapproved_fields" to driver.unmet
                )
            )
        }
    }

    r.put("/api/v3/drivers/me/driver_onboarding_info") { req ->
        authed(req) { driver ->
            req.form["name"]?.firstOrNull()?.let { driver.name = it }
            req.form["email"]?.firstOrNull()?.let { driver.email = it }
            // A signed agreement comes as photo_type "<document>_signature_<n>" and its image.
            val signed = req.form["attachments_attributes[][photo_type]"]?.firstOrNull()?.replace("_signature_", "_")
            req.multipart.filter { it.fileName != null }.forEach { part ->
                val id = storeFile(part.contentType ?: "application/octet-stream", part.data)
                driver.unmet.remove(part.name)
                if (part.name.contains("driver_image")) driver.imageUrl = fileUrl(id)
                if (signed != null && driver.newDocuments.remove(signed)) driver.documentUrls["${signed}_url"] = fileUrl(id)
            }
            driverResult(driver, req)
        }
    }

    r.get("/api/v3/drivers/me/chat_token") { req ->
        // A chat access token: the driver's chat identity is in its grants.
        authed(req) { driver -> ok(jsonOf("object" to mapOf("token" to newJwt(driver, 3600, "chat", mapOf("identity" to "driver_${driver.id}"))))) }
    }

    r.post("/api/v3/chat/channels") { req ->
        authed(req) { driver ->
            val booking = req.param("booking_id")?.toIntOrNull()?.let { bookings[it] }
            if (booking == null || booking.driverId != driver.id) error(404, "Booking not found") else done()
        }
    }

    r.get("/api/v3/shorten_urls/driver_onboarding") { req ->
        val driver = driverOf(req) ?: return@get error(401, "The token is not valid.")
        ok(jsonOf("url" to "https://apply.example/onboarding?training_code=${driver.trainingCode ?: ""}"))
    }

    r.get("/api/v3/shorten_urls/{token}") { req ->
        val target = shortUrls[req.pathParam("token")] ?: return@get notFound("Link")
        ok(jsonOf("url" to target))
    }

    // One location tracking of a booking stop (PositionTrackingService).
    r.post("/api/v3/position_trackings") { req ->
        authed(req) { driver ->
            val stop = req.param("object_id")?.toIntOrNull()?.let { findStop(it) }
            if (stop == null || stop.first.driverId != driver.id) error(404, "Location not found")
            else {
                stop.first.positionTrackings.add(req.jsonObject)
                done()
            }
        }
    }

    // Account deletion (DeleteAccountService): the reasons, then the deletion, which ends the
    // driver's sessions.
    r.get("/api/v3/drivers/me/delete_account_reasons") { req -> authed(req) { ok(jsonOf("data" to deletionReasons)) } }

    r.post("/api/v3/drivers/me/delete_account") { req ->
        authed(req) { driver ->
            val ids = req.params("delete_reason_ids")
            if (ids.isEmpty()) return@authed error(422, "Please choose a reason.")
            val other = deletionReasons.filter { it.text("id") in ids }.any { it.bool("other") == true }
            if (other && req.param("other_reason").isNullOrBlank()) return@authed error(422, "Please tell us the reason.")
            driver.approveStatus = "inactive"
            if (driver.available) {
                driver.available = false
                onAvailabilityChanged(driver)
            }
            accessTokens.values.removeAll { it == driver.id }
            done()
        }
    }

    // Service areas (AreaService).
    r.get("/api/v3/service_areas") { _ -> ok(jsonOf("data" to serviceAreas)) }

    r.get("/api/v3/service_areas/by_country") { req ->
        val onboarding = req.param("driver_onboarding_enabled")
        ok(serviceAreas.filter { onboarding != "true" || it.bool("driver_onboarding_enabled") == true }
            .groupBy { it.text("country_code").orEmpty().uppercase() })
    }

    r.get("/api/v3/service_areas/{id}/driver_onboarding_attributes") { req ->
        val area = serviceAreas.firstOrNull { it.text("id") == req.pathParam("id") } ?: return@get notFound("Service area")
        ok(jsonOf("object" to mapOf("vehicle_attribute_college" to (area.obj("vehicle_attributes")?.get(req.param("vehicle_type_id") ?: "") ?: toJson(emptyList<Any>())))))
    }

    r.get("/api/v3/service_areas/{id}/action_reasons") { req ->
        val type = req.param("reason_type") ?: ""
        ok(jsonOf("data" to ACTION_REASONS.filter { it.second == type }.mapIndexed { i, (text, _) -> mapOf("id" to i + 1, "description" to text, "other" to (text == "Other")) } +
            actionReasons.filter { it.text("reason_type") == type }))
    }

    r.get("/api/v3/service_areas/{id}/shipping_couriers") { _ ->
        ok(jsonOf("courier" to SHIPPING_COURIERS.map { mapOf("carrier_name" to it, "carrier_reference" to it.lowercase().replace(' ', '_')) }))
    }

    // Texts the server words for the app (suspension messages), by text code.
    r.get("/api/v3/dynamic_texts") { req ->
        ok(req.params("text_codes[]").associateWith { dynamicTexts[it] ?: JsonObject() })
    }

    // The driver-status service (OutService.sendInfoJoinRangerLine): the driver joined the
    // drivers' LINE group, one item of the onboarding checklist.
    r.post("/api/driver_update") { req ->
        val driver = req.param("id")?.toIntOrNull()?.let { drivers[it] } ?: return@post notFound("Driver")
        driver.quickStartChecklist.addProperty("join_ranger_line_status", "joined")
        syncChecklistNode(driver)
        done()
    }

    // The driver-onboarding gateway (DriverOnboardingServices): the checklist items still open.
    r.get("/v4/driver/onboarding/drivers/{id}/quick_start_checklists") { req ->
        val driver = drivers[req.pathParam("id").toIntOrNull()] ?: return@get notFound("Driver")
        ok(driver.quickStartChecklist.entrySet()
            .filter { it.key.endsWith("_status") && it.value.asString !in CHECKLIST_DONE }
            .map { mapOf("name" to it.key.removeSuffix("_status")) })
    }

    r.post("/v4/driver/onboarding/drivers/{id}/devices") { req ->
        val driver = drivers[req.pathParam("id").toIntOrNull()] ?: return@post notFound("Driver")
        driver.onboardingDevice = req.jsonObject
        done()
    }
}

internal val IN_PROGRESS = setOf("driver_accept_booking", "delivery_in_progress")

/** Checklist statuses (the app's words) of an item that needs nothing more from the driver. */
private val CHECKLIST_DONE = setOf("accepted", "joined", "package_sent")

private val ACTION_REASONS = listOf(
    "Wrong address" to "location_error", "Address can't be reached" to "location_error", "Other" to "location_error",
    "Customer asked to take the goods back" to "clawback_request", "Recipient refused the goods" to "clawback_request", "Other" to "clawback_request"
)

private val SHIPPING_COURIERS = listOf("Kerry Express", "Flash Express", "J&T Express")

private fun vehicleTypeJson(type: VehicleTypeRecord) = jsonOf("id" to type.id.toString(), "name" to type.name)

internal fun Backend.findStop(stopId: Int): Pair<BookingRecord, StopRecord>? {
    for (booking in bookings.values) booking.stops.firstOrNull { it.id == stopId }?.let { return booking to it }
    return null
}

internal fun Backend.storeFile(contentType: String, data: ByteArray): String {
    val id = newToken(8)
    files[id] = contentType to data
    return id
}

/** Applies the fields of a PUT drivers/me; an error answer when a change is refused. */
private fun Backend.updateDriver(driver: DriverRecord, req: HttpRequest): HttpResponse? {
    req.param("password")?.let { newPassword ->
        val approvalCode = req.param("approval_code")
        if (approvalCode != null && approvalCode != driver.approvalCode) return error(422, "The approval code is not correct.")
        if (approvalCode == null && req.param("current_password") != driver.password) return error(422, "The current password is not correct.")
        if (newPassword.length < 6) return error(422, "The password must have at least 6 characters.")
        driver.password = newPassword
        driver.mustUpdatePassword = false
    }
    req.param("is_available")?.let { value ->
        val available = value == "true"
        if (available && driver.approveStatus != "approved") return error(422, "Your account can't take bookings now.")
        if (available != driver.available) {
            driver.available = available
            onAvailabilityChanged(driver)
        }
    }
    req.param("language")?.let { driver.language = it }
    req.param("name")?.let { driver.name = it }
    req.param("email")?.let { driver.email = it }
    req.param("last_known_position_lat")?.toDoubleOrNull()?.let { driver.latitude = it }
    req.param("last_known_position_lng")?.toDoubleOrNull()?.let { driver.longitude = it }
    req.param("is_accept_immediate")?.let { driver.acceptImmediate = it == "true" }
    req.param("is_accept_schedule")?.let { driver.acceptSchedule = it == "true" }
    req.param("is_accept_full_day")?.let { driver.acceptFullDay = it == "true" }
    req.param("is_accept_long_haul")?.let { driver.acceptLongHaul = it == "true" }
    req.param("maintaining_hold_amount")?.toDoubleOrNull()?.let { amount ->
        if (amount < 0) return error(422, "The maintaining hold can't be negative.")
        driver.maintainingHold = amount
    }
    val phone = req.param("phone")
    if (phone != null && phone != driver.phone) {
        val country = req.param("country_code") ?: driver.countryCode
        if (findDriver(phone, country) != null) return error(422, "This phone number is already used.")
        driver.phone = phone
        driver.countryCode = country.lowercase()
        driver.smsConfirmedAt = 0
        sendSmsCode(driver)
    }
    req.multipart.firstOrNull { it.name == "digital_signature_attributes[image]" && it.data.isNotEmpty() }?.let { part ->
        driver.signatureUrl = fileUrl(storeFile(part.contentType ?: "image/jpeg", part.data))
    }
    return null
}
