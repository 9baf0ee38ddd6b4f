// Stand-in for MoEngage's MoEAnalyticsHelper (moe-android-sdk is not served; a marketing service
// that is not rebuilt here): events and user attributes are accepted and sent nowhere.
package com.moengage.core.analytics

import android.content.Context
import com.moengage.core.Properties
import com.moengage.core.model.AppStatus

@Suppress("UNUSED_PARAMETER")
object MoEAnalyticsHelper {
    fun setAppStatus(context: Context, appStatus: AppStatus) {
    }

    fun trackEvent(context: Context, eventName: String, properties: Properties) {
    }

    fun setUniqueId(context: Context, uniqueId: String) {
    }

    fun identifyUser(context: Context, identity: String) {
    }

    fun setUserName(context: Context, userName: String) {
    }

    fun setEmailId(context: Context, emailId: String) {
    }

    fun setMobileNumber(context: Context, mobileNumber: String) {
    }

    fun setUserAttribute(context: Context, attributeName: String, attributeValue: Any) {
    }
}
