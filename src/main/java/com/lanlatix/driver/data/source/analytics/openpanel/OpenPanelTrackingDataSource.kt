package com.lanlatix.driver.data.source.analytics.openpanel

/**
 * Property keys for the event payload. Changing a string renames the field in collected data.
 */
private const val INFERENCE_ID = "inference_id"
private const val FROM_VIEW = "from_view"
private const val TO_VIEW = "to_view"
private const val CHIP_VALUE = "chip_value"
private const val ACTION_TIME = "action_time"
private const val MISSION_ID = "mission_id"
private const val CAMPAIGN_NAME = "campaign_name"
private const val SB_USECASE = "sb_usecase"
private const val SB_UNIQUE_VARIETY = "sb_unique_variety"
private const val SB_VARIETIES = "sb_varieties"
private const val PUSH_V3 = "push_v3"

private const val BOOKING_ORDER = "booking_order"
private const val BOOKING_LIST_SIZE = "booking_list_size"
private const val BACK_TO_ONLINE = "back_to_online"
private const val BOOKING_ID = "booking_id"
private const val IS_FAVORITED = "is_favorited"
private const val SOURCE = "source"
private const val VEHICLE_TYPE_ID = "vehicle_type_id"
private const val IS_ASSIGNED = "is_assigned"
private const val VEHICLE_TYPE_NAME = "vehicle_type"
private const val BOOKING_STATUS = "booking_status"
private const val IS_APP_OPENED = "is_app_opened"
private const val DRIVER_CURRENT_LAT = "driver_current_lat"
private const val DRIVER_CURRENT_LONG = "driver_current_long"
private const val PICKUP_TIME = "pickup_time"
private const val DRIVER_ID = "driver_id"
/**
 * The key sent is "bookingrequest_value", not the constant's name.
 */
private const val BOOKING_VALUE="bookingrequest_value"
private const val DRIVER_NET_PAY = "driver_net_pay"
/**
 * Sent as "country" and "currency", without the code suffix.
 */
private const val COUNTRY_CODE = "country"
private const val CURRENCY_CODE = "currency"

private const val ACTION_TYPE = "action_type"
private const val CURRENT_FILTER_CHIP_SELECTION = "current_filter_chip_selection"
/**
 * These four are event names. The rest are property keys.
 */
private const val NEW_REQUEST_VIEW_OPENED_EVENT="new_request_view_opened"
private const val PRESS_FILTER_CHIP_EVENT="press_filter_chip"
private const val MOENGAGE_CARDS_DATA_DISPLAYING_IN_APP_ATTR="moe_cards_data_displaying_in_app"
private const val MOENGAGE_CARDS_DATA_ORIGINAL="moe_cards_data_original"
private const val MOENGAGE_CARDS_TRACKED_FROM_ATTR="moe_cards_tracked_from"
private const val MOENGAGE_CARDS_FETCHING_EVENT="moe_cards_fetching"
