// Stand-in for Umeng's UMImage: an image to share. Only a link's text is shared (ShareAction), so it keeps
// nothing but its compress style.
package com.umeng.socialize.media;

import android.content.Context;
import java.io.File;

public class UMImage {
    public enum CompressStyle { QUALITY }

    private CompressStyle compressStyle;

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, File file) {
    }

    public void setThumb(UMImage thumb) {
    }

    public CompressStyle getCompressStyle() {
        return compressStyle;
    }

    public void setCompressStyle(CompressStyle compressStyle) {
        this.compressStyle = compressStyle;
    }
}
