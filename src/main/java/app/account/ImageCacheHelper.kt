/*
 * Downloads a remote image through Glide into its file cache and reports the cached file's
 * absolute path to a callback. cacheRemoteImage builds a preload request, and CacheFileListener
 * turns Glide's outcome into the callback's single string argument.
 */
package app.account

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File

object ImageCacheHelper {

    /**
     * 将网络图片缓存为本地文件，失败时回调空字符串
     */
    fun cacheRemoteImage(context: Context, remotePath: String, consumer: (String) -> Unit) {
        // preload fetches into the cache without a view target. The path arrives only through the
        // listener, asynchronously.
        Glide.with(context)
            .asFile()
            .load(remotePath)
            .listener(CacheFileListener(consumer))
            .preload()
    }

    class CacheFileListener(private val consumer: (String) -> Unit) : RequestListener<File?> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<File?>?,
            isFirstResource: Boolean
        ): Boolean {
            // An empty string tells the consumer that loading failed.
            consumer("")
            // Returning false leaves Glide's own handling of the result in place.
            return false
        }

        override fun onResourceReady(
            resource: File?,
            model: Any?,
            target: Target<File?>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // If Glide reports a null file, the consumer is not called at all.
            resource?.absolutePath?.let {
                consumer(it)
            }
            return false
        }
    }
}
