/*
 * Builds the request maps and multipart parts used by driver requests: sign-in, driver info and
 * onboarding, signature uploads, password change, booking lists, location and recipient updates,
 * and a few settings. Each method creates a new map or list on every call and returns it without
 * touching the network, so callers can add entries before sending. Many maps carry include and
 * only keys whose values are lists of related record names and field names. Nullable arguments are
 * mostly added only when present, and numbers are often turned into text before they go into the
 * map.
 */
package com.lanlatix.driver.networking.request_params

import android.content.Context
import android.graphics.Bitmap
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.driver.model.UploadPhotoModel
import com.lanlatix.driver.model.TimeType
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.networking.retrofit_util.MultipartUtils
import com.lanlatix.driver.util.ImageUtil
import okhttp3.MultipartBody
import okhttp3.RequestBody

object DriverParams {
    /**
     * Key for the related-record list; getParamsForSignIn and getParamsForDriverOnboarding write
     * the plain key include instead, while the password and history builders type include[]
     * literally.
     */
    private const val INCLUDE = "include[]"
    /**
     * Shared by sign-in, driver info and password change, so all three ask for the driver's
     * vehicles.
     */
    private const val DRIVER_VEHICLE = "driver.vehicles"

    fun getParamsForSignIn(
        context: Context,
        phoneNumber: String,
        password: String
    ): HashMap<String?, Any?>? {
        val body = HashMap<String?, Any?>()
        // The country code is read from LanlatixGlobal for the given context rather than passed in
        // by the caller.
        body["country_code"] = LanlatixGlobal.getCountry_code(context)
        body["phone"] = phoneNumber
        body["password"] = password
        val include = ArrayList<String>()
        include.add(DRIVER_VEHICLE)
        include.add("fleet_partner_id")
        body["include"] = include
        return body
    }

    fun getParamsForDriverInfo(): HashMap<String?, Any?>? {
        val body = HashMap<String?, Any?>()
        val include = ArrayList<String>()
        include.add(DRIVER_VEHICLE)
        include.add("driver.ewallet")
        include.add("driver.extra_services")
        include.add("driver.vehicle_type_mappings")
        include.add("driver.fleet_vehicle")
        body[INCLUDE] = include
        return body
    }


    /* For onboarding */
    fun getParamsForDriverOnboarding(): HashMap<String?, Any?> {
        val body = HashMap<String?, Any?>()
        val include = ArrayList<String>()
        include.add("new_document_attributes")
        body["include"] = include
        return body
    }

    fun getPartForUploadDriverOnboardingInfo(uploadPhotoModel: UploadPhotoModel): ArrayList<MultipartBody.Part> {
        val fileList = ArrayList<MultipartBody.Part>()
        val image = uploadPhotoModel.image
        // With no image the returned list is empty. The PNG file name comes from the trimmed photo
        // type, e.g. front_id gives signature_front_id.png, and a null photo type gives
        // signature_null.png through string concatenation.
        if (image != null) {
            fileList.add(
                MultipartUtils.createPartFromPngBitmapWithoutChangeQuality(
                    "attachments_attributes[][image]",
                    "signature_" + uploadPhotoModel.photo_type?.trim() + ".png", image
                )
            )
        }
        return fileList
    }

    fun getInfoForUploadDriverOnboardingInfo(uploadPhotoModel: UploadPhotoModel): HashMap<String, RequestBody> {
        val map = HashMap<String, RequestBody>()
        val type = uploadPhotoModel.photo_type?.trim()
        val compartments = type?.split("_")
        val requestBody: RequestBody
        // The trimmed photo type is split on underscores and the word signature is placed between
        // the first two pieces, e.g. front_id becomes front_signature_id and a_b_c becomes
        // a_signature_b, dropping the later pieces. With fewer than two pieces it is appended
        // instead, e.g. license becomes license_signature, and a null photo type gives
        // null_signature.
        if (compartments != null && compartments.isNotEmpty() && compartments.size >= 2) {
            requestBody = MultipartUtils.createPartFromObject(
                compartments[0].toString() + "_signature_" + compartments[1].toString()
            )
            map["attachments_attributes[][photo_type]"] = requestBody
        } else {
            requestBody = MultipartUtils.createPartFromObject("${type}_signature")
            map["attachments_attributes[][photo_type]"] = requestBody
        }
        return map
    }

    fun getImageFileForQuickStartChecklist(photo: Bitmap, partName: String): MultipartBody.Part? {
        // The part's file name comes from ImageUtil based on partName, and the bitmap is handed to
        // MultipartUtils without a quality change.
        return MultipartUtils.createPartFromBitmapWithoutChangeQuality(
            partName, ImageUtil.getRandomJpegImageFileName(partName), photo
        )
    }

