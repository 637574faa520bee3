/*
 * Configures an iFlytek RecognizerDialog for cloud dictation with a fixed set of parameters,
 * registers the caller's listener and shows the dialog. Every parameter is set before setListener
 * and show are called, so the dialog opens with this configuration already in place. The caller
 * creates the dialog and keeps ownership of it.
 */
package app.account

import com.iflytek.cloud.ui.RecognizerDialog
import com.iflytek.cloud.ui.RecognizerDialogListener

object SpeechDialogHelper {

    fun showSpeechDialog(dialog: RecognizerDialog, listener: RecognizerDialogListener) {
        // 设置引擎类型
        dialog.setParameter("engine_type", "cloud")
        // 设置结果返回格式
        dialog.setParameter("result_type", "json")
        // 设置语法
        dialog.setParameter("cloud_grammar", null)
        // 设置语义场景
        dialog.setParameter("subject", null)
        // 设置返回结果语言
        dialog.setParameter("language", "zh_cn")
        // 设置语言区域
        dialog.setParameter("accent", "mandarin")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        dialog.setParameter("vad_bos", "4000")
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        dialog.setParameter("vad_eos", "1000")
        // 设置标点符号
        dialog.setParameter("asr_ptt", "1")
        // 隐藏语音提示
        dialog.setParameter("view_tips_plain", "false")
        // 设置回调接口
        dialog.setListener(listener)
        // 显示听写对话框
        dialog.show()
    }
}
