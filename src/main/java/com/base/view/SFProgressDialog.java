/*
 * A loading dialog built only through its static factory, which applies a dialog theme, sets the
 * progress layout and centres the window; setMessage then updates the loading text.
 */
package com.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.base.R;

/**
 * 加载框
 */
public class SFProgressDialog extends Dialog {

    private SFProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static SFProgressDialog createProgressDialog(Context context) {
        SFProgressDialog progressDialog = new SFProgressDialog(context, R.style.SF_DialogCustom);
        progressDialog.setContentView(R.layout.sf_view_custom_progress_dialog);
        Window window = progressDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
        }
        return progressDialog;
    }

    /**
     * Empty override, so focus changes trigger no behaviour in this dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Looks the text view up on each call and does nothing if the layout has none.
     */
    public void setMessage(String msg) {
        TextView tv_loading = findViewById(R.id.tv_loading);
        if (tv_loading != null) tv_loading.setText(msg);
    }
}
