// Stand-in for XPopup's com.lxj.xpopup.interfaces.XPopupImageLoader.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;
import java.io.File;

public interface XPopupImageLoader {
    File getImageFile(Context context, Object uri);

    void loadImage(int position, Object uri, ImageView imageView);
}
