/*
 * Sets up process-wide services once in onCreate: a static self-reference, an activity tracker,
 * toasts, MMKV storage, an analytics pre-init, share file providers and finally a crash handler.
 * The third-party SDKs in initSdks start only when the stored "privacy" flag is true. onCreate
 * must initialize MMKV and assign mmkv before calling initSdks.
 */
package com.lantetia.notepad.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.Gravity
import androidx.multidex.MultiDex
import cat.ereza.customactivityoncrash.config.CaocConfig
import cn.bmob.v3.Bmob
import com.hjq.toast.ToastUtils
import com.iflytek.cloud.SpeechUtility
import com.lantetia.notepad.R
import com.lantetia.notepad.ui.StartActivity
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.yuruiyin.richeditor.utils.RichEditorGlobalHelper
import app.base.ActivityTracker
import kotlin.properties.Delegates

class App : Application() {

    companion object {

        /**
         * Delegates.notNull makes getApp() throw IllegalStateException if it is read before
         * onCreate assigns it.
         */
        private var instance: App by Delegates.notNull()

        fun getApp(): App = instance
        lateinit var mmkv: MMKV
    }

    private var activityTracker: ActivityTracker? = null

    private fun initCrashHandler() {
        CaocConfig.Builder.create()
            .minTimeBetweenCrashesMs(2000)
            .restartActivity(StartActivity::class.java)
            .errorActivity(DefaultErrorActivity::class.java)
            .apply()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    fun getCurrentActivity(): Activity? = activityTracker?.currentActivity()

    fun initSdks() {
        // A missing "privacy" key decodes as false, so none of these SDKs start until that flag is
        // stored as true.
        if (mmkv.decodeBool("privacy", false)) {
            UMConfigure.init(this, getString(R.string.umeng_key), getString(R.string.umeng_channel), UMConfigure.DEVICE_TYPE_PHONE, "")
            PlatformConfig.setWeixin(getString(R.string.wx_app_id), getString(R.string.wx_app_key))
            PlatformConfig.setQQZone(getString(R.string.qq_app_id), getString(R.string.qq_app_key))
            Bmob.initialize(this, getString(R.string.bmob_app_key))
            SpeechUtility.createUtility(this, "appid=" + getString(R.string.speech_app_id))
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        activityTracker = ActivityTracker().also {
            registerActivityLifecycleCallbacks(it)
        }
        ToastUtils.init(this)
        ToastUtils.setGravity(Gravity.BOTTOM, 0, 360)
        MMKV.initialize(this)
        RichEditorGlobalHelper.setIsLogEnable(false)
        UMConfigure.preInit(this, getString(R.string.umeng_key), getString(R.string.umeng_channel))
        PlatformConfig.setWXFileProvider("${packageName}.fileprovider")
        PlatformConfig.setQQFileProvider("${packageName}.fileprovider")
        // Must follow MMKV.initialize and must precede initSdks, which reads this lateinit field
        // and would throw if it were unset.
        mmkv = MMKV.defaultMMKV()
        initSdks()
        initCrashHandler()
    }
}
