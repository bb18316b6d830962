/*
 * Listens for global layout changes on the activity's content root. Whenever the visible window
 * bottom changes, it sets that view's height to the visible bottom if the keyboard appears to
 * cover more than a quarter of the root view, and back to MATCH_PARENT otherwise. assistActivity
 * must run after setContentView, because the constructor takes the first child of
 * android.R.id.content. The instance is kept alive only by the listener it registers.
 */
package com.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏下 adjustResize 无效（Android issue 5497）的处理：
 * 软键盘弹出时把内容区高度缩到可见区域，收起时恢复
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    /**
     * The last visible bottom seen. It starts at 0, so the first layout pass always runs the
     * check.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect rect = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(rect);
        // 状态栏透明，内容从屏幕顶部开始，可用高度为可见区域的底部
        int usableHeightNow = rect.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams params = childOfContent.getLayoutParams();
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // 软键盘弹出
                params.height = usableHeightNow;
            } else {
                // 软键盘收起
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            // Stored only after a change, so the layout pass that requestLayout causes finds no
            // difference and the loop stops.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
