// Part of the stand-in for the app's backend servers: the driver's credit wallet (CreditService).
package com.lanlatix.driver.backend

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

    r.get("/api/v3/credit_accounts/credit_amounts/pending_payments") { req ->
        withAccount(req) { driver ->
            val pending = transactions.filter { it.driverId == driver.id && it.status == "pending" }.sortedByDescending { it.id }
            page(req, pending) { transactionJson(it, driver) }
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
    // next page, which the app appends to the path.
    r.get("/api/v3/credit_accounts/transactions") { req ->
        withAccount(req) { driver ->
            val type = req.param("search[amount_type]")
            val list = transactions.filter { it.driverId == driver.id && (type == null || it.amountType == type || it.reasonType == type) }
                .sortedByDescending { it.id }
            val answer = page(req, list) { transactionJson(it, driver) }
            val body = com.google.gson.JsonParser.parseString(String(answer.bytes, Charsets.UTF_8)).asJsonObject
            body.add("credit_amount", creditAmount(driver))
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

private fun transactionJson(t: TransactionRecord, driver: DriverRecord) = jsonOf(
    "id" to t.id.toString(), "amount" to t.amount, "reason" to t.reason, "reason_type" to t.reasonType,
    "amount_type" to t.amountType, "status" to t.status, "created_at" to t.createdAt,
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
