// Stand-in for the app's backend servers (driver API, auth v1/v2/v3, booking dispatching and radar
// gateways, notification and mission-ctrl APIs, the cargo API, the places server and the upload
// hosts of networking/Urls.java and di/NetworkModule.kt), which can't be reached: one HTTP server
// on 127.0.0.1 that keeps state and answers each request from what it was sent before. It is not
// part of the app: tests and the start command start it, seed it through the calls below and save
// its address with LanlatixGlobal.saveLocalHostUrl, so CustomInterceptor and ApiClient send the
// app's requests here.
package com.lanlatix.driver.backend

import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * How a test uses it:
 * ```
 * val backend = Backend().start()
 * backend.addVehicleType(7, "Van", "th")
 * val driver = backend.addDriver("+66811111111", "th", password = "secret1", vehicleTypeId = 7)
 * LanlatixGlobal.saveLocalHostUrl(context, backend.url)
 * ... run the app ...
 * backend.stop()
 * ```
 * Every request is handled under one lock, so the state is seen the same by all of them.
 */
class Backend {
    private val server = HttpStubServer { request -> synchronized(this) { handle(request) } }
    private val router = Router()
    private val random = SecureRandom()
    private val signingKey = ByteArray(32).also { random.nextBytes(it) }
    private val ids = AtomicInteger(1000)

    internal val vehicleTypes = LinkedHashMap<Int, VehicleTypeRecord>()
    internal val drivers = LinkedHashMap<Int, DriverRecord>()
    internal val bookings = LinkedHashMap<Int, BookingRecord>()
    internal val transactions = mutableListOf<TransactionRecord>()
    internal val notificationCategories = mutableListOf<NotificationCategoryRecord>()
    internal val notifications = mutableListOf<NotificationRecord>()
    internal val notificationReadAt = HashMap<Int, Long>()
    internal val news = mutableListOf<NewsRecord>()
    internal val missions = LinkedHashMap<String, MissionRecord>()
    internal val missionTakes = mutableListOf<MissionTakeRecord>()
    internal val missionPoints = HashMap<Int, Double>()
    internal val watchSets = HashMap<Int, MutableList<JsonObject>>()
    internal val shipments = LinkedHashMap<String, ShipmentRecord>()
    internal val quotes = mutableListOf<QuoteRecord>()
    internal val files = HashMap<String, Pair<String, ByteArray>>()
    internal val popups = mutableListOf<JsonObject>()
    internal val bannedApps = mutableListOf<JsonObject>()
    internal val deletionReasons = mutableListOf<JsonObject>()
    internal val serviceAreas = mutableListOf<JsonObject>()
    /** Reasons of service_areas/{id}/action_reasons besides the fixed ones, by reason_type. */
    internal val actionReasons = mutableListOf<JsonObject>()
    internal val dynamicTexts = HashMap<String, JsonObject>()
    internal val shortUrls = HashMap<String, String>()
    internal val places = mutableListOf<JsonObject>()
    internal val sms = mutableListOf<SmsRecord>()
    /** Settings by country code; "" holds the ones every country shares. */
    internal val settings = HashMap<String, JsonObject>()
    internal val sectionSettings = HashMap<String, JsonObject>()
    internal var reportIssueUrl: String? = null
    /** The most bytes the file host takes in one pre-signed upload; null: no limit. */
    internal var uploadLimit: Int? = null

    /** Access token to driver id: sign-in tokens (plain) and cargo tokens (JWT) alike. */
    internal val accessTokens = HashMap<String, Int>()
    internal val onboardingTokens = HashMap<String, Int>()
    internal val refreshTokens = HashMap<String, Int>()

    /** Every request the server got, method and path, oldest first. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        authRoutes(router)
        driverRoutes(router)
        bookingRoutes(router)
        dispatchRoutes(router)
        walletRoutes(router)
        infoRoutes(router)
        missionRoutes(router)
        loadBoardRoutes(router)
        placeRoutes(router)
        fileRoutes(router)
    }

    /** "http://127.0.0.1:<port>", what LanlatixGlobal.saveLocalHostUrl takes. */
    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start(): Backend {
        server.start()
        return this
    }

    fun stop() {
        server.stop()
    }

