/*
 * Holds literal values: activity codes, map defaults and gesture thresholds, booking event
 * identifiers, country codes and exchange rates, analytics and attribution parameter names,
 * time-unit multipliers, server keys, icon keys and bundle argument names. All fields are static
 * and final. Unlike AppConfig, the class declares no private constructor, so it can still be
 * instantiated even though it holds no instance state. Every member except DEFAULT_LATLNG_ASIA is
 * a compile-time constant inlined into its readers. That one is a LatLng object built once when
 * the class initializes.
 */
package com.lanlatix.driver.constant;

import com.google.android.gms.maps.model.LatLng;

public class Constants {

    /**
     * If one of these is passed as a request code to startActivityForResult from an AndroidX
     * FragmentActivity, it must fit in the lower 16 bits (0 to 65535), which 40, 666 and 999 all
     * do. As result codes, they stay clear of Activity.RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int KEY_ACTIVITY_RESULT_FROM_VIEW = 40;
    public static final int KEY_BOOKING_MANAGER_ACTIVITY_RESULT_NEED_TO_REFRESH = 999;
    public static final int KEY_BOOKING_MANAGER_ACTIVITY_REQUEST_CODE = 666;
    public static final int SEARCH_INTERVAL = 750;
    public static final String ARG_PICKUP_LOCATION = "ARG_PICKUP_LOCATION";
    public static final String ARG_PERMISSION = "ARG_PERMISSION";
    /**
     * 1000 * 60 = 60000, the same number as DEFAULT_SPREAD_OUT_SETTING_UPDATE_IN_BACKGROUND,
     * though the two are independent constants.
     */
    public static final int MIN_TIME_BW_UPDATES = 1000 * 60; //1min
    /**
     * Created during class initialization rather than inlined. LatLng is immutable, so the single
     * shared instance cannot be altered by any reader.
     */
    public static final LatLng DEFAULT_LATLNG_ASIA = new LatLng(12.256559, 115.234049);
    /**
     * Polyline styling values declared as double. Google Maps polyline width and dash or gap
     * lengths take float, so callers must cast.
     */
    public static final double POLYLINE_WIDTH_FOR_CURVED_ROUTE = 4;
    public static final double POLYLINE_DASH_LENGTH = 8.2;
    public static final double POLYLINE_GAP_LENGTH = 5.7f;
    public static final int HUNDRED_MILISECONS = 100;
    public static final float SWIPE_MAX_OFF_PATH = 200;
    public static final float MIN_DISTANCE_SWIPE = 10;
    public static final float MIN_VELOCITY = 10;
    public static final int MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
    /**
     * Use-case tags for map requests. The string "distance" also appears as TRACKING_DISTANCE, but
     * the two constants are independent.
     */
    public static final String MAP_USE_CASE_PRICING = "pricing";
    public static final String MAP_USE_CASE_DISTANCE = "distance";
    public static final String MAP_USE_CASE_ETA = "eta";
    public static final float ZOOM_LEVEL = 15;
    public static final int ZOOM_LEVEL_OVER = 2;

    //Booking event
    public static final String BOOKING_EVENT_CANCELLED = "booking_canceled";
    /**
     * Each value is the exact string that identifies a booking event, and several differ from
     * their constant name, so search by value when tracing one. BOOKING_EVENT_CANCELLED is
     * "booking_canceled", BOOKING_EVENT_CUSTOMER_PAY_CANCEL_FINE is "customer_pay_cancel_fee", and
     * BOOKING_EVENT_DELETE is just "delete".
     */
    public static final String BOOKING_EVENT_CANCELLED_BY_CUSTOMER = "booking_canceled_by_customer";
    public static final String BOOKING_EVENT_UPDATED = "booking_updated";
    public static final String BOOKING_EVENT_DELETE = "delete";
    public static final String BOOKING_EVENT_POD_VERIFIED = "pod_tracking_verified";
    public static final String BOOKING_EVENT_MAJOR_CHANGES = "booking_major_changes";
    public static final String BOOKING_EVENT_MINOR_CHANGES = "booking_minor_changes";
    public static final String BOOKING_EVENT_CUSTOMER_PAY_CANCEL_FINE =
            "customer_pay_cancel_fee";
    public static final String BOOKING_EVENT_REVIEW_MAJOR_CHANGES_FINISHED =
            "booking_event_review_major_changes_finished";
    public static final String BOOKING_EVENT_REVIEW_ACKNOWLEDGMENT_FINISHED =
            "booking_event_review_acknowledgment_finished";
    public static final String BOOKING_EVENT_REVIEW_CHANGES_TIMEOUT =
            "booking_customer_edit_review_changes_timeout";
    public static final String BOOKING_EVENT_CS_FINDING_DRIVER = "booking_cs_finding_driver";
    //  Event for CS FINDING DRIVER

