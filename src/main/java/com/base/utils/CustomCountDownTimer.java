/*
 * CountDownTimer that drives a TextView used as a send-code button. onStart disables it and starts
 * counting, onTick writes the remaining seconds through the count_down_second string, and onFinish
 * sets textFinish and re-enables it. isCountDown lets callers avoid starting a second run.
 */
package com.base.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.base.R;

/**
 * 验证码倒计时：计时中按钮不可点并显示剩余秒数，结束后显示 textFinish 并恢复可点
 */
public class CustomCountDownTimer extends CountDownTimer {

    private final TextView textView;
    private String textFinish;
    private boolean isCountDown;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setTextFinish(String textFinish) {
        this.textFinish = textFinish;
    }

    /**
     * 是否正在倒计时
     */
    public boolean isCountDown() {
        return isCountDown;
    }

    /**
     * 开始倒计时
     */
    public void onStart() {
        // Call this and not start alone, which would leave the flag false and the button enabled.
        isCountDown = true;
        textView.setEnabled(false);
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 向上取整，首次显示完整秒数
        long second = (millisUntilFinished + 999) / 1000;
        textView.setText(textView.getContext().getString(R.string.count_down_second, second));
    }

    @Override
    public void onFinish() {
        isCountDown = false;
        // If setTextFinish was never called, textFinish is null and the view ends up with empty
        // text.
        textView.setText(textFinish);
        textView.setEnabled(true);
    }
}