    // ————— Seeding —————

    fun addVehicleType(id: Int, name: String, countryCode: String = "th"): VehicleTypeRecord =
        synchronized(this) { VehicleTypeRecord(id, name, countryCode).also { vehicleTypes[id] = it } }

    /**
     * A driver who can sign in with [phone] (E.164, as the app sends it) and [password]. A driver
     * without a password signs in with [approvalCode] and sets one. [smsConfirmed] false makes the
     * next sign-in ask for an SMS code.
     */
    fun addDriver(
        phone: String,
        countryCode: String,
        password: String? = null,
        name: String = "",
        vehicleTypeId: Int = vehicleTypes.keys.firstOrNull() ?: 0,
        approveStatus: String = "approved",
        smsConfirmed: Boolean = true,
        approvalCode: String? = null,
        balance: Double = 0.0,
        currency: String = "THB"
    ): DriverRecord = synchronized(this) {
        val driver = DriverRecord(nextId(), phone, countryCode.lowercase())
        driver.password = password
        driver.name = name
        driver.vehicleTypeId = vehicleTypeId
        driver.plateNumber = "PL-${driver.id}"
        driver.approveStatus = approveStatus
        driver.smsConfirmedAt = if (smsConfirmed) nowSeconds() else 0
        driver.approvalCode = approvalCode
        driver.referralCode = "REF${driver.id}"
        driver.creditAmountId = nextId()
        driver.balance = balance
        driver.currency = currency
        drivers[driver.id] = driver
        driver
    }

    /**
     * A booking looking for a driver, with its stops as (name, latitude, longitude); the first is
     * the pickup. It reaches the radar node of every driver who can take it now, and of the others
     * when they go online. [assignedDriverId] gives it to that driver only; [smartVarieties] makes
     * it a smart booking, offered in the smart-booking node instead.
     */
    fun addBooking(
        vehicleTypeId: Int,
        stops: List<Triple<String, Double, Double>>,
        customerPaying: Double,
        pickupTime: Long = nowSeconds() + 3600,
        timeType: String = "now",
        customerName: String = "",
        customerPhone: String = "",
        commissionRate: Double = 0.1,
        currency: String = "THB",
        countryCode: String = "th",
        needPod: Boolean = false,
        assignedDriverId: Int? = null,
        smartVarieties: List<String>? = null
    ): BookingRecord = synchronized(this) {
        val id = nextId()
        val stopRecords = stops.mapIndexed { index, (name, lat, lng) ->
            StopRecord(nextId(), index, if (index == 0) "pickup" else "destination", name, lat, lng).also {
                it.needPod = needPod && index > 0
            }
        }
        val booking = BookingRecord(id, "B$id", vehicleTypeId, stopRecords)
        booking.customerPaying = customerPaying
        booking.pickupTime = pickupTime
        booking.timeType = timeType
        booking.customerName = customerName
        booking.customerPhone = customerPhone
        booking.commissionRate = commissionRate
        booking.currency = currency
        booking.countryCode = countryCode
        booking.needPod = needPod
        booking.assignedDriverId = assignedDriverId
        if (assignedDriverId != null) booking.assignTimeoutAt = nowSeconds() + ASSIGN_HOLD_SECONDS
        booking.smartVarieties = smartVarieties
        booking.totalDistance = routeDistanceKm(stopRecords)
        bookings[id] = booking
        offerBooking(booking)
        booking
    }

    /** Settings that GET settings/drivers answers, for [countryCode] ("" for every country). */
    fun putSettings(values: Map<String, Any?>, countryCode: String = "") = synchronized(this) {
        val current = settings.getOrPut(countryCode.lowercase()) { JsonObject() }
        values.forEach { (key, value) -> current.add(key, toJson(value)) }
    }

    /** Settings that GET drivers/settings?section_type=[sectionType] answers. */
    fun putSectionSettings(sectionType: String, values: Map<String, Any?>) = synchronized(this) {
        val current = sectionSettings.getOrPut(sectionType) { JsonObject() }
        values.forEach { (key, value) -> current.add(key, toJson(value)) }
    }

    fun setReportIssueUrl(value: String?) = synchronized(this) { reportIssueUrl = value }

