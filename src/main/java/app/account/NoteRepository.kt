/*
 * Fetches the current user's notes from Bmob, newest first, in pages of PAGE_SIZE. The listeners
 * fill the shared notes cache, which getNotes exposes.
 */
package app.account

import cn.bmob.v3.BmobQuery
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.ext.getUID

object NoteRepository {
    internal const val PAGE_SIZE = 400
    private val notes = mutableListOf<Note>()
    /**
     * The skip is always PAGE_SIZE, so this fetches rows 401 to 800 only.
     */
    internal fun queryNotesPage(consumer: (List<Note>?) -> Unit, data: MutableList<Note>?) {
        val bmobQuery = BmobQuery<Note>()
        bmobQuery.setLimit(PAGE_SIZE).setSkip(PAGE_SIZE).order("-createdAt").addWhereEqualTo("UID", getUID())
            .findObjects(NoteSyncListener(consumer, data))
    }

    fun fetchNotes(consumer: (List<Note>?) -> Unit) {
        // Without a UID, no query is sent and an empty list is delivered.
        if (getUID().isEmpty()) {
            consumer(ArrayList())
            return
        }
        BmobQuery<Note>()
            .setLimit(PAGE_SIZE)
            .order("-createdAt")
            .addWhereEqualTo("UID", getUID())
            .findObjects(NotePageListener(consumer))
    }

    fun getNotes(): MutableList<Note> = notes
}
