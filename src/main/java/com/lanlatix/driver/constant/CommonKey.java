/*
 * Holds string keys, integer codes, millisecond durations and date-time patterns as public static
 * final constants, to be read straight from the class. Every member here is a compile-time
 * constant, so Java copies its value into each class that references it, and a changed value only
 * takes effect in code recompiled against it. Lookups match on a key's text, not on its field
 * name, and several texts below differ from the names that hold them. The format strings follow
 * the usual Java date pattern letters, so their output depends on the locale for month names,
 * weekday names and the AM/PM marker.
 */
package com.lanlatix.driver.constant;

/**
 * Has no instance state and no methods of its own, so reading any member has no side effects and
 * the order of access never matters.
 */
public class CommonKey {

    /************* Activities Keys ***************/
    public static final String BOOKING_ACTIVITY_REQUEST = "com.lanlatix.driver.booking_request";
    /**
     * Each key in this group carries the package-style prefix, and the ten texts from the request
     * key down to the wallet key are all different, so none of them collide when stored together
     * in one bundle or map.
     */
    public static final String BOOKING_ACTIVITY_ONGOING = "com.lanlatix.driver.booking_ongoing";
    public static final String BOOKING_ACTIVITY_COMPLETED = "com.lanlatix.driver.booking_completed";
    public static final String BOOKING_ACTIVITY_CANCELED = "com.lanlatix.driver.booking_canceled";
    public static final String BOOKING_ACTIVITY_HISTORY = "com.lanlatix.driver.booking_history";
    public static final String BOOKING_ACTIVITY_PROFILE = "com.lanlatix.driver.booking_profile";
    public static final String BOOKING_ACTIVITY_NOTIFICATION_SCREEN = "com.lanlatix.driver.notification_screen";
    public static final String BOOKING_ACTIVITY_MODE_KEY = "com.lanlatix.driver.booking_mode_key";
    public static final String BOOKING_ACTIVITY_NEWS = "com.lanlatix.driver.booking_news";
    public static final String BOOKING_ACTIVITY_MY_WALLET = "com.lanlatix.driver.my_wallet";

    /**
     * Uses the same package-style prefix as the activity keys, but its text ends in booking_object
     * and differs from all of them.
     */
    public static final String BOOKING_OBJECT_KEY = "com.lanlatix.driver.booking_object";

    /**
     * new gen key
     */
    public static final String KEY_NEW_GEN = "KEY_NEW_GEN";

    /**
     * key for booking details
     */
    public static final String BOOKING_ID = "com.lanlatix.driver.booking_id";
    /**
     * The stored text ends in booking_detal, so a reader must use this constant rather than a
     * literal spelled from the field name, or the lookup will not match.
     */
    public static final String BOOKING_DETAIL = "com.lanlatix.driver.booking_detal";

    /**
     * key for sign in
     */
    public static final String SIGN_IN_ACTIVITY_PHONE_KEY = "com.lanlatix.driver.sign_in_phone_key";
    public static final String SIGN_IN_ACTIVITY_PASSWORD_KEY = "com.lanlatix.driver.sign_in_password_key";
    /**
     * The text ends in sign_in_auto_sign_in, not in a form of the field name, so sender and
     * receiver only meet through this constant.
     */
    public static final String SIGN_IN_ACTIVITY_PROCESS_FROM_ONBOARDING = "com.lanlatix.driver.sign_in_auto_sign_in";
    public static final String SIGN_IN_ACTIVITY_FORCED_UPDATE = "com.lanlatix.driver.sign_in_forced_update";
    public static final String SIGN_IN_ACTIVITY_APPROVAL_CODE = "com.lanlatix.driver.sign_in_approval_code";

    /**
     * From here on, most keys use their own field name as their text, without the package prefix;
     * a value put under one text is only found by a read that uses the same text.
     */
    public static final String BUNDLE_TIME_EXPIRES = "BUNDLE_TIME_EXPIRES";
    public static final String BUNDLE_TIME_OUT = "BUNDLE_TIME_OUT";

    /**
     * The three photo keys and the three _FILELIST keys below have six distinct texts, so a photo
     * set and its file list can travel in the same bundle without overwriting each other.
     */
    public static final String BUNDLE_BOOKING_POD_PHOTOS = "BUNDLE_BOOKING_POD_PHOTOS";
    public static final String BUNDLE_BOOKING_COD_PHOTOS = "BUNDLE_BOOKING_COD_PHOTOS";
    public static final String BUNDLE_BOOKING_GOODS_PHOTOS = "BUNDLE_BOOKING_GOODS_PHOTOS";

