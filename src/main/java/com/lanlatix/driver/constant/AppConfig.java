/*
 * Holds app-wide settings as public static final values: HTTP header names, image and upload size
 * limits in bytes, country codes, remote config and analytics key names, tracking event names, and
 * a few timing and distance thresholds. Nothing here holds state or runs logic. The private
 * constructor below keeps the class from being instantiated, so every member is reached
 * statically. Primitive and String members set from literals or constant expressions are
 * compile-time constants, which Java copies into each class that reads them, so changing a value
 * needs those classes rebuilt too.
 */
package com.lanlatix.driver.constant;

public class AppConfig {

    public static final String TAG_API = "Lanlatix API";

    private AppConfig() {

    }

    /**
     * Header names for outgoing HTTP requests. HTTP treats header names case-insensitively, but
     * any Java code that compares these strings with equals does not.
     */
    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_APP_NAME = "App-Name";
    public static final String HEADER_DEVICE_ID = "Device-Id";
    public static final String HEADER_SCREEN_DPI = "Screen-Dpi";
    public static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    public static final String HEADER_DEVICE_TYPE = "Device-Type";
    public static final String HEADER_DEVICE_NAME = "Device-Name";
    public static final String HEADER_OS_VERSION = "OS-Version";
    public static final String HEADER_APP_VERSION = "App-Version";
    public static final String HEADER_FCM_TOKEN = "Fcm-Token";
    public static final String HEADER_ETAG = "ETag";
    public static final String HEADER_USER_ID = "User-Id";
    public static final String HEADER_APPSFLYER_ID = "Appsflyer-UID";
    /**
     * 1048576 is 1024 * 1024, written as a literal, unlike the multiplied forms further down.
     */
    public static final long IMAGE_FILE_SIZE = 1048576;
    public static final int IMAGE_MAX_WIDTH = 1024;
    public static final int IMAGE_MAX_HEIGHT = 1024;
    //3M
    public static final long IMAGE_MAX_FILE_SIZE = 3145728;
    /**
     * 1024 * 1024 * 3 is 3145728, the same byte count as IMAGE_MAX_FILE_SIZE above. These products
     * are computed in int arithmetic and then widened to long, which stays exact while the result
     * is under 2147483647.
     */
    public static final long IMAGE_MAX_FILE_PDF_SIZE_UPLOAD = 1024 * 1024 * 3;//3M
    /**
     * 1024 * 1024 * 12 = 12582912 bytes, four times the PDF limit above.
     */
    public static final long IMAGE_MAX_FILE_SIZE_UPLOAD = 1024 * 1024 * 12;//12M
    /**
     * 1024 * 1024 * 8 = 8388608 bytes, and the next line gives 1024 * 300 = 307200 bytes.
     */
    public static final long TWILIO_FILE_MAX_SIZE = 1024 * 1024 * 8;//8M
    public static final long TWILIO_MAX_SIZE_TO_REDUCE_QUALITY = 1024 * 300;//300kb
    public static final int MAXIMUM_UPLOAD_POP_PAPER_PHOTOS = 3;
    public static final String LANLATIX_APP_PRODUCTION = "Lanlatix Driver Production";
    public static final String LANLATIX_APP_STAGING = "Lanlatix Driver Staging";
    public static final String LANLATIX_APP_LOCAL = "Lanlatix Driver Local";
    /**
     * Upper-case two-letter country codes. Constants holds lower-case codes for the same
     * countries, and String.equals is case-sensitive, so use the set that matches the value being
     * compared.
     */
    public static final String THAI_COUNTRY_CODE = "TH";
    public static final String PHILIPPINES_COUNTRY_CODE = "PH";
    public static final String VIETNAM_COUNTRY_CODE = "VN";
    public static final String INDO_COUNTRY_CODE = "ID";

    // Config Tracking
    public static final String APPSFLYER_PRESS_ACCEPT_BOOK_EVENT_NAME = "Press_accept_book";

    // time to call api filling location
    public static final long API_INTERVAL_TIME = 60;
    /**
     * The types carry no units. The API and Firebase pairs share the distance threshold 15 but
     * differ in interval, 60 versus 10.
     */
    public static final int API_MINIMUM_DISTANCE = 15;
    public static final long FIREBASE_INTERVAL_TIME = 10;
    public static final int FIREBASE_MINIMUM_DISTANCE = 15;

    /**
     * Whole-hour thresholds. Multiplying by Constants.MILLIS_IN_HOUR gives milliseconds, for
     * example 12 * 3600000 = 43200000.
     */
    public static final int SCHEDULE_BOOKING_BEFORE_12_HOURS = 12; //12 hours
    public static final int SCHEDULE_BOOKING_BEFORE_3_HOURS = 3; //3 hours

