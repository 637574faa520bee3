// Stands in for com.yuruiyin.richeditor.model.StyleBtnVm (rich editor library, not served): a style button
// (type "bold", "italic", "color" or "big_size"), its icon view and the icons for off and on.
package com.yuruiyin.richeditor.model;

import android.view.View;
import android.widget.ImageView;

public class StyleBtnVm {
    private String type;
    private ImageView ivIcon;
    private int iconNormalResId;
    private int iconLightResId;
    private View clickedView;

    public String getType() { return type; }
    public ImageView getIvIcon() { return ivIcon; }
    public int getIconNormalResId() { return iconNormalResId; }
    public int getIconLightResId() { return iconLightResId; }
    public View getClickedView() { return clickedView; }

    public static class Builder {
        private final StyleBtnVm vm = new StyleBtnVm();

        public Builder setType(String type) { vm.type = type; return this; }
        public Builder setIvIcon(ImageView ivIcon) { vm.ivIcon = ivIcon; return this; }
        public Builder setIconNormalResId(int resId) { vm.iconNormalResId = resId; return this; }
        public Builder setIconLightResId(int resId) { vm.iconLightResId = resId; return this; }
        public Builder setClickedView(View view) { vm.clickedView = view; return this; }
        public StyleBtnVm build() { return vm; }
    }
}
