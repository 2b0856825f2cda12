/*
 * Runs background image uploads to an album and publishes their progress. Each enqueue call puts
 * an UPLOADING task at the front of a StateFlow list. It then launches a coroutine that reads the
 * image, wraps it in a progress-reporting multipart body and sends it through the API as a single
 * chunk. On success the task is marked DONE and an UploadResult is emitted on a shared flow; on
 * failure it is marked FAILED with a reason. Successful uploads also record their location and
 * local uri by media id for later lookups.
 */
package com.solvenex.app.data.upload

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.domain.model.MediaLocation
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

@Singleton
class UploadManager @Inject constructor(
    private val api: AfterXApi,
    @ApplicationContext private val context: Context,
) {
    /**
     * SupervisorJob keeps one failing upload coroutine from cancelling the others that share this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _tasks = MutableStateFlow<List<UploadTask>>(emptyList())
    val tasks: StateFlow<List<UploadTask>> = _tasks.asStateFlow()

    /**
     * With no replay, results emitted while nobody collects are lost; up to 16 are buffered for
     * slow collectors without suspending emit.
     */
    private val _completed = MutableSharedFlow<UploadResult>(extraBufferCapacity = 16)
    val completed: SharedFlow<UploadResult> = _completed.asSharedFlow()

    /**
     * DONE and FAILED entries stay in the list until clearFinished, so only in-flight tasks are
     * counted here.
     */
    fun getActiveCount(): Int = _tasks.value.count { it.status == UploadStatus.UPLOADING }

    fun enqueue(
        albumId: String,
        location: MediaLocation,
        angle: String?,
        uri: Uri,
    ) {
        val displayName = displayName(uri)
        val task = UploadTask(UUID.randomUUID().toString(), displayName, albumId, location)
        // update applies the change atomically, so concurrent enqueues and progress callbacks do
        // not overwrite each other's entries.
        _tasks.update { listOf(task) + it }

        scope.launch {
            try {
                val image = readImageForUpload(context.contentResolver, uri)
                val mime = image.mime
                // Picks the extension by substring of the MIME type. For example, "image/webp"
                // gives "webp", while any unmatched type, including "image/jpeg", falls to "jpg".
                val ext = when {
                    mime.contains("png") -> "png"
                    mime.contains("webp") -> "webp"
                    mime.contains("heic") -> "heic"
                    else -> "jpg"
                }
                // The millisecond timestamp plus 8 UUID characters keeps names distinct for
                // uploads started at the same moment.
                val fileName = "afterx_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}.$ext"

                val rawBody = image.bytes.toRequestBody(mime.toMediaTypeOrNull())
                // Each callback rewrites only the entry whose id matches this task, leaving other
                // uploads' progress untouched.
                val body = ProgressRequestBody(rawBody) { progress ->
                    _tasks.update { list ->
                        list.map { if (it.id == task.id) it.copy(progress = progress) else it }
                    }
                }
                val part = MultipartBody.Part.createFormData("file", fileName, body)

                // Album metadata is sent as a JSON string.
                val resolvedAngle = angle?.takeIf { it.isNotBlank() } ?: "full-faced"
                // A null or blank angle is stored as "full-faced", the same value later reported
                // in the UploadResult.
                val metadata = """{"album_location":"${location.slug}","album_angel":"$resolvedAngle"}"""

                // The whole file is sent as chunk 1 of 1, with every non-file field as a
                // text/plain part.
                val response = api.uploadMedia(
                    file = part,
                    filename = fileName.txt(),
                    foreignType = "album".txt(),
                    foreignId = albumId.txt(),
                    chunkNumber = "1".txt(),
                    totalChunks = "1".txt(),
                    metaData = metadata.txt(),
                )

                // Without a media id, no overrides are stored, yet the task still becomes DONE and
                // the result carries a null mediaId.
                val mediaId = response.result?.mediaId
                if (mediaId != null) {
                    locationOverrides[mediaId] = location
                    localUriOverrides[mediaId] = uri.toString()
                }

                _tasks.update { list ->
                    list.map { if (it.id == task.id) it.copy(status = UploadStatus.DONE, progress = 1f) else it }
                }
                _completed.emit(
                    UploadResult(
                        albumId = albumId,
                        mediaId = mediaId,
                        location = location,
                        localUri = uri.toString(),
                        angle = resolvedAngle,
                    ),
                )
            } catch (t: Throwable) {
                // For HTTP errors, the server's error body is read too; any failure while reading
                // it is swallowed so it cannot replace the original error.
                val httpBody = (t as? HttpException)?.let {
                    runCatching { it.response()?.errorBody()?.string() }.getOrNull()
                        ?.takeIf { s -> s.isNotBlank() }
                }
                // For example, message "HTTP 500" and a body "bad" join as "HTTP 500 · bad"; the
                // body is cut to 400 characters.
                val reason = listOfNotNull(t.message, httpBody?.take(400)).joinToString(" · ")
                Log.e("AfterXUpload", "upload failed: $reason", t)
                _tasks.update { list ->
                    list.map {
                        if (it.id == task.id) it.copy(status = UploadStatus.FAILED, errorMessage = reason) else it
                    }
                }
            }
        }
    }

    /** mediaId -> location and local uri chosen at upload time. */
    private val locationOverrides = ConcurrentHashMap<String, MediaLocation>()
    /**
     * Upload coroutines write these on IO threads while other callers read them, hence concurrent
     * maps; nothing ever removes entries.
     */
    private val localUriOverrides = ConcurrentHashMap<String, String>()
    fun locationOverride(mediaId: String): MediaLocation? = locationOverrides[mediaId]
    fun localUriOverride(mediaId: String): String? = localUriOverrides[mediaId]

    fun clearFinished() {
        // Drops both DONE and FAILED tasks, keeping only those still uploading.
        _tasks.update { list -> list.filter { it.status == UploadStatus.UPLOADING } }
    }

    private fun String.txt(): RequestBody = toRequestBody("text/plain".toMediaTypeOrNull())

    private fun displayName(uri: Uri): String {
        // Prefer the provider's display name; otherwise fall back to a timestamped name.
        if (uri.scheme == "content") {
            runCatching {
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    val idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // This return leaves displayName directly, with use closing the cursor first;
                    // a failed query is swallowed by runCatching and falls through to the
                    // timestamp name.
                    if (idx >= 0 && cursor.moveToFirst()) return cursor.getString(idx)
                }
            }
        }
        // Locale.US keeps the digits ASCII whatever the device locale.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
            .format(System.currentTimeMillis())
        return "AFTERX_$stamp.jpg"
    }
}
