/*
 * Exception that wraps another throwable as its cause.
 */
package com.lanlatix.driver.exceptions

class S3Exception(throwable: Throwable) : Exception(throwable)
