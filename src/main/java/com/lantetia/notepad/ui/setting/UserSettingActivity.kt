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
import d.a.a.b_2
import app.account.AccountManager
import java.io.File

open class UserSettingActivity :
    BaseActivity<ActivityUserSettingBinding>(ActivityUserSettingBinding::inflate) {
    override fun initialization() {
        val user = BmobUser.getCurrentUser(User::class.java)
        b_2.H(this).i(user?.usericon).w0(R.mipmap.icon_wdl).k1(binding.avatarImage)
        binding.name.text = user?.nickname
        binding.avatar.setOnClickListener {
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
                        val path = result[0]?.compressPath
                        if (path.isNullOrEmpty()) return

                        // 显示本地头像地址
                        b_2.H(this@UserSettingActivity).i(path).k1(binding.avatarImage)

                        val bmobFile = BmobFile(File(path))
                        bmobFile.upload(object : UploadFileListener() {
                            override fun done(p0: BmobException?) {
                                if (p0 == null) {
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
            d.i.b.b_2.b_3(this).x("请输入新的昵称", "") { nickname ->
                if (nickname.isNullOrEmpty() or nickname.isNullOrBlank()) {
                    ToastUtils.show("昵称不能为空")
                    return@x
                }
                binding.name.text = nickname
                user?.nickname = nickname
                saveUser(user)
            }.show()
        }
        // 退出登录
        binding.exitLogin.setOnClickListener { AccountManager.instance.confirmLogout(this) }
        //注销帐号
        binding.cancellation.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.cancellation.setOnClickListener { AccountManager.instance.confirmCancelAccount(this) }
    }

    private fun saveUser(user: User?) =
        user?.update(object : UpdateListener() {
            override fun done(p0: BmobException?) {
                if (p0 == null) ToastUtils.show("更新成功")
            }
        })
}
