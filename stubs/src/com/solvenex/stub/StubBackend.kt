// Backend stand-in: an in-memory HTTP server on 127.0.0.1 (okhttp's MockWebServer with a Dispatcher)
// that serves the endpoints AfterXApi calls, in the wire format of the app's own DTOs. State lives in
// memory and is seeded from stubs/seed.json on every new StubBackend. Written from the app's callers.
package com.solvenex.stub

import com.solvenex.app.data.remote.AlbumArgDto
import com.solvenex.app.data.remote.AlbumDto
import com.solvenex.app.data.remote.AlbumMediaDto
import com.solvenex.app.data.remote.BgTaskStatusDto
import com.solvenex.app.data.remote.CategoryDto
import com.solvenex.app.data.remote.CreateAlbumRequestDto
import com.solvenex.app.data.remote.CreatePatientRequestDto
import com.solvenex.app.data.remote.FaceMatchDto
import com.solvenex.app.data.remote.FaceMatchProfileDto
import com.solvenex.app.data.remote.GraphicHistoryDto
import com.solvenex.app.data.remote.GraphicImageDto
import com.solvenex.app.data.remote.GraphicRequestDto
import com.solvenex.app.data.remote.GraphicStatusDto
import com.solvenex.app.data.remote.LoginResultDto
import com.solvenex.app.data.remote.MakeRequestDto
import com.solvenex.app.data.remote.MediaDto
import com.solvenex.app.data.remote.MediaUrlDto
import com.solvenex.app.data.remote.PatientDto
import com.solvenex.app.data.remote.PatientProfileDto
import com.solvenex.app.data.remote.ProfileDto
import com.solvenex.app.data.remote.ResponseDto
import com.solvenex.app.data.remote.ResponseMediaDto
import com.solvenex.app.data.remote.ScanJobDto
import com.solvenex.app.data.remote.SessionDto
import com.solvenex.app.data.remote.SubscriptionInnerDto
import com.solvenex.app.data.remote.SubscriptionPlanDto
import com.solvenex.app.data.remote.TemplateDto
import com.solvenex.app.data.remote.UpdatePatientRequestDto
import com.solvenex.app.domain.model.MediaLocation
import java.net.InetAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.UUID
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

class StubBackend(seedPath: String? = null) {
    val seed: Seed = Seed.load(seedPath)

    /** The base URL ("http://host:port/") once [start] has run. */
    var baseUrl: String = ""
        private set

    private class HttpError(val code: Int, message: String) : Exception(message)
    private class Media(val id: String, val bytes: ByteArray, val mime: String, val createdAt: String)
    private class Patient(
        val id: String, var fullname: String, var mobile: String?, var country: String?, var age: Int?,
        val createdAt: String, var photo: String?, var deleted: Boolean,
    )
    private class AlbumItem(val media: String, val location: String, val angel: String?)
    private class Album(
        val id: String, val patient: String, val category: String, val label: String?, val note: String?,
        val tags: List<String>, val createdAt: String, val items: MutableList<AlbumItem> = mutableListOf(),
    )
    private class Session(
        val id: String, val platform: String, val os: String, val build: Int, val createdAt: String,
        val access: String, val refresh: String, var usedAt: String,
    )
    private class Part(val bytes: ByteArray, val filename: String?, val mime: String?)

    private val json = Json { encodeDefaults = true; explicitNulls = false; ignoreUnknownKeys = true }
    private val server = MockWebServer()
    private var seq = 0
    private var password = seed.account.password
    private val store = LinkedHashMap<String, Media>()
    private val allPatients = mutableListOf<Patient>() // newest first
    private val allAlbums = mutableListOf<Album>() // newest first
    private val allSessions = mutableListOf<Session>()
    private val scans = HashMap<String, String>() // scan file path -> media id
    private val jobs = HashMap<String, BgTaskStatusDto>()
    private val requests = mutableListOf<AiRequest>() // newest first
    private val chunks = HashMap<String, Pair<String, Buffer>>() // upload key -> reserved id, bytes so far
    private val previews = seed.templates.map { it.preview }.toSet()

