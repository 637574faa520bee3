// Stand-in for iFlytek's RecognizerResult: one recognition result as a JSON string (sn, ls, ws/cw/w).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
