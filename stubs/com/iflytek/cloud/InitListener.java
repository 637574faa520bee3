// Stand-in for iFlytek's InitListener: told the engine's init code (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
