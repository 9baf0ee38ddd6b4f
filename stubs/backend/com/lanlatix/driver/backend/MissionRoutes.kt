// Part of the stand-in for the app's backend servers: mission-ctrl, the missions and campaigns API
// (MissionServices). Progress is counted from the bookings the driver completes.
package com.lanlatix.driver.backend

import java.time.Instant

private const val BASE = "/v1/mission-ctrl"

internal fun Backend.missionRoutes(r: Router) {
    r.get("$BASE/missions/available") { req ->
        mission(req) { driver ->
            val now = System.currentTimeMillis()
            val taken = missionTakes.filter { it.driverId == driver.id }.map { it.missionId }.toSet()
            val list = missions.values.filter { it.id !in taken && it.endsAt > now }
            missionPage(req, list.map {
                mapOf("mission_id" to it.id, "campaign_name" to it.campaignName, "name" to it.name, "card" to card(it, null), "ends_at" to iso(it.endsAt))
            })
        }
    }

    r.get("$BASE/missions/active") { req ->
        mission(req) { driver ->
            val list = missionTakes.filter { it.driverId == driver.id && it.completedAt == null && !expired(it) }
            missionPage(req, list.map { take ->
                val m = missions.getValue(take.missionId)
                val leftHours = (take.acceptedAt + (m.durationHours * 3600_000).toLong() - System.currentTimeMillis()) / 3600_000.0
                mapOf(
                    "mission_id" to m.id, "occurrence_id" to "${m.id}-${driver.id}", "name" to m.name, "status" to "active",
                    "card" to card(m, take), "accepted_at" to iso(take.acceptedAt), "expires_in_hours" to Math.round(leftHours * 10) / 10.0,
                    "tasks" to tasks(m, driver, take)
                )
            })
        }
    }

    r.get("$BASE/missions/completed") { req ->
        mission(req) { driver ->
            val list = missionTakes.filter { it.driverId == driver.id && it.completedAt != null }.sortedByDescending { it.completedAt }
            missionPage(req, list.map { take ->
                val m = missions.getValue(take.missionId)
                mapOf("mission_id" to m.id, "occurrence_id" to "${m.id}-${driver.id}", "name" to m.name, "card" to card(m, take), "completed_at" to iso(take.completedAt!!))
            })
        }
    }

    r.get("$BASE/campaigns/active") { req ->
        mission(req) { driver ->
            val now = System.currentTimeMillis()
            val campaigns = missions.values.filter { it.endsAt > now }.groupBy { it.campaignId }.map { (id, list) ->
                mapOf("campaign_id" to id, "name" to list.first().campaignName, "ends_at" to iso(list.maxOf { it.endsAt }))
            }
            ok(jsonOf("data" to mapOf("campaigns" to campaigns, "user_id" to driver.id.toString()), "meta" to mapOf<String, Any>()))
        }
    }

    r.get("$BASE/state/{user}") { req ->
        mission(req) { driver ->
            if (req.pathParam("user") != driver.id.toString()) return@mission missionError(403, "FORBIDDEN", "This is not your state.")
            val last = missionTakes.filter { it.driverId == driver.id }.maxOfOrNull { it.completedAt ?: it.acceptedAt }
            ok(jsonOf("data" to mapOf("user_id" to driver.id.toString(), "points" to (missionPoints[driver.id] ?: 0.0), "last_active_date" to last?.let { iso(it) }), "meta" to mapOf<String, Any>()))
        }
    }

    r.get("$BASE/missions/{id}") { req ->
        mission(req) { driver ->
            val m = missions[req.pathParam("id")] ?: return@mission missionError(404, "MISSION_NOT_FOUND", "Mission not found.")
            val take = missionTakes.firstOrNull { it.driverId == driver.id && it.missionId == m.id }
            ok(jsonOf("data" to mapOf("mission_id" to m.id, "campaign_name" to m.campaignName, "name" to m.name, "card" to card(m, take), "tasks" to tasks(m, driver, take)), "meta" to mapOf<String, Any>()))
        }
    }

    r.post("$BASE/missions/{id}/accept") { req ->
        mission(req) { driver ->
            val m = missions[req.pathParam("id")] ?: return@mission missionError(404, "MISSION_NOT_FOUND", "Mission not found.")
            if (req.header("idempotency-key").isNullOrBlank()) return@mission missionError(400, "IDEMPOTENCY_KEY_REQUIRED", "Idempotency-Key is required.")
            val existing = missionTakes.firstOrNull { it.driverId == driver.id && it.missionId == m.id }
            when {
                existing != null -> missionError(409, "MISSION_ALREADY_ACCEPTED", "You have already accepted this mission.")
                m.endsAt <= System.currentTimeMillis() -> missionError(422, "MISSION_ENDED", "This mission has ended.")
                else -> {
                    val take = MissionTakeRecord(m.id, driver.id, System.currentTimeMillis())
                    missionTakes.add(take)
                    ok(jsonOf("data" to mapOf("mission_id" to m.id, "status" to "active", "accepted_at" to iso(take.acceptedAt)), "meta" to mapOf<String, Any>()))
                }
            }
        }
    }
}

