// Part of the stand-in for the app's backend servers: the places server (MapServices,
// MapV2Services, MapDistanceServices), which finds the places given with addPlace.
package com.lanlatix.driver.backend

import com.google.gson.JsonObject

internal fun Backend.placeRoutes(r: Router) {
    // v1 (/api/v1/) and v2 (/api/v2/) of the places server answer the same way; their paths are
    // the ones the missing MapServices/MapV2Services are expected to use (see the report).
    for (version in listOf("v1", "v2")) {
        r.get("/api/$version/place/autocomplete") { req ->
            val input = req.param("input").orEmpty().trim()
            val found = if (input.isEmpty()) emptyList() else places.filter {
                it.text("name").orEmpty().contains(input, ignoreCase = true) || it.text("formatted_address").orEmpty().contains(input, ignoreCase = true)
            }
            ok(jsonOf("status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK", "predictions" to found.map {
                mapOf(
                    "place_id" to it.text("place_id"), "description" to it.text("formatted_address"),
                    "structured_formatting" to mapOf("main_text" to it.text("name"), "secondary_text" to it.text("formatted_address")),
                    "latitude" to it.double("latitude"), "longitude" to it.double("longitude")
                )
            }))
        }

        r.get("/api/$version/place/details") { req ->
            val place = places.firstOrNull { it.text("place_id") == req.param("place_id") }
            geocodeAnswer(listOfNotNull(place))
        }

        // By address (the places whose name or address holds it) or by "lat,lng" (the nearest).
        r.get("/api/$version/geocode") { req ->
            val address = req.param("address")
            val latlng = req.param("latlng")
            val found = when {
                address != null -> places.filter { it.text("formatted_address").orEmpty().contains(address, ignoreCase = true) || it.text("name").orEmpty().contains(address, ignoreCase = true) }
                latlng != null -> {
                    val (lat, lng) = latlng.split(',').map { it.trim().toDoubleOrNull() ?: 0.0 }.let { it[0] to it.getOrElse(1) { 0.0 } }
                    places.minByOrNull { distanceKm(lat, lng, it.double("latitude") ?: 0.0, it.double("longitude") ?: 0.0) }
                        ?.takeIf { distanceKm(lat, lng, it.double("latitude") ?: 0.0, it.double("longitude") ?: 0.0) <= 1.0 }
                        ?.let { listOf(it) } ?: emptyList()
                }
                else -> return@get error(422, "address or latlng is required")
            }
            geocodeAnswer(found)
        }
    }

    // The road distance between two points, in kilometres (the app shows it as km); here the straight line.
    r.get("/api/v1/distance") { req ->
        val values = listOf("origin_lat", "origin_lng", "destination_lat", "destination_lng").map { req.param(it)?.toDoubleOrNull() }
        if (values.any { it == null }) return@get error(422, "origin and destination are required")
        ok(jsonOf("route" to mapOf("distance" to distanceKm(values[0]!!, values[1]!!, values[2]!!, values[3]!!))))
    }
}

private fun Backend.geocodeAnswer(found: List<JsonObject>): HttpResponse = ok(
    jsonOf(
        "status" to if (found.isEmpty()) "ZERO_RESULTS" else "OK",
        "hasErrors" to false,
        "errorMsg" to null,
        "results" to found.map { place ->
            val lat = place.double("latitude") ?: 0.0
            val lng = place.double("longitude") ?: 0.0
            val address = place.text("formatted_address")
            val components = listOf(mapOf("long_name" to address, "short_name" to place.text("name"), "types" to listOf("route")))
            mapOf(
                "placeId" to place.text("place_id"),
                "addressName" to address,
                "addressComponents" to components,
                "location" to mapOf("latitude" to lat, "longitude" to lng),
                "northEast" to mapOf("latitude" to lat + 0.001, "longitude" to lng + 0.001),
                "southWest" to mapOf("latitude" to lat - 0.001, "longitude" to lng - 0.001),
                "rawResponse" to mapOf(
                    "address_components" to components, "formatted_address" to address, "place_id" to place.text("place_id"),
                    "geometry" to mapOf("location" to mapOf("lat" to lat, "lng" to lng)), "types" to listOf("street_address")
                )
            )
        }
    )
)