    fun getDataForChangeFilterOfTimeTypeRequest(filters: ArrayList<TimeType>): HashMap<String, String> {
        val params = HashMap<String, String>()
        // Each filter maps its key to the text true or false; if two filters share a key, the
        // later one in the list overwrites the earlier.
        for (filter in filters) {
            params[filter.key] = filter.isChecked.toString()
        }
        return params
    }

    fun getDataForChangePasswordRequest(
        currentPassword: String,
        approvalCode: String?,
        newPassword: String
    ): Map<String, String> {
        val params = HashMap<String, Any>()
        // A non-empty approval code replaces the current password, so exactly one of approval_code
        // and current_password is sent; a null or empty code falls back to current_password.
        if(!approvalCode.isNullOrEmpty()){
            params["approval_code"] = approvalCode
        }else{
            params["current_password"] = currentPassword
        }
        params["password"] = newPassword
        // The list goes out as one include[] field per value (see CustomRetrofitMap).
        params["include[]"] = listOf(DRIVER_VEHICLE, "th_police_clearance")
        return CustomRetrofitMap(params)
    }


    fun getParamsForUpcomingBooking(
        sortBy: String?, sortDir: String?,
        type: String, page: Int, pageSize: Int
    ): HashMap<String?, Any?> {
        // Starts from the booking-detail map of BookingParams and adds sorting, scope and paging
        // to it, so any key of the same name there is overwritten here.
        val body: HashMap<String?, Any?> = BookingParams.getParamsForBookingDetail() as HashMap<String?, Any?>
        // Sort keys are added only when given; a null sortBy or sortDir leaves that key out.
        sortBy?.let { body["sort_by"] = sortBy }
        sortDir?.let { body["sort_dir"] = sortDir }
        body["scope"] = type
        // page stays an Int while per_page is stored as text, e.g. a pageSize of 20 becomes the
        // string 20.
        body["page"] = page
        body["per_page"] = pageSize.toString()
        return body
    }

    fun getParamsForHistoryBooking(
        sortBy: String?,
        sortDir: String?,
        type: String,
        page: Int,
        pageSize: Int
    ): HashMap<String?, Any?> {
        // Unlike the upcoming list, this map is built from scratch. include[] names related
        // records, and each only key lists field names, either for the booking itself or for the
        // record named in its bracket path, e.g.
        // only[][locations][][extra_requirement_locations][] for entries inside each location.
        val body = HashMap<String?, Any?>()
        val include = ArrayList<String?>()
        include.add("locations")
        include.add("customer")
        include.add("driver")
        include.add("driver_feedback")
        include.add("driver_feedback.attachments")
        include.add("company")
        include.add("booking_tracking")
        include.add("customer.show_phone_number_to_driver")
        body["include[]"] = include

        val booking = ArrayList<String?>()
        booking.add("id")
        booking.add("status")
        booking.add("total_fees")
        booking.add("currency")
        booking.add("time_type")
        booking.add("pickup_time")
        booking.add("full_day_estimated_time")
        booking.add("booking_priority")
        booking.add("driver_earning")
        booking.add("driver_earning_net")
        booking.add("cod_pod_fees")
        booking.add("lanlatix_commission")
        booking.add("driver_security_bond")
        booking.add("commission_discount")
        booking.add("total_distance")
        booking.add("full_day_selected_amount")
        booking.add("free_reimbursements")
        booking.add("driver_rating")
        booking.add("driver_review")
        booking.add("booking_tracking_status")
        booking.add("booking_tracking_code")
        booking.add("booking_tracking_photos")
        booking.add("icons")
        booking.add("is_assign_driver_booking")
        booking.add("long_haul_enable_pod")
        booking.add("has_surcharge")
        booking.add("additional_commissions")
        booking.add("show_phone_number_to_driver")
        booking.add("canceled_by_driver")
        booking.add("canceled_by_customer")
        body["only[]"] = booking

        val bookingTracking = ArrayList<String?>()
        bookingTracking.add("id")
        bookingTracking.add("recipient_name")
        bookingTracking.add("address_1")
        bookingTracking.add("address_2")
        bookingTracking.add("city")
        bookingTracking.add("state")
        bookingTracking.add("postal_code")
        bookingTracking.add("notes")
        body["only[][booking_tracking][]"] = bookingTracking

        val locations = ArrayList<String?>()
        locations.add("name")
        locations.add("is_phone_mask")
        body["only[][locations][]"] = locations

        val extraRequirementLocations = ArrayList<String?>()
        extraRequirementLocations.add("extra_requirement_id")
        extraRequirementLocations.add("id")
        extraRequirementLocations.add("is_flat_per_location")
        extraRequirementLocations.add("name")
        extraRequirementLocations.add("name_on_package")
        extraRequirementLocations.add("selected_amount")
        extraRequirementLocations.add("unit_price")
        body["only[][locations][][extra_requirement_locations][]"] = extraRequirementLocations

        val customer = ArrayList<String?>()
        customer.add("first_name")
        customer.add("avatar_square")
        customer.add("current_os_version")
        customer.add("current_device_type")
        body["only[][customer][]"] = customer

        val company = ArrayList<String?>()
        company.add("name")
        company.add("photo_url")
        body["only[][company][]"] = company

        val driverFeedback = ArrayList<String?>()
        driverFeedback.add("rating")
        driverFeedback.add("review")
        body["only[][driver_feedback][]"] = driverFeedback

        // The driver entry is the single string id rather than a list, unlike the other only keys.
        body["only[][driver][]"] = "id"

        val attachments = ArrayList<String?>()
        attachments.add("id")
        attachments.add("document_url")
        attachments.add("document_file_name")
        attachments.add("document_content_type")
        attachments.add("document_type")
        attachments.add("allow_to_delete")
        body["only[][driver_feedback][][attachments][]"] = attachments

        // Sorting and paging follow the same rules as the upcoming list: sort keys only when
        // non-null, and per_page as text.
        sortBy?.let { body["sort_by"] = sortBy }
        sortDir?.let { body["sort_dir"] = sortDir }

        body["scope"] = type
        body["page"] = page
        body["per_page"] = pageSize.toString()
        return body
    }

