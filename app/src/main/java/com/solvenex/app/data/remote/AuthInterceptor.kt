/*
 * Runs inside every call made by the shared OkHttpClient, on the thread that carries out that
 * call. It reads the current token from AppPreferences and rewrites the request before passing it
 * down the chain.
 */
package com.solvenex.app.data.remote

import com.solvenex.app.data.local.AppPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored access token as a bearer token on every call that doesn't carry its own
 * Authorization header; calls made while signed out go out unchanged.
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val prefs: AppPreferences,
    private val json: Json,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // A request that already sets Authorization is passed on untouched, so an explicit header
        // always takes precedence over the stored token.
        if (request.header("Authorization") != null) return chain.proceed(request)
        // runBlocking bridges the suspending preference flow into this synchronous callback;
        // first() takes the current value and stops collecting.
        val token = runBlocking { prefs.authToken.first() }
        return chain.proceed(
            if (token.isNullOrBlank()) request
            else request.newBuilder().header("Authorization", "Bearer $token").build(),
        )
    }
}
