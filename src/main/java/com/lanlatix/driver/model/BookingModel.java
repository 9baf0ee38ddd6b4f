package com.lanlatix.driver.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import com.lanlatix.driver.R;
import com.lanlatix.driver.data.booking.model.shopping.api.Order;
import com.lanlatix.driver.data.driver.model.DriverModel;
import com.lanlatix.driver.enums.PODVerificationStatus;
import com.lanlatix.driver.model.apiresult.BookingExtraRequirement;
import com.lanlatix.driver.model.apiresult.ReimbursementFreeValueResponseModel;
import com.lanlatix.driver.model.apiresult.ReimbursementModel;
import com.lanlatix.driver.model.apiresult.VehicleTypeModel;
import com.lanlatix.driver.util.shipment.ShipmentHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Pair;

/**
 * One booking as the booking API returns it. Field names are the JSON keys unless a
 * SerializedName says otherwise. Amounts are in the booking's currency.
 */
public class BookingModel implements Parcelable {

    private String id;
    private String booking_code;
    @SerializedName("display_booking_number")
    private String displayBookingNumber;
    private String status;
    private String currency;
    private String time_type;
    /** Pickup time in epoch seconds. */
    private long pickup_time;
    private String booking_priority;
    private String job_order_number;
    private String note;
    @SerializedName("vehicle_default_note")
    private String vehicleDefaultNote;
    private Long area_id;
    private Long company_id;
    private String company_real_name;
    private String batch_id;
    @SerializedName("payment_method")
    private String paymentMethod;

    // Relations
    private ArrayList<LocationModel> locations;
    private CustomerModel customer;
    private CompanyModel company;
    private DriverModel driver;
    private VehicleModel vehicle;
    private VehicleTypeModel vehicle_type;
    private ServiceTypeModel service_type;
    private BookingTrackingModel booking_tracking;
    private DriverFeedbackModel driver_feedback;
    private PaymentModel payment;
    private SettlementDetails settlement_details;
    private Order order;
    private List<ServiceIconModel> icons;
    private ArrayList<BookingBadgeModel> booking_badges;
    private ArrayList<BookingExtraRequirement> booking_extra_requirements;
    private ArrayList<BookingExtraRequirement> booking_extra_requirements_negative_position;
    private ArrayList<BookingAttachmentModel> booking_attachments;
    private ArrayList<BookingAttachmentModel> auto_attachments;
    private ArrayList<String> ltl_booking_ids;
    /** The changed fields as the raw JSON list that EditBookingHelper reads. */
    private ArrayList<Object> fields_changes;
    private long[] original_estimate_values;
    private long[] current_estimate_values;
    private String current_estimate_status;

    // Timestamps in epoch seconds; confirmed_at comes as a date string.
    private Long completed_at;
    private String accepted_at;
    private String confirmed_at;
    private Long last_drop_off_arrived_at;
    private Long timeout_at;
    private Long cs_finding_driver_timeout_at;
    private Long uberized_timeout_at;
    private Long acknowledge_timeout_at;
    private Long review_changes_timeout_at;
    @SerializedName("accept_matching_timeout_at")
    private Long acceptMatchingTimeoutAt;
    @SerializedName("reimbursement_timeout_at")
    private Long reimbursementTimeoutAt;
    /** When the customer last changed the booking. */
    private Long last_updated_at_by_user;

    // Fees, in the booking's currency
    private Double customer_paying;
    private Double lanlatix_paying;
    private Double driver_earning;
    private Double driver_earning_net;
    private Double lanlatix_commission;
    private Double driver_security_bond;
    private Double commission_discount;
    private Double normal_commission_before_override;
    private Double additional_commissions;
    @SerializedName("is_override_commission")
    private Boolean isOverrideCommission;
    private Double surcharges_fees;
    private Boolean has_surcharge;
    private Integer surcharge_pricing_id;
    private String surcharge_pricing_title;
    private Double surcharge_pricing_percent;
    private Double after_hour_service_fees;
    private Double out_of_service_area_fee;
    private Double cod_pod_fees;
    private Double way_point_fees;
    private Double distance_fees;
    private Double subtotal;
    private Double insurance_fee;
    private Double tolls_fees;
    private Double parking_fees;
    private Double waiting_time_fees;
    private Double free_reimbursements;
    @SerializedName("free_reimbursement_max_cap")
    private Double freeReimbursementMaxCap;
    @SerializedName("tipping_amount")
    private Double tippingAmount;
    @SerializedName("driver_bonus_amount")
    private Double driverBonusAmount;
    @SerializedName("driver_bonus_amount_for_icon")
    private Double driverBonusAmountForIcon;
    @SerializedName("ltl_collect_cash")
    private Double ltlCollectCash;
    @SerializedName("adjustment_fee")
    private Double adjustmentFee;
    private Integer full_day_selected_amount;
    private Double total_distance;
    @SerializedName("show_bolt_icon")
    private Boolean showBoltIcon;
    /** Set by the repositories from distance_fee_details when it has free_inside_zone_stops. */
    private DistanceFeeDetailNewDataModel distance_fee_details_new;
    /** Set by the repositories from distance_fee_details otherwise. */
    private DistanceFeeDetailModel distance_fee_details_old;

    // Reimbursements
    private Boolean allow_parking_fees;
    private Boolean allow_tolls_fees;
    private Boolean allow_waiting_time_fees;
    @SerializedName("custom_reimbursements")
    private ArrayList<CustomReimbursementResponseModel> customReimbursements;
    @SerializedName("reimbursements")
    private ArrayList<ReimbursementModel> reimbursementModelList;
    @SerializedName("reimbursements_free_value")
    private ReimbursementFreeValueResponseModel reimbursementsFreeValue;
    private String reimbursement_status;
    @SerializedName("is_confirmed")
    private Boolean confirmed;
    private boolean need_confirmation;

    // Flags
    @SerializedName("is_ltl")
    private Boolean ltl;
    @SerializedName("is_ltl_combo_booking")
    private boolean ltlComboBooking;
    @SerializedName("is_ltl_single_booking")
    private boolean ltlSingleBooking;
    @SerializedName("is_bidding")
    private boolean bidding;
    @SerializedName("is_shopping")
    private Boolean shopping;
    @SerializedName("is_uberized")
    private Boolean uberized;
    @SerializedName("is_assign_driver_booking")
    private Boolean assignBooking;
    @SerializedName("pickup_later")
    private Boolean pickupLater;
    @SerializedName("is_favorite_driver")
    private Boolean favoriteDriver;
    @SerializedName("back_to_online")
    private boolean backToOnline;
    private Boolean new_gen_pod;
    @SerializedName("pod_verification_status")
    private PODVerificationStatus podVerificationStatus;
    @SerializedName("is_waiting_pod_verification")
    public Boolean waitingPODVerification;
    @SerializedName("is_hide_yellow_label")
    private Boolean hideYellowLabel;
    private Boolean show_phone_number_to_driver;
    private Boolean require_signatures;
    private Boolean media_chat_enable;
    private Boolean tally_enabled;
    private Boolean canceled_by_driver;
    private Boolean canceled_by_customer;
    @SerializedName("has_unread_chat")
    private Boolean hasUnreadChat;

    // Automatic arrival and departure; radii in metres, times in minutes
    private Boolean enable_automatic_have_arrived;
    private Integer automatic_have_arrived_radius;
    private Integer automatic_have_arrived_start_time;
    private Integer auto_depart_radius;
    private Integer auto_depart_trigger_buffer_time;