    fun getParamsForRecipientNotify(
        bookingID: String,
        recipientPhone: String?,
        lat: Double,
        lng: Double, etaTime: Int
    ): HashMap<String?, String?> {
        val params = HashMap<String?, String?>()
        // recipient_phone is left out when null; the coordinates and ETA go as text through
        // toString, e.g. lat 10.5 gives 10.5 and an etaTime of 7 gives 7.
        recipientPhone?.let { params["recipient_phone"] = recipientPhone }
        params["current_pickup_lat"] = lat.toString()
        params["booking_id"] = bookingID
        params["current_pickup_long"] = lng.toString()
        params["estimate_time"] = etaTime.toString()
        return params
    }

    internal fun getParamsForUpdateLocation(
        lat: Double,
        lng: Double,
        bearing: Int
    ): HashMap<String, String> {
        // Bearing arrives as a whole number, and only[] is the single value id rather than a list.
        val params = HashMap<String, String>()
        params["last_known_position_lat"] = lat.toString()
        params["last_known_position_lng"] = lng.toString()
        params["last_known_position_bearing"] = bearing.toString()
        params["only[]"] = "id"
        return params
    }

    fun getParamsForMyBookingList(
        sortBy: String?,
        sortDir: String?,
        type: String,
        page: Int,
        pageSize: Int
    ): HashMap<String?, Any?> {
        // Same sorting and paging keys as the other booking lists, but with no include or only
        // entries.
        val body = HashMap<String?, Any?>()

        sortBy?.let { body["sort_by"] = sortBy }
        sortDir?.let { body["sort_dir"] = sortDir }

        body["scope"] = type
        body["page"] = page
        body["per_page"] = pageSize.toString()
        return body
    }

    fun getParamForBackgroundCheckHasPublicServiceLicense(isNoPublicServiceLicense: Boolean): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        map["background_check_has_public_service_license"] = isNoPublicServiceLicense
        return map
    }

    fun getParamsForUpdateMaintainingHold(value: Double): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // The hold amount stays a Double in the map rather than being turned into text as the
        // location values are.
        params["maintaining_hold_amount"] = value
        return params
    }

    fun getParamsSendInfoRangerLine(
        context: Context,
        id: String,
        phone: String
    ): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["name"] = ""
        params["status"] = ""
        params["phone"] = phone
        return params
    }

    fun getParamsSendSmsRequirement(
        context: Context,
        listRequirement: ArrayList<String>
    ): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        // The unmet requirement names go as one list under unmet_requirements, next to a fixed
        // deeplink.
        params["unmet_requirements"] = listRequirement
        params["deeplink"] = "https://links.example/faq?tag=badge_accreditation_faqs"
        return params
    }
}
