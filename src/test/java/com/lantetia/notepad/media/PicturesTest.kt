/*
 * Robolectric tests run the note editor's picture flow through the real activities, with only the
 * device's gallery replaced. pick() finishes the started PictureSelector activity and feeds a
 * ready JPEG straight into the static result listener. The editor holds each picture as an ImageVm
 * on a block span, which pictures() reads back in text order. Notes are stored as Gson lists of
 * DraftEditorBlock, which savedNote() builds directly to seed the editor.
 */
package com.lantetia.notepad.media

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.ext.putExtras
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.publish.NoteActivity
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.yuruiyin.richeditor.model.DraftEditorBlock
import com.yuruiyin.richeditor.model.ImageVm
import com.yuruiyin.richeditor.span.BlockImageSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Random

/** Pictures in a note: PictureSelector's gallery, NoteHelper.pickImage, the limits, viewer, thumbnail, files. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PicturesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A photo as the gallery hands it over (already compressed by it): [w]x[h] noise as JPEG. */
    private fun picture(w: Int, h: Int, quality: Int, dir: File = app.cacheDir): File {
        // Seeding from the size gives the same pixels, and so the same file length, on every run;
        // 300x200 seeds 300*31+200 = 9500.
        val rnd = Random(w * 31L + h)
        // OR-ing with Color.BLACK sets alpha to 0xFF so each pixel is opaque. Random pixels leave
        // JPEG little to compress, so 2000x3000 at quality 100 lands above 400 KB while 300x200 at
        // 50 stays below.
        val bitmap = Bitmap.createBitmap(IntArray(w * h) { rnd.nextInt() or Color.BLACK }, w, h, Bitmap.Config.ARGB_8888)
        return File.createTempFile("photo", ".jpg", dir).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) } }
    }

    /** Taps add-picture: PictureSelector's gallery opens; the device's part, the chosen photo, goes to its result callback. */
    private fun pick(note: NoteActivity, photo: File) {
        note.binding.addImage.performClick()
        TestSupport.follow(note, PictureSelectorWeChatStyleActivity::class.java).finish()
        // The LocalMedia is marked already compressed. The first test shows that a small pick is
        // then kept at compressPath as the picture's file.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { compressPath = photo.path; isCompressed = true }))
        TestSupport.idle()
    }

    /**
     * Blocks whose span object is not an ImageVm, such as text, map to null and drop out.
     */
    private fun pictures(note: NoteActivity) = note.binding.richEditText.content.mapNotNull { (it.blockImageSpanObtainObject as? ImageVm)?.localPath }

    /**
     * Idles first so the list has bound the latest data. Only attached children are searched, and
     * single() fails unless exactly one row has the title.
     */
    private fun row(main: MainActivity, title: String): View = main.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        TestSupport.idle()
        (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.title).text == title }
    }

    private fun images(v: View): List<ImageView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else listOfNotNull(v as? ImageView)

    /**
     * The ID comes from the count, so two paths give n-2. Every block is an image with an empty
     * remote path.
     */
    private fun savedNote(vararg paths: String) = Note(ID = "n-${paths.size}", title = "旅行", time = "2024-05-01 10:00",
        content = Gson().toJson(paths.map { p -> DraftEditorBlock().apply { blockType = "image"; image = ImageVm(p, "") } }))

    /** NoteActivity opened in edit mode with a note, as the home list's edit button opens it. */
    private fun edit(note: Note) = TestSupport.launch(NoteActivity::class.java, Intent(app, NoteActivity::class.java).putExtras("note" to note))

    /**
     * A small pick is kept as chosen and a big one is recompressed into the app's folder. Both
     * survive the save, set the preview and thumbnail, and return in order on reopening.
     */
    @Test
    fun noteWithTwoPicturesIsSavedListedAndReopened() {
        TestSupport.startApp()
        val main = TestSupport.launch(MainActivity::class.java)
        TestSupport.dialog().dismiss() // the one-time guide
        main.binding.imageRecord.performClick()
        val note = TestSupport.follow(main, NoteActivity::class.java)
        val small = picture(300, 200, 50)
        val big = picture(2000, 3000, 100)
        // Precondition: the two files sit on either side of the 400 KB line the expectations below
        // depend on.
        assertTrue(small.length() < 400 * 1024 && big.length() > 400 * 1024)
        pick(note, small)
        Thread.sleep(810) // PictureSelector opens its gallery once per 800 ms of wall-clock time
        pick(note, big)
        val (first, second) = pictures(note)
        assertEquals(small.path, first)
        // compressed again: JPEG within 1080x1920 in the app's external files folder
        assertEquals(note.getExternalFilesDir(null), File(second).parentFile)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(second, it) }
        // 2000x3000 scaled to 1080 wide gives 3000 * 1080 / 2000 = 1620 high, within 1920. Fitting
        // the height instead would need 1280 wide, so the width is the binding limit.
        assertEquals(listOf(1080, 1620, "image/jpeg"), listOf(bounds.outWidth, bounds.outHeight, bounds.outMimeType))
        note.binding.richEditText.text!!.append("海边")
        note.binding.titlebar.titleBar.rightView.performClick()
        assertTrue(note.isFinishing)

        val stored = DataManager.queryData().single { it.title == "海边" }
        assertEquals(small.path, stored.previewLocalPath)
        assertTrue(stored.content.contains(second))
        val row = row(main, "海边")
        val thumbnail = row.findViewById<ImageView>(R.id.previewImage)
        assertEquals(View.VISIBLE, thumbnail.visibility)
        // The thumbnail loads asynchronously, so its drawable is polled for.
        TestSupport.waitFor("the thumbnail") { thumbnail.drawable != null }

        row.findViewById<View>(R.id.edit).performClick()
        val reopened = TestSupport.follow(main, NoteActivity::class.java)
        assertEquals(listOf(small.path, second), pictures(reopened))
        assertEquals("海边", reopened.binding.richEditText.content.last().text)
    }

    /**
     * Taps the first stored picture to open the viewer, then deletes the second picture and saves.
     * Only the first picture's file and block may remain.
     */
    @Test
    fun tapShowsViewerAndPicturesLeftOutLoseTheirFiles() {
        TestSupport.startApp()
        // The first picture is landscape and the second portrait, so the viewer's picture can be
        // told apart by shape.
        val photos = listOf(picture(300, 200, 80, app.getExternalFilesDir(null)!!), picture(200, 300, 80, app.getExternalFilesDir(null)!!))
        DataManager.addData(savedNote(*photos.map { it.path }.toTypedArray()))
        val main = TestSupport.launch(MainActivity::class.java)
        TestSupport.dialog().dismiss()
        row(main, "旅行").findViewById<View>(R.id.edit).performClick()
        val note = TestSupport.follow(main, NoteActivity::class.java)

        // a tap on the first picture opens the viewer showing it
        val editor = note.binding.richEditText
        val text = editor.text!!
        // getSpans does not promise text order, so the spans are sorted to make spans[0] the first
        // picture.
        val spans = text.getSpans(0, text.length, BlockImageSpan::class.java).sortedBy { text.getSpanStart(it) }
        val line = editor.layout.getLineForOffset(text.getSpanStart(spans[0]))
        val x = editor.totalPaddingLeft + 10f
        // Layout coordinates start inside the padding, so the paddings are added. y is the middle
        // of the first span's line.
        val y = editor.totalPaddingTop + (editor.layout.getLineTop(line) + editor.layout.getLineBottom(line)) / 2f
        val t = SystemClock.uptimeMillis()
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        val viewer = TestSupport.dialog()
        val shown = images(viewer.window!!.decorView).single()
        TestSupport.waitFor("the picture in the viewer") { shown.drawable != null }
        assertTrue(shown.drawable.intrinsicWidth > shown.drawable.intrinsicHeight) // the first, landscape one

        // the second picture edited away and saved: its file goes, the first stays
        text.delete(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1]) + 1)
        note.binding.titlebar.titleBar.rightView.performClick()
        assertEquals(listOf(true, false), photos.map { it.exists() })
        val stored = DataManager.queryData().single { it.ID == "n-2" }
        assertEquals(listOf(photos[0].path), Gson().fromJson(stored.content, Array<DraftEditorBlock>::class.java).mapNotNull { it.image?.localPath })
    }

    /**
     * Non-VIP notes stop at 10 pictures with a contact dialog. VIP notes stop at 20 with a toast,
     * and below that an 11th picture is accepted.
     */
    @Test
    fun tenPicturesForAllButVipAndTwentyForEveryone() {
        TestSupport.startApp()
        val photo = picture(30, 20, 80).path
        // without VIP: the 11th picture is refused with the contact dialog, its confirm opens QQ
        val ten = edit(savedNote(*Array(10) { photo }))
        ten.binding.addImage.performClick()
        assertTrue(TestSupport.dialogTexts().contains("非VIP用户每篇最多只能上传10张图片，如需解除限制请联系客服"))
        TestSupport.clickInDialog("确定")
        // Confirming starts an activity whose URI scheme is mqqwpa.
        assertEquals("mqqwpa", shadowOf(ten).nextStartedActivity.data!!.scheme)
        assertEquals(10, pictures(ten).size)

        // VIP: the 21st is refused too, the 11th goes in (a photo more than 3x as tall as wide, over 400 KB, kept as is)
        TestSupport.signInVip()
        ShadowToast.reset()
        val twenty = edit(savedNote(*Array(20) { photo }))
        twenty.binding.addImage.performClick()
        assertEquals("每篇日记最多只能插入20张图片", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(twenty).nextStartedActivity)
        val vip = edit(savedNote(*Array(10) { photo }))
        // 1000 / 300 ≈ 3.33 puts it past the 3x ratio named above.
        val tall = picture(300, 1000, 100)
        assertTrue(tall.length() > 400 * 1024)
        pick(vip, tall)
        assertEquals(11, pictures(vip).size)
        assertEquals(tall.path, pictures(vip).last())
    }
}
