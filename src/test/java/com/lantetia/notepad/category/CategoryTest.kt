/*
 * Exercises categories on a fixed 360x640dp screen: the home grid with per-category counts, each
 * category's note list, the category manager, the notes-by-category screen and clearing notes by
 * category, both signed out and signed in. Notes are seeded straight into DataManager through
 * note(), screens are reached from the user page or the tab bar and followed with
 * TestSupport.follow, and dialogs are answered through answer(). Each test compares what the
 * screens list against CategoryManager, DataManager and, when signed in, the server.
 */
package com.lantetia.notepad.category

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.account.NoteRepository
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import cn.bmob.v3.listener.SaveListener
import com.google.android.material.tabs.TabLayout
import com.flask.colorpicker.ColorPickerView
import com.google.gson.Gson
import com.lantetia.notepad.R
import com.lantetia.notepad.TestSupport
import com.lantetia.notepad.app.App
import com.lantetia.notepad.data.Category
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.data.User
import com.lantetia.notepad.ext.formatSpecific
import com.lantetia.notepad.manager.CategoryManager
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.ui.home.child.CategoryFragment
import com.lantetia.notepad.ui.home.index.MainActivity
import com.lantetia.notepad.ui.publish.NoteActivity
import com.lantetia.notepad.ui.setting.CategoryManagerActivity
import com.lantetia.notepad.ui.setting.ItemCategoryActivity
import com.lantetia.notepad.ui.setting.NotepadCategoryActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CategoryTest {
    /**
     * The categories expected before any change, in stored order; the grid, the manager list and
     * stored() are all compared against it.
     */
    private val defaults = listOf("日常", "旅游", "交通", "医疗", "购物", "娱乐", "学习", "其它")

    /**
     * The note is stored at once; time defaults to now in the formatSpecific form, so it counts as
     * today's unless a time is passed.
     */
    private fun note(title: String, label: String, time: String = System.currentTimeMillis().formatSpecific()) =
        Note(ID = UUID.randomUUID().toString(), label = label, title = title, time = time, content = "[]")
            .also { DataManager.addData(it) }

    private fun main(): MainActivity {
        App.mmkv.encode("isFirstAdd", true) // no welcome note
        return TestSupport.launch(MainActivity::class.java).also { TestSupport.idle() }
    }

    /** The user page's entry [id], followed to the screen it starts. */
    private fun <T : android.app.Activity> fromUserPage(main: MainActivity, id: Int, type: Class<T>): T {
        // Opens the user page first and lets it settle, since the entry [id] lives on that page.
        main.findViewById<View>(R.id.person).performClick()
        TestSupport.idle()
        main.findViewById<View>(id).performClick()
        return TestSupport.follow(main, type)
    }

    /** The home page's 分类 tab: its grid of categories. */
    private fun categoryTab(main: MainActivity): RecyclerView {
        main.findViewById<TabLayout>(R.id.tab).getTabAt(1)!!.select()
        TestSupport.idle()
        // single() throws unless exactly one CategoryFragment exists once the tab is shown.
        return main.supportFragmentManager.fragments.filterIsInstance<CategoryFragment>().single().requireView().findViewById(R.id.recyclerView)
    }

    /**
     * Reads view [id] from each row in order, by default the category name.
     */
    private fun texts(list: RecyclerView, id: Int = R.id.text) = TestSupport.rows(list).map { it.findViewById<TextView>(id).text.toString() }

    private fun stored() = CategoryManager.queryData().map { it.name }

    /**
     * Flattens a view tree depth first, the view itself before its children, so answer() finds
     * EditTexts nested anywhere in a dialog.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /** Types [input] (when given) into the latest dialog and taps its button [button]. */
    private fun answer(button: String = "确定", input: String? = null) {
        // Only the first EditText gets the input, and it is set before the button is tapped so the
        // dialog's handler reads it.
        input?.let { TestSupport.dialog().window!!.decorView.all().filterIsInstance<EditText>().first().setText(it) }
        TestSupport.clickInDialog(button)
    }

    /** Drags row [from] down by [by] rows with real touch events on the list. */
    private fun drag(list: RecyclerView, from: Int, by: Int) {
        val row = list.getChildAt(from)
        // Touches down at the middle of row [from] and moves in quarter-row steps: by 1 gives 5
        // moves, ending 1.25 rows lower, past the next row's middle.
        val x = list.width / 2f
        var y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            // Each event is followed by 20 ms of main-looper time, so the list sees movement over
            // time rather than one jump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        touch(MotionEvent.ACTION_DOWN)
        repeat(by * 4 + 1) { y += row.height / 4f; touch(MotionEvent.ACTION_MOVE) }
        touch(MotionEvent.ACTION_UP)
        TestSupport.idle(1)
    }

    private fun signIn() {
        // Signs in with third-party auth data; the empty listener ignores the result, and idle()
        // lets the call complete before the test goes on.
        BmobUser.loginWithAuthData(BmobUser.BmobThirdUserAuth("qq", "t", "7200", "u1"), object : LogInListener<JSONObject>() {
            override fun done(user: JSONObject?, e: BmobException?) {}
        })
        TestSupport.idle()
    }

    @Test
    fun categoryTabCountsNotesAndItsListPinsEditsDeletes() {
        TestSupport.startApp()
        note("海边", "旅游")
        note("山里", "旅游", "2020年01月02日 10:00")
        note("买菜", "日常")
        val main = main()
        val grid = categoryTab(main)
        assertEquals(defaults, texts(grid))
        // Worked counts: 旅游 holds 海边 and 山里 (total 2), but only 海边 is dated today (today 1); 日常
        // holds 买菜 (1 and 1); 交通 has none today.
        assertEquals(listOf("总共1篇", "总共2篇"), texts(grid, R.id.total).take(2))
        assertEquals(listOf("今日1篇", "今日1篇", "今日0篇"), texts(grid, R.id.today).take(3))
        // The second card, 旅游, must be drawn in this colour.
        assertEquals(Color.parseColor("#BDE3FE"), (TestSupport.rows(grid)[1] as CardView).cardBackgroundColor.defaultColor)

        TestSupport.rows(grid)[1].performClick()
        val item = TestSupport.follow(main, ItemCategoryActivity::class.java)
        val list = item.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("海边", "山里"), texts(list, R.id.title))
        // Pinning the second row (山里) moves it above 海边, sets isCategoryTop in storage and shows
        // the pin marker on the new first row.
        TestSupport.rows(list)[1].findViewById<View>(R.id.top).performClick()
        assertEquals(listOf("山里", "海边"), texts(list, R.id.title))
        assertTrue(DataManager.queryData().first { it.title == "山里" }.isCategoryTop)
        assertEquals(View.VISIBLE, TestSupport.rows(list)[0].findViewById<View>(R.id.tv_top).visibility)

        TestSupport.rows(list)[0].findViewById<View>(R.id.edit).performClick()
        val edit = shadowOf(item).nextStartedActivity
        assertEquals(NoteActivity::class.java.name, edit.component!!.className)
        assertEquals("山里", (edit.getSerializableExtra("note") as Note).title)
        // Editing from this list opens NoteActivity with the note and without the disable extra.
        assertFalse(edit.hasExtra("disable"))

        TestSupport.rows(list)[1].findViewById<View>(R.id.delete).performClick()
        // Confirms with the default button; 海边 leaves both the list and storage, while 买菜 in
        // another category stays.
        answer()
        assertEquals(listOf("山里"), texts(list, R.id.title))
        assertEquals(listOf("买菜", "山里"), DataManager.queryData().map { it.title })
    }

    @Test
    fun managerChangesShowOnEveryScreenListingCategories() {
        TestSupport.startApp()
        val manager = fromUserPage(main(), R.id.category_manager, CategoryManagerActivity::class.java)
        val list = manager.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(defaults, texts(list))
        manager.findViewById<View>(R.id.iv_add_image).performClick()
        // A new category is appended to the stored list with the colour 29CEFE.
        answer(input = "散步")
        assertEquals(defaults + "散步", stored())
        assertEquals(Color.parseColor("#29CEFE"), CategoryManager.queryData().last().color)

        TestSupport.rows(list)[1].performClick()
        TestSupport.idle()
        val picker = TestSupport.dialog().findViewById<ColorPickerView>(R.id.color_picker_view)
        // A touch at the right edge, halfway down, picks some colour; its value is read back from
        // the picker rather than assumed.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, picker.width - 1f, picker.height / 2f, 0))
        val picked = picker.selectedColor
        answer(input = "远行")
        // The rename and the picked colour replace the entry in place at index 1.
        assertEquals(Category("远行", picked), CategoryManager.queryData()[1])

        TestSupport.rows(list)[2].findViewById<View>(R.id.delete).performClick()
        answer()
        // Row 2 (交通) is gone; the list is now 日常, 远行, 医疗…, and dragging row 0 down one row swaps
        // the first two, giving the order in now.
        drag(list, 0, 1)
        val now = listOf("远行", "日常", "医疗", "购物", "娱乐", "学习", "其它", "散步")
        assertEquals(now, stored())
        assertEquals(now, texts(list))
        // Leaving the manager; a fresh main() must then reflect every change on the other screens.
        manager.onBackPressed()

        val main = main()
        val grid = categoryTab(main)
        assertEquals(now, texts(grid))
        assertEquals(picked, (TestSupport.rows(grid)[0] as CardView).cardBackgroundColor.defaultColor)
        val byCategory = fromUserPage(main, R.id.notepad_category, NotepadCategoryActivity::class.java)
        val tabs = byCategory.findViewById<TabLayout>(R.id.tabs)
        // The tabs are 全部 followed by every category in stored order.
        assertEquals(listOf("全部") + now, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        main.findViewById<View>(R.id.image_record).performClick()
        val editor = TestSupport.follow(main, NoteActivity::class.java)
        // A new note starts in the first category.
        assertEquals("远行", editor.findViewById<TextView>(R.id.label).text.toString())
        editor.findViewById<View>(R.id.label).performClick()
        TestSupport.idle()
        assertEquals(now, texts(TestSupport.dialog().findViewById(R.id.recyclerView)))
    }

    @Test
    fun managerRefusesBadNamesAndUploadsOnLeaveWhenSignedIn() {
        TestSupport.startApp()
        signIn()
        val manager = fromUserPage(main(), R.id.category_manager, CategoryManagerActivity::class.java)
        val list = manager.findViewById<RecyclerView>(R.id.recyclerView)
        val add = manager.findViewById<View>(R.id.iv_add_image)
        add.performClick()
        // Eleven characters must be refused as too long.
        answer(input = "12345678901")
        assertEquals("分类名称太长", ShadowToast.getTextOfLatestToast())
        add.performClick()
        // The padded name must be refused as a duplicate of 日常, so surrounding spaces are ignored
        // in the comparison.
        answer(input = " 日常 ")
        assertEquals("分类名称不能重复", ShadowToast.getTextOfLatestToast())
        TestSupport.rows(list)[0].performClick()
        answer(input = "")
        assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast())
        // An empty rename leaves the dialog open so it can be corrected.
        assertTrue(TestSupport.dialog().isShowing)
        answer("取消")
        TestSupport.rows(list)[0].findViewById<View>(R.id.delete).performClick()
        answer("取消")
        // None of the refused or cancelled actions may change storage or the list.
        assertEquals(defaults, stored())
        assertEquals(defaults, texts(list))

        add.performClick()
        answer(input = "散步")
        manager.onBackPressed()
        TestSupport.idle()
        // Leaving the manager while signed in must write the categories as JSON into the current
        // user's category field; parsed with Gson they must equal the local list in order.
        val uploaded = Gson().fromJson(BmobUser.getCurrentUser(User::class.java).category, Array<Category>::class.java)
        assertEquals(CategoryManager.queryData(), uploaded.toList())
        assertEquals("散步", uploaded.last().name)
    }

    /** The notes-by-category screen's page [name]. */
    private fun page(screen: NotepadCategoryActivity, name: String) =
        screen.supportFragmentManager.fragments.single { it.arguments?.getString("section_number") == name }.requireView()

    /**
     * Sorted because the expected lists are sorted; the order within a page is not checked.
     */
    private fun titles(screen: NotepadCategoryActivity, name: String) =
        texts(page(screen, name).findViewById(R.id.recyclerView), R.id.title).sorted()

    private fun clear(screen: NotepadCategoryActivity, tab: Int) {
        // Selects the tab, taps the title bar's right view and confirms the dialog, which clears
        // the notes that tab shows.
        screen.binding.tabs.getTabAt(tab)!!.select()
        TestSupport.idle()
        screen.binding.titlebar.titleBar.rightView.performClick()
        answer()
    }

    private fun local() = DataManager.queryData().map { it.title }.sorted()

    @Test
    fun clearingACategoryLeavesTheOthersNotes() {
        TestSupport.startApp()
        listOf("买菜" to "日常", "散步" to "日常", "海边" to "旅游", "背书" to "学习").forEach { note(it.first, it.second) }
        val screen = fromUserPage(main(), R.id.notepad_category, NotepadCategoryActivity::class.java)
        assertEquals(listOf("买菜", "散步", "海边", "背书").sorted(), titles(screen, "全部"))
        assertEquals(listOf("海边"), titles(screen, "旅游"))
        // Tab 2 is 旅游: tab 0 is 全部, and the categories follow in stored order, 日常 then 旅游.
        clear(screen, 2)
        assertEquals(listOf("买菜", "散步", "背书").sorted(), local())
        // The pager stays on the cleared tab, and that page shows its empty view.
        assertEquals(2, screen.binding.viewPager.currentItem)
        assertEquals(emptyList<String>(), titles(screen, "旅游"))
        assertEquals(View.VISIBLE, page(screen, "旅游").findViewById<View>(R.id.tv_empty).visibility)
        assertEquals(listOf("买菜", "散步").sorted(), titles(screen, "日常"))
        assertEquals(listOf("背书"), titles(screen, "学习"))
        // Tab 0, 全部, clears every remaining note.
        clear(screen, 0)
        assertEquals(emptyList<String>(), local())
        assertEquals(emptyList<String>(), titles(screen, "全部"))
    }

    @Test
    fun signedInClearingDeletesOnTheServerThenLocally() {
        TestSupport.startApp()
        signIn()
        // Each note is saved on the server first, then stored locally with objID set from the
        // server's objectId and isSynchronized true, so clearing has a server copy to delete.
        listOf("买菜" to "日常", "海边" to "旅游", "山里" to "旅游").forEach { (title, label) ->
            Note(ID = UUID.randomUUID().toString(), label = label, title = title, content = "[]", isSynchronized = true).apply {
                save(object : SaveListener<String>() { override fun done(id: String?, e: BmobException?) {} })
                objID = objectId
                DataManager.addData(this)
            }
        }
        fun server(): List<String> {
            var found: List<String>? = null
            // The callback runs during idle(); if it has not run, found!! throws and the test
            // fails.
            NoteRepository.fetchNotes { found = it!!.map { n -> n.title }.sorted() }
            TestSupport.idle()
            return found!!
        }
        assertEquals(listOf("买菜", "山里", "海边").sorted(), server())
        val screen = TestSupport.launch(NotepadCategoryActivity::class.java)
        clear(screen, 2)
        // Clearing tab 2 removes both 旅游 notes on the server and locally, while 买菜 stays in both
        // places.
        assertEquals(listOf("买菜"), server())
        assertEquals(listOf("买菜"), local())
        assertEquals(emptyList<String>(), titles(screen, "旅游"))
        clear(screen, 0)
        assertEquals(emptyList<String>(), server())
        assertEquals(emptyList<String>(), local())
    }
}
