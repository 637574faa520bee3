/*
 * Generic activity base that inflates a ViewBinding through the constructor-supplied inflater,
 * sets it as content, optionally registers with EventBus and then calls the subclass's
 * initialization(). A main-thread Handler lives from onCreate to onDestroy, so post and
 * postDelayed return null afterwards and queued work is discarded. It also reports pause and
 * resume to MobclickAgent, offers date-based key strings and a double-press back helper.
 */
package com.lantetia.notepad.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.lantetia.notepad.app.App
import com.lantetia.notepad.ext.OnNetworkChangeEvent
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity<VB : ViewBinding> constructor(private val bindingInflater: (LayoutInflater) -> VB) : AppCompatActivity() {

    lateinit var binding: VB

    private var mHandler: Handler? = null

    abstract fun initialization()

    private var lastClickTime = 0L

    /**
     * 将dp转换成pixel像素值
     *
     * @param dp dp值
     * @return pixel像素值
     */
    fun dp2px(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // Adds 0.5 before truncating so the result rounds to nearest: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (dp * scale + 0.5f).toInt()
    }

    /**
     * 获取日期
     */
    @SuppressLint("SimpleDateFormat")
    fun todayKey(): String {
        // Formats the current local date with the pattern yyyy.MM.dd; audioKey appends ".audio" to
        // the same string, so both keys change once per day.
        return SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(System.currentTimeMillis()))
    }

    /**
     * 获取日期
     */
    @SuppressLint("SimpleDateFormat")
    fun audioKey(): String {
        return SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date(System.currentTimeMillis())) + ".audio"
    }

    /**
     * 用于发出信号通知
     * Activity销毁后停止
     *
     * @return null when the handler is already released
     */
    open fun post(runnable: () -> Unit): Boolean? = mHandler?.post { runnable() }

    /**
     * 用于发出延时信号通知
     * Activity销毁后停止
     *
     * @return null when the handler is already released
     */
    open fun postDelayed(delayMilli: Long, runnable: () -> Unit): Boolean? = mHandler?.postDelayed({ runnable() }, delayMilli)

    /**
     * 是否开启网络提示，默认开启
     */
    open fun enableNetworkTip(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mHandler = Handler(Looper.getMainLooper())
        // binding must be set before setContentView and before initialization(), which may read
        // it.
        binding = this.bindingInflater.invoke(layoutInflater)
        setContentView(binding.root)
        if (useEventBus()) {
            // Subclasses that enable this inherit the onNetworkChangeEvent subscriber below, so
            // the registered object has at least one @Subscribe method.
            EventBus.getDefault().register(this)
        }
        initialization()
    }

    override fun onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        // Drops every pending post so none runs against a destroyed activity; nulling the handler
        // makes later post calls return null.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        super.onDestroy()
    }

    /**
     * 是否使用 eventBus
     */
    open fun useEventBus(): Boolean {
        return false
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onNetworkChangeEvent(event: OnNetworkChangeEvent) {
    }

    /**
     * Needs two calls within 1000 ms to go back: calls at t=0 and t=600 ms go back, while t=0 then
     * t=1500 ms only restarts the window from 1500.
     */
    fun backPress() {
        if (lastClickTime <= 0L) {
            lastClickTime = System.currentTimeMillis()
        } else {
            val now = System.currentTimeMillis()
            if (now - lastClickTime < 1000L) {
                super.onBackPressed()
            } else {
                lastClickTime = now
            }
        }
    }

    private fun checkNetwork(isConnected: Boolean) {
        if (enableNetworkTip() && isConnected) {
            // The comparison result is currently unused
            App.getApp().getCurrentActivity() == this
        }
    }


    override fun onPause() {
        super.onPause()
        // Kept paired with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
