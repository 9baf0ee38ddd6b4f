// Part of the stand-in for the app's backend servers: the driver's credit wallet (CreditService).
package com.lanlatix.driver.backend

import com.google.gson.JsonObject

internal fun Backend.walletRoutes(r: Router) {
    // Every call names the account by account_type=driver, id and country_code; only the signed-in
    // driver's own account is served.
    r.get("/api/v3/credit_accounts") { req ->
        withAccount(req) { driver ->
            val minimumTopUp = settingsFor(driver.countryCode).double("minimum_top_up") ?: 0.0
            val account = jsonOf(
                "data" to listOf(creditAmount(driver)),
                "maintaining_hold" to driver.maintainingHold,
                "minimum_top_up" to minimumTopUp,
                "recommended_top_up" to maxOf(minimumTopUp, driver.maintainingHold - driver.balance, 0.0)
            )
            val only = req.params("only[]")
            if (only.isEmpty()) ok(account)
            else ok(jsonOf("data" to listOf(creditAmount(driver))).apply { only.forEach { key -> account.get(key)?.let { add(key, it) } } })
        }
    }

    r.get("/api/v3/credit_accounts/credit_amounts") { req ->
        withAccount(req) { driver -> ok(jsonOf("data" to listOf(creditAmount(driver)), "maintaining_hold" to driver.maintainingHold)) }
    }

    // The delivered bookings whose earning the accounting side still holds (holdEarning), in the
    // keys of the app's PendingTransactionDataModel: the booking's id, completion time and net earning.
    r.get("/api/v3/credit_accounts/credit_amounts/pending_payments") { req ->
        withAccount(req) { driver ->
            val pending = transactions.filter { it.driverId == driver.id && it.status == "pending" && it.bookingId != null }.sortedByDescending { it.id }
            page(req, pending) { t ->
                mapOf("id" to t.bookingId.toString(), "completed_at" to bookings[t.bookingId]?.completedAt, "driver_earning_net" to t.amount)
            }
        }
    }

    // A top-up with its transfer slip: it waits as pending until the accounting side approves it
    // (approveTransaction).
    r.put("/api/v3/credit_accounts/credit_amounts/{id}") { req ->
        withAccount(req) { driver ->
            if (req.pathParam("id") != driver.creditAmountId.toString()) return@withAccount notFound("Credit amount")
            val amount = req.form["credit_transactions_attributes[amount]"]?.firstOrNull()?.toDoubleOrNull()
            val minimum = settingsFor(driver.countryCode).double("minimum_top_up") ?: 0.0
            val slip = req.multipart.firstOrNull { it.fileName != null && it.data.isNotEmpty() }
            when {
                amount == null || amount <= 0 -> error(422, "Please enter the amount you transferred.")
                amount < minimum -> error(422, "The minimum top-up is $minimum ${driver.currency}.")
                slip == null -> error(422, "Please attach the transfer slip.")
                else -> {
                    val reasonType = req.form["credit_transactions_attributes[reason_type]"]?.firstOrNull() ?: "deposit"
                    val record = TransactionRecord(nextId(), driver.id, amount, "Top-up", reasonType, "credit", nowSeconds(), null)
                    record.status = "pending"
                    transactions.add(record)
                    storeFile(slip.contentType ?: "image/jpeg", slip.data)
                    ok(jsonOf("object" to transactionJson(record, driver)))
                }
            }
        }
    }

    r.get("/api/v3/credit_accounts/credit_amounts/{id}/balance_summary") { req ->
        withAccount(req) { driver ->
            if (req.pathParam("id") != driver.creditAmountId.toString()) return@withAccount notFound("Credit amount")
            val own = transactions.filter { it.driverId == driver.id }
            val approved = own.filter { it.status == "approved" }
            val earning = bookings.values.filter { it.driverId == driver.id && it.status == "delivery_completed" }.sumOf { it.driverEarning }
            ok(
                jsonOf(
                    "data" to mapOf(
                        "earning_without_commission" to earning,
                        "deposits" to approved.filter { it.reasonType == "deposit" }.sumOf { it.amount },
                        "bonus_and_incentives" to approved.filter { it.reasonType in setOf("bonus", "mission_reward", "incentive") }.sumOf { it.amount },
                        "deductions" to -approved.filter { it.amount < 0 }.sumOf { it.amount },
                        "current_balance" to driver.balance,
                        "minimum_balance" to driver.maintainingHold,
                        "pending_balance" to own.filter { it.status == "pending" }.sumOf { it.amount },
                        "wht" to 0.0
                    )
                )
            )
        }
    }

    // The history, newest first, filtered by search[amount_type]; next_page is the query of the
    // next page, which the app appends to the path. credit_amount_type=security_bond gives the
    // security bond's own history (search[reason_type], search[period] in days) and balance.
    r.get("/api/v3/credit_accounts/transactions") { req ->
        withAccount(req) { driver ->
            val type = req.param("search[amount_type]")
            val part = req.param("credit_amount_type") ?: "credit"
            val reasonType = req.param("search[reason_type]")
            val since = req.param("search[period]")?.toLongOrNull()?.let { nowSeconds() - it * 86400 }
            val list = transactions.filter {
                it.driverId == driver.id && it.creditAmountType == part && (type == null || it.amountType == type || it.reasonType == type) &&
                    (reasonType == null || it.reasonType == reasonType) && (since == null || it.createdAt >= since)
            }.sortedByDescending { it.id }
            val answer = page(req, list) { transactionJson(it, driver) }
            val body = com.google.gson.JsonParser.parseString(String(answer.bytes, Charsets.UTF_8)).asJsonObject
            body.add("credit_amount", if (part == "security_bond") securityBond(driver) else creditAmount(driver))
            ok(body)
        }
    }
}

