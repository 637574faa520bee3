// Stand-in for Umeng's UMShareAPI: QQ/WeChat sign-in that completes with the account the system
// properties umeng.account.uid / name / iconurl / token / expiration name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            Map<String, String> data = new HashMap<>();
            data.put("uid", System.getProperty("umeng.account.uid", "local-user"));
            data.put("name", System.getProperty("umeng.account.name", "本地用户"));
            data.put("iconurl", System.getProperty("umeng.account.iconurl", ""));
            data.put("accessToken", System.getProperty("umeng.account.token", "local-token"));
            data.put("expiration", System.getProperty("umeng.account.expiration", "7776000"));
            listener.onComplete(platform, 2, data); // 2: the "get profile" action
        });
    }

    /**
     * This does nothing here, while in Umeng this call passes the platform app's returned result
     * to the pending listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
