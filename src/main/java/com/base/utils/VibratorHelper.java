/*
 * Looks up the vibrator service once in init and vibrates for VIBRATE_TIME ms on request. Before
 * init, or on a device without a vibrator, vibrate does nothing.
 */
package com.base.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动
 */
public class VibratorHelper {

    /**
     * 震动时长（毫秒）
     */
    private static final long VIBRATE_TIME = 100;

    private Vibrator vibrator;

    public static VibratorHelper getInstance() {
        return VibratorHelperHolder.instance;
    }

    private VibratorHelper() {
    }

    public void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 短震动一次
     */
    public void vibrate() {
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_TIME);
        }
    }

    private static class VibratorHelperHolder {
        private static final VibratorHelper instance = new VibratorHelper();
    }
}
