/*
 * Update callback for Bmob that ignores both success and any error.
 */
package com.lantetia.notepad.ui.setting

import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener

/**
 * 空实现，用于覆盖数据
 */
class CategoryUpdateListener : UpdateListener() {
    override fun done(e: BmobException?) {

    }
}