    public static final String BUNDLE_BOOKING_COD_PHOTOS_FILELIST = "BUNDLE_BOOKING_COD_PHOTOS_FILELIST";
    public static final String BUNDLE_BOOKING_GOODS_PHOTOS_FILELIST = "BUNDLE_BOOKING_GOODS_PHOTOS_FILELIST";
    public static final String BUNDLE_BOOKING_POD_PHOTOS_FILELIST = "BUNDLE_BOOKING_POD_PHOTOS_FILELIST";

    public static final String BUNDLE_BOOKING_HAS_ACKNOWLEDGE_REQUEST = "BUNDLE_BOOKING_HAS_ACKNOWLEDGE_REQUEST";
    public static final String BUNDLE_BOOKING_HAS_CUSTOMER_CANCEL_FINE = "BUNDLE_BOOKING_HAS_CUSTOMER_CANCEL_FINE";

    /**
     * Unlike its neighbours, this key keeps the package-style prefix, so its text is not its field
     * name.
     */
    public static final String BUNDLE_DRIVER_INFO = "com.lanlatix.driver.bundle_driver_info";

    public static final String BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR = "BUNDLE_WEBVIEW_SHOULD_HIDE_TITLE_BAR";

    /**
     * Each selected item key has a separate _TAG key with its own text, so both can sit in one
     * bundle side by side.
     */
    public static final String BUNDLE_FRESHCHAT_SELECTED_ARTICLE = "BUNDLE_FRESHCHAT_SELECTED_ARTICLE";
    public static final String BUNDLE_FRESHCHAT_SELECTED_ARTICLE_TAG = "BUNDLE_FRESHCHAT_SELECTED_ARTICLE_TAG";

    public static final String BUNDLE_FRESHCHAT_SELECTED_FAQ = "BUNDLE_FRESHCHAT_SELECTED_FAQ";
    public static final String BUNDLE_FRESHCHAT_SELECTED_FAQ_TAG = "BUNDLE_FRESHCHAT_SELECTED_FAQ_TAG";

    public static final String BUNDLE_FRESHCHAT_SELECTED_CS_CHAT = "BUNDLE_FRESHCHAT_SELECTED_CS_CHAT";

    /**
     * key for login
     */
    public static final String BUNDLE_WEBVIEW_IS_PH_JOTFORM_SESSION = "BUNDLE_WEBVIEW_IS_PH_JOTFORM_SESSION";
    public static final String BUNDLE_WEBVIEW_IS_TH_JOTFORM_SESSION = "BUNDLE_WEBVIEW_IS_TH_JOTFORM_SESSION";
    public static final String BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION = "BUNDLE_WEBVIEW_IS_ONBOARDING_SESSION";
    public static final String BUNDLE_WEBVIEW_SHOULD_SET_USER_AGENT = "BUNDLE_WEBVIEW_SHOULD_SET_USER_AGENT";
    /**
     * The webview keys in this group each have their own text, so every option can be set or left
     * out independently.
     */
    public static final String BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR = "BUNDLE_WEBVIEW_SHOULD_HIDE_LOADING_BAR";

    public static final String BUNDLE_WEBVIEW_POPUP_BEFORE_EXIT = "BUNDLE_WEBVIEW_POPUP_BEFORE_EXIT";
    public static final String BUNDLE_WEBVIEW_TITLE = "BUNDLE_WEBVIEW_TITLE";
    public static final String BUNDLE_WEBVIEW_URL = "BUNDLE_WEBVIEW_URL";
    public static final String BUNDLE_WEBVIEW_CONTENT = "BUNDLE_WEBVIEW_CONTENT";

    /**
     * The text repeats the field name in full, so any reader must match that whole string.
     */
    public static final String BUNDLE_WEBVIEW_CHECK_LOCATION_PERMISSION_WHEN_STARTUP = "BUNDLE_WEBVIEW_CHECK_LOCATION_PERMISSION_WHEN_STARTUP";

    public static final String BUNDLE_DEPOSIT_EXIT_WHEN_DONE = "BUNDLE_DEPOSIT_EXIT_WHEN_DONE";
    /**
     * key for my live booking
     */
    public static final String BUNDLE_BOOKING_ORDER = "BUNDLE_BOOKING_ORDER";
    public static final String BUNDLE_BOOKING_LIST_SIZE = "BUNDLE_BOOKING_LIST_SIZE";
    /**
     * The redirect flag and the view-without-slide flag have different texts, so a bundle can
     * carry either one, both, or neither.
     */
    public static final String BUNDLE_REDIRECT_TO_BOOKING_DETAILS_SCREEN = "BUNDLE_REDIRECT_TO_BOOKING_DETAILS_SCREEN";
    public static final String BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN = "BUNDLE_VIEW_DETAIL_WITHOUT_SLIDE_TO_SIGN";
    public static final String BUNDLE_GO_TO_LIVE_BOOKING = "BUNDLE_GO_TO_LIVE_BOOKING";

