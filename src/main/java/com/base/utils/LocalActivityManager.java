/*
 * Process-wide singleton list of activities, pushed and removed by the activities themselves, in
 * push order. clearActivity finishes every one of them at once. The ArrayList has no
 * synchronization, so all calls must come from one thread.
 */
package com.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内 Activity 栈
 */
public class LocalActivityManager {

    private final List<Activity> activityList = new ArrayList<>();

    public static LocalActivityManager getInstance() {
        return LocalActivityManagerHolder.instance;
    }

    private LocalActivityManager() {
    }

    public void pushActivity(Activity activity) {
        // Duplicates are allowed, and each remove takes out one occurrence.
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有 Activity
     */
    public void clearActivity() {
        // 先复制再关闭，onDestroy 中的 removeActivity 不影响遍历
        List<Activity> list = new ArrayList<>(activityList);
        // Cleared before finishing, so the count reads 0 at once and later removes find nothing to
        // take out.
        activityList.clear();
        for (Activity activity : list) {
            // Activities that are already finishing are skipped, so finish isn't called twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public int getActivityCount() {
        return activityList.size();
    }

    public Activity getActivityByIndex(int index) {
        // Index 0 is the oldest push; an out-of-range index throws IndexOutOfBoundsException.
        return activityList.get(index);
    }

    private static class LocalActivityManagerHolder {
        private static final LocalActivityManager instance = new LocalActivityManager();
    }
}
