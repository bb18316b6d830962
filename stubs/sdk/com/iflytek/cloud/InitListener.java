// Stand-in for the iFlytek speech SDK's InitListener (0 = the engine is ready).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