    /**
     * key for profile screen
     */
    public static final String BUNDLE_SHOULD_SHOW_REIMBURSEMENT = "BUNDLE_SHOULD_SHOW_REIMBURSEMENT";
    public static final String BUNDLE_SHOULD_SHOW_BOOKING_DETAILS = "BUNDLE_SHOULD_SHOW_BOOKING_DETAILS";
    public static final String BUNDLE_LTL_BOOKING_ID = "BUNDLE_LTL_BOOKING_ID";
    public static final String BUNDLE_CHAT_FROM_COLLECT_POPUP_REIMBURSEMENT = "BUNDLE_CHAT_FROM_COLLECT_POPUP_REIMBURSEMENT";
    public static final String BUNDLE_SHOULD_SHOW_REIMBURSE_RULE = "BUNDLE_SHOULD_SHOW_REIMBURSE_RULE";

    /**
     * The padding keys for top and bottom have different texts, so each padding value is stored
     * apart from the other.
     */
    public static final String BUNDLE_REIMBURSEMENT_MODEL_LIST = "BUNDLE_REIMBURSEMENT_MODEL_LIST";
    public static final String BUNDLE_PADDING_TOP = "BUNDLE_PADDING_TOP";
    public static final String BUNDLE_PADDING_BOTTOM = "BUNDLE_PADDING_BOTTOM";

    /**
     * key for edit price/tips
     */
    public static final String BUNDLE_BOOKING = "BUNDLE_BOOKING";
    public static final String BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT = "BUNDLE_FLOW_POPUP_CONFIRM_REIMBURSEMENT";

    public static final String BUNDLE_CHAT_CHANNEL_ID = "BUNDLE_CHAT_CHANNEL_ID";
    public static final String BUNDLE_CHAT_CHANNEL_TITLE = "BUNDLE_CHAT_CHANNEL_TITLE";
    public static final String BUNDLE_IS_MY_ON_GOING_BOOKING = "BUNDLE_IS_MY_ON_GOING_BOOKING";
    public static final String BUNDLE_IS_MATCHED_WATCH_SETS = "BUNDLE_IS_MATCHED_WATCH_SETS";

    public static final String BUNDLE_FEE_TYPE = "BUNDLE_FEE_TYPE";
    public static final String BUNDLE_FROM_BOOKING_TYPE = "BUNDLE_FROM_BOOKING_TYPE";

    /**
     * The text is BUNDLE_IS_FROM_NOTIFICATION, shorter than the field name, so a literal written
     * from the field name would not find this entry.
     */
    public static final String BUNDLE_IS_FROM_NOTIFICATION_CENTER = "BUNDLE_IS_FROM_NOTIFICATION";
    public static final String BUNDLE_IS_NEED_FINISH = "BUNDLE_IS_NEED_FINISH";
    public static final String BUNDLE_IS_FROM_NEW_REQUEST = "BUNDLE_IS_FROM_NEW_REQUEST";
    public static final String BUNDLE_MAP_MESSAGE_HEIGHT = "BUNDLE_MAP_MESSAGE_HEIGHT";
    public static final String BUNDLE_SHOPPING_CONFIRM_LOCATION_INDEX = "BUNDLE_SHOPPING_CONFIRM_LOCATION_INDEX";

    public static final String BUNDLE_FROM_VIEW = "BUNDLE_FROM_VIEW";
    public static final String BUNDLE_EDIT_BOOKING_TYPE = "BUNDLE_EDIT_BOOKING_TYPE";
    public static final String BUNDLE_UNREAD_CHAT_MESSAGE = "BUNDLE_UNREAD_CHAT_MESSAGE";

    public static final String BUNDLE_NAME_TAG = "BUNDLE_NAME_TAG";

    /**
     * The pattern text is the same as FORMAT_24_HOURS_WITH_SHORT_DATE: a padded 24-hour hour and
     * minute, then an unpadded day, short month name and two-digit year. A quarter past two in the
     * afternoon on the 5th begins 14:15, 5- and then shows the month and year.
     */
    public static final String FORMAT_FOR_COUNTDOWN_TIME = "HH:mm, d-MMM-yy";


    public static final String BUNDLE_ASSIGN_BOOKING = "BUNDLE_ASSIGN_BOOKING";
    public static final String BUNDLE_RECIPIENT_NAME = "BUNDLE_RECIPIENT_NAME";
    public static final String BUNDLE_CHAT_WITH_RECIPIENT = "BUNDLE_CHAT_WITH_RECIPIENT";
    public static final String BUNDLE_CHAT_WITH_FLEET = "BUNDLE_CHAT_WITH_FLEET";
    public static final String BUNDLE_CREDIT_AMOUNT_MODEL = "BUNDLE_CREDIT_AMOUNT_MODEL";
    public static final String BUNDLE_RECIPIENT_ID = "BUNDLE_RECIPIENT_ID";

