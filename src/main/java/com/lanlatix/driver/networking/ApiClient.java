package com.lanlatix.driver.networking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.lanlatix.driver.R;
import com.lanlatix.driver.app.LanlatixGlobal;
import com.lanlatix.driver.app.MainApplication;
import com.lanlatix.driver.fcm.RegistrationIntentService;
import com.lanlatix.driver.fcm.RegistrationJobIntentService;
import com.lanlatix.driver.storage.DriverUserManager;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.Part;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.util.List;
import java.util.Locale;

/**
 * Utility API client to perform the HTTP Request and built-in all the default parameters
 */
public class ApiClient {

    /**
     * Add new HTTP Request Type here when needed
     */
    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";
    public static final String HTTP_DELETE = "DELETE";
    public static final String HTTP_PUT = "PUT";

    private ApiClient() {
    }

    /**
     * Function to perform the HTTP Request type, such as GET, POST, DELETE, PUT etc
     *
     * @param requestType - HTTP Request type, like fixed string const above                 - Using asJsonObject().withResponse() to get HttpResponse too
     * @param context     - Context in activity or fragment
     * @param url         - The URL string, after BASE_URL
     * @param params      - List of parameters, send via FormData POST, unless NULL use other methods
     */
    public static void request(String requestType,
                               Context context,
                               String url,
                               List<Part> params,
                               FutureCallback<Response<JsonObject>> futureCallback) {
        // The url argument is a relative path appended to the base URL, so a full URL passed here
        // would come out doubled.
        url = getAbsoluteUrl(url);

        Builders.Any.B b = Ion.with(context)
                .load(requestType, url);

        // The request URL is logged only in debug mode.
        if (MainApplication.Companion.isDebugMode()) {
            b.setLogging("ion-geny", Log.VERBOSE);
            Log.d("Courier API", "======= " + url + " ======");
        }

        // Default headers (the driver's token among them) go on before the multipart parts, as
        // in requestWithProgressDialog.
        addDefaultParams(context, b);

        // Null params sends no multipart body, which suits GET or DELETE.
        if (params != null) {
            b.addMultipartParts(params);
        }
        // The callback gets the parsed JSON together with the HTTP response, so callers can check
        // the status code.
        b.asJsonObject().withResponse().setCallback(futureCallback);
    }

    /**
     * Function to perform the HTTP Request type, such as GET, POST, DELETE, PUT etc
     * With progress dialog
     *
     * @param requestType    - HTTP Request type, like fixed string const above                 - Using asJsonObject().withResponse() to get HttpResponse too
     * @param context        - Context in activity or fragment
     * @param url            - The URL string, after BASE_URL
     * @param params         - List of parameters, send via FormData POST, unless NULL use other methods
     * @param progressDialog - Progress dialog that shows the upload progress
     */
    public static void requestWithProgressDialog(String requestType,
                                                 Context context,
                                                 String url,
                                                 List<Part> params,
                                                 final ProgressDialog progressDialog,
                                                 FutureCallback<Response<JsonObject>> futureCallback) {
        url = getAbsoluteUrl(url);

        Builders.Any.B b = Ion.with(context)
                .load(requestType, url);
        // The dialog is optional; null skips upload progress reporting.
        if (progressDialog != null) {
            b.uploadProgressDialog(progressDialog);
        }

        // Default headers go on before the multipart parts are added.
        addDefaultParams(context, b);

        if (params != null) {
            b.addMultipartParts(params);
        }

        b.asJsonObject().withResponse().setCallback(futureCallback);
    }

    /**
     * The local host URL is used only when the app name resource is "Courier Driver Local" and a
     * local host URL is stored; otherwise Urls.BASE_URL is used. Example: host H and uri
     * "bookings" give H/api/v3/bookings.
     */
    private static String getAbsoluteUrl(String uri) {
        String baseUrl = MainApplication.instance.getApplicationContext()
                .getString(R.string.developer_app_name).equals("Courier Driver Local") &&
                !TextUtils.isEmpty(LanlatixGlobal.INSTANCE.getLocalHostUrl(MainApplication.instance.getApplicationContext()))
                ? LanlatixGlobal.INSTANCE.getLocalHostUrl(MainApplication.instance.getApplicationContext()) + "/api/v3/"
                : Urls.BASE_URL;
        return baseUrl + uri;
    }