    public static final String BOOKING_EVENT_NEW_BOOKING_MATCHING = "new_booking_matching";
    public static final String BOOKING_EVENT_DECLINE_BOOKING_MATCHING = "decline_booking_matching";
    public static final String BOOKING_EVENT_DRIVER_ACCEPT_BOOKING = "booking_driver_accept_booking";
    public static final String BOOKING_EVENT_CANCELLED_BY_ADMIN_AS_DRIVER =
            "admin_cancel_booking_as_driver";
    public static final String BOOKING_EVENT_CHANGED_DRIVER_BY_CS = "changed_driver_by_cs";
    public static final String BOOKING_EVENT_CHANGED_DRIVER_BY_FLEET = "changed_driver_by_fleet";
    public static final String BOOKING_EVENT_COMPLETED = "booking_delivery_completed";
    /**
     * The value ends in "_for_new_driver" and pairs with
     * BOOKING_EVENT_CANCELED_CAUSED_BY_CS_CHANGES_DRIVER below, which ends in "_for_old_driver",
     * one string for each side of the same driver change.
     */
    public static final String BOOKING_EVENT_CS_ASSIGN_BOOKING =
            "booking_driver_changed_for_new_driver";
    public static final String BOOKING_EVENT_AUTO_POD_VERIFIED = "pod_submit_auto_verify";
    public static final String BOOKING_EVENT_LOCATING_DRIVER = "booking_locating_driver";
    public static final String BOOKING_EVENT_REMINDER_SUBMIT_POD = "reminder_submit_pod";
    public static final String BOOKING_EVENT_REJECT_CUSTOMER_EDIT =
            "reject_booking_customer_edit";
    public static final String BOOKING_EVENT_REVIEW_ADD_TO_LOAD_FINISHED =
            "booking_event_review_add_to_load_finished";
    public static final String BOOKING_EVENT_CUSTOMER_EDIT_NO_ACTION =
            "booking_customer_edit_no_action";
    public static final String BOOKING_EVENT_ACKNOWLEDGE = "booking_acknowledge";
    /**
     * The value "remove_position_tracking" does not echo the constant name, so match on the string
     * when handling this event.
     */
    public static final String BOOKING_EVENT_CS_CHANGE_LOCATION = "remove_position_tracking";
    public static final String BOOKING_EVENT_MARK_UNVERIFIED_ARRIVED = "mark_unverified_arrived";
    /**
     * Driver canceled booking caused by booking changed from old driver to new driver
     **/
    public static final String BOOKING_EVENT_CANCELED_CAUSED_BY_CS_CHANGES_DRIVER =
            "booking_driver_changed_for_old_driver";
    /**
     * Stored as int, so any division by these truncates unless the caller converts to double
     * first. Each prefix matches a lower-case country code just below.
     */
    public static final int ID_EXCHANGE_RATES = 14000;
    public static final int VN_EXCHANGE_RATES = 23000;
    public static final int PH_EXCHANGE_RATES = 50;
    public static final int TH_EXCHANGE_RATES = 31;
    /**
     * Lower-case counterparts of AppConfig's upper-case country codes. equals never matches "th"
     * against "TH" unless one side is normalized or equalsIgnoreCase is used.
     */
    public static final String VN_CODE = "vn";
    public static final String TH_CODE = "th";
    public static final String PH_CODE = "ph";
    public static final String ID_CODE = "id";
    public static final String CURRENCY_USD = "USD";
    /**
     * Parameter names for Firebase Analytics events. FIREBASE_COUNTRY_CODE shares the string
     * "country" with AppConfig.FIREBASE_ANALYTICS_KEY_COUNTRY.
     */
    public static final String FIREBASE_COUNTRY_CODE = "country";
    public static final String FIREBASE_SB_VARIETIES = "sb_varieties";
    public static final String FIREBASE_CURRENCY_CODE = "currency";
    public static final String FIREBASE_VEHICLE_TYPE_ID = "vehicle_type_id";
    public static final String FIREBASE_VEHICLE_TYPE_NAME = "vehicle_type";
    public static final String FIREBASE_BOOKING_ID = "booking_id";
    public static final String FIREBASE_BOOKING_VALUE = "bookingrequest_value";
    /**
     * Names with the af_ prefix follow AppsFlyer's predefined parameter names. The last three
     * booking-id names lack the prefix, so AppsFlyer treats them as custom parameters.
     */
    public static final String APPSFLYER_BOOKING_VALUE = "af_price";
    public static final String APPSFLYER_CURRENCY_CODE = "af_currency";
    public static final String APPSFLYER_COUNTRY_CODE = "af_country";
    public static final String APPSFLYER_VEHICLE_TYPE_ID = "af_content_id";
    public static final String APPSFLYER_VEHICLE_TYPE_NAME = "af_content_type";
    public static final String APPSFLYER_BOOKING_ID = "af_order_id";
    public static final String APPSFLYER_ACCEPTED_BOOKING_ID = "accepted_booking_id";
    public static final String APPSFLYER_ADDED_BOOKING_ID = "added_booking_id";
    public static final String APPSFLYER_ADDABLE_BOOKING_ID = "addable_booking_id";

