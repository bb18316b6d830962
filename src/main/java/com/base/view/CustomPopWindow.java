/*
 * A full-width popup that either shows a caller's view directly or wraps it in a reusable frame
 * with a title plus cancel and confirm areas. build must run before show or showAsDropDown,
 * because it sets the content and the dismiss handler. The show methods turn on the activity's
 * translucent backdrop, and dismissal turns it off again. The confirm and cancel handlers read the
 * listener field at click time, so they use whichever listener the latest show call stored.
 */
package com.base.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.interfaces.OnPopButtonClickListener;

/**
 * 弹框
 */
public class CustomPopWindow extends PopupWindow {

    private View pop_layout_root;
    private TextView pop_tv_title;
    private View pop_layout_cancel;
    private View pop_layout_ok;
    private FrameLayout pop_layout_content;

    private OnPopButtonClickListener onPopButtonClickListener;

    public CustomPopWindow() {
        super(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//popupWindow背景透明
        // Focusable so the popup receives input, including the soft keyboard that the next setting
        // resizes it for.
        setFocusable(true);
        setAnimationStyle(R.style.PopWindow_Anim_Alpha);//加载动画
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//键盘顶起PopupWindow
        update();
    }

    public void build(final BaseFrameActivity activity, View contentView, boolean touchable, boolean isNeedSelectView, String title) {
        setOutsideTouchable(touchable);

        if (isNeedSelectView) {
            // The framed root is inflated only once and reused by later build calls.
            if (pop_layout_root == null) {
                pop_layout_root = View.inflate(activity, R.layout.layout_pop_root, null);
                pop_layout_cancel = pop_layout_root.findViewById(R.id.layout_cancel);
                pop_layout_ok = pop_layout_root.findViewById(R.id.layout_ok);
                pop_tv_title = pop_layout_root.findViewById(R.id.tv_title);
                pop_layout_content = pop_layout_root.findViewById(R.id.layout_content);
            }

            pop_tv_title.setText(title);
            pop_layout_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPopButtonClickListener != null) onPopButtonClickListener.onCancelClick();
                }
            });
            pop_layout_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPopButtonClickListener != null) onPopButtonClickListener.onSureClick();
                }
            });

            // Old content is cleared first so repeated builds don't stack views; a null content
            // view leaves the frame empty.
            pop_layout_content.removeAllViews();
            if (contentView != null) pop_layout_content.addView(contentView);
            setContentView(pop_layout_root);
        } else {
            // With a null content view the previous content stays in place.
            if (contentView != null) setContentView(contentView);
        }

        //关闭时隐藏Activity的半透明背景
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.setBgTranVisibility(false);
            }
        });
    }

    public void show(BaseFrameActivity activity, View parentView, int gravity, int x, int y, OnPopButtonClickListener onPopButtonClickListener) {
        activity.setBgTranVisibility(true);

        // Stored here rather than in build; showAsDropDown does not set it, so it keeps the
        // listener from the last show call.
        this.onPopButtonClickListener = onPopButtonClickListener;

        //不用考虑锚点
        showAtLocation(parentView, gravity, x, y);
    }

    public void showAsDropDown(BaseFrameActivity activity, View anchor) {
        activity.setBgTranVisibility(true);

        //需要考虑锚点
        showAsDropDown(anchor);
    }
}
