// Part of the stand-in for the app's backend servers: the notification centre (NotificationServices),
// news (NewsService) and watch sets (WatchSetV2Services, WatchSetServices).
package com.lanlatix.driver.backend

import com.google.gson.JsonObject
import java.time.Instant

private const val MESSAGES_PER_PAGE = 20

private val WATCH_SET_KEYS = setOf(
    "time_types", "extra_requirement_ids", "vehicle_type_ids", "driver_location", "pickup", "pickup_latitude",
    "pickup_longitude", "pickup_radius", "destination", "destination_latitude", "destination_longitude",
    "destination_radius", "warning_type", "watch_set_type", "enable", "enable_leave_home",
    "auto_turn_on_go_home_at", "auto_turn_on_leave_home_at", "auto_turn_off_go_home_at", "auto_turn_off_leave_home_at"
)

/** The booking time types a watch set picks from; its time_types holds their values (1 = "now", ...). */
private val TIME_TYPES = listOf("now", "schedule", "full_day", "long_haul")

internal fun Backend.infoRoutes(r: Router) {
    // The notification API (api-gw /v1/) speaks camelCase.
    r.get("/v1/notifications/settings") { req ->
        authed(req) { driver ->
            val readAt = notificationReadAt[driver.id] ?: 0L
            val unread = notifications.count { it.driverId == driver.id && !it.read && it.createdAt / 1000 > readAt }
            ok(jsonOf("readTimestamp" to readAt, "unreadNumber" to unread, "isShowRedDot" to (unread > 0)))
        }
    }

    r.get("/v1/notifications/categories") { req ->
        authed(req) { _ ->
            ok(notificationCategories.map {
                mapOf("id" to it.key, "categoryKey" to it.key, "name" to it.name, "position" to it.position, "isCheckedByDefault" to it.checkedByDefault)
            })
        }
    }

    // The driver's messages of a category, newest first, a page at a time: createdAt is the time
    // of the last message the app has, and the next page starts below it.
    r.get("/v1/notifications") { req ->
        authed(req) { driver ->
            val category = req.param("categoryKey")
            val before = req.param("createdAt")?.let { parseTime(it) }
            val list = notifications
                .filter { it.driverId == driver.id && (category.isNullOrEmpty() || category == "all" || it.categoryKey == category) }
                .filter { before == null || it.createdAt < before }
                .sortedByDescending { it.createdAt }
                .take(MESSAGES_PER_PAGE)
            ok(list.map { messageJson(it) })
        }
    }

    r.put("/v1/notifications/mark_as_read") { req ->
        authed(req) { driver ->
            val body = req.jsonObject
            // The app sends each id as a JSON string of its own ("\"12\""), so quotes are dropped.
            val ids = body.array("ids").map { it.asString.trim('"') }.toSet()
            val category = body.text("categoryKey")
            val mine = notifications.filter { it.driverId == driver.id }
            when {
                ids.isNotEmpty() -> mine.filter { it.id.toString() in ids }.forEach { it.read = true }
                category != null -> mine.filter { it.categoryKey == category }.forEach { it.read = true }
                else -> {
                    mine.forEach { it.read = true }
                    notificationReadAt[driver.id] = nowSeconds()
                }
            }
            done()
        }
    }

    // Messages the app got elsewhere (MoEngage inbox, in-app) and keeps in the centre.
    val addMessages: (HttpRequest) -> HttpResponse = { req ->
        authed(req) { driver ->
            for (element in req.jsonArray) {
                val item = element as? JsonObject ?: continue
                val record = NotificationRecord(
                    nextId(), driver.id, item.text("categoryKey") ?: item.text("category_key") ?: "promotion",
                    item.text("title") ?: "", item.text("message") ?: item.text("body") ?: item.text("content") ?: "",
                    System.currentTimeMillis()
                )
                record.imageUrl = item.text("imageUri") ?: item.text("imageUrl")
                record.tags = item.array("tags").map { it.asString }
                record.actions = item.array("action").mapNotNull { a ->
                    (a as? JsonObject)?.let { mapOf("actionType" to it.text("actionType"), "navigationType" to it.text("navigationType"), "value" to it.text("value"), "title" to it.text("title")) }
                }
                notifications.add(record)
            }
            done()
        }
    }
    r.post("/v1/notifications/moengage", addMessages)
    r.post("/v1/notifications/inapp", addMessages)

    r.get("/api/v3/news") { req ->
        authed(req) { driver ->
            ok(jsonOf("data" to news.filter { it.countryCode == driver.countryCode }.sortedByDescending { it.createdAt }.map {
                mapOf("id" to it.id.toString(), "title" to it.title, "content" to it.content, "photo_url" to it.photoUrl, "created_at" to it.createdAt)
            }))
        }
    }

    r.get("/api/v3/watch_sets") { req -> authed(req) { driver -> ok(jsonOf("data" to watchSets[driver.id].orEmpty().map(::watchSetJson))) } }

    // When the app should look again at its watch sets: the next time a go-home set turns on or off.
    r.get("/api/v3/watch_sets/recheck_status") { req ->
        authed(req) { driver ->
            val now = nowSeconds()
            val next = watchSets[driver.id].orEmpty().flatMap { set ->
                listOf("auto_turn_on_go_home_at", "auto_turn_off_go_home_at", "auto_turn_on_leave_home_at", "auto_turn_off_leave_home_at")
                    .mapNotNull { set.text(it)?.toDoubleOrNull()?.toLong() }
            }.filter { it > now }.minOrNull() ?: 0L
            ok(jsonOf("schedule_to_recheck" to if (next > 0) (next - now).toDouble() else 0.0, "re_check_watch_set_at" to next))
        }
    }

    r.post("/api/v3/watch_sets") { req ->
        authed(req) { driver ->
            val list = watchSets.getOrPut(driver.id) { mutableListOf() }
            val limit = settingsFor(driver.countryCode).get("watch_set_max_limit")?.asInt ?: 0
            val type = req.jsonObject.text("watch_set_type") ?: "normal"
            if (limit > 0 && type == "normal" && list.count { it.text("watch_set_type") == "normal" } >= limit) {
                return@authed error(422, "You can keep at most $limit watch sets.")
            }
            val set = jsonOf("id" to nextId(), "watch_set_type" to type, "enable" to true)
            applyWatchSet(set, req.jsonObject)
            list.add(set)
            ok(jsonOf("object" to watchSetJson(set)))
        }
    }

    r.put("/api/v3/watch_sets/{id}") { req ->
        authed(req) { driver ->
            val set = watchSets[driver.id].orEmpty().firstOrNull { it.text("id") == req.pathParam("id") } ?: return@authed notFound("Watch set")
            applyWatchSet(set, req.jsonObject)
            ok(jsonOf("object" to watchSetJson(set)))
        }
    }

    r.delete("/api/v3/watch_sets/{id}") { req ->
        authed(req) { driver ->
            val removed = watchSets[driver.id]?.removeIf { it.text("id") == req.pathParam("id") } ?: false
            if (removed) done() else notFound("Watch set")
        }
    }
}

