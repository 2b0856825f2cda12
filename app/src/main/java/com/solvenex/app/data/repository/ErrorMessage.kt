/*
 * Turns any failure the repositories catch into one user-facing string, so screens never handle
 * Retrofit or IO exception types themselves.
 */
package com.solvenex.app.data.repository

import java.io.IOException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

/**
 * The text a failed call shows: the server's own `message` for an HTTP error when its body has
 * one, else the status; a network failure reads as such.
 */
fun Throwable.errorMessage(): String = when (this) {
    is HttpException -> {
        val body = runCatching { response()?.errorBody()?.string() }.getOrNull()
        // Reading the body can throw, and parsing fails on a body that is not JSON or not an
        // object; each failure falls back to null.
        val serverMessage = body?.let {
            runCatching { Json.parseToJsonElement(it).jsonObject["message"]?.jsonPrimitive?.content }.getOrNull()
        }
        // A blank message counts as none: a 404 whose body is {"message":""} reads "Server error
        // (404).".
        serverMessage?.takeIf { it.isNotBlank() } ?: "Server error (${code()})."
    }
    is IOException -> "Network error. Check your connection and try again."
    else -> message ?: "Something went wrong."
}
