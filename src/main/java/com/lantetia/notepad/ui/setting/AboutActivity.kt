/*
 * An about screen that wires up its rows. Two rows open WebViewActivity with a page address and a
 * title. One row opens an external chat link and shows a toast when no app can handle it. One row
 * shows the installed version name, and tapping the version area shows a fixed toast.
 */
package com.lantetia.notepad.ui.setting

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.hjq.toast.ToastUtils
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.databinding.ActivityAboutBinding

/**
 * 关于页面
 */
class AboutActivity : BaseActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {

    /**
     * Reads versionName from the PackageManager entry for this app's own package. If the lookup
     * fails, it returns an empty string, so the version row shows blank instead of crashing.
     */
    private fun getVersionName(): String {
        val packageManager: PackageManager = packageManager
        return try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }

    override fun initialization() {
        binding.firstText.setOnClickListener {
            val intent = Intent(this@AboutActivity, WebViewActivity::class.java)
            // The page address goes under the extra key "url" and the title under "keytitle".
            intent.putExtra("url", "http://www.notepad-docs.example/privacy.html")
            intent.putExtra("keytitle", "隐私政策")
            this@AboutActivity.startActivity(intent)
        }
        binding.secondText.setOnClickListener {
            val intent = Intent(this@AboutActivity, WebViewActivity::class.java)
            intent.putExtra("url", "http://www.notepad-docs.example/terms.html")
            intent.putExtra("keytitle", "用户协议")
            this@AboutActivity.startActivity(intent)
        }
        binding.thirdText.setOnClickListener {
            // startActivity throws when no installed app handles this URI scheme. The broad catch
            // turns that into a toast.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345678&version=1")
                    )
                )
            } catch (e: Exception) {
                ToastUtils.show("没有安装QQ")
            }
        }
        binding.fourthText.text = getVersionName()
        // No version check is made here; the toast text is fixed.
        binding.flVersion.setOnClickListener { ToastUtils.show("已是最新版本") }


    }
}
