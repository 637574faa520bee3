/*
 * Supports a note-editing screen: it wires the rich editor's undo, redo and style buttons, lets
 * the user pick and shrink one gallery image, and converts editor blocks into draft blocks that
 * are stored as JSON in a note's content. The shared Gson instance and the list type token parse
 * and write that JSON in deleteImages and ensureImagesLocal. Sharing either sends a fixed web
 * card, or screenshots a view on a worker thread and hands the image to the share library while a
 * blocking loading popup shows, later dismissed on the UI thread.
 */
package app.note.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lxj.xpopup.core.BasePopupView
import com.lantetia.notepad.R
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.databinding.ActivityNoteBinding
import com.lantetia.notepad.ext.GlideEngine
import com.lantetia.notepad.ext.OnNoteChangeEvent
import com.lantetia.notepad.ext.REFRESH
import com.lantetia.notepad.manager.DataManager
import com.tencent.mmkv.MMKV
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yuruiyin.richeditor.model.DividerVm
import com.yuruiyin.richeditor.model.DraftEditorBlock
import com.yuruiyin.richeditor.model.GameVm
import com.yuruiyin.richeditor.model.ImageVm
import com.yuruiyin.richeditor.model.RichEditorBlock
import com.yuruiyin.richeditor.model.StyleBtnVm
import com.yuruiyin.richeditor.model.VideoVm
import com.lxj.xpopup.XPopup
import app.image.compress.ImageCompressor
import app.account.ImageCacheHelper
import app.account.ScreenshotUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Holds no state apart from the shared Gson, so every helper takes the activity, binding or note
 * it works on as an argument.
 */
object NoteHelper {

    private val gson: Gson = Gson()

    /**
     * Subclassing TypeToken keeps the element type List<DraftEditorBlock> at runtime, so Gson
     * builds DraftEditorBlock objects rather than generic maps.
     */
    private class BlockListType : TypeToken<List<DraftEditorBlock>>()

    /**
     * 返回其屏幕尺寸
     */
    fun getScreenSize(context: Context): IntArray {
        // Reads the default display's metrics, so index 0 of the result is the width and index 1
        // the height, both in pixels.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels
        val heightPixels = outMetrics.heightPixels
        return intArrayOf(widthPixels, heightPixels)
    }


    /**
     * Undo and redo history is enabled on the editor before the undo and redo buttons are wired.
     * Each style button then gets a type key, an icon view, and a normal and a highlighted icon,
     * so the editor can show either icon for that style.
     */
    fun initToolbar(binding: ActivityNoteBinding) {
        binding.richEditText.setUndoRedoEnable(true)
        binding.richEditText.setUndoRedoEnable(true)
        binding.undo.setOnClickListener { undoOnClick(binding, it) }
        binding.redo.setOnClickListener { redoOnClick(binding, it) }
        //添加加粗按钮
        binding.richEditText.initStyleButton(
            StyleBtnVm.Builder()
                .setType("bold")
                .setIvIcon(binding.bold)
                .setIconNormalResId(R.mipmap.icon_jc)
                .setIconLightResId(R.mipmap.icon_ct_pre)
                .setClickedView(binding.bold)
                .build()
        )
        //添加斜体按钮
        binding.richEditText.initStyleButton(
            StyleBtnVm.Builder()
                .setType("italic")
                .setIvIcon(binding.italic)
                .setIconNormalResId(R.mipmap.icon_xt)
                .setIconLightResId(R.mipmap.icon_xt_pre)
                .setClickedView(binding.italic)
                .build()
        )
        //添加字体颜色按钮
        binding.richEditText.initStyleButton(
            StyleBtnVm.Builder()
                .setType("color")
                .setIvIcon(binding.color)
                .setIconNormalResId(R.mipmap.icon_ty_ys)
                .setIconLightResId(R.mipmap.icon_ty_ys_pre)
                .setClickedView(binding.color)
                .build()
        )
        //添加字体大小按钮
        binding.richEditText.initStyleButton(
            StyleBtnVm.Builder()
                .setType("big_size")
                .setIvIcon(binding.bigSize)
                .setIconNormalResId(R.mipmap.icon_zh_jia)
                .setIconLightResId(R.mipmap.icon_zh_jia_pre)
                .setClickedView(binding.bigSize)
                .build()
        )
    }

    /**
     * Only the rich editor keeps an undo history, so the click is ignored while the title has
     * focus; otherwise the body's last edit would be undone while the user is typing in the title.
     */
    private fun undoOnClick(binding: ActivityNoteBinding, v: View) {
        // 标题没有进行撤销操作 简单处理了
        if (binding.title.isFocused) {
            return
        }
        binding.richEditText.undo()
    }

    /**
     * Same focus rule as undoOnClick, applied to redo.
     */
    private fun redoOnClick(binding: ActivityNoteBinding, v: View) {
        // 标题没有进行重做操作 简单处理了
        if (binding.title.isFocused) {
            return
        }
        binding.richEditText.redo()
    }