    /**
     * Sets the default headers on the builder and returns the same headers as text, one "\nName:
     * value" line each. That text includes the Authorization token. requestWithProgressDialog
     * ignores the return value.
     */
    private static String addDefaultParams(Context context, Builders.Any.B b) {
        StringBuilder headerString = new StringBuilder();
        String token;
        // A non-empty temporary token takes precedence over the stored access token.
        if (LanlatixGlobal.INSTANCE.getTmp_Access_token().isEmpty()) {
            token = DriverUserManager.INSTANCE.getCurrentAccessToken(context);
        } else {
            token = LanlatixGlobal.INSTANCE.getTmp_Access_token();
        }

        Resources resources = context.getResources();
        // Only the configuration's primary locale decides Accept-Language.
        Locale locale = resources.getConfiguration().locale;

        //Shall be added all the default HTTP Header parameter here:
        String appName = context.getResources().getString(R.string.app_name);

        b.addHeader("App-Name", appName);
        headerString.append("\nApp-Name: " + appName);

        String deviceId = DriverUserManager.INSTANCE.getUuid(context);
        b.addHeader("Device-Id", deviceId);
        headerString.append("\nDevice-Id: " + deviceId);

        b.addHeader("Device-Type", "Android");
        headerString.append("\nDevice-Type: Android");

        String deviceName = DriverUserManager.INSTANCE.getDeviceName();
        b.addHeader("Device-Name", deviceName);
        headerString.append("\nDevice-Name: " + deviceName);

        String osVersion = DriverUserManager.INSTANCE.getAndroidOS();
        b.addHeader("OS-Version", osVersion);
        headerString.append("\nOS-Version: " + osVersion);

        String screenDPI = DriverUserManager.INSTANCE.getDeviceScreenDPI();
        b.addHeader("Screen-Dpi", screenDPI);
        headerString.append("\nScreen-Dpi: " + screenDPI);

        String version = MainApplication.instance.getAppVersionName();
        b.addHeader("App-Version", version);
        headerString.append("\nApp-Version: " + version);

        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        b.addHeader("Appsflyer-UID", appsFlyerUID);
        headerString.append("\nAppsflyer-UID: " + appsFlyerUID);

        String FCMDeviceToken = LanlatixGlobal.INSTANCE.getFCMDeviceToken(context);
        // Fcm-Token is sent only once a token exists.
        if (!TextUtils.isEmpty(FCMDeviceToken)) {
            b.addHeader("Fcm-Token", FCMDeviceToken);
            headerString.append("\nFcm-Token: " + FCMDeviceToken);
        } else {
            // No FCM token yet: start registration so later requests can send it
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // From API 26 background service starts are restricted, so the work is enqueued
                // through the job service instead.
                RegistrationJobIntentService.enqueueWork(context, new Intent(context, RegistrationJobIntentService.class));
            } else {
                Intent intent = new Intent(context, RegistrationIntentService.class);
                context.startService(intent);
            }
        }

        // The token is sent as is, with no scheme prefix. The header is left out when there is no
        // token.
        if (!TextUtils.isEmpty(token)) {
            b.addHeader("Authorization", token);
            headerString.append("\nAuthorization: " + token);
        }

        // Accept-Language is sent only when a locale is available.
        if (locale != null) {
            if (locale.getLanguage().equalsIgnoreCase("in")) {
                // Indonesian may be reported with the legacy code "in"; send "id" instead
                b.addHeader("Accept-Language", "id");
                headerString.append("\nAccept-Language: " + "id");
            } else {
                // getLanguage gives the lowercase language code, for example "en".
                String acceptLanguage = locale.getLanguage();
                b.addHeader("Accept-Language", locale.getLanguage());
                headerString.append("\nAccept-Language: " + acceptLanguage);
            }
        }

        return headerString.toString();
    }


}
