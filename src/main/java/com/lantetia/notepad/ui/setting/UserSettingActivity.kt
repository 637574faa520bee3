/*
 * Shows the signed-in user's avatar and nickname and lets the user change both, saving each change
 * on the current Bmob User. A new avatar is picked and cropped with PictureSelector, previewed
 * locally and uploaded as a BmobFile. Its URL is then written to usericon before saveUser runs. A
 * new nickname is written and saved straight away. Logout and account cancellation are handed to
 * AccountManager.
 */
package com.lantetia.notepad.ui.setting

import android.graphics.Paint
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobFile
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import cn.bmob.v3.listener.UploadFileListener
import com.hjq.toast.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.data.User
import com.lantetia.notepad.databinding.ActivityUserSettingBinding
import com.lantetia.notepad.ext.GlideEngine
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import app.account.AccountManager
import java.io.File

open class UserSettingActivity :
    BaseActivity<ActivityUserSettingBinding>(ActivityUserSettingBinding::inflate) {
    override fun initialization() {
        // May be null; every later write uses safe calls, so without a signed-in user changes
        // appear on screen but are never saved.
        val user = BmobUser.getCurrentUser(User::class.java)
        Glide.with(this).load(user?.usericon).placeholder(R.mipmap.icon_wdl).into(binding.avatarImage)
        binding.name.text = user?.nickname
        binding.avatar.setOnClickListener {
            // Set up for a single image, cropped square with free-style cropping allowed, and
            // compressed, so the result carries a compressPath.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isWeChatStyle(true)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(true)
                .isCompress(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: MutableList<LocalMedia?>) {
                        // Uses the compressed copy; if it has no path, nothing is shown or
                        // uploaded.
                        val path = result[0]?.compressPath
                        if (path.isNullOrEmpty()) return

                        // 显示本地头像地址
                        Glide.with(this@UserSettingActivity).load(path).into(binding.avatarImage)

                        val bmobFile = BmobFile(File(path))
                        // usericon changes only after the upload succeeds, because it needs the
                        // URL the upload gives to bmobFile.
                        bmobFile.upload(object : UploadFileListener() {
                            override fun done(e: BmobException?) {
                                if (e == null) {
                                    user?.usericon = bmobFile.fileUrl
                                    saveUser(user)
                                } else ToastUtils.show("上传失败")
                            }
                        })
                    }

                    override fun onCancel() {
                    }
                })
        }
        // 修改昵称
        binding.nameLayout.setOnClickListener {
            XPopup.Builder(this).asInputConfirm("请输入新的昵称", "") { nickname ->
                if (nickname.isNullOrEmpty() or nickname.isNullOrBlank()) {
                    ToastUtils.show("昵称不能为空")
                    return@asInputConfirm
                }
                // The label changes before the save result is known, so it shows the new name even
                // if the update fails.
                binding.name.text = nickname
                user?.nickname = nickname
                saveUser(user)
            }.show()
        }
        // 退出登录
        binding.exitLogin.setOnClickListener { AccountManager.confirmLogout(this) }
        //注销帐号
        binding.cancellation.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.cancellation.setOnClickListener { AccountManager.confirmCancelAccount(this) }
    }

    /**
     * Does nothing for a null user; otherwise it reports whether the update succeeded in a toast.
     */
    private fun saveUser(user: User?) =
        user?.update(object : UpdateListener() {
            override fun done(e: BmobException?) {
                if (e == null) ToastUtils.show("更新成功") else ToastUtils.show("更新失败")
            }
        })
}