    /** The file host refuses (413) a pre-signed upload larger than [maxBytes]. */
    fun limitUploads(maxBytes: Int) = synchronized(this) { uploadLimit = maxBytes }

    /** A credit or debit of the driver's wallet, as the accounting side would record it. */
    fun addTransaction(driverId: Int, amount: Double, reason: String, reasonType: String = "adjustment", amountType: String = "credit"): TransactionRecord =
        synchronized(this) { recordTransaction(drivers.getValue(driverId), amount, reason, reasonType, amountType, null) }

    fun addNotificationCategory(key: String, name: String, checkedByDefault: Boolean = false): NotificationCategoryRecord =
        synchronized(this) {
            NotificationCategoryRecord(key, name, notificationCategories.size, checkedByDefault).also { notificationCategories.add(it) }
        }

    fun addNotification(driverId: Int, categoryKey: String, title: String, message: String, createdAt: Long = System.currentTimeMillis()): NotificationRecord =
        synchronized(this) { NotificationRecord(nextId(), driverId, categoryKey, title, message, createdAt).also { notifications.add(it) } }

    fun addNews(countryCode: String, title: String, content: String, photoUrl: String? = null, createdAt: Long = nowSeconds()): NewsRecord =
        synchronized(this) { NewsRecord(nextId(), countryCode.lowercase(), title, content, photoUrl, createdAt).also { news.add(it) } }

    /**
     * A mission of [campaignName] that asks for [targetBookings] completed bookings within
     * [durationHours] of accepting it, for [rewardAmount].
     */
    fun addMission(
        name: String,
        campaignName: String,
        targetBookings: Int,
        rewardAmount: Int,
        rewardLabel: String = "$rewardAmount",
        body: String = "",
        durationHours: Double = 72.0,
        endsAt: Long = System.currentTimeMillis() + 7L * 24 * 3600 * 1000
    ): MissionRecord = synchronized(this) {
        val id = "m${nextId()}"
        val campaignId = missions.values.firstOrNull { it.campaignName == campaignName }?.campaignId ?: "c${nextId()}"
        val task = MissionTaskRecord("r${nextId()}", "Complete $targetBookings bookings", "completed_bookings", targetBookings, rewardAmount, rewardLabel)
        MissionRecord(id, campaignId, campaignName, name, body, endsAt, durationHours, listOf(task)).also { missions[id] = it }
    }

    fun addWatchSet(driverId: Int, values: Map<String, Any?>): JsonObject = synchronized(this) {
        val set = jsonOf(*values.entries.map { it.key to it.value }.toTypedArray())
        set.addProperty("id", nextId())
        watchSets.getOrPut(driverId) { mutableListOf() }.add(set)
        set
    }

    /** A load on the load board: a cargo shipment open for bids. */
    fun addShipment(
        title: String,
        countryCode: String,
        pickup: Triple<String, Double, Double>,
        destinations: List<Triple<String, Double, Double>>,
        customerPrice: Double,
        pickupDate: Long = System.currentTimeMillis() + 24 * 3600 * 1000,
        items: List<Map<String, Any?>> = emptyList(),
        currency: String = "VND",
        customerName: String = ""
    ): ShipmentRecord = synchronized(this) {
        val id = "s${nextId()}"
        val shipment = ShipmentRecord(id, nextId().toLong(), title, countryCode.lowercase())
        shipment.customerPrice = customerPrice
        shipment.pickupDate = pickupDate
        shipment.currency = currency
        shipment.customerName = customerName
        shipment.pickup = cargoAddress(pickup, pickupDate)
        shipment.destinations = destinations.map { cargoAddress(it, pickupDate) }
        shipment.items = items.map { values ->
            jsonOf(*values.entries.map { it.key to it.value }.toTypedArray()).apply { addProperty("id", "i${nextId()}") }
        }
        shipment.totalDistance = listOf(pickup).plus(destinations).zipWithNext { a, b -> distanceKm(a.second, a.third, b.second, b.third) }.sum()
        shipments[id] = shipment
        shipment
    }

