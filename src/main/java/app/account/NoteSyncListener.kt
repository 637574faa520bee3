package app.account

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import com.lantetia.notepad.data.Note

class NoteSyncListener(
    private val consumer: (List<Note>?) -> Unit,
    private val data: MutableList<Note>?
) : FindListener<Note>() {
    override fun done(remoteData: MutableList<Note>?, ex: BmobException?) {
        // An empty or failed page leaves the cache as it is and hands back the list passed in.
        if (remoteData == null || remoteData.size == 0) {
            consumer(data)
            return
        }
        // Appends to the caller's list in place, then the cache is replaced by that combined list
        // (by this page alone when no list was passed in).
        data?.addAll(remoteData)
        NoteRepository.getNotes().clear()
        NoteRepository.getNotes().addAll(data ?: remoteData)
        consumer(data ?: remoteData)
    }
}
