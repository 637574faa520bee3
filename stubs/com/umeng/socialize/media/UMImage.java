// Stand-in for Umeng's UMImage: an image to share, from a resource or a file, with a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import java.io.File;

public class UMImage {
    public enum CompressStyle { QUALITY }

    private final Object source;
    private UMImage thumb;
    private CompressStyle compressStyle;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public CompressStyle getCompressStyle() {
        return compressStyle;
    }

    public void setCompressStyle(CompressStyle compressStyle) {
        this.compressStyle = compressStyle;
    }
}
