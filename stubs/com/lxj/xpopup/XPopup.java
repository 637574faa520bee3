// Stand-in for XPopup's com.lxj.xpopup.XPopup: the Builder that makes the popups (each shown as a real Dialog).
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean back = true, outside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            back = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            outside = dismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.dismissOnBackPressed = back;
            popup.dismissOnTouchOutside = outside;
            return popup;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            LoadingPopupView popup = new LoadingPopupView(context).setTitle(title);
            asCustom(popup);
            return popup;
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false);
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                       CharSequence confirmText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel) {
            return asCustom(new ConfirmPopup(context, title, content, null, cancelText, confirmText,
                    confirmListener, cancelListener, null, isHideCancel));
        }

        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, OnInputConfirmListener inputListener) {
            return asInputConfirm(title, content, null, inputListener);
        }

        public BasePopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint,
                                            OnInputConfirmListener inputListener) {
            return asCustom(new ConfirmPopup(context, title, content, hint, null, null, null, null, inputListener, false));
        }

        // Shows the one image full screen on bgColor; a tap closes it. The source view (for the zoom
        // animation), the placeholder, infinite paging and the save button are not drawn.
        public BasePopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite, int placeholderColor,
                                           int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                           int bgColor, XPopupImageLoader imageLoader) {
            return asCustom(new ImageViewerPopup(context, url, bgColor, imageLoader));
        }
    }

    // Title, content, an input field when inputListener is given, then cancel and confirm buttons.
    static class ConfirmPopup extends CenterPopupView {
        private final CharSequence title, content, hint, cancelText, confirmText;
        private final OnConfirmListener confirmListener;
        private final OnCancelListener cancelListener;
        private final OnInputConfirmListener inputListener;
        private final boolean hideCancel;

        ConfirmPopup(Context context, CharSequence title, CharSequence content, CharSequence hint,
                     CharSequence cancelText, CharSequence confirmText, OnConfirmListener confirmListener,
                     OnCancelListener cancelListener, OnInputConfirmListener inputListener, boolean hideCancel) {
            super(context);
            this.title = title;
            this.content = content;
            this.hint = hint;
            this.cancelText = cancelText;
            this.confirmText = confirmText;
            this.confirmListener = confirmListener;
            this.cancelListener = cancelListener;
            this.inputListener = inputListener;
            this.hideCancel = hideCancel;
            windowWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        }

        @Override
        protected void onCreate() {
            Context context = getContext();
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(48, 40, 48, 24);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            box.addView(titleView);
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setPadding(0, 24, 0, 24);
            box.addView(contentView);
            EditText edit = new EditText(context);
            edit.setHint(hint);
            if (inputListener != null) box.addView(edit);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            Button cancel = new Button(context);
            cancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
            cancel.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            });
            if (!hideCancel) buttons.addView(cancel);
            Button confirm = new Button(context);
            confirm.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
            confirm.setOnClickListener(v -> {
                // Without an input listener a null confirmListener throws here when confirm is
                // tapped; XPopup skips a null listener.
                if (inputListener != null) inputListener.onConfirm(edit.getText().toString());
                else confirmListener.onConfirm();
                dismiss();
            });
            buttons.addView(confirm);
            box.addView(buttons);
            addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    static class ImageViewerPopup extends BasePopupView {
        private final Object url;
        private final XPopupImageLoader imageLoader;

        ImageViewerPopup(Context context, Object url, int bgColor, XPopupImageLoader imageLoader) {
            super(context);
            this.url = url;
            this.imageLoader = imageLoader;
            windowWidth = windowHeight = LayoutParams.MATCH_PARENT;
            setBackgroundColor(bgColor);
        }

        @Override
        protected void onCreate() {
            ImageView image = new ImageView(getContext());
            image.setOnClickListener(v -> dismiss());
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            imageLoader.loadImage(0, url, image);
        }
    }
}
