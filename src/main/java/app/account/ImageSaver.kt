/*
 * Adds a new row to the shared MediaStore picture collection, then streams the bitmap into that
 * row's URI as a JPEG at quality 100.
 */
package app.account

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

/**
 * Writes a bitmap into the shared picture collection as a JPEG named [name].
 */
object ImageSaver {
    fun saveToGallery(context: Context, bitmap: Bitmap, name: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val resolver = context.contentResolver
        // When the provider refuses the row, insert gives null and the method returns without
        // writing anything.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
        resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }
}