    /**
     * A popup the app shows, by popup_type, made of items (item_type, content, link_text,
     * link_url, ...); areaId null makes it a popup of every driver, else of that service area.
     */
    fun addPopup(popupType: String, items: List<Map<String, Any?>>, areaId: Int? = null): JsonObject = synchronized(this) {
        jsonOf("popup_type" to popupType, "popup_items" to items, "area_id" to areaId).also { popups.add(it) }
    }

    fun addBannedApp(packageName: String, name: String, type: String = "competitor_app"): JsonObject = synchronized(this) {
        jsonOf("id" to nextId(), "package_name" to packageName, "name" to name, "app_type" to type).also { bannedApps.add(it) }
    }

    /** A reason to delete the account; [other] asks the driver to write it out. */
    fun addDeletionReason(name: String, other: Boolean = false): JsonObject = synchronized(this) {
        jsonOf("id" to nextId(), "name" to name, "other" to other).also { deletionReasons.add(it) }
    }

    fun addServiceArea(id: Int, name: String, countryCode: String, onboardingEnabled: Boolean = true): JsonObject = synchronized(this) {
        jsonOf("id" to id.toString(), "name" to name, "country_code" to countryCode.lowercase(), "driver_onboarding_enabled" to onboardingEnabled)
            .also { serviceAreas.add(it) }
    }

    /**
     * The onboarding form of service area [areaId] for [vehicleTypeId]: its agreements (section
     * C), each a map of SectionItemModel keys ("attribute_key", "attribute_type", "name",
     * "is_required", "document_url").
     */
    fun putOnboardingAgreements(areaId: Int, vehicleTypeId: Int, agreements: List<Map<String, Any?>>) = synchronized(this) {
        val area = serviceAreas.first { it.text("id") == areaId.toString() }
        val forms = area.obj("vehicle_attributes") ?: JsonObject().also { area.add("vehicle_attributes", it) }
        forms.add(vehicleTypeId.toString(), toJson(listOf(mapOf("section_c" to listOf(mapOf("agreements" to agreements))))))
    }

    /** A file the servers host (a document to read), and its URL. */
    fun addFile(contentType: String, data: ByteArray): String = synchronized(this) { fileUrl(storeFile(contentType, data)) }

    /** A reason the driver may pick for [reasonType] ("delivery_declined", ...); [other] asks for the driver's words. */
    fun addActionReason(reasonType: String, description: String, other: Boolean = false): JsonObject = synchronized(this) {
        jsonOf("id" to nextId(), "description" to description, "other" to other, "reason_type" to reasonType).also { actionReasons.add(it) }
    }

    /** A text the server words for the app by [code] (DynamicText: type, text, hyperlink). */
    fun putDynamicText(code: String, text: String, type: String = "text", hyperlinkText: String? = null, hyperlinkUrl: String? = null) =
        synchronized(this) {
            dynamicTexts[code] = jsonOf("type" to type, "text" to text, "hyperlink_text" to hyperlinkText, "hyperlink_url" to hyperlinkUrl)
        }

    fun addShortUrl(token: String, url: String) = synchronized(this) { shortUrls[token] = url }

    /** A place the places server finds by name or nearest point. */
    fun addPlace(name: String, address: String, latitude: Double, longitude: Double): JsonObject = synchronized(this) {
        jsonOf("place_id" to "p${nextId()}", "name" to name, "formatted_address" to address, "latitude" to latitude, "longitude" to longitude)
            .also { places.add(it) }
    }

    /** A driver's record changed as the back office would (status, checklist, ...). */
    fun changeDriver(id: Int, change: DriverRecord.() -> Unit) = synchronized(this) {
        val driver = drivers.getValue(id)
        driver.change()
        if (driver.approveStatus != "approved" && driver.available) driver.available = false
        onAvailabilityChanged(driver)
        syncChecklistNode(driver)
    }

    /** The booking's service changes [bookingId] (which fees it allows, say). */
    fun changeBooking(bookingId: Int, change: BookingRecord.() -> Unit) = synchronized(this) { bookings.getValue(bookingId).change() }

