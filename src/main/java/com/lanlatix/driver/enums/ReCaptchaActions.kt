/*
 * Lists the reCAPTCHA actions, each paired with a lowercase string value.
 */
package com.lanlatix.driver.enums

enum class ReCaptchaActions(val value: String) {
    LOGIN("login"),
    PASSWORD_RESET("password_reset"),
    RESEND_SMS_TOKEN("resend_sms_token")
}
