/*
 * Models a note as a BmobObject so it can be stored through the Bmob SDK, and every property has a
 * default, so a Note can be built from any subset of arguments.
 */
package com.lantetia.notepad.data

import android.graphics.Color

import cn.bmob.v3.BmobObject

import com.lantetia.notepad.ext.getUID

data class Note(
    //笔记属性
    var UID  : String   = getUID(),
    val ID : String     = "",
    var objID : String  = "",
    var isTop : Boolean = false,
    var isCategoryTop : Boolean = false,
    var isSynchronized : Boolean = false,
    //笔记标签
    var label : String      = "",
    var labelColor : Int     = Color.parseColor("#29CEFE"),
    //笔记标题
    var title : String      = "",
    //笔记预览文本
    var previewContent : String   = "",
    var previewLocalPath : String = "",
    var previewRemotePath : String = "",
    //笔记时间
    var time : String = "",
    //相关天气
    var weather : String  = "",
    var weatherIndex : Int = 0,
    //笔记内容
    var content : String = "",
) : BmobObject()
