/*
 * Supplies the picture picker with image loading through Glide. Instances exist only through
 * createGlideEngine. Plain loads go straight into the ImageView, and the folder and grid
 * thumbnails are requested at fixed sizes with a center crop. The preview load reports its loading
 * state to the picker's callback.
 */
package com.lantetia.notepad.ext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * PictureSelector's image loading done by Glide.
 */
class GlideEngine private constructor() : ImageEngine {

    /**
     * Glide works out the target size from the ImageView and applies no transform.
     */
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * The preview of a remote picture: shown in [imageView], with the loading indicator on until
     * the bitmap arrives or fails.
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        // asBitmap makes Glide deliver a Bitmap to the target. The overrides call super first, so
        // the ImageView still gets its placeholder, error drawable or image, and then the callback
        // is told.
        Glide.with(context).asBitmap().load(url).into(object : BitmapImageViewTarget(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            // setResource receives the decoded bitmap once it is ready. Only then is the loading
            // indicator hidden on success.
            override fun setResource(resource: Bitmap?) {
                super.setResource(resource)
                callback?.onHideLoading()
            }
        })
    }

    /**
     * Folder covers are decoded at 180 x 180 and cropped to fill, so large photos are not fully
     * decoded.
     */
    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView)
    }

    /**
     * Grid cells get a 200 x 200 center-cropped thumbnail.
     */
    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    companion object {
        /**
         * Each call returns a new engine, since the constructor is private and nothing is cached.
         */
        fun createGlideEngine(): GlideEngine = GlideEngine()
    }
}
