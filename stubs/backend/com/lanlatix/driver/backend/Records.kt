// Part of the stand-in for the app's backend servers: what it keeps. Each record is changed only
// by the requests the server gets and by the seeding calls of the code that starts it.
package com.lanlatix.driver.backend

import com.google.gson.JsonObject

class VehicleTypeRecord(val id: Int, val name: String, val countryCode: String)

class DriverRecord(val id: Int, var phone: String, var countryCode: String) {
    var name: String = ""
    var email: String = ""
    /** Null until the driver has set a password (a new driver signs in with an approval code). */
    var password: String? = null
    var approvalCode: String? = null
    /** A password sent by SMS after "forgot password"; signing in with it asks for a new one. */
    var temporaryPassword: String? = null
    var approveStatus: String = "approved"
    var driverType: String = "independent"
    var fleetPartnerId: String? = null
    var fleetPartnerName: String? = null
    var vehicleTypeId: Int = 0
    var plateNumber: String = ""
    /** The vehicle's photos: photo type ("vehicle_front_image", ...) to its image URL. */
    val vehiclePhotos: MutableMap<String, String> = LinkedHashMap()
    var rating: Double = 5.0
    var referralCode: String = ""
    var language: String = "en"
    /** Epoch seconds of the phone verification; 0 until the driver enters an SMS code. */
    var smsConfirmedAt: Long = 0
    var mustUpdatePassword: Boolean = false
    /** Still in the onboarding quick-start section: signing in with the approval code asks for a password. */
    var inQsSection: Boolean = false
    var available: Boolean = false
    var latitude: Double? = null
    var longitude: Double? = null
    var imageUrl: String? = null
    var signatureUrl: String? = null
    var restoreId: String? = null
    var suspendBannedAppType: String? = null
    var registeredAddress: String? = null
    var trainingCode: String? = null
    var installedApps: List<String> = emptyList()
    /** The badges and accreditations the driver holds ("Food handling", ...). */
    var badges: List<String> = emptyList()
    /** While CS suspends the driver (cs_suspends_driver): when the suspension ends, epoch seconds. */
    var suspendedUntil: Long? = null
    /** Why an auto_deactive driver was deactivated: fewer than this many bookings in the last so many months. */
    var inactivityBookings: Int? = null
    var inactivityMonths: Int? = null
    /** The push token and device the app's requests last carried (Fcm-Token, Device-Id headers). */
    var fcmToken: String? = null
    var deviceId: String? = null
    var appVersion: String? = null
    var unmet: MutableMap<String, String> = LinkedHashMap()
    /**
     * The onboarding checklist in the app's QuickStartCheckListModel form: "<item>_status" (e.g.
     * "police_clearance_status": "pending", "accepted", "rejected", "joined", ...) and, for an
     * uploaded document, "<part name>_url".
     */
    var quickStartChecklist: JsonObject = JsonObject()
    /** The kinds of booking the driver takes (is_accept_immediate, ... in the driver JSON). */
    var acceptImmediate: Boolean = true
    var acceptSchedule: Boolean = true
    var acceptFullDay: Boolean = true
    var acceptLongHaul: Boolean = true
    var onboardingDevice: JsonObject? = null
    /** The service area the driver onboarded in, whose onboarding form lists its agreements. */
    var areaId: Int? = null
    /** The agreement documents ("document_a", ...) the driver has yet to sign. */
    val newDocuments: MutableList<String> = mutableListOf()
    /** The signed agreements: "<document>_url" to the signature the driver gave for it. */
    val documentUrls: MutableMap<String, String> = LinkedHashMap()

    // sign-in bookkeeping
    var smsCode: String? = null
    var smsWrongTries: Int = 0
    val smsSentAt: MutableList<Long> = mutableListOf()
    var failedSignIns: Int = 0

    // wallet
    var creditAmountId: Int = 0
    var balance: Double = 0.0
    var maintainingHold: Double = 0.0
    var currency: String = "THB"
    /** The security bond the driver builds up from a share of each booking's earning. */
    var securityBondTarget: Double = 0.0
    var securityBondChargePercent: Double = 0.0
}

class StopRecord(val id: Int, val index: Int, val type: String, val name: String, val latitude: Double, val longitude: Double) {
    var description: String = ""
    var recipientName: String = ""
    var recipientPhone: String = ""
    var needPod: Boolean = false
    var needCod: Boolean = false
    var collectCash: Double = 0.0
    var note: String = ""
    var arrivedAt: String? = null
    var arrivedLat: Double = 0.0
    var arrivedLng: Double = 0.0
    var departedAt: String? = null
    var waitStartAt: String? = null
    var waitEndAt: String? = null
    var signedRecipientName: String? = null
    var driverNote: String? = null
    var hasSignature: Boolean = false
    var photoIds: MutableList<String> = mutableListOf()
    var tollsFees: Double = 0.0
    var parkingFees: Double = 0.0
    var reportedError: JsonObject? = null
    var clawback: JsonObject? = null
}

