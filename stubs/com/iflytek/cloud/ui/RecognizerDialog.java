// Stand-in for iFlytek's RecognizerDialog: a real dialog; results handed to deliver() reach the listener.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog extends Dialog {
    private final Map<String, String> params = new HashMap<>();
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
        params.put(key, value);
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

    /** Hands a recognition error to the listener and closes the dialog. */
    public void deliverError(SpeechError error) {
        listener.onError(error);
        dismiss();
    }
}
