/*
 * Keeps a clear icon in the end compound-drawable slot in step with the text. setup loads a
 * default icon and registers a TextWatcher, and every change to the text, the icon or the
 * visibility mode calls refreshCleanIcon. isCleanShown decides whether the icon is present, and
 * onTouchEvent checks it too, so a tap on the icon area only clears when the icon is drawn. Any
 * end drawable set from XML or code is replaced on each refresh.
 */
package com.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 右侧带清除图标的输入框：有内容时显示图标，点击图标清空内容
 */
public class CleanEditText extends EditText {

    /**
     * 清除图标
     */
    private Drawable cleanDrawable;
    /**
     * -1 表示随内容显示，View.VISIBLE 一直显示，View.GONE / View.INVISIBLE 一直隐藏
     */
    private int cleanVisibility = -1;

    public CleanEditText(Context context) {
        super(context);
        setup();
    }

    public CleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CleanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        cleanDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshCleanIcon();
            }
        });
        // Text given in XML is set by the super constructor before the watcher exists, so this
        // first refresh matches the icon to it.
        refreshCleanIcon();
    }

    /**
     * 设置清除图标
     */
    public void setCleanRes(int resId) {
        cleanDrawable = ContextCompat.getDrawable(getContext(), resId);
        refreshCleanIcon();
    }

    /**
     * 设置清除图标的显示状态，不再随内容变化
     */
    public void setCleanVisibility(int visibility) {
        cleanVisibility = visibility;
        refreshCleanIcon();
    }

    private boolean isCleanShown() {
        if (cleanDrawable == null) {
            return false;
        }
        if (cleanVisibility == -1) {
            return length() > 0;
        }
        return cleanVisibility == View.VISIBLE;
    }

    private void refreshCleanIcon() {
        // 左侧图标可能来自 drawableLeft 或 drawableStart
        Drawable[] drawables = getCompoundDrawables();
        Drawable[] relative = getCompoundDrawablesRelative();
        // The relative start drawable wins over the left one, and top and bottom are kept. The
        // right and end slots are always replaced by the clear icon or null.
        Drawable start = relative[0] != null ? relative[0] : drawables[0];
        Drawable end = null;
        if (isCleanShown()) {
            // 图标与一行文字等高
            int size = getLineHeight();
            // setCompoundDrawablesRelative uses the drawables' existing bounds, so the bounds must
            // be set before the call.
            cleanDrawable.setBounds(0, 0, size, size);
            end = cleanDrawable;
        }
        setCompoundDrawablesRelative(start, drawables[1], end, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isCleanShown()) {
            // The hit area spans the icon's width, ending at the right padding edge. For example,
            // with width 600, paddingRight 20 and a 48 px icon, it covers x from 532 to 580. Only
            // x is checked.
            int left = getWidth() - getPaddingRight() - cleanDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= getWidth() - getPaddingRight()) {
                setText("");
                // Returning true on the up event skips the default handling, so the tap that
                // clears does not also move the cursor. Earlier down and move events still reach
                // super.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