    /** The driver of [bookingId] was at stop [stopIndex] and left it signed, as the stop calls would record. */
    fun leftStop(bookingId: Int, stopIndex: Int) = synchronized(this) {
        val booking = bookings.getValue(bookingId)
        booking.stops[stopIndex].apply {
            arrivedAt = arrivedAt ?: java.time.Instant.now().toString()
            departedAt = departedAt ?: java.time.Instant.now().toString()
            hasSignature = true
        }
        if (stopIndex == 0 && booking.status == "driver_accept_booking") booking.status = "delivery_in_progress"
    }

    /** The driver's sign-in sessions end, as when their tokens expire: a request with one gets 401. */
    fun expireSessions(driverId: Int) = synchronized(this) { accessTokens.values.removeAll { it == driverId } }

    /** [driverId] takes [bookingId], as the accept call would; it must be one the driver may take. */
    fun acceptBookingAs(driverId: Int, bookingId: Int) = synchronized(this) {
        acceptBooking(drivers.getValue(driverId), bookings.getValue(bookingId))
            ?.let { throw IllegalStateException(String(it.bytes, Charsets.UTF_8)) }
    }

    /** The driver of [bookingId] has been at every stop and left it, as the stop calls would record. */
    fun deliverBooking(bookingId: Int) = synchronized(this) {
        val booking = bookings.getValue(bookingId)
        val driver = drivers.getValue(booking.driverId ?: throw IllegalStateException("no driver"))
        booking.stops.forEach {
            it.arrivedAt = it.arrivedAt ?: java.time.Instant.now().toString()
            it.departedAt = it.departedAt ?: java.time.Instant.now().toString()
            it.hasSignature = true
        }
        completeBooking(driver, booking)
    }

    /** The customer cancels [bookingId]: it leaves the radar and the driver's list. */
    fun cancelBookingByCustomer(bookingId: Int) = synchronized(this) {
        val booking = bookings.getValue(bookingId)
        booking.status = "canceled"
        booking.canceledAt = nowSeconds()
        withdrawBooking(booking)
    }

    /**
     * The customer cancels the driver's booking [bookingId] late and pays the driver [fee] for it:
     * the cancel log the driver then confirms or appeals (PUT bookings/{id}/cancel_logs/fine_payment).
     */
    fun customerPaysCancelFee(bookingId: Int, fee: Double): CancelLogRecord = synchronized(this) {
        cancelBookingByCustomer(bookingId)
        CancelLogRecord(nextId(), fee).also { bookings.getValue(bookingId).cancelLog = it }
    }

    /**
     * CS takes over the search for a driver of [bookingId] until [timeoutAt] (epoch seconds): the
     * booking is offered again, as cs_finding_driver.
     */
    fun csFindingDriver(bookingId: Int, timeoutAt: Long) = synchronized(this) {
        val booking = bookings.getValue(bookingId)
        withdrawBooking(booking)
        booking.status = "cs_finding_driver"
        booking.csFindingDriverTimeoutAt = timeoutAt
        offerBooking(booking)
    }

    /**
     * Makes [bookingId] a shopping (buy-for-customer) booking: the customer's list ([items]: brand,
     * description, quantity) and the money the customer allows, in the booking and in the order's
     * node of the default database (production/shopping_orders/<booking>), where the customer's
     * side writes them.
     */
    fun addShoppingOrder(bookingId: Int, items: List<Triple<String, String, Long>>, allowedFunds: Double) = synchronized(this) {
        val booking = bookings.getValue(bookingId)
        val orderItems = items.mapIndexed { i, (brand, description, quantity) ->
            mapOf("id" to "item${i + 1}", "index" to i, "brand" to brand, "description" to description, "quantity" to quantity)
        }
        booking.shoppingOrder = jsonOf("order_items" to orderItems, "item_count" to items.size, "allowed_funds" to allowedFunds)
        val node = FirebaseDatabase.getInstance().getReference("production/shopping_orders/$bookingId")
        node.child("customer_order").setValue(mapOf("items" to orderItems.associateBy { it["id"] as String }))
        node.child("allowed_fund").setValue(allowedFunds)
    }

    /** CS looks at the proof of delivery of [bookingId]. */
    fun verifyPod(bookingId: Int, verified: Boolean = true) = synchronized(this) {
        val booking = bookings.getValue(bookingId)
        val pod = booking.pod ?: throw IllegalStateException("no POD submitted")
        pod.addProperty("verified", verified)
        booking.driverId?.let { syncPodNodes(it) }
    }