    public static final String BUNDLE_DESTINATION_CLAWBACK_ID = "BUNDLE_DESTINATION_CLAWBACK_ID";


    /**
     * DRIVER API KEY + NAME
     */
    public static final String DRIVER_USER_PREFERENCE_FILE_KEY = "com.lanlatix.driver.driver_user_preference_key_v3";
    /**
     * These keys name whole preference stores rather than single entries. If such a text changes,
     * a read under the new text will not find anything that was saved under the old one.
     */
    public static final String BOOKING_PREFERENCES_FILE_KEY = "com.lanlatix.driver.booking_preferences_key";
    /**
     * The text is SHARED_FILTER_SELECTION, not the field name.
     */
    public static final String FILTER_SELECTION_PREFERENCE_FILE_KEY = "SHARED_FILTER_SELECTION";
    public static final String BOOKING_LIST_PREFERENCE_KEY = "com.lanlatix.driver.booking_list_preferences_key";
    public static final String LAST_BOOKING_LOCATION_ID = "com.lanlatix.driver.LAST_BOOKING_LOCATION_ID";
    public static final String DRIVER_USER_CURRENT_ACCESS_TOKEN_KEY = "com.lanlatix.driver.driver_user_current_access_token_key";
    public static final String DRIVER_USER_CURRENT_USER_KEY = "com.lanlatix.driver.driver_user_current_user_key";

    // DEVELOPER MODE
    public static final String SHARED_DEVELOPER_MODE_PASS_CODE = "com.lanlatix.driver.developer_mode_pass_code";
    /**
     * Keeps the package-style prefix, like the other driver user keys above it.
     */
    public static final String DRIVER_USER_PREFERENCE_DEVICE_INFO_KEY = "com.lanlatix.driver.driver_user_preference_device_info_key";

    public static final String SHARED_DATA_POLICY_URL = "SHARED_DATA_POLICY_URL";
    public static final String SHARED_TERM_OF_SERVICE_URL = "SHARED_TERM_OF_SERVICE_URL";

    public static final String SHARED_PICKUP_DISTANCE = "SHARED_PICKUP_DISTANCE";
    public static final String SHARED_WAITING_TIME_RADIUS = "com.lanlatix.driver.waiting_time_radius";
    public static final String SHARED_FUDGE_LOCATIONS = "SHARED_FUDGE_LOCATIONS";

    public static final String SHARED_COUNTRY_SELECTED = "SHARED_COUNTRY_SELECTED";

    public static final String SHARED_MOCK_LOCATION_PASS_CODE = "com.lanlatix.driver.mock_location_pass_code";
    /**
     * The texts in this group drop the SHARED_PREFERENCE_ part of their field names, for example
     * PLACES_ACCESS_TOKEN.
     */
    public static final String SHARED_PREFERENCE_PLACES_ACCESS_TOKEN = "PLACES_ACCESS_TOKEN";
    public static final String SHARED_PREFERENCE_DRIVER_ONBOARDING_ACCESS_TOKEN = "DRIVER_ONBOARDING_ACCESS_TOKEN";
    public static final String SHARED_PREFERENCE_DRIVER_ONBOARDING_REFRESH_TOKEN = "DRIVER_ONBOARDING_REFRESH_TOKEN";

    public static final String SHARED_BACKUP_COUNTRY_CODE = "SHARED_BACKUP_COUNTRY_CODE";

