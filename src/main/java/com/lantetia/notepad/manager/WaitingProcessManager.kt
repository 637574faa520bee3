/*
 * Keeps two offline queues in MMKV as JSON: pending note operations under "process" and URL
 * strings under "remote". Every change first reloads its queue through queryData or
 * queryRemoteUrls, edits the in-memory list, then writes the whole list back, so memory matches
 * storage after each call. The remove methods filter by operation kind and ID.
 */
package com.lantetia.notepad.manager

import cn.bmob.v3.BmobUser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantetia.notepad.data.WaitingProcessData
import com.lantetia.notepad.ext.APPEND
import com.lantetia.notepad.ext.DELETE
import com.lantetia.notepad.ext.UPDATE
import com.tencent.mmkv.MMKV

object WaitingProcessManager {

    /**
     * The non-null assertion requires MMKV to be initialized before this object is first used.
     */
    private val mmkv: MMKV = MMKV.defaultMMKV()!!
    private val gson = Gson()

    private var listdata: MutableList<WaitingProcessData> = ArrayList() //上传队列

    private var remoteUrls: MutableList<String> = ArrayList() //删除队列

    fun addData(data: WaitingProcessData) {
        if (!BmobUser.isLogin()) { //没有登录就不需要存本地了
            return
        }
        queryData()
        // This keeps at most one entry per ID and operation kind: adding an UPDATE for ID "a"
        // twice leaves only the second one.
        listdata.removeAll { it.ID == data.ID && it.operationModel == data.operationModel } //先移除旧的数据
        listdata.add(data) //添加最新的数据
        mmkv.encode("process", gson.toJson(listdata))
    }

    fun addRemoteUrls(data: List<String>) {
        queryRemoteUrls()
        remoteUrls.addAll(data)
        // Only the stored copy is deduplicated; the in-memory list keeps repeats until the next
        // queryRemoteUrls reloads it.
        mmkv.encode("remote", gson.toJson(remoteUrls.toSet().toList())) //先转set再转list去重
    }

    fun deleteAllTasks(){
        if (mmkv.containsKey("process"))
            mmkv.removeValueForKey("process")
        if (mmkv.containsKey("remote"))
            mmkv.removeValueForKey("remote")
        // Memory is cleared as well because the query methods reload only when their key exists,
        // and would otherwise return the stale lists.
        listdata.clear()
        remoteUrls.clear()
    }

    fun deleteRemoteUrl(url: String){
        queryRemoteUrls()
        if (remoteUrls.contains(url)) {
            remoteUrls.remove(url)
            mmkv.encode("remote", gson.toJson(remoteUrls))
        }
    }

    fun queryData(): List<WaitingProcessData> {

        if (mmkv.containsKey("process")) {
            val fromJson: MutableList<WaitingProcessData> = gson.fromJson(
                mmkv.decodeString("process"),
                object : TypeToken<List<WaitingProcessData>>() {}.type
            )
            // The list reference is replaced, so a list returned by an earlier call does not see
            // later changes.
            listdata = fromJson
        }
        return listdata
    }

    fun queryRemoteUrls(): List<String> {

        if (mmkv.containsKey("remote")) {
            val fromJson: MutableList<String> = gson.fromJson(
                mmkv.decodeString("remote"),
                object : TypeToken<List<String>>() {}.type
            )
            remoteUrls = fromJson
        }
        return remoteUrls
    }

    fun removeAppendData(ID: String) {
        queryData()
        listdata.removeAll { it.operationModel == APPEND && it.ID == ID }
        mmkv.encode("process", gson.toJson(listdata))
    }

    fun removeDeleteData(ID: String) {
        queryData()
        listdata.removeAll { it.operationModel == DELETE && it.ID == ID}
        mmkv.encode("process", gson.toJson(listdata))
    }

    fun removeDeleteDataAll() {
        queryData()
        // This drops every DELETE entry, whatever its ID.
        listdata.removeAll { it.operationModel == DELETE }
        mmkv.encode("process", gson.toJson(listdata))
    }

    fun removeUpdateData(ID: String) {
        queryData()
        listdata.removeAll { it.operationModel == UPDATE && it.ID == ID }
        mmkv.encode("process", gson.toJson(listdata))
    }
}