    /** The customer confirms the reimbursements the driver submitted for [bookingId]. */
    fun confirmReimbursementsByCustomer(bookingId: Int) = synchronized(this) {
        val booking = bookings.getValue(bookingId)
        booking.reimbursementStatus = "customer_confirmed"
        booking.reimbursements.forEach { it.addProperty("reimbursementStatus", "customer_confirmed") }
    }

    // ————— What a test reads back —————

    fun driver(id: Int): DriverRecord = synchronized(this) { drivers.getValue(id) }

    fun booking(id: Int): BookingRecord = synchronized(this) { bookings.getValue(id) }

    /** The bytes stored under a file's id (a pre-signed upload's stream id), or null. */
    fun file(id: String): ByteArray? = synchronized(this) { files[id]?.second }

    /** The SMS messages sent to [phone], oldest first (sign-in codes, temporary passwords). */
    fun smsTo(phone: String): List<SmsRecord> = synchronized(this) { sms.filter { it.phone == phone } }

    fun quotesFor(shipmentId: String): List<QuoteRecord> = synchronized(this) { quotes.filter { it.shipmentId == shipmentId } }

    // ————— Shared by the routes —————

    internal fun nextId(): Int = ids.incrementAndGet()

    internal fun nowSeconds(): Long = System.currentTimeMillis() / 1000

    internal fun newToken(bytes: Int = 20): String {
        val data = ByteArray(bytes)
        random.nextBytes(data)
        return data.joinToString("") { "%02x".format(it) }
    }