/** [set] as the app reads it, with the time types it can pick from. */
private fun watchSetJson(set: JsonObject) =
    set.merged(jsonOf("available_time_types" to TIME_TYPES.mapIndexed { i, type -> mapOf("time_type" to type, "value" to i + 1) }))

/**
 * Copies the watch-set fields of [body] into [set]; an emptied coordinate reads as 0. The v2 screens
 * send the radii as within_pickup_radius and within_destination_radius.
 */
private fun applyWatchSet(set: JsonObject, body: JsonObject) {
    for ((name, value) in body.entrySet()) {
        val key = name.removePrefix("within_")
        if (key !in WATCH_SET_KEYS) continue
        val emptyCoordinate = (key.endsWith("_latitude") || key.endsWith("_longitude")) &&
            value.isJsonPrimitive && value.asJsonPrimitive.isString && value.asString.isEmpty()
        set.add(key, if (emptyCoordinate) toJson(0.0) else value)
    }
}

/** The ids of the driver's enabled watch sets whose pickup and destination areas [booking] falls in. */
internal fun Backend.matchingWatchSets(driver: DriverRecord, booking: BookingRecord): List<Int> {
    val pickup = booking.stops.first()
    val last = booking.stops.last()
    return watchSets[driver.id].orEmpty().filter { set ->
        if (set.bool("enable") == false) return@filter false
        val pickupOk = if (set.bool("driver_location") == true) {
            val lat = driver.latitude
            val lng = driver.longitude
            val radius = set.double("pickup_radius") ?: 0.0
            lat == null || lng == null || radius <= 0 || distanceKm(lat, lng, pickup.latitude, pickup.longitude) <= radius
        } else {
            val lat = set.double("pickup_latitude") ?: 0.0
            val radius = set.double("pickup_radius") ?: 0.0
            lat == 0.0 || radius <= 0 || distanceKm(lat, set.double("pickup_longitude") ?: 0.0, pickup.latitude, pickup.longitude) <= radius
        }
        val destLat = set.double("destination_latitude") ?: 0.0
        val destRadius = set.double("destination_radius") ?: 0.0
        val destinationOk = destLat == 0.0 || destRadius <= 0 ||
            distanceKm(destLat, set.double("destination_longitude") ?: 0.0, last.latitude, last.longitude) <= destRadius
        val types = set.array("vehicle_type_ids").map { it.asInt }
        pickupOk && destinationOk && (types.isEmpty() || booking.vehicleTypeId in types)
    }.mapNotNull { it.text("id")?.toIntOrNull() }
}

/** A message in the keys MessageItemModel reads; createdAt in epoch milliseconds. */
private fun messageJson(n: NotificationRecord) = jsonOf(
    "id" to n.id.toString(),
    "categoryKey" to n.categoryKey,
    "title" to n.title,
    "message" to n.message,
    "body" to n.message,
    "imageUri" to n.imageUrl,
    "tags" to n.tags,
    "tagName" to n.tags.firstOrNull(),
    "action" to n.actions,
    "createdAt" to n.createdAt,
    "isRead" to n.read
)

/** An ISO-8601 time or epoch (seconds or milliseconds) as epoch milliseconds. */
private fun parseTime(text: String): Long? =
    text.toLongOrNull()?.let { if (it < 100_000_000_000L) it * 1000 else it }
        ?: runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()