    // google map hawk constants
    public static final String HAWK_MAPSTYLE = "HAWK_MAPSTYLE";

    //Application preference to store and get the Application Unique User Identifier
    public static final String SHARED_PREFERENCE_UUID = "SHARED_UUID";

    public static final String SHARED_APPLICATION_INSTALL_UPDATE_APP = "SHARED_APPLICATION_INSTALL_UPDATE_APP";

    public static final String USE_CASE_NEW_BOOKING = "new_booking";

    /**
     * Multiply seconds by this to get milliseconds, for example 3 * 1000 = 3000.
     */
    public static final int MILLIS_IN_SECONDS = 1000 ;

    // Tracking for get started press on welcome screen
    public static final String TRACKING_GET_STARTED_PRESS_NAME = "DriverSignUp_ClickStart";
    // Tracking for accept booking event
    public static final String TRACKING_ACCEPT_BOOKING_NAME = "Driver_Accept_Booking";
    // Tracking for open booking card
    public static final String TRACKING_OPEN_BOOKING_CARD_NAME = "Driver_Open_BookingCard";

    // Tracking for new drop booking (booking has drop off)
    public static final String TRACKING_DROP_COUNT = "drop_count";
    public static final String TRACKING_DISTANCE = "distance";
    // tracking for new booking event
    public static final String TRACKING_TIME_TYPE = "time_type";
    public static final String TRACKING_LOAD_TYPE = "load_type";
    public static final String TRACKING_SERVICE_AREA_NAME = "service_area";
    public static final String TRACKING_SERVICE_AREA_ID = "service_area_id";
    public static final String TRACKING_SERVICE_TYPE_NAME = "service_type";
    public static final String TRACKING_SERVICE_TYPE_ID = "service_type_id";
    public static final int MINUTES_IN_HOUR = 60;
    /**
     * MILLIS_IN_HOUR is 3600000 and MILLIS_IN_DAY is 86400000. Both products are computed as int,
     * and 86400000 fits below 2147483647, so the day value is exact before it widens to long.
     * Multiplying MILLIS_IN_HOUR by 597 or more hours in int arithmetic overflows, because 597 *
     * 3600000 = 2149200000.
     */
    public static final int MILLIS_IN_HOUR = 1000 * 60 * 60;
    public static final int SECONDS_IN_MINUTE = 60;
    public static final long MILLIS_IN_DAY = 1000 * 60 * 60 * 24;
    /**
     * Compared as an exact display-style string with a space and capitals, unlike the snake_case
     * keys around it.
     */
    public static final String TYPE_FULL_LOAD = "Full Load";
    // Hawk Report Issue URL
    public static final String HAWK_REPORT_ISSUE_URL = "HAWK_REPORT_ISSUE_URL";
    /**
     * 60000 matches MIN_TIME_BW_UPDATES, but it is a long here while that one is an int.
     */
    public static final long DEFAULT_SPREAD_OUT_SETTING_UPDATE_IN_BACKGROUND = 60000; // 1 min

