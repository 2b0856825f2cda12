/*
 * Supplies fixed in-memory sample data for the domain models: categories, templates, plans,
 * sessions, a profile, patients, albums and countries. Object properties initialize from top to
 * bottom, so patients and albums index into categories only after it has been built. Every album
 * shares one media list. albumsFor and albumById build new Album objects on each call instead of
 * looking them up.
 */
package com.solvenex.app.data.mock

import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.AlbumCategory
import com.solvenex.app.domain.model.Country
import com.solvenex.app.domain.model.DeviceSession
import com.solvenex.app.domain.model.FramingTemplate
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.domain.model.Patient
import com.solvenex.app.domain.model.Profile
import com.solvenex.app.domain.model.SubscriptionPlan
import com.solvenex.app.domain.model.SyncState

/**
 * In-memory mock data set.
 */
object MockData {

    /**
     * Patients and albums refer to these entries by index (0 is face, 1 is lip filler, 3 is
     * abdominoplasty). Reordering this list silently changes the categories they point to. It must
     * also stay above patients, because a property read before its initializer runs is still null.
     */
    val categories = listOf(
        AlbumCategory("c_face", "Facial Aesthetics", "face"),
        AlbumCategory("c_lip", "Lip Filler", "lip-filler"),
        AlbumCategory("c_botox", "Botox", "botox"),
        AlbumCategory("c_abdo", "Abdominoplasty", "abdominoplasty"),
        AlbumCategory("c_rhino", "Rhinoplasty", "rhinoplasty"),
        AlbumCategory("c_dental", "Dental", "dental"),
    )

    /**
     * The third argument repeats each id. All five share the fourth argument "face", which matches
     * the slug of the c_face category.
     */
    val framingTemplates = listOf(
        FramingTemplate("full-faced", "Full Faced", "full-faced", "face"),
        FramingTemplate("left-three-quarter-face", "Left 3/4", "left-three-quarter-face", "face"),
        FramingTemplate("right-three-quarter-face", "Right 3/4", "right-three-quarter-face", "face"),
        FramingTemplate("left-side-face", "Left Side", "left-side-face", "face"),
        FramingTemplate("right-side-face", "Right Side", "right-side-face", "face"),
    )

    /**
     * These hex values exceed Int range, so the colorArgb literals are Longs; only the last
     * entry sets isCustom to true.
     */
    val aiTemplates = listOf(
        AiTemplate("ai_collage", "Collage", isCustom = false, colorArgb = 0xFF7C6FF0),
        AiTemplate("ai_purple", "Purple lighting", isCustom = false, colorArgb = 0xFF8E44AD),
        AiTemplate("ai_cinematic", "Cinematic lighting", isCustom = false, colorArgb = 0xFFD98236),
        AiTemplate("ai_skin", "Skin Analysis", isCustom = false, colorArgb = 0xFF27AE8E),
        AiTemplate("ai_custom", "Custom Prompt", colorArgb = 0xFF5B6CF0, isCustom = true),
    )

    /**
     * Only Pro passes highlighted = true; Clinic takes whatever default the constructor gives highlighted.
     */
    val plans = listOf(
        SubscriptionPlan("p_starter", "Starter", "Free", "500 GB",
            listOf("500 GB cloud", "Smart Camera", "2 devices"), highlighted = false),
        SubscriptionPlan("p_pro", "Pro", "$29 / mo", "2 TB",
            listOf("2 TB cloud", "AI Studio", "5 devices", "3D scans"), highlighted = true),
        SubscriptionPlan("p_clinic", "Clinic", "$79 / mo", "10 TB",
            listOf("10 TB cloud", "Unlimited devices", "Team sharing", "Priority support")),
    )

    /**
     * Only s1 sets isCurrent to true. Every session passes 1 as its fourth argument.
     */
    val sessions = listOf(
        DeviceSession("s1", "android", "Android 14", 1, isCurrent = true, lastActive = "Now"),
        DeviceSession("s2", "ios", "iOS 17.4", 1, isCurrent = false, lastActive = "2 days ago"),
        DeviceSession("s3", "web", "Chrome / Windows", 1, isCurrent = false, lastActive = "Oct 18, 2026"),
    )

    /**
     * The L suffix makes the byte arithmetic run in Long, because the results far exceed Int's
     * maximum. 363 × 1024³ gives 389,768,282,112 bytes used, and 500 × 1024³ gives 536,870,912,000
     * bytes total, which is 72.6% full.
     */
    val profile = Profile(
        id = "u1", fullName = "Alex Sample", mobileNumber = "+98 900 000 0000",
        subscriptionPlan = "Starter", storageUsedBytes = 363L * 1024 * 1024 * 1024,
        storageTotalBytes = 500L * 1024 * 1024 * 1024,
    )

    // --- Patients ---
    private fun media(id: String, loc: MediaLocation, angle: String, sync: SyncState) =
        MediaItem(id, loc, angle, createdAt = "2026/10/20 04:55 PM", sync = sync)

