package com.lanlatix.driver.fcm

/**
 * The claims of an access token that the token manager needs: exp is the expiry time in seconds
 * since the epoch.
 */
class Token(val exp: Long)
