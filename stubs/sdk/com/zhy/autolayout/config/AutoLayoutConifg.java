// Stand-in for the AutoLayout library's config (class name spelt as the callers spell it):
// holds the design width (1080 px) and which screen size the design px are scaled to.
package com.zhy.autolayout.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The design width is fixed at 1080 here and there is no design height, whereas the library reads
 * both from the manifest's meta-data when it is initialised.
 */
public class AutoLayoutConifg {

    /** Width of the design draft, in px. */
    public static final int DESIGN_WIDTH = 1080;

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Scale to the whole display (system bars included) instead of the app's usable area. */
    public void useDeviceSize() {
        useDeviceSize = true;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }
}
