// Part of the stand-in for the app's backend servers: the cargo API of the load board
// (LoadBoardSearchService, LoadBoardConfigurationService, ShipmentService) and the LTL calls of the
// cargo driver API (LtlBookingService). The cargo API speaks camelCase and wraps answers as
// {"isSuccess": true, "data": ...}.
package com.lanlatix.driver.backend

import com.google.gson.JsonObject
import java.time.Instant

private val HANDLING_UNITS = listOf("pallet" to "Pallet", "carton" to "Carton", "crate" to "Crate", "bag" to "Bag")
private val LOCATION_SERVICES = listOf("loading_dock" to "Loading dock", "forklift" to "Forklift", "lift_gate" to "Lift gate")
private val ADDITIONAL_SERVICES = listOf("fragile" to "Fragile handling", "insurance" to "Insurance", "wrapping" to "Wrapping")
private val TRANSPORT_TYPES = listOf("ltl" to "Less than truckload", "ftl" to "Full truckload")

internal fun Backend.loadBoardRoutes(r: Router) {
    // Shipments open for bids: tabFilter "New" (all open), "Watching" (pinned by the driver); the
    // pickup and delivery filters keep those within radius km of a point; pages of pageSize.
    r.post("/v1/shipments/browse") { req ->
        cargo(req) { driver ->
            val body = req.jsonObject
            val filter = body.obj("filterQuery") ?: JsonObject()
            val country = filter.text("countryCode")?.lowercase() ?: driver.countryCode
            var list = shipments.values.filter { it.statusValue == "open" && it.countryCode == country }
            if (filter.text("tabFilter") == "Watching") list = list.filter { driver.id in it.pinnedBy }
            list = list.filter { within(filter.array("pickupsFilter"), listOf(it.pickup)) && within(filter.array("deliveriesFilter"), it.destinations) }
            val units = filter.array("handlingUnitIdFilter").map { it.asString }
            if (units.isNotEmpty()) list = list.filter { s -> s.items.any { it.text("handlingUnitId") in units } }
            val from = filter.text("pickupStartDateFilter")?.let { parseIso(it) }
            val to = filter.text("pickupEndDateFilter")?.let { parseIso(it) }
            list = list.filter { (from == null || it.pickupDate >= from) && (to == null || it.pickupDate <= to) }
            list = when (filter.text("sortFilter")) {
                "price" -> list.sortedBy { it.customerPrice }
                "distance" -> list.sortedBy { it.totalDistance }
                else -> list.sortedBy { it.pickupDate }
            }
            if (filter.text("sortFilterOrder") == "1") list = list.reversed()
            val page = body.text("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val size = body.text("pageSize")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
            val slice = list.drop((page - 1) * size).take(size)
            cargoOk(mapOf("data" to slice.map { summaryJson(it, driver) }, "page" to page, "total" to list.size))
        }
    }

    r.get("/v1/shipments/summary/handling-units") { req ->
        cargo(req) { driver ->
            val open = shipments.values.filter { it.statusValue == "open" && it.countryCode == driver.countryCode }
            cargoOk(HANDLING_UNITS.map { (key, name) ->
                mapOf("id" to key, "name" to name, "totalShipment" to open.count { s -> s.items.any { it.text("handlingUnitId") == key } })
            })
        }
    }

    r.get("/v1/shipments/summary/location-types") { req ->
        cargo(req) { driver ->
            val open = shipments.values.filter { it.statusValue == "open" && it.countryCode == driver.countryCode }
            cargoOk(LOCATION_SERVICES.map { (key, name) ->
                mapOf("locationServiceId" to key, "name" to name, "totalShipment" to open.count { s ->
                    (listOf(s.pickup) + s.destinations).any { a -> a.array("locationServices").any { it.asString == key } }
                })
            })
        }
    }

    r.get("/v1/configurations/handling-units") { req -> cargo(req) { cargoOk(HANDLING_UNITS.map { (k, n) -> mapOf("key" to k, "name" to n, "pluralName" to n + "s") }) } }
    r.get("/v1/configurations/transport-types") { req -> cargo(req) { cargoOk(TRANSPORT_TYPES.map { (k, n) -> mapOf("id" to k, "name" to n) }) } }
    r.get("/v1/configurations/additional-services") { req -> cargo(req) { cargoOk(ADDITIONAL_SERVICES.map { (k, n) -> mapOf("key" to k, "name" to n) }) } }
    r.get("/v1/configurations/location-services") { req -> cargo(req) { cargoOk(LOCATION_SERVICES.map { (k, n) -> mapOf("key" to k, "name" to n) }) } }

    // The bidding rules of a country, from its settings (load_board_* keys).
    r.get("/v1/configurations/driver-settings") { req ->
        cargo(req) { driver ->
            val settings = settingsFor(req.param("countryCode") ?: driver.countryCode)
            val pairs = listOf("expiredTime", "minRadius", "maxRadius", "termConditionsUrl", "cancelPolicyUrl").mapNotNull { key ->
                val snake = "load_board_" + key.replace(Regex("([A-Z])")) { "_" + it.value.lowercase() }
                settings.text(snake)?.let { mapOf("key" to key, "value" to it) }
            }
            ok(jsonOf("data" to pairs))
        }
    }

    r.get("/v1/shipments/items") { req ->
        cargo(req) { _ ->
            val ids = req.params("shipmentIds")
            ok(ids.mapNotNull { shipments[it] }.associate { s ->
                s.id to s.items.map { item ->
                    item.deepCopy().apply {
                        addProperty("shipmentId", s.id)
                        if (!has("unitQuantity")) add("unitQuantity", get("quantity") ?: toJson(0))
                        if (!has("handlingUnitId")) addProperty("handlingUnitId", "")
                    }
                }
            })
        }
    }

    r.get("/v1/shipments/customer-attachments") { req ->
        cargo(req) { _ -> ok(req.params("ltlBookingIds").associateWith { emptyList<Any>() }) }
    }

    r.get("/v1/shipments/{id}") { req ->
        cargo(req) { driver ->
            val s = shipments[req.pathParam("id")] ?: return@cargo notFound("Shipment")
            s.viewedBy.add(driver.id)
            cargoOk(detailJson(s, driver))
        }
    }

    r.post("/v1/shipments/{id}/pin") { req ->
        cargo(req) { driver -> shipments[req.pathParam("id")]?.let { it.pinnedBy.add(driver.id); done() } ?: notFound("Shipment") }
    }

    r.post("/v1/shipments/{id}/unpin") { req ->
        cargo(req) { driver -> shipments[req.pathParam("id")]?.let { it.pinnedBy.remove(driver.id); done() } ?: notFound("Shipment") }
    }

    r.get("/v1/shipments/{id}/notes") { req ->
        cargo(req) { _ ->
            val s = shipments[req.pathParam("id")] ?: return@cargo notFound("Shipment")
            ok(s.notes.mapIndexed { i, note -> mapOf("id" to "${s.id}-n$i", "content" to note, "createdAt" to Instant.ofEpochMilli(s.pickupDate).toString()) })
        }
    }

    r.get("/v1/shipments/{id}/relation") { req ->
        cargo(req) { _ ->
            val s = shipments[req.pathParam("id")] ?: return@cargo notFound("Shipment")
            ok(jsonOf("ftlId" to if (s.driverId != null) s.id else null, "comboId" to null))
        }
    }

    // The bids on a shipment; a driver sees the prices of all bids and the status of their own.
    r.post("/v1/quotes/search") { req ->
        cargo(req) { driver ->
            val body = req.jsonObject
            val shipmentId = body.text("shipmentId") ?: return@cargo error(422, "shipmentId is required")
            var list = quotes.filter { it.shipmentId == shipmentId }
            list = if (body.text("sort") == "createdDate") list.sortedBy { it.createdAt } else list.sortedBy { it.price }
            if (body.text("sortOrder").equals("desc", ignoreCase = true)) list = list.reversed()
            val page = body.text("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val size = body.text("pageSize")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
            cargoOk(mapOf("data" to list.drop((page - 1) * size).take(size).map { quoteJson(it, driver) }, "page" to page, "total" to list.size))
        }
    }

    // A bid: the price and the proposed time at each address. One open bid per driver and
    // shipment; a new one replaces it.
    r.post("/v1/quotes") { req ->
        cargo(req) { driver ->
            val body = req.jsonObject
            val s = body.text("ShipmentId")?.let { shipments[it] } ?: return@cargo notFound("Shipment")
            val price = body.double("Price")
            val addresses = (listOf(s.pickup) + s.destinations).mapNotNull { it.text("id") }.toSet()
            val proposed = body.array("TransitTimes").mapNotNull { (it as? JsonObject)?.text("ShipmentAddressId") }.toSet()
            when {
                s.statusValue != "open" -> error(422, "This shipment is no longer open for bids.")
                price == null || price <= 0 -> error(422, "Please enter a price.")
                !addresses.containsAll(proposed) -> error(422, "A proposed time names an unknown address.")
                else -> {
                    quotes.filter { it.shipmentId == s.id && it.driverId == driver.id && it.status == "pending" }.forEach { it.status = "replaced" }
                    quotes.add(QuoteRecord("q${nextId()}", s.id, driver.id, price, s.currency, System.currentTimeMillis(), body))
                    done()
                }
            }
        }
    }

    // LTL bookings of the cargo driver API (/cargo_api/v1/): the booking a won bid became.
    r.get("/cargo_api/v1/bookings/{id}/true_combo_customers") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { booking -> ok(jsonOf("data" to listOf(mapOf("uuid" to booking.code, "customer" to mapOf("id" to "c${booking.id}", "name" to booking.customerName, "first_name" to booking.customerName.substringBefore(' '), "phone" to booking.customerPhone))))) } }
    }
    r.get("/cargo_api/v1/bookings/{id}/review_changes") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { ok(jsonOf("object" to bookingJson(it, driver))) } }
    }
    r.put("/cargo_api/v1/bookings/{id}/review_changes/accept") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { it.acknowledged = true; ok(jsonOf("success" to true)) } }
    }
    r.put("/cargo_api/v1/bookings/{id}/review_changes/decline") { req ->
        authed(req) { driver -> withOwnBooking(req, driver) { booking -> driverCancel(driver, booking) ?: ok(jsonOf("success" to true)) } }
    }
}

