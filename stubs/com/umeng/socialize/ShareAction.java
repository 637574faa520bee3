// Stand-in for Umeng's ShareAction: builds a share, hands it to the platform's app (QQ or WeChat)
// as a send intent, and reports it done to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .setPackage(platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm")
                        .putExtra(Intent.EXTRA_TEXT, media instanceof UMWeb ? media.toString() : text));
            } catch (ActivityNotFoundException e) { // the platform's app is not installed
                if (callback != null) callback.onError(platform, e);
                return;
            }
            // Both onStart and onResult are called right after the app opens, whether or not the
            // user sends. Umeng reports the outcome the platform's app returns.
            if (callback == null) return;
            callback.onStart(platform);
            callback.onResult(platform);
        });
    }
}