    public static final String SHARED_CS_PHONE_NUMBER = "com.lanlatix.driver.cs_phone_number";
    public static final String SHARED_ONBOARDING_FORM_LINK = "SHARED_ONBOARDING_FORM_LINK";
    public static final String SHARED_DRIVER_VIP_NORMAL_ACCOUNT_TYPE = "SHARED_DRIVER_VIP_NORMAL_ACCOUNT_TYPE";
    /**
     * These two are short uppercase values rather than keys; a String.equals comparison against
     * them is case-sensitive, so lowercase vip would not match.
     */
    public static final String DRIVER_ACCOUNT_TYPE_VIP = "VIP";
    public static final String DRIVER_ACCOUNT_TYPE_NORMAL = "NORMAL";
    /**
     * This text contains spaces, FORGOT REMAINING TIME, and so differs from the underscore style
     * of the other shared keys; it must be used only through this constant.
     */
    public static final String SHARED_FORGOT_REMAINING_TIME = "FORGOT REMAINING TIME";
    public static final String SHARED_BOOKING_NOT_ACCEPT_SUSPEND_TIMES = "com.lanlatix.driver.booking_not_accept_suspend_times";
    public static final String SHARED_SHOW_SUSPEND_COMPETITOR_POPUP = "SHARED_SHOW_SUSPEND_COMPETITOR_POPUP";
    public static final String SHARED_NEED_UPDATE_STATUS_DRIVER = "SHARED_NEED_UPDATE_STATUS_DRIVER";
    public static final String SHARED_NEW_BOOKING_SILENCE_TIMER = "SHARED_NEW_BOOKING_SILENCE_TIMER";
    public static final String SHARED_CLICK_INFO_ICON = "SHARED_CLICK_INFO_ICON";
    public static final String SHARED_TIME_CLICKED_LATER = "SHARED_TIME_CLICKED_LATER";
    public static final String SHARED_DEVICE_NAME = "SHARED_DEVICE_NAME";
    public static final String SHARED_DEVICE_ANDROID_OS = "SHARED_DEVICE_ANDROID_OS";
    public static final String SHARED_DEVICE_SCREEN_DPI = "SHARED_DEVICE_SCREEN_DPI";
    public static final String SHARED_DEVICE_ID = "SHARED_DEVICE_ID";
    public static final String SHARED_ICONS = "SHARED_ICONS";
    public static final String SHARED_BOOKING_NOTIFICATION_SOUND = "SHARED_BOOKING_NOTIFICATION_SOUND";
    public static final String SHARED_OPEN_CHAT_COUNTER = "SHARED_OPEN_CHAT_COUNTER";
    public static final String SHARED_RELOAD_BOOKING_LIST = "SHARED_RELOAD_BOOKING_LIST";
    public static final String SHARED_SMART_BOOKING_ID = "SHARED_SMART_BOOKING_ID";
    public static final String SHARED_LOCAL_HOST_URL = "SHARED_LOCAL_HOST_URL";
    /**
     * The texts hold the spelling CATCHED exactly as written, and lookups must match that
     * spelling.
     */
    public static final String SHARED_LOCAL_HOST_URL_CATCHED_LIST = "SHARED_LOCAL_HOST_URL_CATCHED_LIST";
    public static final String SHARED_LOGIN_CATCHED_LIST = "SHARED_LOGIN_CATCHED_LIST";
    public static final String SHARED_FCM_DEVICE_TOKEN = "SHARED_FCM_DEVICE_TOKEN";
    public static final String SHARED_IS_TIMER_RUNNING = "SHARED_IS_TIMER_RUNNING";
    public static final String SHARED_BOOKING_HIGH_PRIORITY = "SHARED_BOOKING_HIGH_PRIORITY";
    public static final String SHARED_LATEST_LOGIN_NAME = "SHARED_LATEST_LOGIN_NAME";
    public static final String SHARED_COUNTRY = "SHARED_COUNTRY";
    public static final String SHARED_IS_OPEN_CHAT_CS = "SHARED_IS_OPEN_CHAT_CS";

    /**
     * HAWK KEYS
     */
    public static final String HAWK_CUSTOM_PROPERTIES_FOR_FRESHCHAT = "HAWK_CUSTOM_PROPERTIES_FOR_FRESHCHAT";
    /**
     * The two settings keys differ only by the _BY_SECTION_TYPE suffix, so each is a separate
     * entry.
     */
    public static final String HAWK_SETTINGS = "HAWK_SETTINGS";
    public static final String HAWK_SETTINGS_BY_SECTION_TYPE = "HAWK_SETTINGS_BY_SECTION_TYPE";
    public static final String HAWK_IS_DIALOG_SHOWING = "HAWK_IS_DIALOG_SHOWING";
    public static final String HAWK_NEED_TO_CLEAR_OLD_DATA = "HAWK_NEED_TO_CLEAR_OLD_DATA";
    public static final String HAWK_OLD_VEHICLE_ONLINE_CHANNEL = "HAWK_OLD_VEHICLE_ONLINE_CHANNEL";
    public static final String HAWK_OLD_VEHICLE_OFFLINE_CHANNEL = "HAWK_OLD_VEHICLE_OFFLINE_CHANNEL";
    public static final String HAWK_NEED_TO_UPDATE_PACKAGE_NAMES = "HAWK_NEED_TO_UPDATE_PACKAGE_NAMES";
    public static final String HAWK_OLD_PACKAGES_INSTALLED = "HAWK_OLD_PACKAGES_INSTALLED";
    public static final String HAWK_OLD_PACKAGES_COMPETITOR = "HAWK_OLD_PACKAGES_COMPETITOR";
    public static final String HAWK_POD_TIMEOUT_TIMER = "HAWK_POD_TIMEOUT_TIMER";
    public static final String HAWK_POD_LOADING_TIMER = "HAWK_POD_LOADING_TIMER";
    public static final String HAWK_CATEGORIES_NOTIFICATION = "HAWK_CATEGORIES_NOTIFICATION";
    public static final String HAWK_SETTINGS_NOTIFICATION = "HAWK_SETTINGS_NOTIFICATION";
    public static final String HAWK_REMOVE_BOOKING_DISPLAYED = "HAWK_REMOVE_BOOKING_DISPLAYED";
    public static final String HAWK_IS_REQUEST_SCREEN_VISIBLE = "HAWK_IS_REQUEST_SCREEN_VISIBLE";
    public static final String HAWK_IS_REQUEST_SCREEN_ON_RESUME = "HAWK_IS_REQUEST_SCREEN_ON_RESUME";
    public static final String HAWK_BOOKING_ID = "HAWK_BOOKING_ID";
    public static final String HAWK_LAST_LOCATION = "HAWK_LAST_LOCATION";
    public static final String HAWK_WATCH_SET_DRIVER = "HAWK_WATCH_SET_DRIVER";
    public static final String HAWK_APP_LANGUAGE = "HAWK_APP_LANGUAGE";
    public static final String HAWK_CS_MARK_LOCATION_UNVERIFY = "HAWK_CS_MARK_LOCATION_UNVERIFY";
    public static final String HAWK_CS_CHANGE_BOOKING_DATA = "HAWK_CS_CHANGE_BOOKING_DATA";
    public static final String HAWK_VERIFY_FAILED_COUNT = "HAWK_VERIFY_FAILED_COUNT";
    /**
     * Both inform-list keys end in _NEED_TO_INFORM_LIST but start differently, so the two lists
     * stay separate.
     */
    public static final String HAWK_IHA_AUTO_TRACKING_NEED_TO_INFORM_LIST = "HAWK_IHA_AUTO_TRACKING_NEED_TO_INFORM_LIST";
    public static final String HAWK_AUTO_DEPART_TRACKED_NEED_TO_INFORM_LIST = "HAWK_AUTO_DEPART_TRACKED_NEED_TO_INFORM_LIST";

