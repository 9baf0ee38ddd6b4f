// Stand-in for com.twilio.conversations.CallbackListener (Twilio Conversations is not served).
// Written in Java on purpose: the app overrides onError both as onError(ErrorInfo?) and as
// onError(ErrorInfo), which only a Java interface (platform types) allows in Kotlin.
package com.twilio.conversations;

import com.twilio.util.ErrorInfo;

/** The outcome of an asynchronous call: onSuccess with the result, or onError. */
public interface CallbackListener<T> {
    void onSuccess(T result);

    default void onError(ErrorInfo errorInfo) {
    }
}
