/*
 * Shows the user's notes grouped by category in a tabbed ViewPager, and lets the user clear either
 * every note or the notes of the selected category after confirming. The first page is a synthetic
 * "全部" category added to the stored ones, and `selectedIndex` tracks the current page; the clear
 * paths use it to pick the category label. When a user is logged in, notes are first deleted in a
 * Bmob batch. Only on success does the code delete each note's image files, both the local copies
 * and the uploaded ones found in the note's JSON block content, and then the local records.
 * Without login only local data is removed. Every successful clear rebuilds the pager through
 * `initialization` and posts a REFRESH `OnNoteChangeEvent` so other screens reload.
 */
package com.lantetia.notepad.ui.setting

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import cn.bmob.v3.BmobBatch
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.iflytek.cloud.msc.util.NetworkUtil
import com.lxj.xpopup.XPopup
import com.lantetia.notepad.adapter.NotepadCategoryAdapter
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.data.Category
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.databinding.ActivityNotepadCategoriesBinding
import com.lantetia.notepad.ext.OnNoteChangeEvent
import com.lantetia.notepad.ext.REFRESH
import com.lantetia.notepad.ext.getNote
import com.lantetia.notepad.manager.CategoryManager
import com.lantetia.notepad.manager.DataManager
import com.lantetia.notepad.manager.WaitingProcessManager
import com.yuruiyin.richeditor.model.DraftEditorBlock
import app.account.EmptyUpdateListener
import app.account.NoteRepository
import org.greenrobot.eventbus.EventBus
import java.io.File

