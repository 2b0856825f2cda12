// Backend stand-in: the seed data model read from stubs/seed.json, and the seed images, which are
// drawn at start from short pattern descriptions (no binary files are shipped).
package com.solvenex.stub

import com.solvenex.app.data.remote.PlanDto
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Seed(
    val account: SeedAccount,
    val categories: List<SeedCategory>,
    val args: List<SeedArg>,
    /** Image name -> pattern; the name is also the media id the image is stored under. */
    val images: Map<String, ImageSpec>,
    val templates: List<SeedTemplate>,
    val plans: List<PlanDto>,
    val patients: List<SeedPatient>,
) {
    companion object {
        /** Reads the seed from [path] if given, else stubs/seed.json near the working directory. */
        fun load(path: String? = null): Seed {
            val dir = System.getProperty("user.dir")
            val file = (listOfNotNull(path, System.getProperty("afterx.stub.seed")).map(::File) +
                listOf("stubs/seed.json", "../stubs/seed.json").map { File(dir, it) })
                .firstOrNull { it.isFile }
                ?: error("stubs/seed.json not found from $dir")
            return reader.decodeFromString(serializer(), file.readText())
        }

        private val reader = Json { ignoreUnknownKeys = true }
    }
}

@Serializable
data class SeedAccount(
    val id: String,
    val email: String,
    val password: String,
    @SerialName("first_name") val firstName: String,
    @SerialName("last_name") val lastName: String,
    @SerialName("mobile_number") val mobileNumber: String,
    val country: String,
    /** Id of one of the seed plans. */
    val plan: String,
    val credits: Int = 0,
)

@Serializable
data class SeedCategory(val id: String, val slug: String, val name: String)

/** type is "image_angel" (a framing angle of the category with slug [category]) or "tag". */
@Serializable
data class SeedArg(val id: String, val slug: String, val name: String, val type: String, val category: String? = null)

@Serializable
data class SeedTemplate(
    val id: String,
    val title: String,
    val description: String = "",
    val credits: Int = 1,
    /** Name of a seed image. */
    val preview: String,
    val type: String = "client",
)

@Serializable
data class SeedPatient(
    val id: String,
    val fullname: String,
    @SerialName("mobile_number") val mobileNumber: String,
    val country: String? = null,
    val age: Int? = null,
    @SerialName("created_at") val createdAt: String,
    /** Name of a seed image used as the profile photo. */
    val photo: String? = null,
    val deleted: Boolean = false,
    val albums: List<SeedAlbum> = emptyList(),
)

@Serializable
data class SeedAlbum(
    val id: String,
    /** Category slug. */
    val category: String,
    val label: String? = null,
    @SerialName("created_at") val createdAt: String,
    val medias: List<SeedAlbumMedia> = emptyList(),
)

@Serializable
data class SeedAlbumMedia(val image: String, val location: String, val angel: String? = null)

/**
 * A 64x64 picture: [colors] (two "#rrggbb") and a [split]: "vertical" (left | right), "horizontal"
 * (top / bottom), "center" (second colour in the middle square) or "corner" (second colour in the
 * top-left quarter). All edges fall on the 8x8 grid the face-search hash uses, so each pattern has a
 * stable hash that differs from the other patterns' hashes.
 */
@Serializable
data class ImageSpec(val colors: List<String>, val split: String)

object SeedImages {
    fun png(spec: ImageSpec): ByteArray = png(spec.colors[0], spec.colors[1], spec.split)

    /** Draws the pattern into a 64x64 PNG (headless java.awt). */
    fun png(first: String, second: String, split: String): ByteArray {
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val a = Color.decode(first).rgb
        val b = Color.decode(second).rgb
        for (y in 0 until 64) for (x in 0 until 64) {
            val useSecond = when (split) {
                "vertical" -> x >= 32
                "horizontal" -> y >= 32
                "center" -> x in 16 until 48 && y in 16 until 48
                "corner" -> x < 32 && y < 32
                else -> error("unknown split $split")
            }
            img.setRGB(x, y, if (useSecond) b else a)
        }
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
