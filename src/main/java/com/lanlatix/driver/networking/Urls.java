/*
 * Base addresses for the app's HTTP endpoints, grouped by backend host and API version; a caller
 * appends a relative path to one of them. BOOKING_RADAR and NDO_UPLOADER_URL are aliases of
 * BOOKING_DISPATCHING_URL, so changing that constant changes all three.
 */
package com.lanlatix.driver.networking;

public class Urls {
    /**
     * Unlike most constants here, this one has no trailing slash, so any path appended to it must
     * begin with one.
     */
    public static final String OPEN_PANEL_URL = "https://datahog.couriertech.example/api";
    public static final String AUTH_URL = "https://auth.courier.example/api/v1/drivers/";
    public static final String NEW_AUTH_URL = "https://auth.courier.example/api/v2/";
    public static final String AUTH_V3_URL = "https://auth.courier.example/api/v3/";

    /**
     * ApiClient.getAbsoluteUrl puts this in front of each request path unless the local build
     * label and a stored local host URL are both present. The local replacement also ends in
     * /api/v3/, so paths must be written relative to that version segment.
     */
    public static final String BASE_URL = "https://driverapi.courier.example/api/v3/";

    public static final String BOOKING_DISPATCHING_URL = "https://api-gateway.courier.example/v1/";

    public static final String BOOKING_RADAR = BOOKING_DISPATCHING_URL;
    public static final String BOOKING_RADAR_V2 = "https://api-gateway.courier.example/v2/";

    public static final String DRIVER_ONBOARDING_URL = "https://api-gateway.courier.example/v4/driver/onboarding/";

    public static final String NOTIFICATION_URL = "https://api-gw.courier.example/v1/";
    /**
     * Repeats NOTIFICATION_URL's host and version with a mission-ctrl/ segment added, but the
     * value is written out in full, so the two must be edited together.
     */
    public static final String MISSION_CTRL_URL = "https://api-gw.courier.example/v1/mission-ctrl/";

    public static final String CARGO_URL = "https://api-ptl.courier.example/v1/";

    public static final String MAP_URL = "https://places.courier.example/api/v1/";

    public static final String MAP_URL_V2 = "https://places.courier.example/api/v2/";

    public static final String TERMS_OF_SERVICE_URL = "http://courier.example/driver_terms_privacy.html";

    public static final String CARGO_API_URL = "https://driverapi.courier.example/cargo_api/v1/";

    public static final String NDO_UPLOADER_URL = BOOKING_DISPATCHING_URL;

    public static final String FIREBASE_URL_PATH = "production";
}