class BookingRecord(val id: Int, val code: String, val vehicleTypeId: Int, val stops: List<StopRecord>) {
    var status: String = "locating_driver"
    var timeType: String = "now"
    /** Epoch seconds. */
    var pickupTime: Long = 0
    var currency: String = "THB"
    var countryCode: String = "th"
    var areaId: Int = 1
    var customerName: String = ""
    var customerPhone: String = ""
    var companyName: String = ""
    var note: String = ""
    var customerPaying: Double = 0.0
    var commissionRate: Double = 0.0
    var totalDistance: Double = 0.0
    var needPod: Boolean = false
    /** The badges or accreditations the booking asks of its driver. */
    var requirements: List<String> = emptyList()
    var allowTollsFees: Boolean = true
    var allowParkingFees: Boolean = true
    var allowWaitingTimeFees: Boolean = true
    /** Set for a smart booking: offered in the smart-booking node with these varieties ("B1", ...). */
    var smartVarieties: List<String>? = null
    /** Set for a booking given to one driver rather than offered to all. */
    var assignedDriverId: Int? = null
    /** Epoch seconds until which an assigned booking waits for its driver's answer. */
    var assignTimeoutAt: Long? = null
    var driverId: Int? = null
    val declinedBy: MutableSet<Int> = mutableSetOf()
    /** Drivers whose radar node holds the booking now. */
    val pushedTo: MutableSet<Int> = mutableSetOf()
    val pushedRoot: MutableMap<Int, String> = mutableMapOf()
    var acceptedAt: Long? = null
    var completedAt: Long? = null
    var canceledAt: Long? = null
    var canceledByDriver: Boolean = false
    var podSubmitted: Boolean = false
    var pod: JsonObject? = null
    var reimbursementStatus: String? = null
    val reimbursements: MutableList<JsonObject> = mutableListOf()
    var reconfirmed: Boolean? = null
    var acknowledged: Boolean = false
    var customerRating: Map<String, String>? = null
    var vendorRating: JsonObject? = null
    var feedback: Map<String, String>? = null
    val positionTrackings: MutableList<JsonObject> = mutableListOf()
    var cancelLog: CancelLogRecord? = null
    /**
     * Automatic arrival and departure at the stops, as the booking's service sets them: off unless
     * a test turns it on; radii in metres, times in minutes.
     */
    var autoArrive: Boolean = false
    var autoArriveRadius: Int = 100
    var autoArriveStartMinutes: Int = 60
    var autoDepartRadius: Int = 200
    var autoDepartBufferMinutes: Int = 5
    /** Epoch seconds: while the status is cs_finding_driver, when CS stops looking for a driver. */
    var csFindingDriverTimeoutAt: Long? = null
    /** Set for a shopping (buy-for-customer) booking: the order in the keys the app's Order reads. */
    var shoppingOrder: JsonObject? = null

    val driverEarning: Double get() = customerPaying
    val commission: Double get() = Math.round(customerPaying * commissionRate * 100) / 100.0
    val driverEarningNet: Double get() = driverEarning - commission
}

class CancelLogRecord(val id: Int, val fine: Double) {
    var status: String = "unpaid"
}

class TransactionRecord(
    val id: Int,
    val driverId: Int,
    val amount: Double,
    val reason: String,
    val reasonType: String,
    val amountType: String,
    val createdAt: Long,
    val bookingId: Int?
) {
    var status: String = "approved"
    /** The wallet part it moves: "credit" (the balance) or "security_bond". */
    var creditAmountType: String = "credit"
}

class NotificationCategoryRecord(val key: String, val name: String, val position: Int, val checkedByDefault: Boolean)

class NotificationRecord(val id: Int, val driverId: Int, val categoryKey: String, val title: String, val message: String, val createdAt: Long) {
    var imageUrl: String? = null
    var read: Boolean = false
    var tags: List<String> = emptyList()
    var actions: List<Map<String, String?>> = emptyList()
}

class NewsRecord(val id: Int, val countryCode: String, val title: String, val content: String, val photoUrl: String?, val createdAt: Long)

/** One task of a mission: "completed_bookings" counts the driver's bookings completed since accepting. */
class MissionTaskRecord(val ruleId: String, val name: String, val kind: String, val target: Int, val rewardAmount: Int, val rewardLabel: String)

class MissionRecord(
    val id: String,
    val campaignId: String,
    val campaignName: String,
    val name: String,
    val body: String,
    val endsAt: Long,
    val durationHours: Double,
    val tasks: List<MissionTaskRecord>
)

class MissionTakeRecord(val missionId: String, val driverId: Int, val acceptedAt: Long) {
    var completedAt: Long? = null
}

class ShipmentRecord(val id: String, val code: Long, val title: String, val countryCode: String) {
    var status: Int = 1
    var statusValue: String = "open"
    var customerName: String = ""
    var customerPhone: String = ""
    var customerPrice: Double = 0.0
    var currency: String = "VND"
    var transportTypeId: String = ""
    var pickupDate: Long = 0
    var totalDistance: Double = 0.0
    var pickup: JsonObject = JsonObject()
    var destinations: List<JsonObject> = emptyList()
    var items: List<JsonObject> = emptyList()
    var notes: List<String> = emptyList()
    val pinnedBy: MutableSet<Int> = mutableSetOf()
    val viewedBy: MutableSet<Int> = mutableSetOf()
    var driverId: Int? = null
}

class QuoteRecord(val id: String, val shipmentId: String, val driverId: Int, val price: Double, val currency: String, val createdAt: Long, val body: JsonObject) {
    var status: String = "pending"
}

class SmsRecord(val phone: String, val text: String, val sentAt: Long)
