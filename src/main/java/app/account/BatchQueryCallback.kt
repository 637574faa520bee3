/*
 * Handles the result of the batch note delete sent by NoteSync.syncAll. On success it clears every
 * queued delete in WaitingProcessManager. Then, whether or not the batch succeeded, it re-sends
 * each queued update whose note is still stored locally, with its images, passing consumer along.
 */
package app.account

import android.content.Context
import cn.bmob.v3.datatype.BatchResult
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListListener
import com.google.gson.reflect.TypeToken
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.manager.WaitingProcessManager
import com.yuruiyin.richeditor.model.DraftEditorBlock

class BatchQueryCallback(
    val localIds: List<String>,
    val toUpdateIds: List<String>,
    val localData: List<Note>,
    val context: Context,
    val consumer: () -> Unit,
) : QueryListListener<BatchResult>() {
    override fun done(o: MutableList<BatchResult>?, e: BmobException?) {
        if (e == null) {
            // On error the deletes stay queued, and the next syncAll reads them again.
            WaitingProcessManager.removeDeleteDataAll()
        }
        // Updates are replayed by ID. An ID queued for update that is no longer in the local data
        // is skipped.
        localIds.intersect(toUpdateIds).forEach {
            val noteForUpdate = localData.firstOrNull { note ->
                note.ID == it
            }
            noteForUpdate?.also { note ->
                val draftEditorBlockList =
                    NoteSync.getGson().fromJson<List<DraftEditorBlock>>(
                        note.content,
                        object : TypeToken<List<DraftEditorBlock>>() {}.type
                    )
                NoteSync.updateNoteWithImages(context, note, draftEditorBlockList, consumer)
            }
        }
    }
}
