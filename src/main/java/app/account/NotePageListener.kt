/*
 * Receives the first page of the user's notes, stores it in NoteRepository's cache, and either
 * delivers it or chains a second query when the page is full.
 */
package app.account

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import com.lantetia.notepad.data.Note

class NotePageListener(
    private val consumer: (List<Note>?) -> Unit
) : FindListener<Note>() {
    override fun done(remoteData: MutableList<Note>?, ex: BmobException?) {
        // A null result becomes an empty list; ex is never inspected.
        if (remoteData == null) {
            consumer(ArrayList())
        }
        if (remoteData != null) {
            NoteRepository.getNotes().clear()
            NoteRepository.getNotes().addAll(remoteData)
            // Exactly 400 rows means more may exist, so NoteSyncListener appends the next page to
            // this list.
            if (remoteData.size == NoteRepository.PAGE_SIZE) {
                NoteRepository.queryNotesPage(consumer, remoteData)
            } else {
                consumer(remoteData)
            }
        }
    }
}