    /**
     * PUSH NOTIFICATION KEYS
     */
    public static final String MESSAGE = "com.lanlatix.driver.message";
    /**
     * MESSAGE and TITLE use the package-style prefix, so their texts are longer than their short
     * field names suggest.
     */
    public static final String TITLE = "com.lanlatix.driver.title";
    public static final String BOOKING_CANCEL_FEE = "BOOKING_CANCEL_FEE";

    /************ BROADCAST ************/
    public static final String OBSERVER_NOTIFY_INCOMING_MESSAGE = "OBSERVER_NOTIFY_INCOMING_MESSAGE";
    /**
     * Every observer key uses its field name as its text, so a publisher and a subscriber are only
     * linked when both pass the same constant.
     */
    public static final String OBSERVER_NOTIFY_UNREAD_MESSAGE_FRESHCHAT = "OBSERVER_NOTIFY_UNREAD_MESSAGE_FRESHCHAT";
    public static final String OBSERVER_NOTIFY_MISSION_CARDS_UNREAD_NUMBER = "OBSERVER_NOTIFY_MISSION_CARDS_UNREAD_NUMBER";
    public static final String OBSERVER_NOTIFY_CS_CHANGED_WATCH_SET = "OBSERVER_NOTIFY_CS_CHANGED_WATCH_SET";
    public static final String OBSERVER_NOTIFY_HOTLINE_UNREAD_NUMBER = "OBSERVER_NOTIFY_HOTLINE_UNREAD_NUMBER";
    public static final String OBSERVER_NOTIFY_QUICK_START_CHECKLIST_STATUS_CHANGED = "OBSERVER_NOTIFY_QUICK_START_CHECKLIST_STATUS_CHANGED";
    public static final String OBSERVER_NOTIFY_BOOKING_IS_DELETED_ON_LOCAL = "OBSERVER_NOTIFY_BOOKING_IS_DELETED_ON_LOCAL";
    public static final String OBSERVER_NOTIFY_CLAIM_REIMBURSEMENT = "OBSERVER_NOTIFY_CLAIM_REIMBURSEMENT";
    public static final String OBSERVER_NOTIFY_CONFIRMED_REIMBURSEMENT = "OBSERVER_NOTIFY_CONFIRMED_REIMBURSEMENT";
    public static final String OBSERVER_NOTIFY_DISPUTE_REIMBURSEMENT = "OBSERVER_NOTIFY_DISPUTE_REIMBURSEMENT";
    public static final String OBSERVER_NOTIFY_CS_UPDATED_REIMBURSEMENT_FEES = "OBSERVER_NOTIFY_CS_UPDATED_REIMBURSEMENT_FEES";
    public static final String OBSERVER_NOTIFY_DEPOSIT_REJECTED = "OBSERVER_NOTIFY_DEPOSIT_REJECTED";
    /**
     * The rejected and approved deposit keys differ only in their last word, so they are separate
     * events and neither one matches the other.
     */
    public static final String OBSERVER_NOTIFY_DEPOSIT_APPROVED = "OBSERVER_NOTIFY_DEPOSIT_APPROVED";
    /************ FRESHCHAT ************/
    public static final String FRESHCHAT_FLAG_DRIVER = "driver";


