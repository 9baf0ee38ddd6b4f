// Stand-in for com.twilio.util.ErrorInfo (Twilio Conversations, com.twilio:conversations-android, is
// not served): an error reported by the conversations client.
package com.twilio.util

class ErrorInfo(
    val code: Int,
    val message: String,
    val reason: String = "",
    val status: Int = 0
) {
    override fun toString(): String = "ErrorInfo(code=$code, status=$status, reason=$reason, message=$message)"
}
