package com.lanlatix.driver.activity

import android.app.Activity
import android.os.Bundle

/**
 * Target of the "driver is running" notification (MainNotificationUtil). Starting it brings the
 * app's task to the front; it closes at once, so the screen the driver was on shows again.
 */
class DummyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
