// Stand-in for MoEngage core's AppStatus (moe-android-sdk is not served).
package com.moengage.core.model

enum class AppStatus {
    INSTALL,
    UPDATE
}