    /**
     * Holds five BEFORE items, and only m4 is PENDING. The same instances are shared by both
     * albums from albumsFor and by albumById. The media helper above gives every item the same
     * createdAt.
     */
    private val sampleFaceAlbumMedia = listOf(
        media("m1", MediaLocation.BEFORE, "left-45", SyncState.SYNCED),
        media("m2", MediaLocation.BEFORE, "right-45", SyncState.SYNCED),
        media("m3", MediaLocation.BEFORE, "left-90", SyncState.SYNCED),
        media("m4", MediaLocation.BEFORE, "right-90", SyncState.PENDING),
        media("m5", MediaLocation.BEFORE, "front", SyncState.SYNCED),
    )

    /**
     * Categories are chosen by index: pt1, pt5 and pt6 use categories[1], pt2 to pt4 use
     * categories[3], and pt7 uses categories[0]. Only pt1 passes true in the twelfth position. The
     * trailing floats all lie between 0f and 1f. Each country code used here also appears in
     * countries below.
     */
    val patients = listOf(
        Patient("pt1", "Alexandra Lamy", "+1 202 555 0147", "US", 34, null,
            listOf("Lip filler", "Botox"), categories[1], 3, 20, "January 10, 2026", true, 0.5f),
        Patient("pt2", "Emma Thomas", "+44 7700 900123", "GB", 41, null,
            listOf("Abdominoplasty"), categories[3], 3, 20, "January 08, 2026", false, 0.75f),
        Patient("pt3", "Mark Hines", "+1 415 555 0199", "US", 38, null,
            listOf("Abdominoplasty"), categories[3], 3, 20, "January 06, 2026", false, 0f),
        Patient("pt4", "Danila Stone", "+49 152 555 0122", "DE", 29, null,
            listOf("Abdominoplasty"), categories[3], 3, 20, "January 05, 2026", false, 0.5f),
        Patient("pt5", "Marian Daier", "+33 6 55 55 01 88", "FR", 45, null,
            listOf("Lip filler", "Botox"), categories[1], 3, 20, "January 03, 2026", false, 0f),
        Patient("pt6", "Jio Bin Hu", "+86 138 5555 0101", "CN", 33, null,
            listOf("Lip filler", "Botox"), categories[1], 3, 20, "January 02, 2026", false, 0f),
        Patient("pt7", "Sam Example", "+98 999 999 9999", "IR", 52, null,
            listOf("Facial Aesthetics"), categories[0], 2, 5, "October 20, 2026", false, 0f),
    )

    /**
     * Album ids are built from the argument, so "pt1" yields "al_pt1_1" and "al_pt1_2". Any string
     * is accepted, whether or not it matches a patient. The second album keeps only m1 to m3
     * through take(3).
     */
    fun albumsFor(patientId: String): List<Album> = listOf(
        Album("al_${patientId}_1", patientId, "Initial Consultation", categories[0],
            listOf("Facial Aesthetics"), note = "First visit. Baseline photos captured.",
            createdAt = "2026/10/20", hasReport = false, media = sampleFaceAlbumMedia),
        Album("al_${patientId}_2", patientId, "6-week Follow-up", categories[1],
            listOf("Lip filler"), note = null, createdAt = "2026/09/01", hasReport = true,
            media = sampleFaceAlbumMedia.take(3)),
    )

    /**
     * Only the id comes from the argument. The patient "pt1", the first category, the empty tag
     * list and all five media items are fixed for every call.
     */
    fun albumById(albumId: String): Album = Album(
        albumId, "pt1", "Initial Consultation", categories[0], emptyList(),
        note = null, createdAt = "2026/10/20", hasReport = false, media = sampleFaceAlbumMedia,
    )

    // --- Countries ---
    val countries = listOf(
        Country("IR", "Iran", "+98", "🇮🇷"),
        Country("US", "United States", "+1", "🇺🇸"),
        Country("GB", "United Kingdom", "+44", "🇬🇧"),
        Country("AE", "United Arab Emirates", "+971", "🇦🇪"),
        Country("DE", "Germany", "+49", "🇩🇪"),
        Country("FR", "France", "+33", "🇫🇷"),
        Country("IT", "Italy", "+39", "🇮🇹"),
        Country("ES", "Spain", "+34", "🇪🇸"),
        Country("TR", "Türkiye", "+90", "🇹🇷"),
        Country("CA", "Canada", "+1", "🇨🇦"),
        Country("AU", "Australia", "+61", "🇦🇺"),
        Country("IN", "India", "+91", "🇮🇳"),
        Country("CN", "China", "+86", "🇨🇳"),
        Country("JP", "Japan", "+81", "🇯🇵"),
        Country("KR", "South Korea", "+82", "🇰🇷"),
        Country("RU", "Russia", "+7", "🇷🇺"),
        Country("BR", "Brazil", "+55", "🇧🇷"),
        Country("SA", "Saudi Arabia", "+966", "🇸🇦"),
        Country("QA", "Qatar", "+974", "🇶🇦"),
        Country("EG", "Egypt", "+20", "🇪🇬"),
        Country("AF", "Afghanistan", "+93", "🇦🇫"),
        Country("SE", "Sweden", "+46", "🇸🇪"),
        Country("NL", "Netherlands", "+31", "🇳🇱"),
        Country("CH", "Switzerland", "+41", "🇨🇭"),
        Country("AT", "Austria", "+43", "🇦🇹"),
    )
}
