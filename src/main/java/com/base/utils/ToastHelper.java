/*
 * Keeps one Toast and reuses it. showShort creates it on first use with the context from init,
 * then only changes its text and shows it again. cancel discards it, so the next call creates a
 * new one. init must run before any show, since every show uses that context.
 */
package com.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局 Toast，新的提示替换正在显示的提示
 */
public class ToastHelper {

    private Context context;
    private Toast toast;

    public static ToastHelper getInstance() {
        return ToastHelperHolder.instance;
    }

    private ToastHelper() {
    }

    public void init(Context context) {
        this.context = context;
    }

    public void showShort(int resId) {
        showShort(context.getString(resId));
    }

    public void showShort(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 取消正在显示的提示
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static class ToastHelperHolder {
        private static final ToastHelper instance = new ToastHelper();
    }
}
