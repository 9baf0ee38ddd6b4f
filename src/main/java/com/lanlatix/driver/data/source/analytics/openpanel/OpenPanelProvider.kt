package com.lanlatix.driver.data.source.analytics.openpanel

import android.content.Context
import com.lanlatix.driver.data.source.analytics.openpanel.sdk.OpenPanel
import com.lanlatix.driver.util.Dlog

/**
 * Process-wide holder. Until init succeeds, track and identify only log and drop their input.
 */
object OpenPanelProvider {
    private var openPanel: OpenPanel? = null

    /**
     * Initialize the OpenPanel SDK with the client ID and client secret.
     *
     * @param context The application context.
     * @param clientId The client ID for the OpenPanel SDK.
     * @param clientSecret The client secret for the OpenPanel SDK.
     */
    fun init(context: Context, clientId: String, clientSecret: String) {
        // An empty client ID leaves openPanel unset, which turns every later call into a no-op.
        if (clientId.isEmpty()) {
            Dlog.d("OpenPanel client ID is empty, skipping initialization")
            return
        }
        try {
            // Uses the application context so this singleton never keeps an Activity alive.
            openPanel = OpenPanel.create(
                context.applicationContext,
                OpenPanel.Options(clientId, clientSecret, "https://events.example/api")
            )
            Dlog.d("OpenPanel initialized successfully")
        } catch (e: Exception) {
            // A failure is only logged. openPanel keeps its previous value, which is null on the
            // first call.
            Dlog.d("Init OpenPanel error: $e")
        }
    }

    /**
     * Track an event with the given event name and properties.
     *
     * @param eventName The name of the event.
     * @param properties The properties to be tracked.
     */
    fun track(eventName: String, properties: Map<String, Any>) {
        // When openPanel is null, the event is dropped with a log line naming it.
        openPanel?.track(eventName, properties) ?: Dlog.d("OpenPanel not initialized, skipping event: $eventName")
    }

    /**
     * Identify the user with the given profile ID and properties.
     *
     * @param profileId The profile ID of the user.
     * @param properties The properties to be identified.
     */
    fun identify(profileId: String, properties: Map<String, Any> = emptyMap()) {
        openPanel?.identify(profileId, properties) ?: Dlog.d("OpenPanel not initialized, skipping identify")
    }

    /**
     * Clear the OpenPanel SDK.
     */
    fun clear() {
        // openPanel is not reset here, so later calls still reach the same instance.
        openPanel?.clear()
    }
}
