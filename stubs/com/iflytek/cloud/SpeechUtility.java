// Stand-in for iFlytek's SpeechUtility: registers the app with the (absent) speech service; a plain stand-in.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
