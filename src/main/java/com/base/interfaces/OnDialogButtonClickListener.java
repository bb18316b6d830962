package com.base.interfaces;

import android.view.View;

/**
 * CustomDialog 按钮点击监听器（左 / 中 / 右），默认不做任何事
 */
public abstract class OnDialogButtonClickListener {
    /**
     * 左侧按钮
     */
    public void onLeftButtonClick(View view) {
    }

    /**
     * 中间按钮
     */
    public void onCenterButtonClick(View view) {
    }

    /**
     * 右侧按钮
     */
    public void onRightButtonClick(View view) {
    }
}