/** Marks the driver's missions whose tasks are all met as completed and pays their rewards. */
internal fun Backend.settleMissions(driver: DriverRecord) {
    for (take in missionTakes.filter { it.driverId == driver.id && it.completedAt == null && !expired(it) }) {
        val m = missions.getValue(take.missionId)
        if (m.tasks.all { progress(it, driver, take) >= it.target }) {
            take.completedAt = System.currentTimeMillis()
            val reward = m.tasks.sumOf { it.rewardAmount }
            missionPoints[driver.id] = (missionPoints[driver.id] ?: 0.0) + reward
            if (reward > 0) recordTransaction(driver, reward.toDouble(), "Mission reward: ${m.name}", "mission_reward", "credit", null)
        }
    }
}

/** The signed-in driver (Authorization) named by the User-Id header; mission-ctrl errors otherwise. */
private fun Backend.mission(req: HttpRequest, block: (DriverRecord) -> HttpResponse): HttpResponse {
    val driver = driverOf(req) ?: return missionError(401, "UNAUTHORIZED", "The token is not valid.")
    val userId = req.header("user-id")
    if (userId != null && userId != driver.id.toString()) return missionError(403, "FORBIDDEN", "User-Id does not match the token.")
    settleMissions(driver)
    return block(driver)
}

/** Mission-ctrl's error body, {"error": {"code", "message"}}, as ThrowableExt.missionCtrlError reads it. */
private fun missionError(status: Int, code: String, message: String) =
    HttpResponse(status, jsonOf("error" to mapOf("code" to code, "message" to message)).toString())

private fun Backend.missionPage(req: HttpRequest, items: List<Map<String, Any?>>): HttpResponse {
    val page = req.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
    val perPage = req.param("per_page")?.toIntOrNull()?.coerceAtLeast(1) ?: 20
    val totalPages = maxOf(1, (items.size + perPage - 1) / perPage)
    return ok(
        jsonOf(
            "data" to mapOf("missions" to items.drop((page - 1) * perPage).take(perPage)),
            "meta" to mapOf("page" to page, "total_pages" to totalPages, "total_count" to items.size)
        )
    )
}

private fun Backend.expired(take: MissionTakeRecord): Boolean {
    val m = missions.getValue(take.missionId)
    return System.currentTimeMillis() > take.acceptedAt + (m.durationHours * 3600_000).toLong()
}

private fun Backend.progress(task: MissionTaskRecord, driver: DriverRecord, take: MissionTakeRecord?): Int {
    if (take == null) return 0
    return when (task.kind) {
        "completed_bookings" -> bookings.values.count {
            it.driverId == driver.id && it.status == "delivery_completed" && (it.completedAt ?: 0) * 1000 >= take.acceptedAt - 999
        }
        else -> 0
    }
}

private fun Backend.tasks(m: MissionRecord, driver: DriverRecord, take: MissionTakeRecord?) = m.tasks.mapIndexed { index, task ->
    val done = minOf(progress(task, driver, take), task.target)
    mapOf(
        "rule_id" to task.ruleId, "display_order" to index + 1, "name" to task.name, "target" to task.target,
        "progress" to done, "percent" to if (task.target > 0) done * 100 / task.target else 0,
        "achieved" to (done >= task.target), "reward" to mapOf("type" to "cash", "amount" to task.rewardAmount, "label" to task.rewardLabel)
    )
}

/** The mission's card; its call to action only while the driver can still accept it ([take] is theirs). */
private fun card(m: MissionRecord, take: MissionTakeRecord?) = mapOf(
    "header" to m.name, "body" to m.body, "reward_summary" to m.tasks.joinToString(" + ") { it.rewardLabel },
    "duration" to "${m.durationHours.toInt()}h", "cta" to if (take == null && m.endsAt > System.currentTimeMillis()) "Accept" else null,
    "key_pairs" to emptyList<Any>()
)

private fun iso(millis: Long) = Instant.ofEpochMilli(millis).toString()