    /**
     * Keys naming servers. The values follow the constant names except SERVER_MISSION_CTRL, whose
     * value is "server_gamification", and NDO_UPLOADER, which has no server_ prefix.
     */
    public static final String SERVER_MAIN                              = "server_main";
    public static final String SERVER_MAP                               = "server_map";
    public static final String SERVER_MAP_V2                            = "server_map_v2";
    public static final String SERVER_MAP_DISTANCE                      = "server_map_distance";
    public static final String SERVER_MAP_PRICING                       = "server_map_pricing";
    public static final String SERVER_MAP_ETA                           = "server_map_eta";
    public static final String SERVER_CARGO                             = "server_cargo";
    public static final String SERVER_MISSION_CTRL                      = "server_gamification";
    public static final String SERVER_AUTH                              = "server_auth";
    public static final String SERVER_CARGO_API                         = "server_cargo_api";
    public static final String SERVER_NOTIFICATION                      = "server_notification";
    public static final String SERVER_BOOKING_RADAR                     = "server_booking_radar";
    public static final String SERVER_DRIVER_ONBOARDING                 = "server_driver_onboarding";
    public static final String SERVER_BOOKING_RADAR_V2                  = "server_booking_radar_v2";
    public static final String SERVER_AUTH_V3                           = "server_auth_v3";
    public static final String SERVER_NEW_AUTH                          = "server_new_auth";
    public static final String NDO_UPLOADER                             = "ndo_uploader";
    public static final String SERVER_BOOKING_DISPATCHING               =
            "server_booking_dispatching";
    public static final String SERVER_MAIN_DRIVER_ONBOARDING_TOKEN      = "server_main_driver_onboarding_token";

    //Icons
    public static final String ICON_KEY_BP = "bp";
    /**
     * Icon keys are lower-case snake_case strings. WATCH_SET_ID sits among them but has an
     * upper-case value matching its name.
     */
    public static final String ICON_KEY_AI_RECOMMENDATION = "ai_recommendation";
    public static final String ICON_KEY_BOOKING_MATCH_WATCH_SET = "booking_matched_watch_set";
    public static final String ICON_KEY_GO_HOME_WATCH_SET = "go_home_watch_set";
    public static final String ICON_KEY_LEAVE_HOME_WATCH_SET = "leave_home_watch_set";
    public static final String WATCH_SET_ID = "WATCH_SET_ID";
    public static final String ICON_KEY_SMART_CHAIN_BOOKING = "smart_chain_booking";
    public static final String ICON_KEY_SMART_BOOKING = "smart_booking";

    public static final String BOOKING_REIMBURSEMENT_STATUS_CUSTOMER_CONFIRMED = "customer_confirmed";

    /**
     * Bundle argument names whose values equal their constant names. A sender and receiver that
     * both use the same constant always agree on the key.
     */
    public static final String BUNDLE_IS_PICK_UP_LOCATION = "BUNDLE_IS_PICK_UP_LOCATION";
    public static final String BUNDLE_IS_GO_HOME_LOCATION = "BUNDLE_IS_GO_HOME_LOCATION";
    public static final String BUNDLE_RESET_BOOKING = "BUNDLE_RESET_BOOKING";
    public static final String BUNDLE_DROP_OFF_LOCATION = "BUNDLE_DROP_OFF_LOCATION";
    public static final String CURRENT_POSITION_IN_LOCATION_ADAPTER =
            "CURRENT_POSITION_IN_LOCATION_ADAPTER";

}