    /**
     * Opens the gallery for a single image with compression on. The consumer receives one file
     * path, and nothing is called when the user cancels or the list comes back empty.
     */
    fun pickImage(activity: Activity, consumer: (String) -> Unit) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(1)
            .isSingleDirectReturn(true)
            .isWeChatStyle(true)
            .isCompress(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // With single direct return the first entry is the pick; a result without a
                // compressed copy is skipped and the consumer is not called.
                override fun onResult(list: MutableList<LocalMedia>) {
                    if (list.isNotEmpty()) {
                        val localMedia = list[0]
                        localMedia?.let {
                            if (localMedia.isCompressed) {
                                val file = File(it.compressPath)
                                // Decodes the compressed file only to read its size, and only
                                // height above three times width is tested: a 1000 by 3001 image
                                // is passed on as is, while a 3001 by 1000 image or a file that
                                // fails to decode falls through to the size check.
                                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                                // 长宽比大于1:3的图片不进行压缩
                                if (bitmap != null && bitmap.height > bitmap.width * 3) {
                                    consumer(it.compressPath)
                                } else if ((file.length() / 1024).toInt() > 400) {// 超过400k才进行压缩
                                    // 进行二次压缩
                                    val imageCompressor: ImageCompressor = ImageCompressor.Builder(activity)
                                        .maxWidth(1080f)
                                        .maxHeight(1920f)
                                        .quality(90)
                                        .fileName("new_" + System.currentTimeMillis())
                                        .compressFormat(Bitmap.CompressFormat.JPEG)
                                        .destinationDirectory(activity.getExternalFilesDir(null)?.absolutePath)
                                        .build()
                                    // The size check uses whole kilobytes from integer division,
                                    // so 409,600 bytes counts as 400 and is kept, while 410,624
                                    // bytes counts as 401 and reaches this second pass, which
                                    // scales within 1080 by 1920, re-encodes as JPEG at quality 90
                                    // and writes a timestamped file under the app's external files
                                    // directory.
                                    val secondCompPath: String = imageCompressor.compressToFile(file).absolutePath
                                    consumer(secondCompPath)
                                } else {
                                    consumer(it.compressPath)
                                }
                            }
                        }
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * The note's saved content lists every image the note referenced, and paths holds those still
     * in use, so only saved images no longer listed lose their files. Example: saved a, b and c
     * with paths [b] deletes a and c; null or empty paths are skipped.
     */
    fun deleteImages(note: Note?, paths: List<String?>) {
        val blockList = gson.fromJson<List<DraftEditorBlock>>(note?.content, BlockListType().type)
        val filterList = blockList?.filter { it.image != null }
            ?.map { it.image?.localPath }
            ?.toMutableList()
        val intersect = filterList!!.intersect(paths)
        filterList.removeAll { it in intersect }
        for (str in filterList) {
            if (!str.isNullOrEmpty() && File(str).exists()) {
                File(str).delete()
            }
        }
    }

    /**
     * Builds a web card from a fixed page, title, thumbnail and description, and shares it to the
     * given platform with no result callback.
     */
    fun shareWebLink(activity: Activity, shareMedia: SHARE_MEDIA) {
        val url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.lantetia.notepad"
        val web = UMWeb(url)
        val thumb = UMImage(activity, R.mipmap.rectangle)
        web.setTitle("青松便签")
        web.setThumb(thumb)
        web.setDescription("《青松便签》是一款实用方便的记事类APP，快来点我下载试试吧~")
        ShareAction(activity)
            .setPlatform(shareMedia)
            .withMedia(web)
            .share()
    }

    fun shareImage(activity: Activity, view: View, shareMedia: SHARE_MEDIA, shareText: String) {
        val popupBuilder = XPopup.Builder(activity)
        // The popup can't be closed by touch or back, so it stays until the size check or a share
        // callback dismisses it.
        val loadingPopup = popupBuilder.dismissOnTouchOutside(false)
            .dismissOnBackPressed(false).asLoading("正在生成导出图片").show()
        // 没有采用弱引用，有可能会造成泄露
        Thread { shareScreenshot(activity, view, shareMedia, shareText, loadingPopup) }.start()
    }

    /**
     * Runs on the worker thread started by shareImage; the screenshot file is named after the
     * current time, and the early return and each callback dismiss the popup through
     * dismissOnUiThread.
     */
    private fun shareScreenshot(activity: Activity, view: View, shareMedia: SHARE_MEDIA, shareText: String, loadingPopup: BasePopupView) {
        val saveFile = ScreenshotUtils.saveViewToFile(activity, view, System.currentTimeMillis().toString())
        // QQ 图片大小限制5M
        if (shareMedia === SHARE_MEDIA.QQ && File(saveFile).length() > 5242880) {
            // An oversized file for the QQ target stops here, before any share is started.
            dismissOnUiThread(activity, loadingPopup)
            ToastUtils.show("图片太大，请压缩到5M内再使用QQ导出 或 使用微信导出！")
            return
        }
        val shareImage = UMImage(activity, File(saveFile))
        shareImage.compressStyle = UMImage.CompressStyle.QUALITY
        val thumb = UMImage(activity, R.mipmap.rectangle)
        shareImage.setThumb(thumb)
        // An empty caption is replaced with a fixed default text.
        ShareAction(activity)
            .setPlatform(shareMedia)
            .withText(if (shareText.isEmpty()) "心情日记" else shareText)
            .setCallback(object : UMShareListener {
                // The popup is dismissed already when the share starts, not only when it ends.
                override fun onStart(platform: SHARE_MEDIA?) {
                    dismissOnUiThread(activity, loadingPopup)
                }

                // A finished share stores true under the "freeshare" key in the default MMKV
                // store, which other code can read.
                override fun onResult(platform: SHARE_MEDIA?) {
                    MMKV.defaultMMKV().encode("freeshare", true)
                    dismissOnUiThread(activity, loadingPopup)
                }

                override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                    dismissOnUiThread(activity, loadingPopup)
                }

                override fun onCancel(platform: SHARE_MEDIA?) {
                    dismissOnUiThread(activity, loadingPopup)
                }
            })
            .withMedia(shareImage)
            .share()
    }

    /**
     * Posts the dismiss to the main thread, because shareScreenshot runs on a worker thread.
     */
    private fun dismissOnUiThread(activity: Activity, popupView: BasePopupView) {
        activity.runOnUiThread { dismiss(popupView) }
    }

    private fun dismiss(popupView: BasePopupView) {
        popupView.dismiss()
    }

    /**
     * 检查图片是否缓存下来
     * 图片只有远程链接时，将远程链接转换为实际的本地文件
     */
    fun ensureImagesLocal(context: Context, note: Note?, editorBlockList: MutableList<DraftEditorBlock>, consumer: () -> Unit) {
        // With no blocks, no note or no image blocks there is nothing to cache, so the consumer
        // runs at once.
        if (editorBlockList.isEmpty() || note == null) {
            consumer()
            return
        }
        if (editorBlockList.none { it.image != null }) {
            consumer()
            return
        }
        // cacheCount counts image blocks needing no more work: an existing local file, a block
        // with no remote path, or a finished download. The check after each block runs the
        // consumer when every image is counted during the loop; downloads that finish after the
        // loop do their own check in the callback.
        val imgList = editorBlockList.filter { it.image != null }
        var cacheCount = 0
        for (block in imgList) {
            if (!TextUtils.isEmpty(block.image?.localPath) && File(block.image?.localPath!!).exists()) {
                cacheCount++
            } else if (!TextUtils.isEmpty(block.image?.remotePath)) {
                // A download stores its cached path in the block; when its increment reaches the
                // image count, the consumer runs first, then the note is re-serialized, saved and
                // a REFRESH event posted. Example: two local images and one remote one, finishing
                // after the loop, leave the loop at 2 of 3, and the callback's step to 3 triggers
                // the save.
                ImageCacheHelper.cacheRemoteImage(context, block.image?.remotePath!!) { path ->
                    block.image?.localPath = path
                    cacheCount++
                    if (cacheCount == imgList.size) {
                        consumer()
                        note.content = gson.toJson(editorBlockList)
                        DataManager.updateData(note)
                        EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, note, note, editorBlockList))
                    }
                }
            } else {
                cacheCount++
            }
            if (cacheCount == imgList.size) {
                consumer()
            }
        }
    }

    /**
     * Copies each editor block into a draft block with the same type, text and inline styles. The
     * span object goes only into the field matching the block type, and the safe cast leaves that
     * field null when the object is of another class; types other than image, game, video and
     * divider keep only text and styles.
     */
    fun toDraftBlocks(editorBlockList: List<RichEditorBlock>): MutableList<DraftEditorBlock> {
        val newList: MutableList<DraftEditorBlock> = mutableListOf()
        for (block in editorBlockList) {
            val newBlock = DraftEditorBlock()
            newBlock.blockType = block.blockType
            newBlock.text = block.text
            newBlock.inlineStyleEntities = block.inlineStyleEntityList
            when (block.blockType) {
                "image" -> {
                    newBlock.image = block.blockImageSpanObtainObject as? ImageVm
                }
                "game" -> {
                    newBlock.game = block.blockImageSpanObtainObject as? GameVm
                }
                "video" -> {
                    newBlock.video = block.blockImageSpanObtainObject as? VideoVm
                }
                "divider" -> {
                    newBlock.divider = block.blockImageSpanObtainObject as? DividerVm
                }
            }
            // The output keeps input order and length, one draft per block.
            newList.add(newBlock)
        }
        return newList
    }

}
