/*
 * Keeps one CustomPopWindow per BaseFrameActivity in a static map and routes build, show, dismiss
 * and cancel calls to the window of the given activity. build creates the window on first use and
 * reuses it afterwards. The show methods fetch the stored window without creating one, so build
 * must come first for that activity. cancel dismisses the window and removes its entry, so the
 * next build starts a fresh window. Reads and creation take the helper's own lock.
 */
package com.base.utils;

import android.view.View;

import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnPopButtonClickListener;
import com.base.view.CustomPopWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * PopWindow管理类
 */
public class PopWindowHelper {

    /**
     * Entries stay until cancel is called for their activity, and the map keeps that activity
     * referenced until then.
     */
    private static final Map<BaseFrameActivity, CustomPopWindow> popMap = new HashMap<>();

    public static PopWindowHelper getInstance() {
        return PopWindowHelperHolder.instance;
    }

    private PopWindowHelper() {
    }

    private CustomPopWindow getPopWindow(BaseFrameActivity activity) {
        synchronized (this) {
            return popMap.get(activity);
        }
    }

    private CustomPopWindow createPopWindow(BaseFrameActivity activity) {
        // An existing window for the activity is returned as is, so repeated build calls rebuild
        // the same window object.
        CustomPopWindow pop = getPopWindow(activity);
        synchronized (this) {
            if (pop == null) {
                pop = new CustomPopWindow();
                popMap.put(activity, pop);
            }
            return pop;
        }
    }

    public void build(BaseFrameActivity activity, View contentView, boolean touchable) {
        build(activity, contentView, touchable, false, null);
    }

    public void build(BaseFrameActivity activity, View contentView, boolean touchable, boolean isNeedSelectView, String title) {
        CustomPopWindow pop = createPopWindow(activity);
        // This sets the window's content, touchability and optional select view and title; a later
        // show displays it.
        pop.build(activity, contentView, touchable, isNeedSelectView, title);
    }

    public void show(BaseFrameActivity activity, int gravity) {
        // With no parent given, the activity's content view is the parent for the window.
        show(activity, activity.getContentView(), gravity);
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity) {
        // The x and y offsets default to 0.
        show(activity, parentView, gravity, 0, 0);
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity, int x, int y) {
        show(activity, parentView, gravity, x, y, null);
    }

    public void show(BaseFrameActivity activity, int gravity, OnPopButtonClickListener onPopButtonClickListener) {
        show(activity, activity.getContentView(), gravity, onPopButtonClickListener);
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity, OnPopButtonClickListener onPopButtonClickListener) {
        show(activity, parentView, gravity, 0, 0, onPopButtonClickListener);
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity, int x, int y, OnPopButtonClickListener onPopButtonClickListener) {
        CustomPopWindow pop = getPopWindow(activity);
        // The window must already have been built for this activity, because show does not create
        // one.
        pop.show(activity, parentView, gravity, x, y, onPopButtonClickListener);
    }

    public void showAsDropDown(BaseFrameActivity activity, View anchor) {
        CustomPopWindow pop = getPopWindow(activity);
        pop.showAsDropDown(activity, anchor);
    }

    public void dismiss(BaseFrameActivity activity) {
        CustomPopWindow pop = getPopWindow(activity);
        // Only a window that exists and is showing is dismissed; otherwise nothing happens.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    public void cancel(BaseFrameActivity activity) {
        CustomPopWindow pop = getPopWindow(activity);
        if (pop != null) {
            //先关闭
            dismiss(activity);
            //再从队列中删除
            if (popMap != null) {
                // Removing the entry lets the next build create a new window and releases the
                // map's reference to the activity.
                popMap.remove(activity);
            }
        }
    }

    private static class PopWindowHelperHolder {
        private static final PopWindowHelper instance = new PopWindowHelper();
    }
}
