/*
 * Prepares a user-chosen file for upload. readImageForUpload loads the whole stream into memory
 * and pairs it with a MIME type in an UploadImage.
 */
package com.solvenex.app.data.upload

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.IOException

/** The bytes of a picked or captured file and its MIME type, as they are sent to the backend. */
class UploadImage(
    val bytes: ByteArray,
    val mime: String,
)

/**
 * Reads the whole content behind [uri] as is (no re-encoding, so the server stores exactly the
 * picked file). The MIME type comes from the provider, else from the file extension, else JPEG.
 */
fun readImageForUpload(resolver: ContentResolver, uri: Uri): UploadImage {
    /**
     * A provider that returns no stream raises an IOException, which errorMessage() reports with
     * the network-error text.
     */
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
        ?: throw IOException("Couldn't read $uri")
    /**
     * When getFileExtensionFromUrl finds no extension, the text after the last dot of the last
     * path segment is used instead. A segment with no dot leaves the extension empty, which ends
     * at the JPEG default.
     */
    val ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        .ifBlank { uri.lastPathSegment?.substringAfterLast('.', "").orEmpty() }
        .lowercase()
    val mime = resolver.getType(uri)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
        ?: when (ext) {
            "png" -> "image/png"
            "webp" -> "image/webp"
            "heic" -> "image/heic"
            "pdf" -> "application/pdf"
            else -> "image/jpeg"
        }
    return UploadImage(bytes, mime)
}
