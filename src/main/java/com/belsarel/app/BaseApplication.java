/*
 * Names MainActivity as the screen to launch after a crash. During data setup it runs the base
 * setup first, then starts the map SDK, the speech utility and the IM helper.
 */
package com.belsarel.app;

import com.baidu.mapapi.SDKInitializer;
import com.base.application.BaseFrameApplication;
import com.belsarel.app.activity.MainActivity;
import com.belsarel.app.im.utils.IMHelper;
import com.iflytek.cloud.SpeechUtility;

/**
 * 框架基类
 *
 */
public class BaseApplication extends BaseFrameApplication {
    @Override
    public Class getCrashLauncherActivity() {
        return MainActivity.class;
    }

    @Override
    public void onInitData() {
        super.onInitData();
        SDKInitializer.initialize(this.getApplicationContext());
        // 语音合成
        SpeechUtility.createUtility(instance, "appid=YOUR_IFLYTEK_APP_ID");
        // 环信
        IMHelper.getInstance().init(instance);
    }

    @Override
    public void onInitDataThread() {
        // Adds nothing beyond the base class's threaded setup.
        super.onInitDataThread();
    }
}