    /************ PROPERTY FOR FRESHCHAT ************/
    public static final String FRESHCHAT_FLAG_CS_CHAT = "cs-chat";

    /************ LTL BOOKING LOCATION TYPE ************/
    public static final String LOCATION_TYPE = "LOCATION_TYPE";
    /**
     * The three location keys each have a distinct text, and LTL_BOOKING_ID differs from
     * BUNDLE_LTL_BOOKING_ID, so the two ids never overwrite each other.
     */
    public static final String SHIPMENT_LOCATION_LIST = "SHIPMENT_LOCATION_LIST";
    public static final String LTL_BOOKING_ID = "LTL_BOOKING_ID";

    /************ LTL CHAT WITH RECIPIENT ************/
    public static final int TYPE_UBERIZED_BOOKING = 0;
    /**
     * The uberized type is 0 and the assign type is 1, so an equality test or a switch can tell
     * the two apart. Because 0 is also the default of an int field, an int field that was never
     * set reads as the uberized type.
     */
    public static final int TYPE_ASSIGN_BOOKING = 1;

    public static final String BOOKING_TAKE_BOOKING = "BOOKING_TAKE_BOOKING";
    public static final String BOOKING_DETAIL_HIDE_CUSTOMER_INFORMATION = "BOOKING_DETAIL_HIDE_CUSTOMER_INFORMATION";
    public static final String BOOKING_CANCEL_LOG_ID = "BOOKING_CANCEL_LOG_ID";
    public static final String BOOKING_PUSH_MODEL = "BOOKING_PUSH_MODEL";

    /************ ADD_TO_LOAD REVIEW CHANGE ************/
    public static final String BOOKING_ADD_TO_LOAD_REVIEW_CHANGE = "BOOKING_ADD_TO_LOAD_REVIEW_CHANGE";
    public static final String BOOKING_UPDATE_FLAG = "BOOKING_UPDATE_FLAG";
    public static final String BOOKING_VIEW_DETAIL = "BOOKING_VIEW_DETAIL";
    /**
     * Unlike the other booking keys near it, this one carries the package-style prefix in its
     * text.
     */
    public static final String BOOKING_AUTO_DEPART_WITH_REIMBURSEMENT = "com.lanlatix.driver.BOOKING_AUTO_DEPART_WITH_REIMBURSEMENT";

    public static final String SHARED_ACCEPT_TIME = "com.lanlatix.driver.accept_time";

    /**
     * Three distinct codes, 0, 1 and 2, say where a time falls against working hours; an unset int
     * field defaults to 0 and so reads as inside working hours.
     */
    public static final int INSIDE_WORKING_HOUR = 0;
    public static final int OUTSIDE_BUT_BEFORE_WORKING_HOUR = 1;
    public static final int OUTSIDE_BUT_AFTER_WORKING_HOUR = 2;

    /**
     * With six items per page, 13 items fill two full pages and put the one left over on a third
     * page (6 + 6 + 1).
     */
    public static final int MY_BOOKING_PAGE_SIZE = 6;

    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    public static final String EXTRA_LOCATION_TRACKING = "EXTRA_LOCATION_TRACKING";

    /**
     * This is a plain int bound of 25; whether 25 itself is allowed depends on the comparison that
     * uses it.
     */
    public static final int MAX_LOCATION_BOOKING = 25;
    /**
     * The text ends with a slash, so whatever is appended to it becomes the path of the address.
     */
    public static final String WHATAPP_URL = "https://wa.me/";

    public static final String EXTRA_OPEN_FROM_NOTIFICATION = "EXTRA_OPEN_FROM_NOTIFICATION";
    public static final String KEY_BOOKING_ID = "KEY_BOOKING_ID";
    public static final String KEY_BOOKING_TYPE = "KEY_BOOKING_TYPE";
    public static final String KEY_NOTIFICATION_ID = "KEY_NOTIFICATION_ID";
    public static final String KEY_MESSAGE_ID = "KEY_MESSAGE_ID";
    public static final String KEY_BOOKING_TIMEOUT = "KEY_BOOKING_TIMEOUT";
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_URL = "KEY_URL";

    public static final String HOURS = "HOURS";

    /**
     * 60 * 60 * 1000 = 3,600,000 milliseconds in one hour; the L suffix makes the last
     * multiplication, and so the result, a long.
     */
    public static final long TIME_HOURS = 60 * 60 * 1000L;
    /**
     * 3 * 24 * 60 * 60 = 259,200 is computed as an int and then multiplied by 1000L, giving
     * 259,200,000 milliseconds. The int part stays far below the int limit, but a long span such
     * as 25 days would overflow an int if the L were dropped.
     */
    public static final long TIME_3_DAYS = 3 * 24 * 60 * 60 * 1000L;
    public static final String ETAG_DRIVERS_NEWS = "com.lanlatix.driver.etag_driver_news";

