/*
 * Singleton wrapper around the system clipboard. init must be given a Context before copy, which
 * places plain text with no label as the primary clip.
 */
package com.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardHelper {

    private ClipboardManager clipboardManager;

    public static ClipboardHelper getInstance() {
        return ClipboardHelperHolder.instance;
    }

    private ClipboardHelper() {
    }

    public void init(Context context) {
        // The service is fetched once and reused; calling copy before init hits a null field.
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 复制纯文本
     */
    public void copy(String text) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Class initialization creates the instance lazily and only once, on the first getInstance.
     */
    private static class ClipboardHelperHolder {
        private static final ClipboardHelper instance = new ClipboardHelper();
    }
}
