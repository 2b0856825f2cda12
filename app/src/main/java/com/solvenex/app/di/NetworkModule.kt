/*
 * Builds the networking stack once for the app. It provides a lenient Json, an OkHttpClient that
 * runs AuthInterceptor on every call, and a Retrofit bound to the base URL with that Json as its
 * converter. From the Retrofit instance it creates the AfterXApi implementation. All four are
 * singletons, so every repository shares one client and one connection pool.
 */
package com.solvenex.app.di

import com.solvenex.app.BuildConfig
import com.solvenex.app.data.remote.AfterXApi
import com.solvenex.app.data.remote.AuthInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        // Decoding is lenient: unknown fields are skipped, absent nullable fields decode as null,
        // and a null or unknown enum value for a field that has a default takes the default.
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
    }

    /**
     * A connection attempt fails after 30s; a read or write fails once it stalls for 60s.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /** The base URL is the system property `afterx.api.base` when set, else BuildConfig.API_BASE_URL. */
    @Provides
    @Singleton
    fun provideRetrofit(client: OkHttpClient, json: Json): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("afterx.api.base") ?: BuildConfig.API_BASE_URL)
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()

    /**
     * Retrofit.create builds one proxy for the interface, and the singleton scope makes every
     * injection share it.
     */
    @Provides
    @Singleton
    fun provideApi(retrofit: Retrofit): AfterXApi = retrofit.create(AfterXApi::class.java)
}