/** Runs [block] when the query's account (account_type=driver, id) is the signed-in driver's. */
private fun Backend.withAccount(req: HttpRequest, block: (DriverRecord) -> HttpResponse): HttpResponse =
    authed(req) { driver ->
        val id = req.param("id")
        if (id != null && id != driver.id.toString()) error(403, "This is not your account.") else block(driver)
    }

private fun creditAmount(driver: DriverRecord) =
    jsonOf("id" to driver.creditAmountId, "amount" to driver.balance, "currency" to driver.currency, "maintaining_hold" to driver.maintainingHold)

/** The security bond in the keys of the app's CreditAmountSecurityBondModel. */
private fun Backend.securityBond(driver: DriverRecord): JsonObject {
    val balance = transactions.filter { it.driverId == driver.id && it.creditAmountType == "security_bond" && it.status == "approved" }.sumOf { it.amount }
    return jsonOf(
        "security_bond_balance" to balance, "remaining_amount_to_pay" to maxOf(driver.securityBondTarget - balance, 0.0),
        "security_bond_charge_percent" to driver.securityBondChargePercent
    )
}

/** A history row; created_at in epoch milliseconds, as the app's history adapters read it. */
private fun transactionJson(t: TransactionRecord, driver: DriverRecord) = jsonOf(
    "id" to t.id.toString(), "amount" to t.amount, "reason" to t.reason, "reason_type" to t.reasonType,
    "amount_type" to t.amountType, "status" to t.status, "created_at" to t.createdAt * 1000,
    "booking_id" to t.bookingId?.toString(), "currency" to driver.currency
)

/** The accounting side approves (or rejects) a pending top-up; an approved one reaches the balance. */
fun Backend.approveTransaction(id: Int, approved: Boolean = true) = synchronized(this) {
    val record = transactions.first { it.id == id }
    check(record.status == "pending") { "transaction $id is not pending" }
    record.status = if (approved) "approved" else "rejected"
    if (approved) {
        val driver = drivers.getValue(record.driverId)
        driver.balance = Math.round((driver.balance + record.amount) * 100) / 100.0
    }
}

/** A charge to (or refund from) the driver's security bond, which leaves the balance as it is. */
fun Backend.addSecurityBondTransaction(driverId: Int, amount: Double, reason: String, reasonType: String = "security_bond_charge"): TransactionRecord =
    synchronized(this) {
        TransactionRecord(nextId(), driverId, amount, reason, reasonType, if (amount < 0) "debit" else "credit", nowSeconds(), null)
            .also { it.creditAmountType = "security_bond"; transactions.add(it) }
    }

/**
 * The accounting side holds the net earning of the delivered booking [bookingId] until its payout:
 * the booking is listed in the driver's pending payments.
 */
fun Backend.holdEarning(bookingId: Int): TransactionRecord = synchronized(this) {
    val booking = bookings.getValue(bookingId)
    check(booking.status == "delivery_completed") { "booking $bookingId is not delivered" }
    val driverId = booking.driverId ?: throw IllegalStateException("no driver")
    TransactionRecord(nextId(), driverId, booking.driverEarningNet, "Earning of booking ${booking.code}", "booking_earning", "credit", nowSeconds(), booking.id)
        .also { it.status = "pending"; transactions.add(it) }
}