/** A bid of [driverId] on [shipmentId], as the app's POST /v1/quotes would place it. */
fun Backend.addQuote(shipmentId: String, driverId: Int, price: Double): QuoteRecord = synchronized(this) {
    val s = shipments.getValue(shipmentId)
    QuoteRecord("q${nextId()}", s.id, driverId, price, s.currency, System.currentTimeMillis(), JsonObject()).also { quotes.add(it) }
}

/** The accounting side's choice of a bid: the shipment is booked by that driver. */
fun Backend.acceptQuote(quoteId: String) = synchronized(this) {
    val quote = quotes.first { it.id == quoteId }
    val shipment = shipments.getValue(quote.shipmentId)
    quotes.filter { it.shipmentId == shipment.id && it.status == "pending" }.forEach { it.status = if (it === quote) "accepted" else "rejected" }
    shipment.status = 7
    shipment.statusValue = "booked"
    shipment.driverId = quote.driverId
}

private fun Backend.cargo(req: HttpRequest, block: (DriverRecord) -> HttpResponse): HttpResponse = authed(req, block)

private fun Backend.cargoOk(data: Any?): HttpResponse = ok(jsonOf("isSuccess" to true, "data" to data))

/** Whether every filter point (location + radius km) has one of [addresses] within its radius. */
private fun within(filters: com.google.gson.JsonArray, addresses: List<JsonObject>): Boolean = filters.all { element ->
    val filter = element as? JsonObject ?: return@all true
    val point = filter.obj("location") ?: return@all true
    val radius = filter.double("radius") ?: 5.0
    addresses.any { a ->
        val l = a.obj("location") ?: return@any false
        distanceKm(point.double("latitude") ?: 0.0, point.double("longitude") ?: 0.0, l.double("latitude") ?: 0.0, l.double("longitude") ?: 0.0) <= radius
    }
}

