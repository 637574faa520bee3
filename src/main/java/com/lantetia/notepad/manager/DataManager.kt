/*
 * Stores all notes as one JSON array in MMKV under the "note" key. Each changing method first
 * calls queryData to reload the array into the shared list, edits that list, then rewrites the
 * whole array. queryData also fills in missing ids and orders the list.
 */
package com.lantetia.notepad.manager

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.dialog.GuideFullScreenPopup
import com.lantetia.notepad.ext.getUID
import com.lantetia.notepad.ext.formatSpecific
import com.lantetia.notepad.ext.getWeathers
import com.tencent.mmkv.MMKV
import com.yuruiyin.richeditor.model.DraftEditorBlock
import java.io.File
import java.util.UUID

object DataManager {
    private val mmkv: MMKV = MMKV.defaultMMKV()!!
    private val gson = Gson()
    private var listdata: MutableList<Note> = mutableListOf()
    /**
     * Merges by ID: stored notes whose ID appears in the input are removed, then all input notes
     * are appended. Example: stored A, B and input B', C give A, B', C. An empty input returns
     * false without writing.
     */
    fun addAllData(notes: List<Note>): Boolean {
        if (notes.isEmpty()) return false
        queryData()
        val intersect = listdata.map { it.ID }.intersect(notes.map { it.ID })
        listdata.removeAll { intersect.contains(it.ID) }
        listdata.addAll(notes)
        return mmkv.encode("note", gson.toJson(listdata))
    }

    fun addData(note: Note?): Boolean {
        if (note == null) return false
        queryData()
        // The duplicate check runs against the stored list, just loaded.
        if (listdata.map { it.ID }.contains(note.ID)) {
            ToastUtils.show("添加失败！")
            return false
        }
        // The note goes in at index 0, but the next queryData sorts the list again by pin and
        // time.
        listdata.add(0, note)
        return mmkv.encode("note", gson.toJson(listdata))
    }

    /**
     * Adds a welcome note and shows the guide popup only while "isFirstAdd" is unset; the flag is
     * set on every call, so this runs once.
     */
    fun addFirstNote(context: FragmentActivity, view: View) {
        if (!mmkv.decodeBool("isFirstAdd", false)) {
            addData(
                Note(
                    ID = UUID.randomUUID().toString(),
                    objID = "",
                    isTop = false,
                    isCategoryTop = false,
                    isSynchronized = false,
                    label = "日常",
                    labelColor = Color.parseColor("#FFDC7D"),
                    title = "欢迎使用青禾日记本记事",
                    previewContent = "青禾日记本记事是一款实用方便的记事类APP，快来试试吧~",
                    previewLocalPath = "",
                    previewRemotePath = "",
                    time = System.currentTimeMillis().formatSpecific(),
                    weather = getWeathers()[0].desc,
                    weatherIndex = 0,
                    content = "[{\"blockType\":\"block_normal_text\",\"inlineStyleEntities\":[],\"text\":\"青禾日记本记事是一款实用方便的记事类APP，快来试试吧~\"}]"
                )
            )
            XPopup.Builder(context)
                .asCustom(GuideFullScreenPopup(context))
                .show()
        }
        mmkv.encode("isFirstAdd", true)
    }

    /**
     * Parses the content as the rich editor's block list and deletes the local image file of each
     * image block that has a path. Parsing runs before the stored list is touched, so a parse
     * exception leaves the notes unchanged.
     */
    fun deleteData(note: Note): Boolean {
        with(gson.fromJson<List<DraftEditorBlock>>(note.content, object :
            TypeToken<List<DraftEditorBlock>>() {}.type)) {
            filter { it.image != null }.map { it.image?.localPath }.forEach {
                if (it == null) return@forEach
                File(it).apply {
                    if (exists()) delete()
                }
            }
        }
        queryData()
        listdata.removeAll { it.ID == note.ID }
        return mmkv.encode("note", gson.toJson(listdata))
    }

    fun queryData(): MutableList<Note> {
        if (mmkv.containsKey("note")) {
            listdata = gson.fromJson(
                mmkv.decodeString("note"),
                object : TypeToken<List<Note>>() {}.type
            )
        }
        // Entries with no objectId take it from objID, and entries with no UID get the current
        // UID; these values are saved only when a later method writes the list.
        val uid = getUID()
        for (note in listdata) {
            if (TextUtils.isEmpty(note.objectId)) note.objectId = note.objID
            if (TextUtils.isEmpty(note.UID)) note.UID = uid
        }
        // Two stable sorts, first newest time first and then pinned first, so pinned notes lead
        // and each group keeps its time order.
        listdata.sortByDescending { it.time }
        listdata.sortByDescending { it.isTop }
        return listdata
    }

    fun removeAll() {
        if (mmkv.containsKey("note")) {
            mmkv.removeValueForKey("note")
        }
        listdata.clear()
    }

    fun removeAllForLabel(categoryName: String) =
        queryData().run {
            removeAll { it.label == categoryName }
            mmkv.encode("note", gson.toJson(this))
        }

    fun removeAllForSynchronized(): Boolean =
        queryData().run {
            removeAll { it.isSynchronized }
            mmkv.encode("note", gson.toJson(this))
        }

    /**
     * Returns a new list with category-pinned notes first; the stable sort keeps the input order
     * within each group.
     */
    fun sortByCategoryTop(list: MutableList<Note>) =
        list.sortedByDescending { it.isCategoryTop }.toMutableList()

    /**
     * Copies the editable fields onto the stored note with the same ID. ID and UID are kept, and
     * objectId is replaced only when the incoming one is non-empty. With no match, the list is
     * rewritten unchanged.
     */
    fun updateData(note: Note): Boolean = queryData().run {
        firstOrNull { it.ID == note.ID }?.run {
            content = note.content
            isTop = note.isTop
            isCategoryTop = note.isCategoryTop
            objID = note.objID
            if (!TextUtils.isEmpty(note.objectId)) objectId = note.objectId
            isSynchronized = note.isSynchronized
            previewContent = note.previewContent
            title = note.title
            label = note.label
            labelColor = note.labelColor
            weather = note.weather
            weatherIndex = note.weatherIndex
            time = note.time
            previewLocalPath = note.previewLocalPath
            previewRemotePath = note.previewRemotePath
        }
        mmkv.encode("note", gson.toJson(this))
    }

}
