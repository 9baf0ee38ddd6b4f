/*
 * Stages of a photo upload; PhotoUploadItem starts each one at IDLE.
 */
package com.lanlatix.driver.data.locations.local

enum class UploadState {
    IDLE,
    UPLOADING,
    FAILED,
    UPLOADED
}