internal fun Backend.cargoAddress(place: Triple<String, Double, Double>, date: Long): JsonObject = jsonOf(
    "id" to "a${nextId()}", "address" to place.first, "shortAddress" to place.first.substringBefore(','),
    "latestByDate" to Instant.ofEpochMilli(date).toString(), "location" to mapOf("latitude" to place.second, "longitude" to place.third),
    "locationServices" to emptyList<String>(), "photos" to emptyList<Any>(), "status" to "pending"
)

private fun Backend.addressesJson(s: ShipmentRecord) =
    mapOf("pickup" to s.pickup, "lastDestination" to s.destinations.lastOrNull(), "destinations" to s.destinations)

private fun Backend.summaryJson(s: ShipmentRecord, driver: DriverRecord): Map<String, Any?> {
    val bids = quotes.filter { it.shipmentId == s.id && it.status == "pending" }
    return mapOf(
        "id" to s.id, "title" to s.title, "completedDate" to "", "pickupDate" to Instant.ofEpochMilli(s.pickupDate).toString(),
        "totalDistance" to s.totalDistance, "customerPrice" to s.customerPrice, "lowestBid" to (bids.minOfOrNull { it.price }?.toInt() ?: 0),
        "customerCurrency" to s.currency, "changedStatusDate" to "", "totalQuotes" to bids.size, "totalDestination" to s.destinations.size,
        "itemSummary" to s.items.sumOf { it.text("quantity")?.toIntOrNull() ?: 0 },
        "totalWeight" to s.items.sumOf { it.double("weight") ?: 0.0 }, "attachments" to emptyList<Any>(), "items" to s.items,
        "addresses" to addressesJson(s), "isPin" to (driver.id in s.pinnedBy)
    )
}

