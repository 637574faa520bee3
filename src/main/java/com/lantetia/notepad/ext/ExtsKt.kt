/*
 * Shared helpers for the notepad: a fixed weather list, a default blank note, extra key names and
 * list-change codes, an adapter that turns ObservableList callbacks into one lambda, timestamp
 * formatters and field parsers for the dotted "yyyy.MM.dd.HH.mm" form that format() produces, an
 * intent-resolution check and a UID lookup. The private weathers and note values are built once,
 * when this file's class first loads. getWeathers and getNote then hand back those same instances
 * on every call.
 */
@file:JvmName("ExtsKt")

package com.lantetia.notepad.ext

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.databinding.ObservableList
import cn.bmob.v3.BmobUser
import com.lantetia.notepad.R
import com.lantetia.notepad.app.App
import com.lantetia.notepad.data.Note
import com.lantetia.notepad.data.User
import com.lantetia.notepad.data.Weather
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Built once, and getWeathers returns this same list, so this order is the order every caller
 * sees.
 */
private val weathers = listOf(
    Weather("晴天", R.mipmap.icon_qingtian),
    Weather("暴雪", R.mipmap.icon_baoxue),
    Weather("多云", R.mipmap.icon_duoyun),
    Weather("高温", R.mipmap.icon_gaowen),
    Weather("雷阵雨", R.mipmap.icon_leizhenyu),
    Weather("下雪", R.mipmap.icon_xiaxue),
    Weather("太阳天", R.mipmap.icon_xingyun),
    Weather("阴天", R.mipmap.icon_yintian),
    Weather("雨天", R.mipmap.icon_yutian),
    Weather("阵雨", R.mipmap.icon_zhenyu)
)
/**
 * 官网地址
 */
const val official_url = "http://www.official-site.example/"
/**
 * VIP协议地址
 */
const val vip_url = "http://www.docs-site.example/member.html"
/**
 * 用户协议地址
 */
const val yhxy_url = "http://www.docs-site.example/terms.html"
/**
 * 隐私政策地址
 */
const val yszc_url = "http://www.docs-site.example/privacy.html"

/**
 * 列表变更类型
 */
const val APPEND = 1
const val UPDATE = 2
const val DELETE = 3
const val REFRESH = 4


/**
 * Initialized when this file's class first loads, which is on the first call to any non-const
 * member here, so getUID runs at that moment. The note keeps the UID of whoever was logged in
 * then, or "" if nobody, and a later login does not change it. The colour argument is parsed into
 * an ARGB int.
 */
private val note = Note(getUID(), "", "", false, false, false,
        ""
                    , Color.parseColor("#29CEFE"), "", "", "", "", "", "",
        0, ""
    )

/**
 * KEY
 */
const val category_key = "category"
const val note_key = "note"
const val key_modify = "modify"
const val key_title = "keytitle"
const val key_uid = "keyuid"
const val bottom_index = "bottomIndex"
const val remote_key = "remote"
const val process_key = "process"
const val key_verify = "verify"
const val key_nickname = "nickname"
const val key_usericon = "usericon"
const val key_password = "password"
const val privacy_key = "privacy"
const val key_error_count = "errorCount"
const val key_url = "url"
const val disable_key = "disable"

/**
 * Forwards only insertions and removals to consumer, as (itemCount, positionStart, isRemoval),
 * with the count before the position. For example, a removal reported at positionStart 3 with
 * itemCount 2 calls consumer(2, 3, true).
 */
fun <T> ObservableList<T>.addOnListChangedCallback(consumer: (Int, Int, Boolean) -> Unit) {
    addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onItemRangeInserted(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
            // Notifications that arrive without a sender are dropped.
            sender ?: return
            consumer(itemCount, positionStart, false)
        }

        override fun onItemRangeRemoved(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {
            sender ?: return
            consumer(itemCount, positionStart, true)
        }

        // Whole-list changes, item changes and moves are ignored here, so a consumer that mirrors
        // the list only through inserts and removes will miss them.
        override fun onChanged(sender: ObservableList<T>?) {

        }

        override fun onItemRangeChanged(sender: ObservableList<T>?, positionStart: Int, itemCount: Int) {

        }

        override fun onItemRangeMoved(
            sender: ObservableList<T>?,
            fromPosition: Int,
            toPosition: Int,
            itemCount: Int
        ) {

        }

    })
}


/**
 * 根据固定格式字符串获得公历年份
 * @receiver String
 * @return Int
 */
fun String.year(): Int = split(".")[0].toInt()
/**
 * 根据固定格式字符串获得公历月份
 * @receiver String
 * @return Int
 */
fun String.month(): Int = split(".")[1].toInt()
/**
 * 根据固定格式字符串获得日
 * @receiver String
 * @return Int
 */
fun String.day(): Int = split(".")[2].toInt()
/**
 * 根据固定格式字符串获得时
 * @receiver String
 * @return Int
 */
fun String.hour(): Int = split(".")[3].toInt()
/**
 * 根据固定格式字符串获得分钟
 * @receiver String
 * @return Int
 */
fun String.min(): Int = split(".")[4].toInt()

/**
 * 根据日程的时间戳转换指定格式的日程时间字符串
 * @receiver Long 日程的时间戳
 * @return String example: 2020.04.30.12.32
 */
fun Long.format(): String = SimpleDateFormat("yyyy.MM.dd.HH.mm", Locale.getDefault()).format(Date(this))

/**
 * 根据备忘录的时间戳转换指定格式的时间字符串
 * @receiver Long 备忘录时间戳
 * @return String example:2019-09-17
 */
fun Long.formatSimple(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))

/**
 * 根据备忘录的时间戳转换指定格式的时间字符串
 * @receiver Long 备忘录时间戳
 * @return String example:2019年09月17日
 */
fun Long.formatSpec(): String = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(Date(this))

/**
 * 根据备忘录的时间戳转换指定格式的时间字符串
 * @receiver Long 备忘录时间戳
 * @return String example:2019年09月17日 12:45
 */
fun Long.formatSpecific(): String = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault()).format(Date(this))

/**
 * 当前日期，格式 yyyyMMdd
 */
private fun getDate(): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())

/**
 * 判断是否有应用能打开指定Uri
 */
fun isIntentSafe(activity: Activity, uri: Uri?): Boolean {
    // A null uri still builds a VIEW intent, just with no data, and that intent is queried as is.
    val mapIntent = Intent(Intent.ACTION_VIEW, uri)
    // Flags 0 list every matching activity, not only those that accept the default category.
    val activities =
        activity.packageManager.queryIntentActivities(mapIntent, 0)
    // True when at least one activity can handle the intent.
    return activities.size > 0
}

/**
 * 获取默认的空白备忘录
 * @return Note
 */
fun getNote() = note

/**
 * 获取UID
 * @return String
 */
fun getUID(): String {
    // Null when no User is logged in, or when its objectId is unset.
    val objectId = BmobUser.getCurrentUser(User::class.java)?.objectId
    // Returns "" without touching the stored key_uid, so any previously saved UID stays in mmkv.
    if (objectId == null) return ""
    // Each successful call rewrites the saved UID, which keeps mmkv in step with the current user.
    App.mmkv.encode(key_uid, objectId)
    return objectId
}

/**
 * 获取默认的备忘录天气图片资源与文字集合
 * @return List<Weather>
 */
fun getWeathers() = weathers
