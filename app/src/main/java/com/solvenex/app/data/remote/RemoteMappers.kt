/*
 * Converts network DTOs into domain models, one extension function per type, and replaces missing
 * fields with fixed defaults so most domain strings are non-null. Every timestamp goes through the
 * private shortDate helper. The album mapper reuses the category and media mappers. Sizes are
 * rescaled: profile usage and total are multiplied by 1024², while plan storage is divided by 1000
 * for its label.
 */
package com.solvenex.app.data.remote

import com.solvenex.app.domain.model.AiJob
import com.solvenex.app.domain.model.AiTemplate
import com.solvenex.app.domain.model.Album
import com.solvenex.app.domain.model.AlbumArg
import com.solvenex.app.domain.model.AlbumCategory
import com.solvenex.app.domain.model.DeviceSession
import com.solvenex.app.domain.model.GraphicRequestStatus
import com.solvenex.app.domain.model.MediaItem
import com.solvenex.app.domain.model.MediaLocation
import com.solvenex.app.domain.model.Patient
import com.solvenex.app.domain.model.Profile
import com.solvenex.app.domain.model.SubscriptionPlan
import com.solvenex.app.domain.model.SyncState

// -------------------- Mappers: API DTOs → domain models --------------------

// A category's slug doubles as a stable identifier when `id` is missing.
fun CategoryDto.toDomain(): AlbumCategory = AlbumCategory(
    id = id ?: slug ?: "",
    name = name ?: "",
    slug = slug ?: "",
    svgPath = svgPath
)

fun ProfileDto.toDomain(): Profile {
    // When both name parts are null, or they join to a blank string, the name falls back to the
    // email, then to a fixed label.
    val name =
        listOfNotNull(firstName, lastName).joinToString(" ").ifBlank { email ?: "AfterX User" }
    val plan = subscriptionPlan
    // A usage of 1.5 gives 1.5 × 1024 × 1024 = 1,572,864 bytes, and a missing plan gives 0. The
    // plan name is capitalised, or "Starter" when it is absent.
    return Profile(
        id = id,
        fullName = name,
        mobileNumber = mobileNumber ?: "",
        email = email,
        country = country,
        subscriptionPlan = plan?.subscription?.name?.replaceFirstChar { it.uppercase() } ?: "Starter",
        storageUsedBytes = ((plan?.usage ?: 0.0) * 1024L * 1024L).toLong(),
        storageTotalBytes = ((plan?.total ?: 0.0) * 1024L * 1024L).toLong()
    )
}

/**
 * Arguments are positional, so their order must match Patient's constructor. The list, counts,
 * flag and float are fixed values, not data from the DTO.
 */
fun PatientDto.toDomain(): Patient = Patient(
    id,
    fullname ?: "Unnamed",
    mobileNumber ?: "",
    country ?: "",
    age,
    profile?.presignedUrl,
    emptyList(),
    null,
    0,
    0,
    createdAt.shortDate(),
    false,
    1.0f
)

/**
 * A missing media id becomes an empty string, and a missing location is read as the "before" slug.
 */
fun AlbumMediaDto.toDomain(): MediaItem = MediaItem(
    id = media?.id ?: "",
    location = MediaLocation.fromSlug(location ?: "before"),
    angle = angel,
    thumbnailUrl = media?.presignedUrl,
    mimeType = media?.mimetype ?: "image/jpeg",
    createdAt = media?.createdAt.shortDate(),
    sync = SyncState.SYNCED
)

// Turns an ISO timestamp into "yyyy/MM/dd"; null becomes an empty string.
private fun String?.shortDate(): String = this?.take(10)?.replace('-', '/') ?: ""

fun AlbumDto.toDomain(): Album = Album(
    id = id,
    patientId = patient ?: "",
    label = label,
    category = category?.toDomain(),
    tags = emptyList(),
    note = note,
    createdAt = createdAt.shortDate(),
    hasReport = !generatedReport.isNullOrEmpty(),
    media = medias.mapNotNull { dto -> dto.media?.id?.let { dto.toDomain() } }
)

/**
 * lastActive prefers updatedAt and falls back to createdAt.
 */
fun SessionDto.toDomain(): DeviceSession = DeviceSession(
    id = id,
    platform = platform?.replaceFirstChar { it.uppercase() } ?: "",
    os = os ?: "",
    build = build,
    isCurrent = isCurrent,
    lastActive = (updatedAt ?: createdAt).shortDate()
)

fun PlanDto.toDomain(): SubscriptionPlan {
    // With storage 2500 this gives 2.5, labelled "2 GB". With storage 500 it gives 0.5, labelled
    // "500 MB".
    val storageGb = storage / 1000.0
    val storageLabel = if (storageGb >= 1) "${storageGb.toInt()} GB" else "${storage.toInt()} MB"
    return SubscriptionPlan(
        id = id,
        name = (name ?: "Plan").replaceFirstChar { it.uppercase() },
        priceLabel = "${cost.toInt()} ${(costUnit ?: "usd").uppercase()} / ${period ?: "month"}",
        storageLabel = storageLabel,
        features = buildList {
            // The storage line always comes first. Credits are listed only when positive, followed
            // by the server's features.
            add("$storageLabel storage")
            if (credits > 0) add("$credits credits")
            addAll(features)
        }
    )
}

/**
 * Both id and name fall back to the slug when missing.
 */
fun AlbumArgDto.toDomain(): AlbumArg = AlbumArg(
    id = id ?: slug ?: "",
    name = name ?: slug ?: "",
    slug = slug ?: "",
    type = type ?: "",
    category = category ?: "",
    svgPath = svgPath
)

fun TemplateDto.toDomain(previewUrl: String? = null): AiTemplate = AiTemplate(
    id = id,
    name = title?.trim()?.takeIf { it.isNotBlank() } ?: "Template",
    previewUrl = previewUrl,
    isFavourite = false,
    colorArgb = listOf(
        0xFF7C6FF0, 0xFF8E44AD, 0xFFD98236,
        0xFF27AE8E, 0xFF5B6CF0
    )[(id.hashCode() and Int.MAX_VALUE) % 5],
    description = description?.trim(),
    credits = credits ?: 0,
    outputFormat = outputFormat ?: "image"
)

fun GraphicHistoryDto.toDomain(): AiJob = AiJob(
    id = id ?: "",
    templateName = templateName?.trim()?.takeIf { it.isNotBlank() } ?: "AI job",
    status = GraphicRequestStatus.fromSlug(status),
    album = albumId,
    createdDate = createdAt.shortDate(),
    savedOnCloud = savedOnCloud,
    mediaCount = medias.size
)
