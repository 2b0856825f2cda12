/*
 * Lifecycle states of an upload task; only UPLOADING counts as active.
 */
package com.solvenex.app.data.upload

enum class UploadStatus {
    UPLOADING,
    DONE,
    FAILED,
}
