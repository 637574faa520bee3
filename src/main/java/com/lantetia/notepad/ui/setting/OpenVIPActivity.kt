/*
 * Lets the signed-in user buy or renew a VIP membership through WeChatPay by choosing one of three
 * OrderBean plans. Cards s1 to s3 set selectedOrder, and s4 starts payment for that plan. The pay
 * callback writes new start and end times onto the current User and saves them through saveVip.
 * The isVip flag is set from the user at startup and again after a successful save, and it decides
 * whether the new end time extends the stored vipEndTime or counts from the callback's value.
 */
package com.lantetia.notepad.ui.setting

import android.content.Intent
import android.os.Handler
import android.os.Looper
import cn.bmob.v3.BmobUser
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.UpdateListener
import com.hjq.toast.ToastUtils
import com.lantetia.notepad.R
import com.lantetia.notepad.base.BaseActivity
import com.lantetia.notepad.data.OrderBean
import com.lantetia.notepad.data.User
import com.lantetia.notepad.databinding.ActivityOpenVipBinding
import com.lantetia.notepad.ext.formatSpec
import com.lantetia.notepad.ext.putExtras
import com.lxj.xpopup.XPopup
import app.account.WeChatPay

class OpenVIPActivity :
    BaseActivity<ActivityOpenVipBinding>(ActivityOpenVipBinding::inflate) {
    /**
     * Read from the "isClose" extra; when true, a successful save finishes the activity instead of
     * refreshing its labels.
     */
    private var closeOnFinish = false

    private var isVip = false
    private val yearOrder = OrderBean("开通VIP年度会员", "2890", 366)
    private val quarterOrder = OrderBean("开通VIP季度会员", "1890", 122)
    private val monthOrder = OrderBean("开通VIP月度会员", "890", 31)
    /**
     * Starts as the yearly plan, so paying without tapping a card buys yearOrder.
     */
    private var selectedOrder = yearOrder

    override fun initialization() {
        closeOnFinish = intent.getBooleanExtra("isClose",false)
        val loadingPopup = XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asLoading("正在查询支付结果")

        // The payment callback closes the loading popup by posting a message here, which runs on
        // the main thread's message queue.
        val handler = Handler(Looper.getMainLooper()) {
            loadingPopup.dismiss()
            return@Handler true
        }
        // With no signed-in user the method returns here, so none of the click listeners below are
        // set.
        val user = BmobUser.getCurrentUser(User::class.java) ?: return

        // 显示vip到期时间
        if(user.isVip){
            isVip = true
            yearOrder.desc = "续费VIP年度会员"
            quarterOrder.desc = "续费VIP季度会员"
            monthOrder.desc = "续费VIP月度会员"
            refreshVipStatus(this,user)
        }else{
            // A non-empty vipEndTime on a non-VIP user means an earlier membership has lapsed, so
            // the text invites the user to renew.
            if(user.vipEndTime.isNotEmpty()){
                binding.desc1.text = "VIP会员已到期,开通可续享会员权益"
            }
        }

        binding.s1.setOnClickListener { selectPlan(1) }
        binding.s2.setOnClickListener { selectPlan(2) }
        binding.s3.setOnClickListener { selectPlan(3) }
        binding.s4.setOnClickListener {
            // The trailing lambda shows the loading popup. The first lambda receives a Long,
            // dismisses that popup and, unless the value is zero, writes the new membership times.
            WeChatPay.pay(this,selectedOrder, {
                handler.sendEmptyMessage(0)
                if (it == 0L) return@pay
                val baseTime = 86400000 * selectedOrder.days
                val certificateTime =
                    if(isVip)user.vipEndTime.toLong() + baseTime
                    else it + baseTime
                user.isVip = true
                user.serverTime = it.toString()
                user.vipStartTime = it.toString()
                user.vipEndTime = certificateTime.toString()
                saveVip(user)
            }) {
                loadingPopup.show()
            }
        }
        binding.s5.setOnClickListener {
            startActivity(
                Intent(this, WebViewActivity::class.java).putExtras(
                    "url" to "http://www.vip-terms.example/agreement.html",
                    "keytitle" to "会员服务协议"
                )
            )
        }
    }

    /**
     * Resets all three cards to shape_7, then highlights the chosen one with shape_8. A type other
     * than 1 to 3 leaves no card highlighted and selectedOrder unchanged.
     */
    fun selectPlan(type: Int) {
        binding.s1.setBackgroundResource(R.drawable.shape_7)
        binding.s2.setBackgroundResource(R.drawable.shape_7)
        binding.s3.setBackgroundResource(R.drawable.shape_7)
        when (type) {
            1 -> {
                binding.s1.setBackgroundResource(R.drawable.shape_8)
                selectedOrder = yearOrder
            }

            2 -> {
                binding.s2.setBackgroundResource(R.drawable.shape_8)
                selectedOrder = quarterOrder
            }

            3 -> {
                binding.s3.setBackgroundResource(R.drawable.shape_8)
                selectedOrder = monthOrder
            }
        }
    }

    // 刷新会员状态
    private fun refreshVipStatus(activity:OpenVIPActivity,user: User){
        activity.binding.desc1.text = "VIP到期时间：${user.vipEndTime.toLong().formatSpec()}"
        activity.binding.desc2.text = "续费前阅读"
        activity.binding.s4.text = "立即续费"
    }

    private fun saveVip(user: User) {
        // Only the success case is handled. The toast wording uses isVip from before this save,
        // and isVip then becomes true so any further purchase counts as a renewal.
        user.update(object : UpdateListener() {
            override fun done(p0: BmobException?) {
                if (p0 == null) {
                    val certificateTime = user.vipEndTime.toLong().formatSpec()

                    if(isVip)ToastUtils.show("您已成功续费VIP会员，到期时间：$certificateTime")
                    else ToastUtils.show("您已成功开通VIP会员，到期时间：$certificateTime")
                    isVip = true

                    if(closeOnFinish) finish()
                    else refreshVipStatus(this@OpenVIPActivity,user)
                }
            }

        })
    }
}
