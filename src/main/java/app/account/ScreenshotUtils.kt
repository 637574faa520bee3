/*
 * Renders views into bitmaps and saves them to the gallery or to app-private storage. It also
 * holds UI helpers: random dark hex colors, recursive child-view collection, bottom-tab icon
 * switching, click wrapping and ViewPager2 swipe sensitivity. Both save paths call
 * layoutAndMeasure first and then captureViewBitmap, which draws on white. viewToBitmap draws with
 * no layout and no fill. randomDarkColor builds on randomHexColor and isBrightColor.
 */
package app.account

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lantetia.notepad.R
import com.lantetia.notepad.ext.ClickProxy
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

internal object ScreenshotUtils {
    /**
     * Lays out once, then measures with the width fixed and the height capped at the given height.
     * It lays out again at the measured size so the view's size matches its content.
     */
    private fun layoutAndMeasure(v: View, width: Int, height: Int) {
        v.layout(0, 0, width, height)
        v.measure(
            View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.EXACTLY
            ), View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.AT_MOST
            )
        )
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /**
     * Bitmap.createBitmap rejects a zero width or height, so the view must already have a size.
     * The white fill keeps transparent areas white in the JPEG, which has no alpha.
     */
    private fun captureViewBitmap(v: View): Bitmap {
        val b = Bitmap.createBitmap(
            v.width,
            v.height,
            Bitmap.Config.ARGB_8888
        )
        val c = Canvas(b)
        c.drawColor(Color.WHITE)
        v.layout(0, 0, v.width, v.height)
        v.draw(c)
        return b
    }

    /**
     * Uses the display size as the bounds, so the image is screen-wide and at most screen-tall;
     * the name gets a .jpg suffix.
     */
    fun saveViewToGallery(activity: Activity, view: View, fileName: String) {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        layoutAndMeasure(view, metrics.widthPixels, metrics.heightPixels)
        val bitmap = captureViewBitmap(view)
        ImageSaver.saveToGallery(view.context, bitmap, "$fileName.jpg")
    }

    /**
     * Depth-first, pre-order: each child is followed by all of its descendants before the next
     * sibling. The root is not included, and null or a non-group view gives an empty list.
     */
    fun getAllChildViews(view: View?): List<View> {
        val allChilds: MutableList<View> = mutableListOf()
        if (view is ViewGroup) {
            val container: ViewGroup = view
            val childCount = container.childCount
            for (i in 0 until childCount) {
                val childView = container.getChildAt(i)
                allChilds.add(childView)
                allChilds.addAll(getAllChildViews(childView))
            }
        }

        return allChilds
    }

    /**
     * Keeps drawing new colors through recursive calls until isBrightColor returns false.
     */
    fun randomDarkColor(): String? {
        val randomColor = randomHexColor()
        return if (!isBrightColor(Color.parseColor(randomColor))) randomColor else randomDarkColor()
    }

    /**
     * Each channel from 0 to 255 becomes uppercase hex, and single digits get a leading zero; e.g.
     * 10, 255, 0 gives #0AFF00.
     */
    fun randomHexColor(): String? {
        val random = Random()
        var R = Integer.toHexString(random.nextInt(256)).uppercase()
        var G = Integer.toHexString(random.nextInt(256)).uppercase()
        var B = Integer.toHexString(random.nextInt(256)).uppercase()

        R = if (R.length == 1) "0$R" else R
        G = if (G.length == 1) "0$G" else G
        B = if (B.length == 1) "0$B" else B

        return "#$R$G$B"
    }

    /**
     * Draws at the view's current size, with no layout and no background fill, so it expects a
     * view that is already laid out; null gives null.
     */
    fun viewToBitmap(view: View?): Bitmap? {
        if (view == null) return null
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Brightness is 0.299R+0.587G+0.114B divided by 255, and bright means brightness of at least
     * 0.4. E.g. #808080 gives about 0.502 and is bright; #202020 gives about 0.125, darkness
     * 0.875, and is dark.
     */
    fun isBrightColor(color: Int): Boolean {
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        val brightness = (0.299 * r + 0.587 * g + 0.114 * b) / 255
        val darkness = 1 - brightness
        return darkness <= 0.6
    }

    fun updateTabIcons(
        leftTextView: TextView,
        rightTextView: TextView,
        position: Int
    ) {
        // If any of the four icons fails to load, the method returns before either view is
        // changed.
        val drawableTabLeft = ContextCompat.getDrawable(
            leftTextView.context,
            R.mipmap.icon_sy
        ) ?: return
        val drawableTabLeftPre = ContextCompat.getDrawable(
            leftTextView.context,
            R.mipmap.icon_sy_pre
        ) ?: return

        val drawableTabRight = ContextCompat.getDrawable(
            rightTextView.context,
            R.mipmap.icon_grzx
        ) ?: return
        val drawableTabRightPre = ContextCompat.getDrawable(
            rightTextView.context,
            R.mipmap.icon_grzx_pre
        ) ?: return

        // setCompoundDrawables uses the drawables' own bounds, so each icon gets its intrinsic
        // size first.
        drawableTabLeft.setBounds(
            0, 0,
            drawableTabLeft.intrinsicWidth,
            drawableTabLeft.intrinsicHeight
        )

        drawableTabLeftPre.setBounds(
            0, 0,
            drawableTabLeftPre.intrinsicWidth,
            drawableTabLeftPre.intrinsicHeight
        )

        drawableTabRight.setBounds(
            0, 0,
            drawableTabRight.intrinsicWidth,
            drawableTabRight.intrinsicHeight
        )

        drawableTabRightPre.setBounds(
            0, 0,
            drawableTabRightPre.intrinsicWidth,
            drawableTabRightPre.intrinsicHeight
        )

        // Both tabs are first reset to gray with unselected icons. Position 0 or 1 then highlights
        // one tab; any other value leaves both unselected.
        leftTextView.setTextColor(
            Color.parseColor("#666666")
        )
        rightTextView.setTextColor(
            Color.parseColor("#666666")
        )

        leftTextView.setCompoundDrawables(
            null,
            drawableTabLeft,
            null,
            null
        )
        rightTextView.setCompoundDrawables(
            null,
            drawableTabRight,
            null,
            null
        )

        if (position == 0) {
            leftTextView.setTextColor(
                Color.parseColor("#2E9EED")
            )
            leftTextView.setCompoundDrawables(
                null,
                drawableTabLeftPre,
                null,
                null
            )
        }

        if (position == 1) {
            rightTextView.setTextColor(
                Color.parseColor("#2E9EED")
            )
            rightTextView.setCompoundDrawables(
                null,
                drawableTabRightPre,
                null,
                null
            )
        }
    }

    /**
     * Routes clicks through ClickProxy, which passes the clicked view on to listener.
     */
    fun View.setSafeClickListener(listener: (View) -> Unit) {
        setOnClickListener (ClickProxy { listener(it) })
    }

    /**
     * Reads ViewPager2's private RecyclerView by reflection and doubles its touch slop, so a swipe
     * needs a longer drag; e.g. 16 px becomes 32. Any exception, including one from a null pager
     * or a missing field, leaves the slop unchanged.
     */
    fun reduceViewPagerTouchSensitivity(viewpager2: ViewPager2?) {
        try {
            val child =
                ViewPager2::class.java.getDeclaredField(
                    "mRecyclerView"
                )
            child.isAccessible = true
            val rcv = child[viewpager2] as RecyclerView
            val touchSlop = RecyclerView::class.java.getDeclaredField(
                "mTouchSlop"
            )
            touchSlop.isAccessible = true
            val touch = touchSlop[rcv] as Int
            touchSlop[rcv] = touch * 2
        } catch (e: Exception) {
        }
    }

    /**
     * Sizes the view to its current width and height, not the screen's. It writes fileName.jpg
     * into activity.filesDir and deletes any older file first.
     */
    fun saveViewToFile(
        activity: Activity,
        view: View,
        fileName: String
    ): String {
        layoutAndMeasure(view, view.width, view.height)
        val bitmap = captureViewBitmap(view)
        var out: BufferedOutputStream? = null
        val path = activity.filesDir.absolutePath
        val file = File(
            "$path${File.separator}$fileName.jpg"
        )
        if (file.exists()) {
            file.delete()
        }
        try {
            out = BufferedOutputStream(FileOutputStream(file))
            // 100 is the highest JPEG quality setting.
            bitmap.compress(
                Bitmap.CompressFormat.JPEG,
                100,
                out
            )
            out.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // The path is returned even when writing failed, since IOExceptions are only printed.
        return file.absolutePath
    }
}
