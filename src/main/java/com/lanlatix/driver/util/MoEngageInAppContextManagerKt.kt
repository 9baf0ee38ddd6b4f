/*
 * Fixed tag sets that callers pass whole to MoEngageInAppContextManager as in-app contexts.
 * EMPTY_TAG is the empty set the manager stores when no context is active.
 */
@file:JvmName("MoEngageInAppContextManagerKt")

package com.lanlatix.driver.util

internal val EMPTY_TAG = emptySet<String>()
val NEW_REQUEST_TAG = setOf("New Request")
val BOOKINGS_TAG = setOf("Bookings")
val MISSIONS_TAG = setOf("Vendor Mission", "Vendor Missions", "Mission", "Missions")
val WALLET_TAG = setOf("Wallet")
val WALLET_TOP_UP_TAG = setOf("Wallet Top Up")
val WATCH_SET_TAG = setOf("Watch Set Setting", "Watch Set")
val NOTIFICATION_CENTER_TAG = setOf("Notification Center")
