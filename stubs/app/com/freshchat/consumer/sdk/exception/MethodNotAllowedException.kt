// Stand-in for Freshchat's MethodNotAllowedException (the Freshchat SDK is not served).
package com.freshchat.consumer.sdk.exception

class MethodNotAllowedException(message: String) : Exception(message)
