/*
 * Reads display metrics from the system resources, so no Context is needed. It scales design-pixel
 * sizes to screen pixels by one factor, screen width over DESIGN_WIDTH. getAutoWidth and
 * getAutoHeight both go through getAutoSize. autoView applies that scaling to a code-built view's
 * size, margins, padding and text size, and setTitleViewTopPadding grows a title bar by the status
 * bar height.
 */
package com.base.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 屏幕尺寸，以及设计稿尺寸（宽 1080 px）到屏幕像素的换算。
 * 与 AutoLayout 对布局中 px 的换算一致：宽、高都按屏幕宽度比例换算，设计稿中的形状比例不变
 */
public class SizeUtils {

    /**
     * 设计稿宽度 单位 px
     */
    private static final int DESIGN_WIDTH = 1080;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 状态栏高度 单位 px
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, which gives a height of
        // 0.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * 设计稿宽度方向的 px 换算为屏幕 px
     */
    public static int getAutoWidth(int px) {
        return getAutoSize(px);
    }

    /**
     * 设计稿高度方向的 px 换算为屏幕 px
     */
    public static int getAutoHeight(int px) {
        return getAutoSize(px);
    }

    private static int getAutoSize(int px) {
        // The float multiplication avoids integer truncation before rounding. On a 720 px wide
        // screen, 30 design px gives round(30 * 720 / 1080) = 20, and 1 px gives round(0.67) = 1.
        int size = Math.round((float) px * getScreenWidth() / DESIGN_WIDTH);
        // 非 0 的尺寸至少保留 1px，如 2px 的分割线
        if (size == 0 && px != 0) {
            size = px > 0 ? 1 : -1;
        }
        return size;
    }

    /**
     * 代码中创建的 View：按设计稿换算宽高、外边距、内边距和文字大小（均为设计稿 px）
     */
    public static void autoView(View view) {
        // Every value is read from the view and replaced by its scaled form, so sizes must still
        // be in design px when this runs. Calling it twice on one view scales everything twice.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // MATCH_PARENT / WRAP_CONTENT 不换算
            if (params.width > 0) {
                params.width = getAutoWidth(params.width);
            }
            if (params.height > 0) {
                params.height = getAutoHeight(params.height);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.setMargins(getAutoWidth(marginParams.leftMargin), getAutoHeight(marginParams.topMargin),
                        getAutoWidth(marginParams.rightMargin), getAutoHeight(marginParams.bottomMargin));
            }
            // Setting the params again makes the view pick up the changed size and margins.
            view.setLayoutParams(params);
        }
        view.setPadding(getAutoWidth(view.getPaddingLeft()), getAutoHeight(view.getPaddingTop()),
                getAutoWidth(view.getPaddingRight()), getAutoHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is in px and is taken as design px. For example, 45 becomes 30 on a 720
            // px wide screen.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getAutoWidth(Math.round(textView.getTextSize())));
        }
    }

    /**
     * 沉浸式状态栏下的标题栏：顶部留出状态栏高度，总高度 = height + 状态栏高度
     */
    public static void setTitleViewTopPadding(View view, int height) {
        // height is in screen px. The layout params are read and written directly, so the view
        // must already have them.
        int statusBarHeight = getStatusBarHeight();
        view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height + statusBarHeight;
        view.setLayoutParams(params);
    }
}
