// Stand-in for MoEngage core's config classes (moe-android-sdk is not served): the settings the
// app passes to MoEngage.Builder.
package com.moengage.core.config

class TrackingOptOutConfig(
    val isCarrierTrackingOptedOut: Boolean,
    val isDeviceAttributeTrackingOptedOut: Boolean,
    val optedOutActivities: Set<Class<*>>
)

class NotificationConfig(
    val smallIcon: Int,
    val largeIcon: Int,
    val notificationColor: Int,
    val isMultipleNotificationInDrawerEnabled: Boolean,
    val isBuildingBackStackEnabled: Boolean,
    val isLargeIconDisplayEnabled: Boolean
)

class FcmConfig(val isRegistrationEnabled: Boolean)
