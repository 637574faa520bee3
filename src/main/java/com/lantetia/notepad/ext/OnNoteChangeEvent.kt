package com.lantetia.notepad.ext

import com.lantetia.notepad.data.Note
import com.yuruiyin.richeditor.model.DraftEditorBlock

/**
 * 笔记变更监听
 * @param operationModel 修改模式
 */
class OnNoteChangeEvent(
    var operationModel: Int = 0,
    var note: Note,
    var oldNote: Note? = null,
    var draftEditorBlockList: MutableList<DraftEditorBlock>? = null
)
