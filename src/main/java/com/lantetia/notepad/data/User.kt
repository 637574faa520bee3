/*
 * A user record on the Bmob user base class that adds profile, sync and VIP fields, all defaulting
 * to empty strings or false.
 */
package com.lantetia.notepad.data

import cn.bmob.v3.BmobUser

data class User(
    var nickname: String = "",
    var usericon: String = "",
    var isSynchronous: Boolean = false,
    var isVip: Boolean = false,
    var category: String = "",
    var vipStartTime: String = "",
    var vipEndTime: String = "",
    var serverTime: String = ""
) : BmobUser()