    /**
     * A signed JWT for [driver], as the cargo-token and onboarding endpoints hand out; [grants]
     * (the chat token's Twilio grants, with the chat identity) go into the payload when given.
     */
    internal fun newJwt(driver: DriverRecord, lifetimeSeconds: Long, kind: String, grants: Map<String, Any?>? = null): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val now = nowSeconds()
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = encoder.encodeToString(
            jsonOf(
                "sub" to driver.id.toString(), "driver_id" to driver.id, "country_code" to driver.countryCode,
                "kind" to kind, "jti" to newToken(8), "iat" to now, "exp" to now + lifetimeSeconds
            ).apply { if (grants != null) add("grants", toJson(grants)) }.toString().toByteArray()
        )
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signingKey, "HmacSHA256")) }
        val signature = encoder.encodeToString(mac.doFinal("$header.$payload".toByteArray()))
        return "$header.$payload.$signature"
    }

    internal fun issueAccessToken(driver: DriverRecord): String = newToken().also { accessTokens[it] = driver.id }

    /** The driver whose access token the Authorization header carries ("Bearer x" or "x"). */
    internal fun driverOf(request: HttpRequest): DriverRecord? {
        val token = bearer(request) ?: return null
        val id = accessTokens[token] ?: onboardingTokens[token] ?: return null
        return drivers[id]
    }

    internal fun bearer(request: HttpRequest): String? =
        request.header("authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() }

    /** Runs [block] for the signed-in driver, or answers 401 as the servers do for a bad token. */
    internal fun authed(request: HttpRequest, block: (DriverRecord) -> HttpResponse): HttpResponse {
        val driver = driverOf(request) ?: return error(401, "You need to sign in or sign up before continuing.")
        return block(driver)
    }

    internal fun ok(body: Any?): HttpResponse = HttpResponse(200, toJson(body).toString())

    internal fun created(body: Any?): HttpResponse = HttpResponse(201, toJson(body).toString())

    /** An empty JSON object: the answer of calls that only say they were done. */
    internal fun done(): HttpResponse = HttpResponse(200, "{}")

    /**
     * The error body the app's readers take apart (ResponseHandler.getResponseBodyError and
     * getSignInErrorBody, ThrowableExt.errorMessage): "error" is the message, "code" a number,
     * "case" the error case, "data" the booking requirement data, "object" a driver.
     */
    internal fun error(status: Int, message: String, case: String? = null, code: Int? = null, data: Any? = null, obj: Any? = null): HttpResponse {
        val body = jsonOf("error" to message)
        case?.let { body.addProperty("case", it) }
        code?.let { body.addProperty("code", it) }
        data?.let { body.add("data", toJson(it)) }
        obj?.let { body.add("object", toJson(it)) }
        return HttpResponse(status, body.toString())
    }

    internal fun notFound(what: String = "Record"): HttpResponse = error(404, "$what not found")

    internal fun recordTransaction(driver: DriverRecord, amount: Double, reason: String, reasonType: String, amountType: String, bookingId: Int?): TransactionRecord {
        val record = TransactionRecord(nextId(), driver.id, amount, reason, reasonType, amountType, nowSeconds(), bookingId)
        transactions.add(record)
        if (record.status == "approved") driver.balance = Math.round((driver.balance + amount) * 100) / 100.0
        return record
    }

    internal fun settingsFor(countryCode: String?): JsonObject {
        val shared = settings[""] ?: JsonObject()
        val own = countryCode?.let { settings[it.lowercase()] } ?: JsonObject()
        return shared.merged(own)
    }

    internal fun fileUrl(id: String): String = "$url/files/$id"

    // ————— The radar: new bookings reach the drivers through Firebase —————

    /** The drivers who may be offered [booking] now. */
    private fun candidates(booking: BookingRecord): List<DriverRecord> {
        if (booking.status != "locating_driver" && booking.status != "cs_finding_driver") return emptyList()
        return drivers.values.filter { driver ->
            driver.approveStatus == "approved" && driver.available && driver.fleetPartnerId.isNullOrEmpty() &&
                driver.vehicleTypeId == booking.vehicleTypeId && driver.id !in booking.declinedBy &&
                (booking.assignedDriverId == null || booking.assignedDriverId == driver.id)
        }
    }

    /**
     * The radar root the app listens under: PushHandlerImpl picks "radar_v2" when the settings
     * turn on enable_new_push_flow, else "radar"; smart bookings go under "smart_booking(_v2)".
     */
    private fun radarRoot(driver: DriverRecord, booking: BookingRecord): String {
        val v2 = settingsFor(driver.countryCode).bool("enable_new_push_flow") == true
        return if (booking.smartVarieties != null) (if (v2) "smart_booking_v2" else "smart_booking") else (if (v2) "radar_v2" else "radar")
    }

    /**
     * production/<root>/drivers/<driver>/bookings/<booking>, or .../available_smart_bookings/...,
     * in the driver database that FirebaseDatabaseProvider.databaseForRoot gives for these roots
     * (its DRIVER_DATABASE_URL; the provider itself isn't used so that this compiles whatever
     * part of the app is in the build).
     */
    private fun radarNode(root: String, driverId: Int, bookingId: Int) =
        FirebaseDatabase.getInstance(DRIVER_DATABASE_URL).getReference(
            "production/$root/drivers/$driverId/" + (if (root.startsWith("smart")) "available_smart_bookings" else "bookings") + "/$bookingId"
        )

    /** Writes [booking] into the radar node of every driver who can take it and hasn't got it. */
    internal fun offerBooking(booking: BookingRecord) {
        for (driver in candidates(booking)) {
            if (driver.id in booking.pushedTo) continue
            val root = radarRoot(driver, booking)
            radarNode(root, driver.id, booking.id).setValue(pushPayload(booking, driver))
            booking.pushedTo.add(driver.id)
            booking.pushedRoot[driver.id] = root
        }
    }

    /** Takes [booking] out of the radar nodes of [driverIds] (all that hold it by default). */
    internal fun withdrawBooking(booking: BookingRecord, driverIds: Collection<Int> = booking.pushedTo.toList()) {
        for (driverId in driverIds) {
            if (booking.pushedTo.remove(driverId)) {
                val root = booking.pushedRoot.remove(driverId) ?: "radar"
                radarNode(root, driverId, booking.id).removeValue()
            }
        }
    }

    /**
     * The driver's POD nodes in the default database, which NewGenPODFirebaseData listens to:
     * production/driver_pod_trackings/<driver>/unsubmit/bookings/<booking> for completed bookings
     * still owing a proof of delivery, .../unverified/bookings/<booking> for those CS hasn't
     * verified yet.
     */
    internal fun syncPodNodes(driverId: Int) {
        val owing = bookings.values.filter { it.driverId == driverId && it.needPod && it.status == "delivery_completed" }
        val base = FirebaseDatabase.getInstance().getReference("production/driver_pod_trackings/$driverId")
        base.child("unsubmit/bookings").setValue(owing.filter { !it.podSubmitted }.associate { it.id.toString() to true })
        base.child("unverified/bookings").setValue(owing.filter { it.podSubmitted && it.pod?.bool("verified") != true }.associate { it.id.toString() to true })
    }

    /** The driver's onboarding checklist in the node the WaitingForEquipment screens listen to. */
    internal fun syncChecklistNode(driver: DriverRecord) {
        FirebaseDatabase.getInstance().getReference("production/driver_quick_start_checklists/${driver.id}")
            .setValue(gsonPlain(driver.quickStartChecklist))
    }

    /** A driver went online or offline: the open bookings follow. */
    internal fun onAvailabilityChanged(driver: DriverRecord) {
        for (booking in bookings.values) {
            if (driver.available) offerBooking(booking)
            else if (driver.id in booking.pushedTo) withdrawBooking(booking, listOf(driver.id))
        }
    }

    /**
     * The payload of a radar node, in the keys BookingPushModel reads; a smart booking's node holds
     * the booking itself (BookingModel), with its varieties.
     */
    private fun pushPayload(booking: BookingRecord, driver: DriverRecord): Any? {
        if (booking.smartVarieties != null) return gsonPlain(bookingJson(booking, driver))
        val assign = booking.assignedDriverId != null
        val payload = linkedMapOf<String, Any?>(
            "id" to booking.id.toString(),
            "booking_id" to booking.id.toString(),
            "booking_code" to booking.code,
            "display_booking_number" to booking.code,
            "driver_id" to driver.id.toString(),
            "vehicle_type_id" to booking.vehicleTypeId.toString(),
            "booking_type" to if (assign) "assign" else "normal",
            "status" to booking.status,
            "event" to "booking_${booking.status}",
            "title" to "New booking ${booking.code}",
            "message" to "${booking.stops.first().name} → ${booking.stops.last().name}",
            "pickup_later" to (booking.timeType != "now"),
            "cs_finding_driver_timeout_at" to booking.csFindingDriverTimeoutAt,
            "is_assign_driver_booking" to assign,
            "watch_set_ids" to matchingWatchSets(driver, booking)
        )
        // An assigned booking carries the whole booking under "object" (handleAssignedBooking).
        if (assign) payload["object"] = gsonPlain(bookingJson(booking, driver))
        return payload
    }

    /** A JSON tree as maps, lists and plain values, the form the Firebase stand-in stores. */
    private fun gsonPlain(json: com.google.gson.JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonObject -> json.asJsonObject.entrySet().associate { it.key to gsonPlain(it.value) }
        json.isJsonArray -> json.asJsonArray.map { gsonPlain(it) }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isNumber -> json.asNumber.toDouble().let { if (it == Math.rint(it)) it.toLong() else it }
        else -> json.asString
    }


    // ————— Dispatch —————

    private fun handle(request: HttpRequest): HttpResponse {
        requests.add("${request.method} ${request.path}")
        // Every call of a signed-in app registers its device: the push token and device headers
        // that CustomInterceptor and ApiClient add.
        driverOf(request)?.let { driver ->
            request.header("fcm-token")?.let { driver.fcmToken = it }
            request.header("device-id")?.let { driver.deviceId = it }
            request.header("app-version")?.let { driver.appVersion = it }
        }
        return router.dispatch(request) ?: error(404, "No route for ${request.method} ${request.path}")
    }
}

private const val DRIVER_DATABASE_URL = "https://driver-database.example/"

/** How long an assigned booking waits for its driver to accept or decline. */
private const val ASSIGN_HOLD_SECONDS = 120L

/** Great-circle distance in kilometres. */
internal fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = 6371.0
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2)
    return Math.round(r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0
}

internal fun routeDistanceKm(stops: List<StopRecord>): Double =
    Math.round(stops.zipWithNext { a, b -> distanceKm(a.latitude, a.longitude, b.latitude, b.longitude) }.sum() * 100) / 100.0
