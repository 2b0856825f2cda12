/*
 * Pins pure mapping rules with plain JUnit: DTO-to-domain conversion for profiles, plans,
 * templates and albums, slug parsing on the media-location and graphic-request enums, route string
 * builders, and how errorMessage turns HTTP, network and other exceptions into user text. No
 * Android runtime is needed, so each test builds DTOs inline and compares the mapped fields.
 * Expected strings are the exact text the app shows, so changing a label means changing it here
 * too.
 */
package com.solvenex.app.data

import com.solvenex.app.data.remote.AlbumDto
import com.solvenex.app.data.remote.AlbumMediaDto
import com.solvenex.app.data.remote.MediaDto
import com.solvenex.app.data.remote.PlanDto
import com.solvenex.app.data.remote.ProfileDto
import com.solvenex.app.data.remote.SubscriptionInnerDto
import com.solvenex.app.data.remote.SubscriptionPlanDto
import com.solvenex.app.data.remote.TemplateDto
import com.solvenex.app.data.remote.toDomain
import com.solvenex.app.data.repository.errorMessage
import com.solvenex.app.domain.model.GraphicRequestStatus
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.navigation.Routes
import java.net.SocketTimeoutException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** The rules beneath every job: mappers, slugs, routes and error messages. */
class RulesTest {
    @Test fun profileNameFallsBackAndStorageScales() {
        // By the expected values, usage and total are megabytes: 1.5 × 1,048,576 = 1,572,864 bytes
        // and 2.0 × 1,048,576 = 2,097,152 bytes.
        val plan = SubscriptionPlanDto(subscription = SubscriptionInnerDto(name = "pro"), usage = 1.5, total = 2.0)
        val named = ProfileDto("u", firstName = "Mara", lastName = null, email = "m@x", subscriptionPlan = plan).toDomain()
        assertEquals("Mara", named.fullName)
        // The first letter of the plan name is capitalised.
        assertEquals("Pro", named.subscriptionPlan)
        assertEquals(1572864L, named.storageUsedBytes)
        assertEquals(2097152L, named.storageTotalBytes)
        // Without names, the display name falls back to the email, a missing plan reads Starter
        // and total storage is zero.
        val unnamed = ProfileDto("u", email = "m@x").toDomain()
        assertEquals("m@x", unnamed.fullName)
        assertEquals("Starter", unnamed.subscriptionPlan)
        assertEquals(0L, unnamed.storageTotalBytes)
        // With neither names nor an email, a fixed default name is used.
        assertEquals("AfterX User", ProfileDto("u").toDomain().fullName)
    }

    @Test fun planLabelsAndTemplateColour() {
        val big = PlanDto("p", name = "pro", storage = 1500.0, cost = 29.9, costUnit = "eur", period = "year", credits = 5,
            features = listOf("AI")).toDomain()
        assertEquals("Pro", big.name)
        // The cost is cut to a whole number rather than rounded up (29.9 shows 29), the unit is
        // upper-cased, and the period follows a slash.
        assertEquals("29 EUR / year", big.priceLabel)
        // 1500 reads as a whole 1 GB while 800 stays in MB, so larger sizes switch unit and show
        // no fraction.
        assertEquals("1 GB", big.storageLabel)
        // Features begin with the storage line, then credits when present, then the plan's own
        // strings. The small plan shows the credits line is left out when none are set.
        assertEquals(listOf("1 GB storage", "5 credits", "AI"), big.features)
        val small = PlanDto("q", storage = 800.0).toDomain()
        assertEquals("800 MB", small.storageLabel)
        assertEquals(listOf("800 MB storage"), small.features)
        // Unset cost, unit and period default to 0, USD and month.
        assertEquals("0 USD / month", small.priceLabel)

        val colours = listOf(0xFF7C6FF0, 0xFF8E44AD, 0xFFD98236, 0xFF27AE8E, 0xFF5B6CF0)
        for (id in listOf("tpl_glow", "a", "negative-hash-\u00ff\u00ff")) {
            // The colour is picked by hash from a fixed five-entry palette. Masking with
            // Int.MAX_VALUE clears the sign bit, so even a negative hashCode gives an index from 0
            // to 4.
            assertEquals(colours[(id.hashCode() and Int.MAX_VALUE) % 5], TemplateDto(id).toDomain().colorArgb)
        }
        // A blank title falls back to a default name.
        assertEquals("Template", TemplateDto("t", title = "  ").toDomain().name)
    }

    @Test fun albumDropsMediaWithoutIdAndDecodesLocations() {
        val album = AlbumDto(
            "a", patient = "p", createdAt = "2026-10-20T10:00:00Z", generatedReport = "r",
            medias = listOf(
                AlbumMediaDto(MediaDto(id = "m1", presignedUrl = "u1"), location = "3d", angel = "front"),
                AlbumMediaDto(MediaDto(id = null), location = "after"),
                AlbumMediaDto(null, location = "after"),
            ),
        ).toDomain()
        // Entries whose media is null, or whose media has a null id, are dropped, so only the
        // first one is left.
        assertEquals(listOf("m1"), album.media.map { it.id })
        assertEquals(MediaLocation.SCAN_3D, album.media[0].location)
        // The ISO timestamp becomes year/month/day with slashes, and a non-null generated report
        // sets hasReport.
        assertEquals("2026/10/20", album.createdAt)
        assertTrue(album.hasReport)
        // Unknown slugs fall back to BEFORE for locations and to QUEUED for request status. QUEUED
        // is also the result for null.
        assertEquals(MediaLocation.BEFORE, MediaLocation.fromSlug("nope"))
        assertEquals(MediaLocation.DOCUMENT, MediaLocation.fromSlug("document"))
        assertEquals(GraphicRequestStatus.IN_PROGRESS, GraphicRequestStatus.fromSlug("in_progress"))
        assertEquals(GraphicRequestStatus.QUEUED, GraphicRequestStatus.fromSlug(null))
        assertEquals(GraphicRequestStatus.QUEUED, GraphicRequestStatus.fromSlug("unknown"))
    }

    @Test fun routeBuildersMatchTheirPatterns() {
        assertEquals("patient/p1", Routes.patientDetail("p1"))
        assertEquals("patient/p1/edit", Routes.editPatient("p1"))
        assertEquals("album/a1", Routes.album("a1"))
        assertEquals("ai_studio/a1", Routes.aiStudio("a1"))
        assertEquals("camera/a1/after/body", Routes.camera("a1", "after", "body"))
        // A blank last segment falls back to face. The other builders simply join their arguments
        // with slashes.
        assertEquals("camera/a1/before/face", Routes.camera("a1", "before", " "))
    }

    @Test fun errorMessageReadsTheServerMessageOrNamesTheFailure() {
        // Builds the Retrofit HttpException that an error response with this status and raw body
        // would produce.
        fun http(code: Int, body: String) =
            HttpException(Response.error<Unit>(code, body.toResponseBody("application/json".toMediaType())))
        // A JSON body with a message field is shown unchanged. A body that isn't such JSON gives
        // generic text that names the status code.
        assertEquals("Incorrect email or password.", http(401, """{"message":"Incorrect email or password."}""").errorMessage())
        assertEquals("Server error (500).", http(500, "<html>oops</html>").errorMessage())
        // Socket timeouts read as a network error, and any other exception shows its own message.
        assertEquals("Network error. Check your connection and try again.", SocketTimeoutException("t").errorMessage())
        assertEquals("boom", IllegalStateException("boom").errorMessage())
    }
}
