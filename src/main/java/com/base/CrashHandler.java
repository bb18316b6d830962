/*
 * Installs a process-wide uncaught-exception handler that logs every crash. When a launcher
 * activity class was given, it schedules that activity to reopen about a second later and then
 * kills the process. Without a launcher it hands the crash to whichever default handler was
 * installed before. The singleton does nothing until init is called, and init is also where the
 * previous default handler is captured.
 */
package com.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

/**
 * 全局异常捕获：记录崩溃信息，并重新打开启动页
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 崩溃后重启的延时
     */
    private static final long RESTART_DELAY = 1000;

    /**
     * Holds the application context when one exists, so this process-long singleton doesn't keep a
     * shorter-lived context referenced.
     */
    private Context context;
    private Class launcher;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    private CrashHandler() {
    }

    public void init(Context context, Class launcher) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.launcher = launcher;
        // 重复 init 时不把自己当作系统处理器
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when the current handler is this keeps defaultHandler on the earlier handler.
        // Otherwise a second init would make uncaughtException call itself endlessly when launcher
        // is null.
        if (current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // 不受调试开关影响，始终记录
        Log.e("CrashHandler", "uncaughtException：" + thread.getName(), throwable);
        if (launcher == null) {
            // 无启动页，交给系统处理
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
            return;
        }
        // 稍后重新打开启动页，然后结束当前进程
        Intent intent = new Intent(context, launcher);
        // NEW_TASK together with CLEAR_TASK opens the launcher in a fresh, empty task, which is
        // needed because the start comes from the application context and not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is only added on API 23 and up, where the constant exists.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // An ELAPSED_REALTIME alarm fires RESTART_DELAY (1000 ms) after the crash, after this
            // process is already gone. Without a wake-up flag it waits until the device is awake.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + RESTART_DELAY, pendingIntent);
        }
        // On this path the previous default handler is never called; the process simply ends and
        // the alarm brings the launcher back.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static class CrashHandlerHolder {
        private static final CrashHandler instance = new CrashHandler();
    }
}
