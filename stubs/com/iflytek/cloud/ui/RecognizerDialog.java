// Stand-in for iFlytek's RecognizerDialog: a real dialog; results handed to deliver() reach the listener
// (engine parameters are not used).
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;

public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        TextView tips = new TextView(context);
        tips.setText("请开始说话…");
        tips.setGravity(Gravity.CENTER);
        tips.setPadding(48, 48, 48, 48);
        setContentView(tips);
        initListener.onInit(0);
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    /** Hands a recognition result to the listener; the last one ends the session and closes the dialog. */
    public void deliver(RecognizerResult result, boolean isLast) {
        listener.onResult(result, isLast);
        if (isLast) dismiss();
    }
}
