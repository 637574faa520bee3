/*
 * Decodes an image file and scales it by a single factor so that both sides fit the limits. It
 * then writes the result to a new file and returns that file. The Builder starts from its defaults
 * and lets callers override each setting, and build hands the values to the private constructor.
 * compressToFile can then be called on the built object any number of times.
 */
package app.image.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks a picture to fit within maxWidth x maxHeight, keeping its proportions (a smaller one
 * keeps its size), and writes it in compressFormat at quality as destinationDirectory/fileName.
 */
class ImageCompressor private constructor(
    private val maxWidth: Float,
    private val maxHeight: Float,
    private val quality: Int,
    private val fileName: String?,
    private val compressFormat: Bitmap.CompressFormat,
    private val destinationDirectory: String?
) {

    fun compressToFile(file: File): File {
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        // One factor for both sides keeps the aspect ratio, and the cap of 1 stops small pictures
        // from growing. A 1224 x 1632 source with the 612 x 816 defaults gives min(1, 0.5, 0.5) =
        // 0.5 and a 612 x 816 output. A 300 x 400 source keeps scale 1.
        val scale = minOf(1f, maxWidth / bitmap.width, maxHeight / bitmap.height)
        val scaled = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true
        )
        // If no fileName was set, the output reuses the source file's name inside the destination
        // directory.
        val target = File(destinationDirectory, fileName ?: file.name)
        target.parentFile?.mkdirs()
        // use closes the stream even when compress throws.
        FileOutputStream(target).use { scaled.compress(compressFormat, quality, it) }
        return target
    }

    /** Without destinationDirectory the file goes to the context's cache directory. */
    class Builder(context: Context?) {
        /**
         * These defaults apply when the matching setter is never called: bounds of 612 x 816,
         * quality 80 and the JPEG format.
         */
        private var maxWidth = 612f
        private var maxHeight = 816f
        private var quality = 80
        private var fileName: String? = null
        private var compressFormat = Bitmap.CompressFormat.JPEG
        private var destinationDirectory: String? = context?.cacheDir?.absolutePath

        fun maxWidth(maxWidth: Float) = apply { this.maxWidth = maxWidth }

        fun maxHeight(maxHeight: Float) = apply { this.maxHeight = maxHeight }

        fun quality(quality: Int) = apply { this.quality = quality }

        fun fileName(fileName: String) = apply { this.fileName = fileName }

        fun compressFormat(compressFormat: Bitmap.CompressFormat) =
            apply { this.compressFormat = compressFormat }

        fun destinationDirectory(destinationDirectory: String?) =
            apply { this.destinationDirectory = destinationDirectory }

        fun build() = ImageCompressor(
            maxWidth, maxHeight, quality, fileName, compressFormat, destinationDirectory
        )
    }
}
