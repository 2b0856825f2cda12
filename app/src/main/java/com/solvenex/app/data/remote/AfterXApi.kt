/*
 * Declares the AfterX HTTP contract, which Retrofit turns into a client at runtime; each suspend
 * method sends one request, with its arguments bound to the path, query, form fields, JSON body or
 * multipart parts by annotation. Most calls decode into a generic ResponseDto wrapper around the
 * payload. bgTaskStatus decodes straight into its own DTO. Methods with no return type ignore the
 * response body and report failure only by throwing. Query parameters passed as null are left out
 * of the URL by Retrofit.
 */
package com.solvenex.app.data.remote

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Single Retrofit interface for every AfterX endpoint in use.
 *
 * Paths are relative to the base URL.
 */
interface AfterXApi {

    // ---- graphic-templ (requests) ----------------------------------------------

    @GET("graphic-templ/status/{id}")
    suspend fun graphicStatus(@Path("id") requestId: String): ResponseDto<GraphicStatusDto>

    /**
     * The defaults ask for page 1 with a limit of 50, so a caller that passes neither gets at most
     * 50 entries.
     */
    @GET("graphic-templ/request-history")
    suspend fun graphicHistory(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50,
    ): ResponseDto<List<GraphicHistoryDto>>

    /**
     * Because there is no return type, a 2xx reply simply returns, and any other status surfaces
     * as an HttpException.
     */
    @POST("graphic-templ/cancel/{id}")
    suspend fun cancelGraphicRequest(@Path("id") requestId: String)

    /**
     * Both ids fill path segments, so an empty id leaves an empty segment in the URL.
     */
    @POST("graphic-templ/request/{requestId}/save-to-album/{albumId}")
    suspend fun saveGraphicToAlbum(
        @Path("requestId") requestId: String,
        @Path("albumId") albumId: String,
    )

    // ---- Auth ------------------------------------------------------------------

    @FormUrlEncoded
    @POST("auth/login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("platform") platform: String,
        @Field("build") build: Int,
        @Field("os") os: String,
    ): ResponseDto<LoginResultDto>

    /**
     * Sent form-encoded rather than as JSON, with the current password and the new one side by
     * side.
     */
    @FormUrlEncoded
    @POST("auth/change_password")
    suspend fun changePassword(
        @Field("current_password") currentPassword: String,
        @Field("password") password: String,
    )

    // ---- Profile ----------------------------------------------------------------

    @GET("profile")
    suspend fun getProfile(): ResponseDto<ProfileDto>

    // ---- Patients ----------------------------------------------------------------

    @GET("patient/search")
    suspend fun getPatients(
        @Query("searched") searched: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50,
        @Query("status") status: String? = null,
    ): ResponseDto<List<PatientDto>>

    /**
     * The request DTO is serialized as the JSON body, and the created patient comes back inside
     * ResponseDto.
     */
    @POST("patient/create")
    suspend fun createPatient(@Body body: CreatePatientRequestDto): ResponseDto<PatientDto>

    /**
     * The id goes in the path and the changed fields go in the JSON body.
     */
    @PATCH("patient/update/{id}")
    suspend fun updatePatient(
        @Path("id") id: String,
        @Body body: UpdatePatientRequestDto,
    ): ResponseDto<PatientDto>

    /**
     * With hard defaulting to true, a call that omits it still sends hard=true; pass false to send
     * hard=false.
     */
    @DELETE("patient/{id}")
    suspend fun deletePatient(
        @Path("id") id: String,
        @Query("hard") hard: Boolean = true,
    )

    /**
     * Unlike deletePatient, the id travels as the patient_id query parameter, not in the path.
     */
    @POST("patient/restore")
    suspend fun restorePatient(@Query("patient_id") patientId: String)

    @Multipart
    @POST("patient/search-by-pic")
    suspend fun searchByPic(
        @Part file: MultipartBody.Part,
    ): ResponseDto<ScanJobDto>

    // ---- Albums & media ----------------------------------------------------------

    @GET("album")
    suspend fun getAlbums(
        @Query("pt") patientId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50,
    ): ResponseDto<List<AlbumDto>>

    /**
     * Same path that getAlbums reads with GET; this POSTs a JSON body instead.
     */
    @POST("album")
    suspend fun createAlbum(@Body body: CreateAlbumRequestDto): ResponseDto<AlbumDto>

    @GET("album/categories")
    suspend fun getCategories(): ResponseDto<List<CategoryDto>>

    /**
     * Every part besides the file is a raw RequestBody, so callers must turn numbers such as
     * chunk_number into request bodies themselves.
     */
    @Multipart
    @POST("media/upload")
    suspend fun uploadMedia(
        @Part file: MultipartBody.Part,
        @Part("filename") filename: RequestBody,
        @Part("foreign_type") foreignType: RequestBody,
        @Part("foreign_id") foreignId: RequestBody,
        @Part("chunk_number") chunkNumber: RequestBody,
        @Part("total_chunks") totalChunks: RequestBody,
        @Part("meta_data") metaData: RequestBody,
    ): ResponseDto<ResponseMediaDto>

    /** Same endpoint as [uploadMedia], without the `meta_data` part. */
    @Multipart
    @POST("media/upload")
    suspend fun uploadSimpleMedia(
        @Part file: MultipartBody.Part,
        @Part("filename") filename: RequestBody,
        @Part("foreign_type") foreignType: RequestBody,
        @Part("foreign_id") foreignId: RequestBody,
        @Part("chunk_number") chunkNumber: RequestBody,
        @Part("total_chunks") totalChunks: RequestBody,
    ): ResponseDto<ResponseMediaDto>

    /**
     * Yields a DTO describing the media, not the file bytes.
     */
    @GET("media/download/{id}")
    suspend fun getMediaUrl(@Path("id") id: String): ResponseDto<MediaUrlDto>

    @GET("album/args")
    suspend fun getAlbumArgs(): ResponseDto<List<AlbumArgDto>>

    // ---- Graphic templates (make flow) ------------------------------------------

    @GET("graphic-templ")
    suspend fun getTemplates(
        @Query("type") type: String = "client",
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50,
    ): ResponseDto<List<TemplateDto>>

    @POST("graphic-templ/make-request")
    suspend fun makeGraphicRequest(@Body body: MakeRequestDto): ResponseDto<GraphicRequestDto>

    /**
     * Not wrapped in ResponseDto, so the whole reply must match BgTaskStatusDto.
     */
    @GET("bg-tasks/status/{jobId}")
    suspend fun bgTaskStatus(@Path("jobId") jobId: String): BgTaskStatusDto

    // ---- Subscription plans ------------------------------------------------------

    @GET("subscription/plans")
    suspend fun getPlans(): ResponseDto<List<PlanDto>>

    // ---- Sessions ----------------------------------------------------------------

    @GET("session/all")
    suspend fun getSessions(): ResponseDto<List<SessionDto>>

    /**
     * The session id goes in the path, and nothing is read back.
     */
    @DELETE("session/terminate/{id}")
    suspend fun terminateSession(@Path("id") id: String)
}
