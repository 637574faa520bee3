// Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView: the popup is this view, shown inside a real Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    // Set by XPopup.Builder before the popup is shown.
    public boolean dismissOnBackPressed = true, dismissOnTouchOutside = true;
    protected int gravity = Gravity.CENTER, windowWidth = LayoutParams.WRAP_CONTENT, windowHeight = LayoutParams.WRAP_CONTENT;
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            window.setLayout(windowWidth, windowHeight);
        }
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.show();
        // The content is made on the first show, once the subclass is fully constructed.
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
            onCreate();
        }
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Runs after as soon as dismiss() returns, whereas XPopup calls it only once the dismiss
     * animation has finished.
     */
    public void dismissWith(Runnable after) {
        dismiss();
        after.run();
    }
}