class NotepadCategoryActivity :
    BaseActivity<ActivityNotepadCategoriesBinding>(ActivityNotepadCategoriesBinding::inflate) {

    /**
     * Page index of the current tab, written by the page-change listener. 0 means the "全部" page,
     * and any other value indexes `listdata` directly because `listdata` has the same order as the
     * pages.
     */
    private var selectedIndex: Int = 0
    private lateinit var sectionsPagerAdapter: NotepadCategoryAdapter

    /**
     * Stored categories plus the "全部" entry at position 0, so entry i is the category of page i.
     */
    private lateinit var listdata: MutableList<Category>
    private val gson = Gson()

    /**
     * Called again after each successful clear. Each call reloads categories from
     * `CategoryManager` and installs a new adapter and listeners on the same pager, so "全部" is
     * added once per fresh list.
     */
    override fun initialization() {
        listdata = CategoryManager.queryData()
        listdata.add(0, Category("全部", Color.parseColor("#29CEFE")))
        sectionsPagerAdapter = NotepadCategoryAdapter(listdata, supportFragmentManager)
        val viewPager = binding.viewPager
        viewPager.adapter = sectionsPagerAdapter
        // Keeps every other page alive. For example, 3 stored categories plus "全部" give 4 pages
        // and a limit of 3.
        viewPager.offscreenPageLimit = listdata.size - 1
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectedIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        binding.tabs.setupWithViewPager(viewPager)
        // With no title bar or no right view, the safe calls skip wiring and no clear action is
        // reachable.
        binding.titlebar.getTitleBar()?.rightView?.setOnClickListener(this::onClearClick)
    }

    /**
     *  执行 清空
     */
    private fun onClearClick(view: View) {
        // Page 0 is the "全部" page, so it clears everything. Any other page clears only the notes
        // whose label equals that category's name.
        if (selectedIndex == 0) {
            XPopup
                .Builder(this)
                .asConfirm("清空全部", "确认要删除 全部 分类下的全部日记吗？此操作不可撤销！") {
                    clearAllAction()
                }
                .show()
        } else {
            XPopup
                .Builder(this)
                .asConfirm("清空分类", "确认要删除 ${listdata[selectedIndex].name} 分类下的全部日记吗？此操作不可撤销！") {
                    clearCategoryAction()
                }
                .show()
        }
    }

    /**
     *  清空所有
     */
    private fun clearAllAction() {
        // Login decides whether remote objects are deleted too. Without login only local storage
        // changes.
        if (BmobUser.isLogin()) {
            clearRemoteNotes(this)
        } else {
            DataManager.removeAll()
            // Pending tasks are dropped along with the notes.
            WaitingProcessManager.deleteAllTasks()
            ToastUtils.show("清空完成")
            // Reloads the tabs from the now-cleared data before telling listeners to refresh.
            initialization()
            EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
        }
    }

    /**
     *  清空 当前分类下 所有
     */
    private fun clearCategoryAction() {
        if (BmobUser.isLogin()) {
            // Notes are matched to the category by label text, not by any id.
            val notes = DataManager.queryData().filter {
                it.label == listdata[selectedIndex].name
            }
            deleteRemoteNotes(this, notes)
        } else {
            DataManager.removeAllForLabel(listdata[selectedIndex].name)
            ToastUtils.show("清空完成")
            initialization()
            // The rebuilt pager is moved back to the category the user was viewing, without
            // animation.
            binding.viewPager.setCurrentItem(selectedIndex, false)
            EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
        }
    }

    /**
     *  清除所有远程日记笔记
     *
     * @param context 需要使用到Activity的一些方法，上下文
     */
    private fun clearRemoteNotes(context: Activity) {
        val localNotes = DataManager.queryData()
        // With no local notes it returns silently: no popup, no toast and no network call.
        if (localNotes.size == 0) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        // The loading popup can't be closed by back or an outside touch, so the user waits for the
        // batch result. Both branches of the callback dismiss it.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading("正在清空...").show()

        // The batch deletes the note list returned by `NoteRepository`, while the image cleanup
        // below walks the local notes.
        NoteRepository.fetchNotes {
            BmobBatch().deleteBatch(it?.toList()).doBatch(object :
                QueryListListener<Any>() {
                override fun done(results: MutableList<Any>?, ex: BmobException?) {
                    if (ex == null) {
                        // Each note's `content` is parsed as a JSON list of `DraftEditorBlock`.
                        // Image blocks with a non-empty local path have their file deleted if it
                        // exists. Image blocks with a non-empty remote path get a `BmobFile`
                        // delete whose result goes to `EmptyUpdateListener`.
                        DataManager.queryData().map {
                            it.content
                        }.forEach {
                            val localEditorBlockList: List<DraftEditorBlock> =
                                gson.fromJson(it, object : TypeToken<List<DraftEditorBlock>>() {}.type)
                            localEditorBlockList
                                .filter { editBlock -> editBlock.image != null && !TextUtils.isEmpty(editBlock.image?.localPath) }
                                .map { localBlock -> localBlock.image?.localPath }
                                .forEach { localFilePath ->
                                    localFilePath?.let { p ->
                                        val file = File(p)
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    }
                                }
                            // 删除远程文件
                            localEditorBlockList
                                .filter { editBlock -> editBlock.image != null && !TextUtils.isEmpty(editBlock.image?.remotePath) }
                                .map { remoteBlock -> remoteBlock.image?.remotePath }
                                .forEach { b ->
                                    b?.let { r ->
                                        BmobFile().apply { url = r }.delete(EmptyUpdateListener())
                                    }
                                }
                        }
                        // Local records and pending tasks are removed only after the remote batch
                        // succeeded. On an exception everything local is kept and only "清空失败" is
                        // shown.
                        DataManager.removeAll()
                        WaitingProcessManager.deleteAllTasks()
                        EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
                        pop.dismiss()
                        ToastUtils.show("清空完成")
                        // Nothing remains to return to, so unlike the category path there is no
                        // `setCurrentItem` here.
                        initialization()
                    } else {
                        pop.dismiss()
                        ToastUtils.show("清空失败")
                    }
                }
            })
        }
    }

    /**
     * 清除当前分类下的所有日记笔记
     *
     * @param context 需要使用到Activity的一些方法，上下文
     */
    private fun deleteRemoteNotes(context: Activity, notes: List<Note>) {
        // An empty category returns silently, without popup or network call.
        if (notes.isEmpty()) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.show("网络不通,请稍候再试!")
            return
        }
        val view = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading("正在清空...").show()
        // Only the notes of this category are sent in the batch, unlike the clear-all path, which
        // asks NoteRepository for the remote list.
        BmobBatch().deleteBatch(notes).doBatch(object :
            QueryListListener<Any>() {
            override fun done(results: MutableList<Any>?, ex: BmobException?) {
                if (ex == null) {
                    if (notes.isEmpty()) {
                        view.dismiss()
                        ToastUtils.show("清空失败!")
                        return
                    }
                    // The image cleanup here uses the same rules as in `clearRemoteNotes`, limited
                    // to the notes passed in.
                    notes.map { it.content }
                        .forEach {
                            val localEditorBlockList: List<DraftEditorBlock> =
                                gson.fromJson(it, object : TypeToken<List<DraftEditorBlock>>() {}.type)
                            localEditorBlockList
                                .filter { editBlock -> editBlock.image != null && !TextUtils.isEmpty(editBlock.image?.localPath) }
                                .map { localBlock -> localBlock.image?.localPath }
                                .forEach { localFilePath ->
                                    localFilePath?.let { p ->
                                        val file = File(p)
                                        if (file.exists()) {
                                            file.delete()
                                        }
                                    }
                                }
                            // 删除远程文件
                            localEditorBlockList
                                .filter { editBlock -> editBlock.image != null && !TextUtils.isEmpty(editBlock.image?.remotePath) }
                                .map { remoteBlock -> remoteBlock.image?.remotePath }
                                .forEach { b ->
                                    b?.let { r ->
                                        BmobFile().apply { url = r }.delete(EmptyUpdateListener())
                                    }
                                }
                        }
                    // Reads `listdata[selectedIndex]` when the callback runs, so the label comes
                    // from the page selected at that moment.
                    DataManager.removeAllForLabel(listdata[selectedIndex].name)
                    view.dismiss()
                    ToastUtils.show("清空完成")
                    EventBus.getDefault().post(OnNoteChangeEvent(REFRESH, getNote(), null, null))
                    // The pager is rebuilt first, then moved back to the cleared category's page.
                    initialization()
                    binding.viewPager.setCurrentItem(selectedIndex, false)
                } else {
                    view.dismiss()
                    ToastUtils.show("清空失败")
                }
            }
        })
    }
}
