/*
 * Logs a user in with a QQ or WeChat social account and then into Bmob, and sets up the account
 * profile on first use. fetchPlatformInfo asks the UMeng share API for the platform profile.
 * AuthListener maps the result to a platform string and passes the token fields to bmobLogin. Its
 * UserLoginListener either loads the stored categories or fills any empty nickname, icon or
 * category field and saves the user, and UserUpdateListener then records the platform in MMKV.
 * Cancellation, errors and a failed Bmob login call failed, while a null profile map calls neither
 * callback.
 */
package app.account

import android.app.Activity
import android.graphics.Color
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.LogInListener
import cn.bmob.v3.listener.UpdateListener
import com.google.gson.Gson
import com.hjq.toast.ToastUtils
import com.lantetia.notepad.data.Category
import com.lantetia.notepad.data.User
import com.lantetia.notepad.manager.CategoryManager
import com.tencent.mmkv.MMKV
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject

object LoginHelper {

    /**
     * Default category set, written as the category field of a user whose account has none. Names
     * and colours are fixed, and the list itself is public and mutable.
     */
    val categories: MutableList<Category> = mutableListOf(
        Category("日常", Color.parseColor("#FFDC7D")),
        Category("旅游", Color.parseColor("#BDE3FE")),
        Category("交通", Color.parseColor("#EECEFF")),
        Category("医疗", Color.parseColor("#BDFEC5")),
        Category("购物", Color.parseColor("#D6D3FF")),
        Category("娱乐", Color.parseColor("#BDFEFA")),
        Category("学习", Color.parseColor("#BDFFAE")),
        Category("其它", Color.parseColor("#FFECD6"))
    )

    private val gson = Gson()
    /**
     * Platform string of the latest completed authorization. It starts as "qq", is overwritten in
     * onComplete and is passed to Bmob as the third-party auth type.
     */
    private var platform = "qq"

    fun fetchPlatformInfo(
        context: Activity,
        shareMedia: SHARE_MEDIA,
        success: () -> Unit,
        failed: () -> Unit
    ) {
        // The result arrives later on AuthListener, which carries the requested platform and both
        // callbacks.
        UMShareAPI.get(context).getPlatformInfo(
            context,
            shareMedia,
            AuthListener(
                shareMedia,
                context,
                success,
                failed
            )
        )
    }

    class AuthListener(
        private val shareMedia: SHARE_MEDIA,
        private val activity: Activity,
        private val success: () -> Unit,
        private val failed: () -> Unit
    ) : UMAuthListener {

        /**
         * Cancelling and errors are both reported to the caller as the same failure callback.
         */
        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            failed()
        }

        override fun onComplete(
            platform: SHARE_MEDIA?,
            action: Int,
            data: MutableMap<String, String>?
        ) {
            if (data == null) return
            // The platform comes from the requested shareMedia, not from the callback's platform
            // argument. QQ maps to "qq" and every other value maps to "weixin".
            LoginHelper.platform = when (shareMedia) {
                SHARE_MEDIA.QQ -> {
                    "qq"
                }

                else -> {
                    "weixin"
                }
            }
            // Profile fields are read by key, and a missing key yields null, which is forwarded
            // into the Bmob auth data unchanged.
            bmobLogin(
                activity,
                data["name"],
                data["iconurl"],
                LoginHelper.platform,
                data["accessToken"],
                data["expiration"],
                data["uid"],
                success,
                failed
            )
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, e: Throwable?) {
            failed()
        }

        override fun onStart(platform: SHARE_MEDIA?) {
        }
    }

    private fun bmobLogin(
        context: Activity,
        name: String?,
        icon: String?,
        snsType: String?,
        accessToken: String?,
        expiresIn: String?,
        userId: String?,
        success: () -> Unit,
        failed: () -> Unit
    ) {
        // Bmob signs in with the third-party auth data and reports the outcome on
        // UserLoginListener.
        BmobUser.loginWithAuthData(
            BmobUser.BmobThirdUserAuth(snsType, accessToken, expiresIn, userId),
            UserLoginListener(success, name, icon, snsType, failed)
        )
    }

    class UserLoginListener(
        private val success: () -> Unit,
        private val name: String?,
        private val icon: String?,
        private val snsType: String?,
        private val failed: () -> Unit
    ) : LogInListener<JSONObject>() {

        override fun done(user: JSONObject?, e: BmobException?) {
            if (e == null) {
                BmobUser.getCurrentUser(User::class.java).apply {
                    // A user counts as set up only when nickname, icon and category are all
                    // non-empty. In that case the saved category JSON goes straight to
                    // CategoryManager and no update is sent.
                    if (this.nickname.isNotEmpty() && this.usericon.isNotEmpty() && this.category.isNotEmpty()) {
                        //如果当前账号已有数据，则直接将数据赋值
                        CategoryManager.setData(category)
                        success()
                    } else {
                        // Otherwise only the empty fields are filled, so an existing nickname or
                        // icon is kept. Name and icon come from the social profile and must be
                        // non-null here.
                        if (this.nickname.isEmpty()) {
                            this.nickname = this@UserLoginListener.name!!
                        }
                        if (this.usericon.isEmpty()) {
                            this.usericon = this@UserLoginListener.icon!!
                        }
                        if (this.category.isEmpty()) {
                            // The defaults are stored as a JSON string, the same field the first
                            // branch hands to CategoryManager.setData.
                            this.category = gson.toJson(categories)
                        }
                        this.update(
                            UserUpdateListener(
                                this@UserLoginListener.snsType,
                                this@UserLoginListener.success
                            )
                        )
                    }
                }
            } else {
                ToastUtils.show("登录失败")
                failed()
            }
        }

        class UserUpdateListener(
            private val snsType: String?,
            private val success: () -> Unit
        ) : UpdateListener() {
            override fun done(e: BmobException?) {
                // Stores the platform under "snsType" in the default MMKV store and then reports
                // success. The update's exception is not inspected, so success runs whether or not
                // the save worked.
                MMKV.defaultMMKV()?.encode("snsType", snsType)
                success()
            }
        }
    }
}