    init {
        seed.images.forEach { (name, spec) -> store[name] = Media(name, SeedImages.png(spec), "image/png", "2024-01-01T00:00:00Z") }
        for (p in seed.patients.sortedByDescending { it.createdAt }) {
            allPatients += Patient(p.id, p.fullname, p.mobileNumber, p.country, p.age, p.createdAt, p.photo, p.deleted)
            for (a in p.albums) {
                allAlbums += Album(a.id, p.id, category(a.category).id, a.label, null, emptyList(), a.createdAt,
                    a.medias.map { AlbumItem(it.image, it.location, it.angel) }.toMutableList())
            }
        }
        allAlbums.sortByDescending { it.createdAt }
    }

    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@StubBackend) {
                try {
                    route(request)
                } catch (e: HttpError) {
                    fail(e.code, e.message ?: "Error")
                } catch (e: SerializationException) {
                    fail(400, "Malformed request body: ${e.message}")
                } catch (e: Exception) {
                    fail(500, "Server error: $e")
                }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = server.url("/").toString()
        System.setProperty(BASE_PROPERTY, baseUrl)
        return baseUrl
    }

    fun shutdown() {
        server.shutdown()
        if (System.getProperty(BASE_PROPERTY) == baseUrl) System.clearProperty(BASE_PROPERTY)
    }

    // ---- read-only views for tests ----------------------------------------------------------

    fun patients(deleted: Boolean = false): List<PatientDto> =
        synchronized(this) { allPatients.filter { it.deleted == deleted }.map { it.dto() } }

    fun albums(patientId: String): List<AlbumDto> =
        synchronized(this) { allAlbums.filter { it.patient == patientId }.map { it.dto() } }

    fun albumMedia(albumId: String): List<AlbumMediaDto> =
        synchronized(this) { allAlbums.firstOrNull { it.id == albumId }?.dto()?.medias.orEmpty() }

    /** Sessions as session/all lists them, none marked current. */
    fun sessions(): List<SessionDto> = synchronized(this) { allSessions.map { it.dto(null) } }

    fun mediaBytes(mediaId: String): ByteArray =
        synchronized(this) { store[mediaId]?.bytes?.copyOf() ?: error("No media $mediaId") }

    fun profilePhotoOf(patientId: String): ByteArray? =
        synchronized(this) { allPatients.firstOrNull { it.id == patientId }?.photo?.let { store[it]?.bytes?.copyOf() } }

    // ---- routing ----------------------------------------------------------------------------

    private fun route(req: RecordedRequest): MockResponse {
        val url = req.requestUrl ?: throw HttpError(400, "Bad request line.")
        val path = url.pathSegments.filter { it.isNotEmpty() }
        val method = req.method.orEmpty()
        fun match(m: String, pattern: String): List<String>? {
            val parts = pattern.split("/")
            if (m != method || parts.size != path.size) return null
            val vars = mutableListOf<String>()
            for ((want, got) in parts.zip(path)) if (want == "*") vars += got else if (want != got) return null
            return vars
        }
        fun q(name: String) = url.queryParameter(name)

        match("GET", "files/*")?.let { (id) -> return file(id) }
        match("POST", "auth/login")?.let { return login(form(req)) }
        val session = authenticate(req)

        match("POST", "auth/change_password")?.let { return changePassword(form(req)) }
        match("GET", "profile")?.let { return ok(profile()) }
        match("GET", "session/all")?.let { return ok(allSessions.map { it.dto(session) }) }
        match("DELETE", "session/terminate/*")?.let { (id) ->
            if (!allSessions.removeIf { it.id == id }) throw HttpError(404, "Session not found.")
            return empty()
        }
        match("GET", "subscription/plans")?.let { return ok(seed.plans) }

        match("GET", "patient/search")?.let { return ok(searchPatients(q("searched"), q("status") == "deleted").paged(url).map { it.dto() }) }
        match("POST", "patient/create")?.let { return ok(createPatient(body(req))) }
        match("PATCH", "patient/update/*")?.let { (id) -> return ok(updatePatient(id, body(req))) }
        match("DELETE", "patient/*")?.let { (id) -> deletePatient(id, q("hard")?.toBooleanStrictOrNull() ?: true); return empty() }
        match("POST", "patient/restore")?.let {
            val p = allPatients.firstOrNull { it.id == q("patient_id") && it.deleted }
                ?: throw HttpError(404, "No deleted patient with that id.")
            p.deleted = false
            return empty()
        }
        match("POST", "patient/search-by-pic")?.let { return ok(searchByPic(multipart(req))) }
        match("GET", "bg-tasks/status/*")?.let { (id) ->
            val job = jobs[id] ?: throw HttpError(404, "Unknown task.")
            return respond(200, json.encodeToString(job))
        }

        match("GET", "album")?.let {
            val pt = activePatient(q("pt") ?: throw HttpError(400, "pt is required."))
            return ok(allAlbums.filter { it.patient == pt.id }.paged(url).map { it.dto() })
        }
        match("POST", "album")?.let { return ok(createAlbum(body(req))) }
        match("GET", "album/categories")?.let {
            return ok(seed.categories.map { CategoryDto(id = it.id, name = it.name, slug = it.slug) })
        }
        match("GET", "album/args")?.let {
            return ok(seed.args.map {
                AlbumArgDto(id = it.id, name = it.name, type = it.type, category = it.category?.let { c -> category(c).id }, slug = it.slug)
            })
        }
        match("POST", "media/upload")?.let { return ok(upload(multipart(req))) }
        match("GET", "media/download/*")?.let { (id) ->
            if (id !in store) throw HttpError(404, "Media not found.")
            return ok(MediaUrlDto(url = fileUrl(id)))
        }

        match("GET", "graphic-templ")?.let {
            val type = q("type") ?: "client"
            // Each template is served with outputFormat "image" and numImages 1, whatever the seed
            // holds. So no "video" template, which AiTemplate allows for outputFormat, ever
            // reaches the app.
            return ok(seed.templates.filter { it.type == type }.paged(url).map {
                TemplateDto(id = it.id, title = it.title, description = it.description, preview = it.preview,
                    credits = it.credits, outputFormat = "image", numImages = 1, type = it.type)
            })
        }
        match("POST", "graphic-templ/make-request")?.let { return ok(makeRequest(body(req))) }
        match("GET", "graphic-templ/status/*")?.let { (id) ->
            val r = aiRequest(id)
            // Each status poll moves the request one step. A request becomes "completed" on the
            // second poll, and its result is a stored copy of the first source photo, not a
            // generated image. It never reaches "nsfw", although AiRequestResult treats NSFW as a
            // terminal status.
            AiGenerator.step(r) { source -> store[source]?.let { save(it.bytes.copyOf(), it.mime).id } }
            return ok(GraphicStatusDto(status = r.status, images = listOfNotNull(r.resultMedia).map { GraphicImageDto(url = fileUrl(it)) }))
        }
        match("GET", "graphic-templ/request-history")?.let {
            return ok(requests.paged(url).map {
                GraphicHistoryDto(id = it.id, template = it.templateId, templateName = it.templateName, status = it.status,
                    albumId = it.albumId, createdAt = it.createdAt, savedOnCloud = it.savedOnCloud, medias = listOfNotNull(it.resultMedia))
            })
        }
        match("POST", "graphic-templ/cancel/*")?.let { (id) ->
            if (!AiGenerator.cancel(aiRequest(id))) throw HttpError(400, "The request has already finished.")
            return empty()
        }
        match("POST", "graphic-templ/request/*/save-to-album/*")?.let { (requestId, albumId) ->
            val r = aiRequest(requestId)
            val album = album(albumId)
            val result = r.resultMedia?.takeIf { r.status == "completed" } ?: throw HttpError(400, "The result is not ready yet.")
            if (album.items.none { it.media == result }) {
                val angel = album.items.firstOrNull { it.media == r.sourceMedias.firstOrNull() }?.angel
                album.items += AlbumItem(result, MediaLocation.AI.slug, angel)
            }
            r.savedOnCloud = true
            return empty()
        }
        throw HttpError(404, "Not found: $method /${path.joinToString("/")}")
    }

    // ---- auth and account -------------------------------------------------------------------

    private fun login(f: Map<String, String>): MockResponse {
        val email = f["email"].orEmpty().trim()
        if (email.isEmpty() || f["password"].isNullOrEmpty()) throw HttpError(400, "Email and password are required.")
        if (!email.equals(seed.account.email, ignoreCase = true) || f["password"] != password) {
            throw HttpError(401, "Incorrect email or password.")
        }
        val now = now()
        val s = Session(newId("ses"), f["platform"] ?: "unknown", f["os"].orEmpty(), f["build"]?.toIntOrNull() ?: 0,
            now, UUID.randomUUID().toString(), UUID.randomUUID().toString(), now)
        allSessions += s
        return ok(LoginResultDto(tokenType = "bearer", sessionAccess = listOf("all"), accessToken = s.access, refreshToken = s.refresh))
    }

    private fun authenticate(req: RecordedRequest): Session {
        val token = req.getHeader("Authorization")?.removePrefix("Bearer")?.trim()
        if (token.isNullOrEmpty()) throw HttpError(401, "Please sign in.")
        val s = allSessions.firstOrNull { it.access == token } ?: throw HttpError(401, "Your session has ended. Please sign in again.")
        s.usedAt = now()
        return s
    }

    private fun changePassword(f: Map<String, String>): MockResponse {
        if (f["current_password"] != password) throw HttpError(400, "The current password is incorrect.")
        val next = f["password"].orEmpty()
        if (next.length < 6) throw HttpError(400, "The new password must have at least 6 characters.")
        password = next
        return empty()
    }

    private fun profile(): ProfileDto {
        val a = seed.account
        val plan = seed.plans.first { it.id == a.plan }
        val usedBytes = store.values.filter { it.id !in previews }.sumOf { it.bytes.size.toLong() }
        return ProfileDto(
            id = a.id, firstName = a.firstName, lastName = a.lastName, email = a.email,
            mobileNumber = a.mobileNumber, country = a.country,
            // usage and total in MB, as the mapper scales them by 1024 * 1024 to bytes
            subscriptionPlan = SubscriptionPlanDto(
                status = "active", subscription = SubscriptionInnerDto(id = plan.id, name = plan.name),
                usage = usedBytes / (1024.0 * 1024.0), total = plan.storage, credits = a.credits.toDouble(),
            ),
        )
    }

    private fun Session.dto(current: Session?) = SessionDto(
        id = id, platform = platform, os = os, build = build, isCurrent = this === current,
        accessStatus = listOf("all"), createdAt = createdAt, updatedAt = usedAt,
    )

    // ---- patients ---------------------------------------------------------------------------

    private fun searchPatients(searched: String?, deleted: Boolean): List<Patient> {
        val s = searched?.trim().orEmpty()
        return allPatients.filter {
            it.deleted == deleted &&
                (s.isEmpty() || it.fullname.contains(s, true) || it.mobile?.contains(s, true) == true)
        }
    }

    private fun createPatient(body: CreatePatientRequestDto): PatientDto {
        if (body.fullname.isBlank()) throw HttpError(400, "The full name is required.")
        val photo = body.searchedFilePath?.let { scans[it] ?: throw HttpError(400, "Unknown scan file.") }
        val p = Patient(newId("pt"), body.fullname.trim(), body.mobileNumber?.takeIf { it.isNotBlank() },
            seed.account.country, null, now(), photo, false)
        allPatients.add(0, p)
        return p.dto()
    }

    private fun updatePatient(id: String, body: UpdatePatientRequestDto): PatientDto {
        val p = activePatient(id)
        body.fullname?.let {
            if (it.isBlank()) throw HttpError(400, "The full name is required.")
            p.fullname = it.trim()
        }
        body.mobileNumber?.let { p.mobile = it }
        body.age?.let { p.age = it }
        body.country?.let { p.country = it }
        return p.dto()
    }

    private fun deletePatient(id: String, hard: Boolean) {
        val p = allPatients.firstOrNull { it.id == id } ?: throw HttpError(404, "Patient not found.")
        if (hard) {
            allPatients.remove(p)
            allAlbums.removeIf { it.patient == id }
        } else {
            p.deleted = true
        }
    }

    private fun searchByPic(parts: Map<String, Part>): ScanJobDto {
        val file = parts["file"] ?: throw HttpError(400, "file is required.")
        val media = save(file.bytes, mimeOf(file))
        val path = "scans/${media.id}"
        scans[path] = media.id
        val candidates = allPatients.filter { !it.deleted }.mapNotNull { p -> p.photo?.let { store[it] }?.let { p to it.bytes } }
        val found = FaceSearch.search(file.bytes, candidates)
        val jobId = newId("job")
        // The job is stored already finished, so the first poll of bg-tasks/status gives
        // "Completed" or "failed". The pending word and "nsfw", which BgTaskStatusDto also allows
        // for message, never come from this stub.
        jobs[jobId] = if (found == null) BgTaskStatusDto(message = "failed") else BgTaskStatusDto(
            message = "Completed",
            result = found.map { (p, distance) ->
                FaceMatchDto(id = p.id, fullname = p.fullname, mobileNumber = p.mobile, country = p.country,
                    distance = distance.toDouble(), profile = FaceMatchProfileDto(media = p.photo))
            },
        )
        // The job reports "pending" here even though its finished result is already stored under
        // jobId.
        return ScanJobDto(jobId = jobId, status = "pending", filePath = path)
    }

    private fun Patient.dto() = PatientDto(
        id = id, fullname = fullname, mobileNumber = mobile, country = country, age = age, createdAt = createdAt,
        lastAlbum = allAlbums.firstOrNull { it.patient == id }?.id,
        profile = photo?.let { PatientProfileDto(media = it, presignedUrl = fileUrl(it)) },
    )

    // ---- albums and media -------------------------------------------------------------------

    private fun createAlbum(body: CreateAlbumRequestDto): AlbumDto {
        val pt = activePatient(body.patient)
        val a = Album(newId("alb"), pt.id, category(body.category).id, body.label, body.note, body.tags, now())
        allAlbums.add(0, a)
        return a.dto()
    }

    private fun upload(parts: Map<String, Part>): ResponseMediaDto {
        fun text(name: String) = parts[name]?.bytes?.toString(Charsets.UTF_8)?.trim()
        val file = parts["file"] ?: throw HttpError(400, "file is required.")
        val type = text("foreign_type")
        val foreignId = text("foreign_id") ?: throw HttpError(400, "foreign_id is required.")
        val meta = text("meta_data")?.takeIf { it.isNotEmpty() }?.let { json.parseToJsonElement(it).jsonObject }
        val location = meta?.get("album_location")?.jsonPrimitive?.content ?: MediaLocation.BEFORE.slug
        val angel = meta?.get("album_angel")?.jsonPrimitive?.content
        val album = if (type == "album") album(foreignId) else null
        val patient = if (type == "patient") activePatient(foreignId) else null
        if (album == null && patient == null) throw HttpError(400, "foreign_type must be album or patient.")
        if (MediaLocation.entries.none { it.slug == location }) throw HttpError(400, "Unknown album_location $location.")

        // chunks of one file are appended until the last one arrives
        val key = "$type/$foreignId/${text("filename") ?: file.filename}"
        val (id, buffer) = chunks.getOrPut(key) { newId("med") to Buffer() }
        buffer.write(file.bytes)
        if ((text("chunk_number")?.toIntOrNull() ?: 1) < (text("total_chunks")?.toIntOrNull() ?: 1)) {
            return ResponseMediaDto(mediaId = id, status = "partial")
        }
        chunks.remove(key)
        save(buffer.readByteArray(), mimeOf(file), id)
        album?.items?.add(AlbumItem(id, location, angel))
        patient?.photo = id
        return ResponseMediaDto(mediaId = id, status = "uploaded")
    }

    private fun Album.dto() = AlbumDto(
        id = id, category = seed.categories.first { it.id == category }.let { CategoryDto(id = it.id, name = it.name, slug = it.slug) },
        user = seed.account.id, patient = patient, note = note, label = label, createdAt = createdAt,
        medias = items.map { item ->
            val m = store[item.media]
            AlbumMediaDto(
                media = MediaDto(id = item.media, mimetype = m?.mime, createdAt = m?.createdAt, presignedUrl = fileUrl(item.media)),
                location = item.location, angel = item.angel,
            )
        },
    )

    private fun file(id: String): MockResponse {
        val m = store[id] ?: return fail(404, "Media not found.")
        return MockResponse().setResponseCode(200).setHeader("Content-Type", m.mime).setBody(Buffer().write(m.bytes))
    }

    // ---- AI studio --------------------------------------------------------------------------

    private fun makeRequest(body: MakeRequestDto): GraphicRequestDto {
        val template = seed.templates.firstOrNull { it.id == body.templateId } ?: throw HttpError(404, "Template not found.")
        body.albumId?.let { album(it) }
        if (body.medias.isEmpty()) throw HttpError(400, "Pick at least one photo.")
        body.medias.firstOrNull { it !in store }?.let { throw HttpError(400, "Unknown media $it.") }
        val r = AiRequest(newId("req"), template.id, template.title, body.albumId, body.medias, now())
        requests.add(0, r)
        return GraphicRequestDto(id = r.id, status = r.status, templateName = r.templateName)
    }

    private fun aiRequest(id: String) = requests.firstOrNull { it.id == id } ?: throw HttpError(404, "Request not found.")

    // ---- helpers ----------------------------------------------------------------------------

    private fun category(idOrSlug: String) =
        seed.categories.firstOrNull { it.id == idOrSlug || it.slug == idOrSlug } ?: throw HttpError(400, "Unknown category $idOrSlug.")

    private fun activePatient(id: String?) =
        allPatients.firstOrNull { it.id == id && !it.deleted } ?: throw HttpError(404, "Patient not found.")

    private fun album(id: String) = allAlbums.firstOrNull { it.id == id } ?: throw HttpError(404, "Album not found.")

    private fun save(bytes: ByteArray, mime: String, id: String = newId("med")) =
        Media(id, bytes, mime, now()).also { store[id] = it }

    private fun mimeOf(p: Part): String = p.mime?.substringBefore(';')?.trim()
        ?.takeIf { it.isNotEmpty() && it != "application/octet-stream" }
        ?: when (p.filename.orEmpty().substringAfterLast('.').lowercase()) {
            "png" -> "image/png"
            "webp" -> "image/webp"
            "heic" -> "image/heic"
            else -> "image/jpeg"
        }

    private fun fileUrl(id: String) = "${baseUrl}files/$id"
    private fun newId(prefix: String) = "${prefix}_${++seq}"
    private fun now() = Instant.now().toString()

    private fun <T> List<T>.paged(url: okhttp3.HttpUrl): List<T> {
        val page = (url.queryParameter("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val limit = (url.queryParameter("limit")?.toIntOrNull() ?: 50).coerceAtLeast(1)
        return drop((page - 1) * limit).take(limit)
    }

    private inline fun <reified T> body(req: RecordedRequest): T = json.decodeFromString(req.body.readUtf8())

    private fun form(req: RecordedRequest): Map<String, String> =
        req.body.readUtf8().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
        }

    private fun multipart(req: RecordedRequest): Map<String, Part> {
        val boundary = req.getHeader("Content-Type")?.toMediaTypeOrNull()?.parameter("boundary")
            ?: throw HttpError(400, "Expected a multipart body.")
        val parts = HashMap<String, Part>()
        MultipartReader(req.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                val filename = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                parts[name] = Part(part.body.readByteArray(), filename, part.headers["Content-Type"])
            }
        }
        return parts
    }

    private inline fun <reified T> ok(value: T) = respond(200, json.encodeToString(ResponseDto(result = value, message = "Success")))
    private fun empty() = respond(200, "{}")
    private fun fail(code: Int, message: String) = respond(code, json.encodeToString(ResponseDto<String>(message = message)))
    private fun respond(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    companion object {
        const val BASE_PROPERTY = "afterx.api.base"
    }
}