    /**
     * Being the only constructor, and private, it stops both creating an instance and extending
     * the class from outside it.
     */
    private CommonKey() {
    }

    //format FULL Date Time and date time
    public static final String FORMAT_FULL_DATE_AND_HOURS = "yyyy-MM-dd'T'HH:mm";
    /**
     * The unpadded d writes the 5th as 5, not 05; the pattern above it uses a literal T and stops
     * at minutes, with no seconds and no zone.
     */
    public static final String FORMAT_DATE = "d-MMM-yy";

    //format Date Time
    public static final String FORMAT_DAY_MONTH_YEAR = "EEE, MMM yy";

    // format ISO date time
    public static final String FORMAT_ISO_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * This pattern differs from FORMAT_ISO_DATE_TIME only in the .SSS milliseconds. Both end in Z,
     * which writes the offset without a colon, such as +0700, so neither one can parse an offset
     * written as +07:00.
     */
    public static final String FORMAT_ISO_DATE_TIMES = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Has no zone letter, so formatting leaves out the offset and parsing reads the text in the
     * formatter's own time zone.
     */
    public static final String FORMAT_ISO_DATE_TIME_WITHOUT_Z = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * XXX writes the offset with a colon, such as +07:00, and writes a zero offset as the letter
     * Z, so it can parse input that ends in Z.
     */
    public static final String FORMAT_ISO_DATE_TIME_WITH_OFFSET = "yyyy-MM-dd'T'HH:mm:ssXXX";
    public static final String FORMAT_ISO_DATE_TIME_MS_WITH_OFFSET = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    /**
     * The \n characters are not pattern letters, so they are copied into the output as line
     * breaks, giving three lines: the time with its AM/PM marker, then the day and short month,
     * then the short weekday.
     */
    public static final String FORMAT_12H_DATE_TIME_WITH_BREAK_LINE = "h:mm a\nd-MMM\nEEE";
    public static final String FORMAT_24H_WITHOUT_PREFIX_DATE_TIME_WITH_BREAK_LINE = "H:mm\nd-MMM\nEEE";
    /**
     * Same text as FORMAT_STANDARD_24_HOURS; an hour with no padding means five past nine in the
     * morning formats as 9:05.
     */
    public static final String FORMAT_24H_SHORT = "H:mm";

    // format standard time
    public static final String FORMAT_STANDARD_24_HOURS = "H:mm";
    /**
     * The h gives a 12-hour hour without padding, so 14:05 formats as 2:05 followed by the
     * locale's PM marker.
     */
    public static final String FORMAT_STANDARD_12_HOURS = "h:mm a";

    // format pickup - delivery time
    public static final String FORMAT_24_HOURS = "HH:mm";
    /**
     * The dd pads the day to two digits, so the 5th is written 05, unlike the d patterns further
     * down.
     */
    public static final String FORMAT_12_HOURS_AM_PM_WITH_DATE = "h:mm a, dd-MMM-yy";
    public static final String FORMAT_24_HOURS_WITH_DATE = "HH:mm, dd-MMM-yy";

    //format for OnGoingFragment Pickup / delivery
    public static final String FORMAT_24_HOURS_WITH_SHORT_DATE = "HH:mm, d-MMM-yy";
    /**
     * Differs from FORMAT_12_HOURS_AM_PM_WITH_DATE only by the unpadded d, so the 5th is written
     * 5.
     */
    public static final String FORMAT_12_HOURS_AM_PM_WITH_SHORT_DATE = "h:mm a, d-MMM-yy";
    /**
     * The hh pads the 12-hour hour, so two in the afternoon is written 02:00, where the h in the
     * pattern above writes 2:00.
     */
    public static final String FORMAT_FOR_COUNTDOWN_TIME_12_HOURS = "hh:mm a, d-MMM-yy";

    //format for history fragment
    public static final String FORMAT_24_HOURS_WITH_SHORT_DAY = "HH:mm d-MMM-yy";
    /**
     * Starts with the short weekday name, and its H leaves the hour unpadded, so nine in the
     * morning shows as 9:00 after the weekday.
     */
    public static final String FORMAT_24_HOURS_DAY = "EEE, H:mm, d-MMM-yy";
    public static final String FORMAT_12_HOURS_DAY = "EEE, h:mm a, d-MMM-yy";
    /**
     * Shows only the short weekday and the time, with no day, month or year; the 12-hour form
     * below adds the AM/PM marker.
     */
    public static final String FORMAT_24_HOURS_TIME = "EEE, H:mm";
    public static final String FORMAT_12_HOURS_TIME = "EEE, h:mm a";

}