    // New-request data
    @SerializedName("sb_varieties")
    private ArrayList<String> sbVarieties;
    @SerializedName("smart_booking_varieties")
    private ArrayList<String> smartBookingVarieties;
    @SerializedName("sb_usecase")
    private String sbUsecase;
    @SerializedName("smart_booking_sort_order")
    private Integer smartBookingSortOrder;
    private Double score;
    @SerializedName("inference_id")
    private String inferenceId;
    @SerializedName("watch_set_ids")
    private ArrayList<Integer> listWatchSetIds;
    /** Ids of the bookings the driver may add to this one's load. */
    @SerializedName("addable_booking_ids")
    private ArrayList<Integer> addableBookingIds;
    @SerializedName("total_locations")
    private Integer totalLocations;
    /** Metres from the driver to the pickup, measured on the device. */
    private Float approximatePickupDistance;

    public BookingModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBooking_code() {
        return booking_code;
    }

    public void setBooking_code(String booking_code) {
        this.booking_code = booking_code;
    }

    public String getDisplayBookingNumber() {
        return displayBookingNumber;
    }

    public void setDisplayBookingNumber(String displayBookingNumber) {
        this.displayBookingNumber = displayBookingNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTime_type() {
        return time_type;
    }

    public void setTime_type(String time_type) {
        this.time_type = time_type;
    }

    public long getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(long pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getBooking_priority() {
        return booking_priority;
    }

    public void setBooking_priority(String booking_priority) {
        this.booking_priority = booking_priority;
    }

    public String getJob_order_number() {
        return job_order_number;
    }

    public void setJob_order_number(String job_order_number) {
        this.job_order_number = job_order_number;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getVehicleDefaultNote() {
        return vehicleDefaultNote;
    }

    public void setVehicleDefaultNote(String vehicleDefaultNote) {
        this.vehicleDefaultNote = vehicleDefaultNote;
    }

    public Long getArea_id() {
        return area_id;
    }

    public void setArea_id(Long area_id) {
        this.area_id = area_id;
    }

    public Long getCompany_id() {
        return company_id;
    }

    public void setCompany_id(Long company_id) {
        this.company_id = company_id;
    }

    public String getCompany_real_name() {
        return company_real_name;
    }

    public void setCompany_real_name(String company_real_name) {
        this.company_real_name = company_real_name;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public ArrayList<LocationModel> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<LocationModel> locations) {
        this.locations = locations;
    }

    public CustomerModel getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerModel customer) {
        this.customer = customer;
    }

    public CompanyModel getCompany() {
        return company;
    }

    public void setCompany(CompanyModel company) {
        this.company = company;
    }

    public DriverModel getDriver() {
        return driver;
    }

    public void setDriver(DriverModel driver) {
        this.driver = driver;
    }

    public VehicleModel getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleModel vehicle) {
        this.vehicle = vehicle;
    }

    public VehicleTypeModel getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(VehicleTypeModel vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public ServiceTypeModel getService_type() {
        return service_type;
    }

    public void setService_type(ServiceTypeModel service_type) {
        this.service_type = service_type;
    }

    public BookingTrackingModel getBooking_tracking() {
        return booking_tracking;
    }

    public void setBooking_tracking(BookingTrackingModel booking_tracking) {
        this.booking_tracking = booking_tracking;
    }

    public DriverFeedbackModel getDriver_feedback() {
        return driver_feedback;
    }

    public void setDriver_feedback(DriverFeedbackModel driver_feedback) {
        this.driver_feedback = driver_feedback;
    }

    public PaymentModel getPayment() {
        return payment;
    }

    public void setPayment(PaymentModel payment) {
        this.payment = payment;
    }

    public SettlementDetails getSettlement_details() {
        return settlement_details;
    }

    public void setSettlement_details(SettlementDetails settlement_details) {
        this.settlement_details = settlement_details;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<ServiceIconModel> getIcons() {
        return icons;
    }

    public void setIcons(List<ServiceIconModel> icons) {
        this.icons = icons;
    }

    public ArrayList<BookingBadgeModel> getBooking_badges() {
        return booking_badges;
    }

    public void setBooking_badges(ArrayList<BookingBadgeModel> booking_badges) {
        this.booking_badges = booking_badges;
    }

    public ArrayList<BookingExtraRequirement> getBooking_extra_requirements() {
        return booking_extra_requirements;
    }

    public void setBooking_extra_requirements(ArrayList<BookingExtraRequirement> booking_extra_requirements) {
        this.booking_extra_requirements = booking_extra_requirements;
    }

    public ArrayList<BookingExtraRequirement> getBooking_extra_requirements_negative_position() {
        return booking_extra_requirements_negative_position;
    }

    public void setBooking_extra_requirements_negative_position(ArrayList<BookingExtraRequirement> booking_extra_requirements_negative_position) {
        this.booking_extra_requirements_negative_position = booking_extra_requirements_negative_position;
    }

    public ArrayList<BookingAttachmentModel> getBooking_attachments() {
        return booking_attachments;
    }

    public void setBooking_attachments(ArrayList<BookingAttachmentModel> booking_attachments) {
        this.booking_attachments = booking_attachments;
    }

    public ArrayList<BookingAttachmentModel> getAuto_attachments() {
        return auto_attachments;
    }

    public void setAuto_attachments(ArrayList<BookingAttachmentModel> auto_attachments) {
        this.auto_attachments = auto_attachments;
    }

    public ArrayList<String> getLtl_booking_ids() {
        return ltl_booking_ids;
    }

    public void setLtl_booking_ids(ArrayList<String> ltl_booking_ids) {
        this.ltl_booking_ids = ltl_booking_ids;
    }

    public ArrayList<Object> getFields_changes() {
        return fields_changes;
    }

    public void setFields_changes(ArrayList<Object> fields_changes) {
        this.fields_changes = fields_changes;
    }

    public long[] getOriginal_estimate_values() {
        return original_estimate_values;
    }

    public void setOriginal_estimate_values(long[] original_estimate_values) {
        this.original_estimate_values = original_estimate_values;
    }

    public long[] getCurrent_estimate_values() {
        return current_estimate_values;
    }

    public void setCurrent_estimate_values(long[] current_estimate_values) {
        this.current_estimate_values = current_estimate_values;
    }

    public String getCurrent_estimate_status() {
        return current_estimate_status;
    }

    public void setCurrent_estimate_status(String current_estimate_status) {
        this.current_estimate_status = current_estimate_status;
    }

    public Long getCompleted_at() {
        return completed_at;
    }

    public void setCompleted_at(Long completed_at) {
        this.completed_at = completed_at;
    }

    public String getAccepted_at() {
        return accepted_at;
    }

    public void setAccepted_at(String accepted_at) {
        this.accepted_at = accepted_at;
    }

    public String getConfirmed_at() {
        return confirmed_at;
    }

    public void setConfirmed_at(String confirmed_at) {
        this.confirmed_at = confirmed_at;
    }

    public Long getLast_drop_off_arrived_at() {
        return last_drop_off_arrived_at;
    }

    public void setLast_drop_off_arrived_at(Long last_drop_off_arrived_at) {
        this.last_drop_off_arrived_at = last_drop_off_arrived_at;
    }

    public Long getTimeout_at() {
        return timeout_at;
    }

    public void setTimeout_at(Long timeout_at) {
        this.timeout_at = timeout_at;
    }

    public Long getCs_finding_driver_timeout_at() {
        return cs_finding_driver_timeout_at;
    }

    public void setCs_finding_driver_timeout_at(Long cs_finding_driver_timeout_at) {
        this.cs_finding_driver_timeout_at = cs_finding_driver_timeout_at;
    }

    public Long getUberized_timeout_at() {
        return uberized_timeout_at;
    }

    public void setUberized_timeout_at(Long uberized_timeout_at) {
        this.uberized_timeout_at = uberized_timeout_at;
    }

    public Long getAcknowledge_timeout_at() {
        return acknowledge_timeout_at;
    }

    public void setAcknowledge_timeout_at(Long acknowledge_timeout_at) {
        this.acknowledge_timeout_at = acknowledge_timeout_at;
    }

    public Long getReview_changes_timeout_at() {
        return review_changes_timeout_at;
    }

    public void setReview_changes_timeout_at(Long review_changes_timeout_at) {
        this.review_changes_timeout_at = review_changes_timeout_at;
    }

    public Long getAcceptMatchingTimeoutAt() {
        return acceptMatchingTimeoutAt;
    }

    public void setAcceptMatchingTimeoutAt(Long acceptMatchingTimeoutAt) {
        this.acceptMatchingTimeoutAt = acceptMatchingTimeoutAt;
    }

    public Long getReimbursementTimeoutAt() {
        return reimbursementTimeoutAt;
    }

    public void setReimbursementTimeoutAt(Long reimbursementTimeoutAt) {
        this.reimbursementTimeoutAt = reimbursementTimeoutAt;
    }

    public Long getLast_updated_at_by_user() {
        return last_updated_at_by_user;
    }

    public void setLast_updated_at_by_user(Long last_updated_at_by_user) {
        this.last_updated_at_by_user = last_updated_at_by_user;
    }

    public Double getCustomer_paying() {
        return customer_paying;
    }

    public void setCustomer_paying(Double customer_paying) {
        this.customer_paying = customer_paying;
    }

    public Double getLanlatix_paying() {
        return lanlatix_paying;
    }

    public void setLanlatix_paying(Double lanlatix_paying) {
        this.lanlatix_paying = lanlatix_paying;
    }

    public Double getDriver_earning() {
        return driver_earning;
    }

    public void setDriver_earning(Double driver_earning) {
        this.driver_earning = driver_earning;
    }

    public Double getDriver_earning_net() {
        return driver_earning_net;
    }

    public void setDriver_earning_net(Double driver_earning_net) {
        this.driver_earning_net = driver_earning_net;
    }

    public Double getLanlatix_commission() {
        return lanlatix_commission;
    }

    public void setLanlatix_commission(Double lanlatix_commission) {
        this.lanlatix_commission = lanlatix_commission;
    }

    public Double getDriver_security_bond() {
        return driver_security_bond;
    }

    public void setDriver_security_bond(Double driver_security_bond) {
        this.driver_security_bond = driver_security_bond;
    }

    public Double getCommission_discount() {
        return commission_discount;
    }

    public void setCommission_discount(Double commission_discount) {
        this.commission_discount = commission_discount;
    }

    public Double getNormal_commission_before_override() {
        return normal_commission_before_override;
    }

    public void setNormal_commission_before_override(Double normal_commission_before_override) {
        this.normal_commission_before_override = normal_commission_before_override;
    }

    public Double getAdditional_commissions() {
        return additional_commissions;
    }

    public void setAdditional_commissions(Double additional_commissions) {
        this.additional_commissions = additional_commissions;
    }

    public Boolean getIsOverrideCommission() {
        return isOverrideCommission;
    }

    public void setIsOverrideCommission(Boolean isOverrideCommission) {
        this.isOverrideCommission = isOverrideCommission;
    }

    public Double getSurcharges_fees() {
        return surcharges_fees;
    }

    public void setSurcharges_fees(Double surcharges_fees) {
        this.surcharges_fees = surcharges_fees;
    }

    public Boolean getHas_surcharge() {
        return has_surcharge;
    }

    public void setHas_surcharge(Boolean has_surcharge) {
        this.has_surcharge = has_surcharge;
    }

    public Integer getSurcharge_pricing_id() {
        return surcharge_pricing_id;
    }

    public void setSurcharge_pricing_id(Integer surcharge_pricing_id) {
        this.surcharge_pricing_id = surcharge_pricing_id;
    }

    public String getSurcharge_pricing_title() {
        return surcharge_pricing_title;
    }

    public void setSurcharge_pricing_title(String surcharge_pricing_title) {
        this.surcharge_pricing_title = surcharge_pricing_title;
    }

    public Double getSurcharge_pricing_percent() {
        return surcharge_pricing_percent;
    }

    public void setSurcharge_pricing_percent(Double surcharge_pricing_percent) {
        this.surcharge_pricing_percent = surcharge_pricing_percent;
    }

    public Double getAfter_hour_service_fees() {
        return after_hour_service_fees;
    }

    public void setAfter_hour_service_fees(Double after_hour_service_fees) {
        this.after_hour_service_fees = after_hour_service_fees;
    }

    public Double getOut_of_service_area_fee() {
        return out_of_service_area_fee;
    }

    public void setOut_of_service_area_fee(Double out_of_service_area_fee) {
        this.out_of_service_area_fee = out_of_service_area_fee;
    }

    public Double getCod_pod_fees() {
        return cod_pod_fees;
    }

    public void setCod_pod_fees(Double cod_pod_fees) {
        this.cod_pod_fees = cod_pod_fees;
    }

    public Double getWay_point_fees() {
        return way_point_fees;
    }

    public void setWay_point_fees(Double way_point_fees) {
        this.way_point_fees = way_point_fees;
    }

    public Double getDistance_fees() {
        return distance_fees;
    }

    public void setDistance_fees(Double distance_fees) {
        this.distance_fees = distance_fees;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public Double getInsurance_fee() {
        return insurance_fee;
    }

    public void setInsurance_fee(Double insurance_fee) {
        this.insurance_fee = insurance_fee;
    }

    public Double getTolls_fees() {
        return tolls_fees;
    }

    public void setTolls_fees(Double tolls_fees) {
        this.tolls_fees = tolls_fees;
    }

    public Double getParking_fees() {
        return parking_fees;
    }

    public void setParking_fees(Double parking_fees) {
        this.parking_fees = parking_fees;
    }

    public Double getWaiting_time_fees() {
        return waiting_time_fees;
    }

    public void setWaiting_time_fees(Double waiting_time_fees) {
        this.waiting_time_fees = waiting_time_fees;
    }

    public Double getFree_reimbursements() {
        return free_reimbursements;
    }

    public void setFree_reimbursements(Double free_reimbursements) {
        this.free_reimbursements = free_reimbursements;
    }

    public Double getFreeReimbursementMaxCap() {
        return freeReimbursementMaxCap;
    }

    public void setFreeReimbursementMaxCap(Double freeReimbursementMaxCap) {
        this.freeReimbursementMaxCap = freeReimbursementMaxCap;
    }

    public Double getTippingAmount() {
        return tippingAmount;
    }

    public void setTippingAmount(Double tippingAmount) {
        this.tippingAmount = tippingAmount;
    }

    public Double getDriverBonusAmount() {
        return driverBonusAmount;
    }

    public void setDriverBonusAmount(Double driverBonusAmount) {
        this.driverBonusAmount = driverBonusAmount;
    }

    public Double getDriverBonusAmountForIcon() {
        return driverBonusAmountForIcon;
    }

    public void setDriverBonusAmountForIcon(Double driverBonusAmountForIcon) {
        this.driverBonusAmountForIcon = driverBonusAmountForIcon;
    }

    public Double getLtlCollectCash() {
        return ltlCollectCash;
    }

    public void setLtlCollectCash(Double ltlCollectCash) {
        this.ltlCollectCash = ltlCollectCash;
    }

    public Double getAdjustmentFee() {
        return adjustmentFee;
    }

    public void setAdjustmentFee(Double adjustmentFee) {
        this.adjustmentFee = adjustmentFee;
    }

    public Integer getFull_day_selected_amount() {
        return full_day_selected_amount;
    }

    public void setFull_day_selected_amount(Integer full_day_selected_amount) {
        this.full_day_selected_amount = full_day_selected_amount;
    }

    public Double getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(Double total_distance) {
        this.total_distance = total_distance;
    }

    public Boolean getShowBoltIcon() {
        return showBoltIcon;
    }

    public void setShowBoltIcon(Boolean showBoltIcon) {
        this.showBoltIcon = showBoltIcon;
    }

    public DistanceFeeDetailNewDataModel getDistance_fee_details_new() {
        return distance_fee_details_new;
    }

    public void setDistance_fee_details_new(DistanceFeeDetailNewDataModel distance_fee_details_new) {
        this.distance_fee_details_new = distance_fee_details_new;
    }

    public DistanceFeeDetailModel getDistance_fee_details_old() {
        return distance_fee_details_old;
    }

    public void setDistance_fee_details_old(DistanceFeeDetailModel distance_fee_details_old) {
        this.distance_fee_details_old = distance_fee_details_old;
    }

    public Boolean isAllow_parking_fees() {
        return allow_parking_fees;
    }

    public void setAllow_parking_fees(Boolean allow_parking_fees) {
        this.allow_parking_fees = allow_parking_fees;
    }

    public Boolean isAllow_tolls_fees() {
        return allow_tolls_fees;
    }

    public void setAllow_tolls_fees(Boolean allow_tolls_fees) {
        this.allow_tolls_fees = allow_tolls_fees;
    }

    public Boolean isAllow_waiting_time_fees() {
        return allow_waiting_time_fees;
    }

    public void setAllow_waiting_time_fees(Boolean allow_waiting_time_fees) {
        this.allow_waiting_time_fees = allow_waiting_time_fees;
    }

    public ArrayList<CustomReimbursementResponseModel> getCustomReimbursements() {
        return customReimbursements;
    }

    public void setCustomReimbursements(ArrayList<CustomReimbursementResponseModel> customReimbursements) {
        this.customReimbursements = customReimbursements;
    }

    public ArrayList<ReimbursementModel> getReimbursementModelList() {
        return reimbursementModelList;
    }

    public void setReimbursementModelList(ArrayList<ReimbursementModel> reimbursementModelList) {
        this.reimbursementModelList = reimbursementModelList;
    }

    public ReimbursementFreeValueResponseModel getReimbursementsFreeValue() {
        return reimbursementsFreeValue;
    }

    public void setReimbursementsFreeValue(ReimbursementFreeValueResponseModel reimbursementsFreeValue) {
        this.reimbursementsFreeValue = reimbursementsFreeValue;
    }

    public String getReimbursement_status() {
        return reimbursement_status;
    }

    public void setReimbursement_status(String reimbursement_status) {
        this.reimbursement_status = reimbursement_status;
    }

    public Boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean getNeed_confirmation() {
        return need_confirmation;
    }

    public void setNeed_confirmation(boolean need_confirmation) {
        this.need_confirmation = need_confirmation;
    }

    public Boolean isLtl() {
        return ltl;
    }

    public void setLtl(Boolean ltl) {
        this.ltl = ltl;
    }

    public boolean isLtlComboBooking() {
        return ltlComboBooking;
    }

    public void setLtlComboBooking(boolean ltlComboBooking) {
        this.ltlComboBooking = ltlComboBooking;
    }

    public boolean isLtlSingleBooking() {
        return ltlSingleBooking;
    }

    public void setLtlSingleBooking(boolean ltlSingleBooking) {
        this.ltlSingleBooking = ltlSingleBooking;
    }

    public boolean isBidding() {
        return bidding;
    }

    public void setBidding(boolean bidding) {
        this.bidding = bidding;
    }

    public Boolean isShopping() {
        return shopping;
    }

    public void setShopping(Boolean shopping) {
        this.shopping = shopping;
    }

    public Boolean isUberized() {
        return uberized;
    }

    public void setUberized(Boolean uberized) {
        this.uberized = uberized;
    }

    public Boolean isAssignBooking() {
        return assignBooking;
    }

    public void setAssignBooking(Boolean assignBooking) {
        this.assignBooking = assignBooking;
    }

    public Boolean isPickupLater() {
        return pickupLater;
    }

    public void setPickupLater(Boolean pickupLater) {
        this.pickupLater = pickupLater;
    }

    public Boolean isFavoriteDriver() {
        return favoriteDriver;
    }

    public void setFavoriteDriver(Boolean favoriteDriver) {
        this.favoriteDriver = favoriteDriver;
    }

    public boolean getBackToOnline() {
        return backToOnline;
    }

    public void setBackToOnline(boolean backToOnline) {
        this.backToOnline = backToOnline;
    }

    public Boolean isNew_gen_pod() {
        return new_gen_pod;
    }

    public void setNew_gen_pod(Boolean new_gen_pod) {
        this.new_gen_pod = new_gen_pod;
    }

    public PODVerificationStatus getPodVerificationStatus() {
        return podVerificationStatus;
    }

    public void setPodVerificationStatus(PODVerificationStatus podVerificationStatus) {
        this.podVerificationStatus = podVerificationStatus;
    }

    public Boolean isWaitingPODVerification() {
        return waitingPODVerification;
    }

    public void setWaitingPODVerification(Boolean waitingPODVerification) {
        this.waitingPODVerification = waitingPODVerification;
    }

    public Boolean isHideYellowLabel() {
        return hideYellowLabel;
    }

    public void setHideYellowLabel(Boolean hideYellowLabel) {
        this.hideYellowLabel = hideYellowLabel;
    }

    public Boolean isShow_phone_number_to_driver() {
        return show_phone_number_to_driver;
    }

    public void setShow_phone_number_to_driver(Boolean show_phone_number_to_driver) {
        this.show_phone_number_to_driver = show_phone_number_to_driver;
    }

    public Boolean isRequire_signatures() {
        return require_signatures;
    }

    public void setRequire_signatures(Boolean require_signatures) {
        this.require_signatures = require_signatures;
    }

    public Boolean isMedia_chat_enable() {
        return media_chat_enable;
    }

    public void setMedia_chat_enable(Boolean media_chat_enable) {
        this.media_chat_enable = media_chat_enable;
    }

    public Boolean isTally_enabled() {
        return tally_enabled;
    }

    public void setTally_enabled(Boolean tally_enabled) {
        this.tally_enabled = tally_enabled;
    }

    public Boolean isCanceled_by_driver() {
        return canceled_by_driver;
    }

    public void setCanceled_by_driver(Boolean canceled_by_driver) {
        this.canceled_by_driver = canceled_by_driver;
    }

    public Boolean isCanceled_by_customer() {
        return canceled_by_customer;
    }

    public void setCanceled_by_customer(Boolean canceled_by_customer) {
        this.canceled_by_customer = canceled_by_customer;
    }

    public Boolean getHasUnreadChat() {
        return hasUnreadChat;
    }

    public void setHasUnreadChat(Boolean hasUnreadChat) {
        this.hasUnreadChat = hasUnreadChat;
    }

    public Boolean isEnable_automatic_have_arrived() {
        return enable_automatic_have_arrived;
    }

    public void setEnable_automatic_have_arrived(Boolean enable_automatic_have_arrived) {
        this.enable_automatic_have_arrived = enable_automatic_have_arrived;
    }

    public Integer getAutomatic_have_arrived_radius() {
        return automatic_have_arrived_radius;
    }

    public void setAutomatic_have_arrived_radius(Integer automatic_have_arrived_radius) {
        this.automatic_have_arrived_radius = automatic_have_arrived_radius;
    }

    public Integer getAutomatic_have_arrived_start_time() {
        return automatic_have_arrived_start_time;
    }

    public void setAutomatic_have_arrived_start_time(Integer automatic_have_arrived_start_time) {
        this.automatic_have_arrived_start_time = automatic_have_arrived_start_time;
    }

    public Integer getAuto_depart_radius() {
        return auto_depart_radius;
    }

    public void setAuto_depart_radius(Integer auto_depart_radius) {
        this.auto_depart_radius = auto_depart_radius;
    }

    public Integer getAuto_depart_trigger_buffer_time() {
        return auto_depart_trigger_buffer_time;
    }

    public void setAuto_depart_trigger_buffer_time(Integer auto_depart_trigger_buffer_time) {
        this.auto_depart_trigger_buffer_time = auto_depart_trigger_buffer_time;
    }

    public ArrayList<String> getSbVarieties() {
        return sbVarieties;
    }

    public void setSbVarieties(ArrayList<String> sbVarieties) {
        this.sbVarieties = sbVarieties;
    }

    /** Never null: its readers (the detail request, the net-earning request, tracking) take a list. */
    public ArrayList<String> getSmartBookingVarieties() {
        if (smartBookingVarieties == null) smartBookingVarieties = new ArrayList<>();
        return smartBookingVarieties;
    }

    public void setSmartBookingVarieties(ArrayList<String> smartBookingVarieties) {
        this.smartBookingVarieties = smartBookingVarieties;
    }

    public String getSbUsecase() {
        return sbUsecase;
    }

    public void setSbUsecase(String sbUsecase) {
        this.sbUsecase = sbUsecase;
    }

    public Integer getSmartBookingSortOrder() {
        return smartBookingSortOrder;
    }

    public void setSmartBookingSortOrder(Integer smartBookingSortOrder) {
        this.smartBookingSortOrder = smartBookingSortOrder;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getInferenceId() {
        return inferenceId;
    }

    public void setInferenceId(String inferenceId) {
        this.inferenceId = inferenceId;
    }

    public ArrayList<Integer> getListWatchSetIds() {
        return listWatchSetIds;
    }

    public void setListWatchSetIds(ArrayList<Integer> listWatchSetIds) {
        this.listWatchSetIds = listWatchSetIds;
    }

    public ArrayList<Integer> getAddableBookingIds() {
        return addableBookingIds;
    }

    public Integer getTotalLocations() {
        return totalLocations;
    }

    public void setTotalLocations(Integer totalLocations) {
        this.totalLocations = totalLocations;
    }

    public Float getApproximatePickupDistance() {
        return approximatePickupDistance;
    }

    public void setApproximatePickupDistance(Float approximatePickupDistance) {
        this.approximatePickupDistance = approximatePickupDistance;
    }


    /** Loading state of the data a request card fetches on its own. */
    public enum LoadingStatus {
        IDLE, LOADING, LOADED
    }

    /** The section of the new-request list a booking is shown in. */
    public enum BookingSegment {
        SPECIAL_BOOKING, IMMEDIATE_BOOKING, NORMAL_BOOKING
    }

    // Device-side state of the request cards: not read from the API and not parcelled.
    private transient LoadingStatus serviceBookingLoadingStatus = LoadingStatus.IDLE;
    private transient LoadingStatus driverEarningNetLoadingStatus = LoadingStatus.IDLE;
    private transient BookingSegment bookingSegment = BookingSegment.NORMAL_BOOKING;

    /** Smart-booking varieties in the order the icon cache uses them. */
    private static final List<String> SMART_BOOKING_VARIETY_ORDER =
            Arrays.asList("C", "B2_LH", "B2_GH", "E", "D", "B1", "A");

    public LoadingStatus getServiceBookingLoadingStatus() {
        return serviceBookingLoadingStatus == null ? LoadingStatus.IDLE : serviceBookingLoadingStatus;
    }

    public void setServiceBookingLoadingStatus(LoadingStatus serviceBookingLoadingStatus) {
        this.serviceBookingLoadingStatus = serviceBookingLoadingStatus;
    }

    public LoadingStatus getDriverEarningNetLoadingStatus() {
        return driverEarningNetLoadingStatus == null ? LoadingStatus.IDLE : driverEarningNetLoadingStatus;
    }

    public void setDriverEarningNetLoadingStatus(LoadingStatus driverEarningNetLoadingStatus) {
        this.driverEarningNetLoadingStatus = driverEarningNetLoadingStatus;
    }

    public BookingSegment getBookingSegment() {
        return bookingSegment == null ? BookingSegment.NORMAL_BOOKING : bookingSegment;
    }

    public void setBookingSegment(BookingSegment bookingSegment) {
        this.bookingSegment = bookingSegment;
    }

    /** The locations grouped by their LTL booking id, in location order. */
    public LinkedHashMap<String, List<LocationModel>> getShipmentGroup() {
        LinkedHashMap<String, List<LocationModel>> group = new LinkedHashMap<>();
        if (locations != null) {
            for (LocationModel location : locations) {
                List<LocationModel> list = group.get(location.getLtlBookingId());
                if (list == null) {
                    list = new ArrayList<>();
                    group.put(location.getLtlBookingId(), list);
                }
                list.add(location);
            }
        }
        return group;
    }

    /** Index of the first location without a signature, or null when every location is signed. */
    public Integer getCurrentDestinationIndex() {
        if (locations == null) return null;
        for (int i = 0; i < locations.size(); i++) {
            if (!locations.get(i).getHasSignature()) return i;
        }
        return null;
    }

    public LocationModel getCurrentDestination() {
        Integer index = getCurrentDestinationIndex();
        return index == null ? null : locations.get(index);
    }

    public LocationModel getNextDestination() {
        Integer index = getCurrentDestinationIndex();
        if (index == null || index + 1 >= locations.size()) return null;
        return locations.get(index + 1);
    }

    public LocationModel getLastDestination() {
        return locations == null || locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public LocationModel getDestinationById(String locationId) {
        if (locations == null) return null;
        for (LocationModel location : locations) {
            if (location.getId() != null && location.getId().equals(locationId)) return location;
        }
        return null;
    }

    public boolean isLocatingBooking() {
        return "locating_driver".equals(status) || "assigning_driver".equals(status)
                || "cs_finding_driver".equals(status);
    }

    public boolean isOngoingBooking() {
        return "driver_accept_booking".equals(status) || "delivery_in_progress".equals(status);
    }

    public boolean isFinishedBooking() {
        return "delivery_completed".equals(status) || "canceled".equals(status)
                || "canceled_rebook".equals(status) || "cancel_to_edit".equals(status);
    }

    /** An ongoing booking that belongs to the given driver. */
    public boolean isMyOnGoingBooking(DriverModel driverModel) {
        return isOngoingBooking() && isMyBooking(driverModel);
    }

    public boolean isMyBooking(DriverModel driverModel) {
        return driver != null && driverModel != null && driver.getId() == driverModel.getId();
    }

    /**
     * Every drop-off has been signed for. Drop-offs are the destination stops, or every stop after
     * the first when the stop types are not given.
     */
    public boolean getAllLocationWereSigned() {
        if (locations == null || locations.isEmpty()) return false;
        for (int i = 0; i < locations.size(); i++) {
            LocationModel location = locations.get(i);
            if (location == null) continue;
            boolean isDropOff = location.getLocationType() != null
                    ? LocationType.DROP_OFF.getType().equals(location.getLocationType())
                    : i > 0;
            if (isDropOff && !location.getHasSignature()) return false;
        }
        return true;
    }

    /** A full-day booking: its stops are tracked against one wide zone. */
    public boolean isSpilBooking() {
        return "full_day".equals(time_type);
    }

    /** A full-day booking with a pickup and a single drop-off. */
    public boolean isFulldayBookingWithOneDropOff() {
        return isSpilBooking() && (locations == null || locations.size() <= 2);
    }

    public boolean isValidTimeType() {
        return "now".equals(time_type) || "schedule".equals(time_type)
                || "full_day".equals(time_type) || "long_haul".equals(time_type);
    }

    /** Paid online, so the customer's payment does not go through the driver's cash. */
    public boolean isNonCashPayment() {
        return payment != null;
    }

    /** The booking waits for the driver to review changes made to a matched load. */
    public boolean isBookingReviewMatching() {
        return review_changes_timeout_at != null && review_changes_timeout_at > 0L;
    }

    private List<String> varieties() {
        List<String> result = new ArrayList<>();
        if (smartBookingVarieties != null) {
            for (String variety : smartBookingVarieties) {
                if (variety != null) result.add(variety);
            }
        }
        if (sbVarieties != null) result.addAll(sbVarieties);
        return result;
    }

    public boolean isSmartBooking() {
        return !varieties().isEmpty();
    }

    /** Smart booking matched by driver scoring (variety "E"). */
    public boolean isSmartBookingFromDriverMatching() {
        return varieties().contains("E");
    }

    /** Smart booking matched by the driver's watch sets ("D", or "B1" for go-home). */
    public boolean isSmartBookingFromWatchSet() {
        List<String> varieties = varieties();
        return varieties.contains("D") || varieties.contains("B1");
    }

    /** The one variety that stands for the booking, or "" when it has none. */
    public String getPrioritizedSmartBookingVarieties() {
        List<String> varieties = varieties();
        for (String variety : SMART_BOOKING_VARIETY_ORDER) {
            if (varieties.contains(variety)) return variety;
        }
        return "";
    }

    public String getDisplaySmartBookingVarieties() {
        String variety = getPrioritizedSmartBookingVarieties();
        return variety.isEmpty() ? null : variety;
    }

    /**
     * Rank used when the same booking arrives twice: the smart kind the driver prefers (driver
     * matching when smart bookings are prioritised, watch sets otherwise) ranks highest, then any
     * other smart booking, then a normal one.
     */
    public int getNewBookingPriority(boolean isSmartBookingPrioritized) {
        if (isSmartBookingPrioritized && isSmartBookingFromDriverMatching()) return 2;
        if (!isSmartBookingPrioritized && isSmartBookingFromWatchSet()) return 2;
        return isSmartBooking() ? 1 : 0;
    }

    /** The icons, without the commission-discount icon when the driver's settings hide it. */
    public List<ServiceIconModel> getAndCheckListIcons(boolean isShowCommissionDiscount) {
        List<ServiceIconModel> result = new ArrayList<>();
        if (icons == null) return result;
        for (ServiceIconModel icon : icons) {
            if (isShowCommissionDiscount
                    || !ServiceIconModel.COMMISSION_ADJUSTMENT.equals(icon.getKeyName())) {
                result.add(icon);
            }
        }
        return result;
    }

    public List<ServiceIconModel> getListIconForLegendPopup(boolean isShowCommissionDiscount) {
        return getAndCheckListIcons(isShowCommissionDiscount);
    }

    /** The icons a request card shows: deleted ones are left out. */
    public List<ServiceIconModel> getListIconsFilterForBookingCard() {
        List<ServiceIconModel> result = new ArrayList<>();
        if (icons == null) return result;
        for (ServiceIconModel icon : icons) {
            if (!Boolean.TRUE.equals(icon.isDeleted())) result.add(icon);
        }
        return result;
    }

    /** Whether a location's phone number may be shown to the driver. */
    public boolean shouldShowPhone(boolean showPhoneNumberToDriver, LocationModel locationModel) {
        return locationModel.getRecipientPhone() != null && !locationModel.getRecipientPhone().isEmpty()
                && locationModel.isShowPhoneNumber(showPhoneNumberToDriver);
    }

    /** Contacts for the call and chat dialogs of a single booking. */
    public List<ContactModel> getRecipientContacts(Context context, boolean isMakeACall) {
        return new ShipmentHelper(this, context).getRecipientContacts(isMakeACall);
    }

    /**
     * Returns (matched, label). The label is strGoHome when the booking matches the driver's
     * go-home set (a mapped id of 0, or a "B1" variety), else the driver-side ids sorted
     * ascending and joined with ", ". Assigned bookings never match.
     */
    public Pair<Boolean, String> isMatchWatchSetBooking(Map<?, ?> watchSetDriver, String strGoHome) {
        if (Boolean.TRUE.equals(assignBooking)) return new Pair<>(false, "");
        return matchWatchSet(watchSetDriver, strGoHome, new BookingModelIsMatchWatchSetBookingSortBy<Integer>());
    }

    /** The same match for analytics, where assigned bookings are matched too. */
    public Pair<Boolean, String> isMatchWatchSetBookingForTracking(Map<?, ?> watchSetDriver, String strGoHome) {
        return matchWatchSet(watchSetDriver, strGoHome,
                new BookingModelIsMatchWatchSetBookingForTrackingSortBy<Integer>());
    }

    /** Text of the new-request notification of a watch-set booking. */
    public String getBookingMatchWatchsetMessage(Context context, Map<?, ?> watchSetDriver) {
        String goHome = context.getString(R.string.txt_go_home);
        Pair<Boolean, String> match =
                matchWatchSet(watchSetDriver, goHome, new BookingModelWatchsetMessageSortBy<Integer>());
        if (!match.getFirst()) return context.getString(R.string.lanlatix_new_booking_request);
        if (goHome.equals(match.getSecond())) return context.getString(R.string.txt_booking_matches_go_home);
        return String.format(context.getString(R.string.msg_match_watch_set_number), match.getSecond());
    }

    private Pair<Boolean, String> matchWatchSet(Map<?, ?> watchSetDriver, String strGoHome, Comparator<Integer> sortBy) {
        boolean isNearestWS = varieties().contains("B1");
        List<Integer> matched = new ArrayList<>();
        if (listWatchSetIds != null && watchSetDriver != null) {
            for (Integer idWSBooking : listWatchSetIds) {
                Integer idWSDriver = findDriverWatchSet(watchSetDriver, idWSBooking);
                if (idWSDriver == null) continue;
                if (idWSDriver == 0) {
                    isNearestWS = true;
                } else {
                    matched.add(idWSDriver);
                }
            }
        }
        Collections.sort(matched, sortBy);
        List<String> labels = new ArrayList<>();
        if (isNearestWS) {
            labels.add(strGoHome);
        } else {
            for (Integer id : matched) labels.add(String.valueOf(id));
        }
        if (labels.isEmpty()) return new Pair<>(false, "");
        return new Pair<>(true, TextUtils.join(", ", labels));
    }

    /** Maps read back from JSON may hold the ids as strings or doubles, so keys are compared as numbers. */
    private static Integer findDriverWatchSet(Map<?, ?> watchSetDriver, Integer idWSBooking) {
        for (Map.Entry<?, ?> entry : watchSetDriver.entrySet()) {
            Integer key = asInteger(entry.getKey());
            if (key != null && key.equals(idWSBooking)) return asInteger(entry.getValue());
        }
        return null;
    }

    private static Integer asInteger(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        if (value == null) return null;
        try {
            return (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Every field goes through writeValue/readValue in declaration order, so the reader and the
     * writer stay in step field for field.
     */
    protected BookingModel(Parcel in) {
        ClassLoader loader = BookingModel.class.getClassLoader();
        id = (String) in.readValue(loader);
        booking_code = (String) in.readValue(loader);
        displayBookingNumber = (String) in.readValue(loader);
        status = (String) in.readValue(loader);
        currency = (String) in.readValue(loader);
        time_type = (String) in.readValue(loader);
        pickup_time = (Long) in.readValue(loader);
        booking_priority = (String) in.readValue(loader);
        job_order_number = (String) in.readValue(loader);
        note = (String) in.readValue(loader);
        vehicleDefaultNote = (String) in.readValue(loader);
        area_id = (Long) in.readValue(loader);
        company_id = (Long) in.readValue(loader);
        company_real_name = (String) in.readValue(loader);
        batch_id = (String) in.readValue(loader);
        paymentMethod = (String) in.readValue(loader);
        locations = (ArrayList<LocationModel>) in.readValue(loader);
        customer = (CustomerModel) in.readValue(loader);
        company = (CompanyModel) in.readValue(loader);
        driver = (DriverModel) in.readValue(loader);
        vehicle = (VehicleModel) in.readValue(loader);
        vehicle_type = (VehicleTypeModel) in.readValue(loader);
        service_type = (ServiceTypeModel) in.readValue(loader);
        booking_tracking = (BookingTrackingModel) in.readValue(loader);
        driver_feedback = (DriverFeedbackModel) in.readValue(loader);
        payment = (PaymentModel) in.readValue(loader);
        settlement_details = (SettlementDetails) in.readValue(loader);
        order = (Order) in.readValue(loader);
        icons = (List<ServiceIconModel>) in.readValue(loader);
        booking_badges = (ArrayList<BookingBadgeModel>) in.readValue(loader);
        booking_extra_requirements = (ArrayList<BookingExtraRequirement>) in.readValue(loader);
        booking_extra_requirements_negative_position = (ArrayList<BookingExtraRequirement>) in.readValue(loader);
        booking_attachments = (ArrayList<BookingAttachmentModel>) in.readValue(loader);
        auto_attachments = (ArrayList<BookingAttachmentModel>) in.readValue(loader);
        ltl_booking_ids = (ArrayList<String>) in.readValue(loader);
        fields_changes = (ArrayList<Object>) in.readValue(loader);
        original_estimate_values = (long[]) in.readValue(loader);
        current_estimate_values = (long[]) in.readValue(loader);
        current_estimate_status = (String) in.readValue(loader);
        completed_at = (Long) in.readValue(loader);
        accepted_at = (String) in.readValue(loader);
        confirmed_at = (String) in.readValue(loader);
        last_drop_off_arrived_at = (Long) in.readValue(loader);
        timeout_at = (Long) in.readValue(loader);
        cs_finding_driver_timeout_at = (Long) in.readValue(loader);
        uberized_timeout_at = (Long) in.readValue(loader);
        acknowledge_timeout_at = (Long) in.readValue(loader);
        review_changes_timeout_at = (Long) in.readValue(loader);
        acceptMatchingTimeoutAt = (Long) in.readValue(loader);
        reimbursementTimeoutAt = (Long) in.readValue(loader);
        last_updated_at_by_user = (Long) in.readValue(loader);
        customer_paying = (Double) in.readValue(loader);
        lanlatix_paying = (Double) in.readValue(loader);
        driver_earning = (Double) in.readValue(loader);
        driver_earning_net = (Double) in.readValue(loader);
        lanlatix_commission = (Double) in.readValue(loader);
        driver_security_bond = (Double) in.readValue(loader);
        commission_discount = (Double) in.readValue(loader);
        normal_commission_before_override = (Double) in.readValue(loader);
        additional_commissions = (Double) in.readValue(loader);
        isOverrideCommission = (Boolean) in.readValue(loader);
        surcharges_fees = (Double) in.readValue(loader);
        has_surcharge = (Boolean) in.readValue(loader);
        surcharge_pricing_id = (Integer) in.readValue(loader);
        surcharge_pricing_title = (String) in.readValue(loader);
        surcharge_pricing_percent = (Double) in.readValue(loader);
        after_hour_service_fees = (Double) in.readValue(loader);
        out_of_service_area_fee = (Double) in.readValue(loader);
        cod_pod_fees = (Double) in.readValue(loader);
        way_point_fees = (Double) in.readValue(loader);
        distance_fees = (Double) in.readValue(loader);
        subtotal = (Double) in.readValue(loader);
        insurance_fee = (Double) in.readValue(loader);
        tolls_fees = (Double) in.readValue(loader);
        parking_fees = (Double) in.readValue(loader);
        waiting_time_fees = (Double) in.readValue(loader);
        free_reimbursements = (Double) in.readValue(loader);
        freeReimbursementMaxCap = (Double) in.readValue(loader);
        tippingAmount = (Double) in.readValue(loader);
        driverBonusAmount = (Double) in.readValue(loader);
        driverBonusAmountForIcon = (Double) in.readValue(loader);
        ltlCollectCash = (Double) in.readValue(loader);
        adjustmentFee = (Double) in.readValue(loader);
        full_day_selected_amount = (Integer) in.readValue(loader);
        total_distance = (Double) in.readValue(loader);
        showBoltIcon = (Boolean) in.readValue(loader);
        distance_fee_details_new = (DistanceFeeDetailNewDataModel) in.readValue(loader);
        distance_fee_details_old = (DistanceFeeDetailModel) in.readValue(loader);
        allow_parking_fees = (Boolean) in.readValue(loader);
        allow_tolls_fees = (Boolean) in.readValue(loader);
        allow_waiting_time_fees = (Boolean) in.readValue(loader);
        customReimbursements = (ArrayList<CustomReimbursementResponseModel>) in.readValue(loader);
        reimbursementModelList = (ArrayList<ReimbursementModel>) in.readValue(loader);
        reimbursementsFreeValue = (ReimbursementFreeValueResponseModel) in.readValue(loader);
        reimbursement_status = (String) in.readValue(loader);
        confirmed = (Boolean) in.readValue(loader);
        need_confirmation = (Boolean) in.readValue(loader);
        ltl = (Boolean) in.readValue(loader);
        ltlComboBooking = (Boolean) in.readValue(loader);
        ltlSingleBooking = (Boolean) in.readValue(loader);
        bidding = (Boolean) in.readValue(loader);
        shopping = (Boolean) in.readValue(loader);
        uberized = (Boolean) in.readValue(loader);
        assignBooking = (Boolean) in.readValue(loader);
        pickupLater = (Boolean) in.readValue(loader);
        favoriteDriver = (Boolean) in.readValue(loader);
        backToOnline = (Boolean) in.readValue(loader);
        new_gen_pod = (Boolean) in.readValue(loader);
        podVerificationStatus = (PODVerificationStatus) in.readValue(loader);
        waitingPODVerification = (Boolean) in.readValue(loader);
        hideYellowLabel = (Boolean) in.readValue(loader);
        show_phone_number_to_driver = (Boolean) in.readValue(loader);
        require_signatures = (Boolean) in.readValue(loader);
        media_chat_enable = (Boolean) in.readValue(loader);
        tally_enabled = (Boolean) in.readValue(loader);
        canceled_by_driver = (Boolean) in.readValue(loader);
        canceled_by_customer = (Boolean) in.readValue(loader);
        hasUnreadChat = (Boolean) in.readValue(loader);
        enable_automatic_have_arrived = (Boolean) in.readValue(loader);
        automatic_have_arrived_radius = (Integer) in.readValue(loader);
        automatic_have_arrived_start_time = (Integer) in.readValue(loader);
        auto_depart_radius = (Integer) in.readValue(loader);
        auto_depart_trigger_buffer_time = (Integer) in.readValue(loader);
        sbVarieties = (ArrayList<String>) in.readValue(loader);
        smartBookingVarieties = (ArrayList<String>) in.readValue(loader);
        sbUsecase = (String) in.readValue(loader);
        smartBookingSortOrder = (Integer) in.readValue(loader);
        score = (Double) in.readValue(loader);
        inferenceId = (String) in.readValue(loader);
        listWatchSetIds = (ArrayList<Integer>) in.readValue(loader);
        addableBookingIds = (ArrayList<Integer>) in.readValue(loader);
        totalLocations = (Integer) in.readValue(loader);
        approximatePickupDistance = (Float) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(booking_code);
        dest.writeValue(displayBookingNumber);
        dest.writeValue(status);
        dest.writeValue(currency);
        dest.writeValue(time_type);
        dest.writeValue(pickup_time);
        dest.writeValue(booking_priority);
        dest.writeValue(job_order_number);
        dest.writeValue(note);
        dest.writeValue(vehicleDefaultNote);
        dest.writeValue(area_id);
        dest.writeValue(company_id);
        dest.writeValue(company_real_name);
        dest.writeValue(batch_id);
        dest.writeValue(paymentMethod);
        dest.writeValue(locations);
        dest.writeValue(customer);
        dest.writeValue(company);
        dest.writeValue(driver);
        dest.writeValue(vehicle);
        dest.writeValue(vehicle_type);
        dest.writeValue(service_type);
        dest.writeValue(booking_tracking);
        dest.writeValue(driver_feedback);
        dest.writeValue(payment);
        dest.writeValue(settlement_details);
        dest.writeValue(order);
        dest.writeValue(icons);
        dest.writeValue(booking_badges);
        dest.writeValue(booking_extra_requirements);
        dest.writeValue(booking_extra_requirements_negative_position);
        dest.writeValue(booking_attachments);
        dest.writeValue(auto_attachments);
        dest.writeValue(ltl_booking_ids);
        dest.writeValue(fields_changes);
        dest.writeValue(original_estimate_values);
        dest.writeValue(current_estimate_values);
        dest.writeValue(current_estimate_status);
        dest.writeValue(completed_at);
        dest.writeValue(accepted_at);
        dest.writeValue(confirmed_at);
        dest.writeValue(last_drop_off_arrived_at);
        dest.writeValue(timeout_at);
        dest.writeValue(cs_finding_driver_timeout_at);
        dest.writeValue(uberized_timeout_at);
        dest.writeValue(acknowledge_timeout_at);
        dest.writeValue(review_changes_timeout_at);
        dest.writeValue(acceptMatchingTimeoutAt);
        dest.writeValue(reimbursementTimeoutAt);
        dest.writeValue(last_updated_at_by_user);
        dest.writeValue(customer_paying);
        dest.writeValue(lanlatix_paying);
        dest.writeValue(driver_earning);
        dest.writeValue(driver_earning_net);
        dest.writeValue(lanlatix_commission);
        dest.writeValue(driver_security_bond);
        dest.writeValue(commission_discount);
        dest.writeValue(normal_commission_before_override);
        dest.writeValue(additional_commissions);
        dest.writeValue(isOverrideCommission);
        dest.writeValue(surcharges_fees);
        dest.writeValue(has_surcharge);
        dest.writeValue(surcharge_pricing_id);
        dest.writeValue(surcharge_pricing_title);
        dest.writeValue(surcharge_pricing_percent);
        dest.writeValue(after_hour_service_fees);
        dest.writeValue(out_of_service_area_fee);
        dest.writeValue(cod_pod_fees);
        dest.writeValue(way_point_fees);
        dest.writeValue(distance_fees);
        dest.writeValue(subtotal);
        dest.writeValue(insurance_fee);
        dest.writeValue(tolls_fees);
        dest.writeValue(parking_fees);
        dest.writeValue(waiting_time_fees);
        dest.writeValue(free_reimbursements);
        dest.writeValue(freeReimbursementMaxCap);
        dest.writeValue(tippingAmount);
        dest.writeValue(driverBonusAmount);
        dest.writeValue(driverBonusAmountForIcon);
        dest.writeValue(ltlCollectCash);
        dest.writeValue(adjustmentFee);
        dest.writeValue(full_day_selected_amount);
        dest.writeValue(total_distance);
        dest.writeValue(showBoltIcon);
        dest.writeValue(distance_fee_details_new);
        dest.writeValue(distance_fee_details_old);
        dest.writeValue(allow_parking_fees);
        dest.writeValue(allow_tolls_fees);
        dest.writeValue(allow_waiting_time_fees);
        dest.writeValue(customReimbursements);
        dest.writeValue(reimbursementModelList);
        dest.writeValue(reimbursementsFreeValue);
        dest.writeValue(reimbursement_status);
        dest.writeValue(confirmed);
        dest.writeValue(need_confirmation);
        dest.writeValue(ltl);
        dest.writeValue(ltlComboBooking);
        dest.writeValue(ltlSingleBooking);
        dest.writeValue(bidding);
        dest.writeValue(shopping);
        dest.writeValue(uberized);
        dest.writeValue(assignBooking);
        dest.writeValue(pickupLater);
        dest.writeValue(favoriteDriver);
        dest.writeValue(backToOnline);
        dest.writeValue(new_gen_pod);
        dest.writeValue(podVerificationStatus);
        dest.writeValue(waitingPODVerification);
        dest.writeValue(hideYellowLabel);
        dest.writeValue(show_phone_number_to_driver);
        dest.writeValue(require_signatures);
        dest.writeValue(media_chat_enable);
        dest.writeValue(tally_enabled);
        dest.writeValue(canceled_by_driver);
        dest.writeValue(canceled_by_customer);
        dest.writeValue(hasUnreadChat);
        dest.writeValue(enable_automatic_have_arrived);
        dest.writeValue(automatic_have_arrived_radius);
        dest.writeValue(automatic_have_arrived_start_time);
        dest.writeValue(auto_depart_radius);
        dest.writeValue(auto_depart_trigger_buffer_time);
        dest.writeValue(sbVarieties);
        dest.writeValue(smartBookingVarieties);
        dest.writeValue(sbUsecase);
        dest.writeValue(smartBookingSortOrder);
        dest.writeValue(score);
        dest.writeValue(inferenceId);
        dest.writeValue(listWatchSetIds);
        dest.writeValue(addableBookingIds);
        dest.writeValue(totalLocations);
        dest.writeValue(approximatePickupDistance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookingModel> CREATOR = new Creator<BookingModel>() {
        @Override
        public BookingModel createFromParcel(Parcel in) {
            return new BookingModel(in);
        }

        @Override
        public BookingModel[] newArray(int size) {
            return new BookingModel[size];
        }
    };
}
