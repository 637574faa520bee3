/*
 * Keeps the note categories as one JSON array in MMKV under the "category" key, with a copy in
 * memory. queryData loads that array, or on first use seeds it with the eight built-in categories
 * and writes them. Both setData overloads replace the list and persist it. After any load or set,
 * defaultCategory and the cached list are the same list object.
 */
package com.lantetia.notepad.manager

import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantetia.notepad.data.Category
import com.tencent.mmkv.MMKV

object CategoryManager {
    private val mmkv: MMKV = MMKV.defaultMMKV()!!
    private val gson = Gson()
    /**
     * Seed list for when nothing is stored yet; each load or set replaces it, so it does not stay
     * equal to these eight entries.
     */
    var defaultCategory: MutableList<Category> = mutableListOf(
        Category("日常", Color.parseColor("#FFDC7D")),
        Category("旅游", Color.parseColor("#BDE3FE")),
        Category("交通", Color.parseColor("#EECEFF")),
        Category("医疗", Color.parseColor("#BDFEC5")),
        Category("购物", Color.parseColor("#D6D3FF")),
        Category("娱乐", Color.parseColor("#BDFEFA")),
        Category("学习", Color.parseColor("#BDFFAE")),
        Category("其它", Color.parseColor("#FFECD6"))
    )
    private var listdata: MutableList<Category> = mutableListOf()
    fun queryData(): MutableList<Category> {
        if (mmkv.containsKey("category")) {
            val content = mmkv.decodeString("category")
            listdata = gson.fromJson(content, object : TypeToken<List<Category>>() {}.type)
            defaultCategory = listdata
        } else {
            listdata = defaultCategory
            mmkv.encode("category", gson.toJson(listdata))
        }
        if (listdata.isEmpty()) {
            listdata = defaultCategory
        }
        return listdata
    }

    fun setData(content: String) {
        listdata = gson.fromJson(content, object : TypeToken<List<Category>>() {}.type)
        defaultCategory = listdata
        mmkv.encode("category", gson.toJson(listdata))
    }

    fun setData(data: MutableList<Category>): Boolean {
        listdata = data
        defaultCategory = listdata
        // Returns whether MMKV accepted the write.
        return mmkv.encode("category", gson.toJson(listdata))
    }
}