    public static final String ACTION_NOTIFICATION_ARTICLE = "com.lanlatix.driver.action.notification_article";
    /**
     * These strings are the names of remote config keys to look up, not the values stored under
     * them.
     */
    public static final String FIRE_BASE_CONFIG_KEY_DRIVER_PASS_CODE = "DRIVER_PASS_CODE";
    public static final String FIRE_BASE_CONFIG_KEY_DEVELOPER_MODE_PASS_CODE = "DEVELOPER_MODE_PASS_CODE";

    public static final String FIREBASE_CONFIG_KEY_LOCATION_UPDATE = "location_update";

    /**
     * The Analytics and Crashlytics keys below use identical strings but are separate constants,
     * so editing one set leaves the other unchanged.
     */
    public static final String FIREBASE_ANALYTICS_KEY_COUNTRY = "country";
    public static final String FIREBASE_ANALYTICS_KEY_EMAIL = "email";
    public static final String FIREBASE_ANALYTICS_KEY_PHONE = "phone";
    public static final String FIREBASE_ANALYTICS_KEY_USER_NAME = "user_name";
    public static final String FIREBASE_CRASHLYTICS_KEY_COUNTRY = "country";
    public static final String FIREBASE_CRASHLYTICS_KEY_EMAIL = "email";
    public static final String FIREBASE_CRASHLYTICS_KEY_PHONE = "phone";
    public static final String FIREBASE_CRASHLYTICS_KEY_USER_NAME = "user_name";

    public static final String FIREBASE_CONFIG_MAP_VERSION = "MAP_VERSION";
    public static final String FIREBASE_CONFIG_CACHE_GET_ICONS_TIME = "CACHE_GET_ICONS_TIME";
    public static final String FIREBASE_CONFIG_CACHE_GET_PICKUP_DISTANCE_TIME = "CACHE_GET_PICKUP_DISTANCE_TIME";
    public static final String FIREBASE_CONFIG_KEY_NEW_DOMAIN = "ENABLE_NEW_DOMAIN";
    public static final String FIREBASE_NEED_RELOAD_DRIVER_EARNING_NET_UBERIZE_BOOKING =
            "NEED_RELOAD_DRIVER_EARNING_NET_UBERIZE_BOOKING";

    /**
     * Contains one %s placeholder, so it needs String.format with one argument before use. The
     * service terms constant on the next line has no placeholder.
     */
    public static final String TERMS_CONDITIONS_FOR_USER_URL = "https://www.lanlatix.com/%s/terms-and-conditions-for-users";
    public static final String TERM_OF_SERVICE_URL = "https://www.lanlatix.com/terms-conditions-driver";

    /**
     * Keys and flag names stored as strings. Each value matches its constant name except the two
     * reimbursement photo keys, which are lower-case.
     */
    public static final String SORT_BY_PICKUP_TIME = "SORT_BY_PICKUP_TIME";

    public static final String DIRECTORY_SCALED = "DIRECTORY_SCALED";
    public static final String FILE_SCALED = "FILE_SCALED";
    public static final String DRIVER_APP_SHOW_BOOKING_ID = "DRIVER_APP_SHOW_BOOKING_ID";
    public static final String REIMBURSEMENT_LIMITATIONS = "REIMBURSEMENT_LIMITATIONS";
    public static final String REIMBURSEMENT_PHOTO_LIMIT = "reimbursement_photo_limit";
    public static final String REIMBURSEMENT_PHOTO_PER_BOOKING_LIMIT = "reimbursement_photo_per_booking_limit";
    public static final String MULTIPLIER_OF_SIMULTANEOUS_SAVER_BOOKING =
            "MULTIPLIER_OF_SIMULTANEOUS_SAVER_BOOKING";
    public static final String IS_SMART_BOOKING_PRIORITIZED =
            "IS_SMART_BOOKING_PRIORITIZED";
    public static final String FIREBASE_RADAR_SYNC_INTERVAL =
            "FIREBASE_RADAR_SYNC_INTERVAL";
    public static final String DRIVER_NEW_BOOKING_SILENCE_TIMER =
            "DRIVER_NEW_BOOKING_SILENCE_TIMER";
    public static final String ENABLE_UNSTUCK_SMART_BOOKING_WHEN_MANUAL_REFRESH =
            "ENABLE_UNSTUCK_SMART_BOOKING_WHEN_MANUAL_REFRESH";
    public static final String ENABLE_PING_WHEN_ONLINE_IS_TRUE =
            "ENABLE_PING_WHEN_ONLINE_IS_TRUE";
    public static final String DRIVER_NEW_REQUEST_SCREEN_TRACKING_EVENTS =
            "DRIVER_NEW_REQUEST_SCREEN_TRACKING_EVENTS";
    public static final String OPEN_PANEL_DRIVER_NEW_REQUEST_SCREEN_TRACKING_EVENTS =
            "OPEN_PANEL_DRIVER_NEW_REQUEST_SCREEN_TRACKING_EVENTS";

    /**
     * An int, unlike the long intervals above; it widens automatically wherever a long is
     * expected.
     */
    public static final int SPLASHSCREEN_TIMEOUT = 3000;
}