private fun Backend.detailJson(s: ShipmentRecord, driver: DriverRecord): Map<String, Any?> {
    val bids = quotes.filter { it.shipmentId == s.id && it.status in setOf("pending", "accepted") }
    val pickupIso = Instant.ofEpochMilli(s.pickupDate).toString()
    return mapOf(
        "id" to s.id, "status" to s.status, "statusValue" to s.statusValue, "addresses" to addressesJson(s), "code" to s.code,
        "companyId" to null, "countryCode" to s.countryCode,
        "customer" to mapOf("id" to "c-${s.id}", "name" to s.customerName, "phone" to if (s.driverId == driver.id) s.customerPhone else null),
        "customerName" to s.customerName, "isCreateByBP" to false, "isPin" to (driver.id in s.pinnedBy),
        "isQuoted" to bids.any { it.driverId == driver.id }, "items" to s.items,
        "itemsDetail" to mapOf("items" to s.items, "totalWeight" to s.items.sumOf { it.double("weight") ?: 0.0 }),
        "photos" to emptyList<Any>(), "quotes" to bids.filter { it.driverId == driver.id }.map { quoteJson(it, driver) },
        "referenceCode" to s.code.toString(), "transportTypeId" to s.transportTypeId,
        "shipmentDetail" to mapOf(
            "id" to s.id, "averagePrice" to (if (bids.isEmpty()) 0.0 else bids.sumOf { it.price } / bids.size), "bookedDate" to null,
            "changedStatusDate" to pickupIso, "customerCurrency" to s.currency, "customerPrice" to s.customerPrice,
            "driverId" to s.driverId?.toString(), "lowestPrice" to (bids.minOfOrNull { it.price } ?: 0.0), "pickupDate" to pickupIso,
            "progressStatus" to s.statusValue, "totalDistance" to s.totalDistance, "totalDuration" to (s.totalDistance * 2).toInt(),
            "totalItems" to s.items.size, "totalQuotes" to bids.size, "totalTransitTime" to 0, "totalView" to s.viewedBy.size,
            "totalWatching" to s.pinnedBy.size
        ),
        "shipmentNotes" to s.notes, "title" to s.title
    )
}

private fun quoteJson(q: QuoteRecord, viewer: DriverRecord) = mapOf(
    "id" to q.id, "price" to q.price, "currency" to q.currency,
    "status" to if (q.driverId == viewer.id) q.status else null,
    "createdDate" to Instant.ofEpochMilli(q.createdAt).toString(),
    // The viewer's own bid names its driver and the times proposed per stop, as they were sent.
    "driverId" to if (q.driverId == viewer.id) q.driverId.toString() else null,
    "transitTimes" to if (q.driverId != viewer.id) null else q.body.array("TransitTimes").mapNotNull { it as? JsonObject }.map { t ->
        mapOf(
            "createdAt" to Instant.ofEpochMilli(q.createdAt).toString(), "shipmentAddressId" to t.text("ShipmentAddressId"),
            "proposedDate" to t.text("ProposedDate"), "locationServices" to t.array("LocationServices").map { it.asString }
        )
    }
)

/** An ISO-8601 instant, or a date and time without a zone, which the app's date filter sends in UTC. */
private fun parseIso(text: String): Long? = runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()
    ?: runCatching { java.time.LocalDateTime.parse(text).toInstant(java.time.ZoneOffset.UTC).toEpochMilli() }.getOrNull()
