/*
 * Builds a reusable modal dialog from one inflated layout that shows a title, either a text body
 * or a caller-supplied view, and up to three bottom buttons. The public show methods store button
 * text colours and backgrounds in instance fields, then pass everything to the private show. That
 * method rebuilds the content area, sets the texts, decides visibility from which strings are
 * empty, rebinds click handlers and finally shows the window. The style fields keep their values
 * between calls on the same instance, so each mode only overrides the buttons it styles.
 */
package com.base.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.BaseData;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.adapter.AdapterDialogListView;
import com.base.interfaces.OnDialogButtonClickListener;
import com.base.model.MenuItem;
import com.base.utils.BaseUtils;
import com.base.utils.SizeUtils;

import java.util.List;

/**
 * 弹窗
 */
public class CustomDialog extends Dialog {

    /**
     * Kept for colour lookups in show and for the running check made before the window is shown.
     */
    private BaseFrameActivity activity;

    private LinearLayout dialog_layout_content;
    private TextView dialog_tv_title;
    private TextView dialog_tv_content;
    private View dialog_layout_space_top;
    private View dialog_layout_action;
    private View dialog_layout_line_left_center;
    private View dialog_layout_line_right_center;
    private Button dialog_btn_left;
    private Button dialog_btn_center;
    private Button dialog_btn_right;

    /**
     * Colour and background resource ids applied to the buttons on every show; the showX methods
     * overwrite some of them before delegating, and the rest keep whatever an earlier call left.
     */
    private int dialog_left_text_color = R.color.main_font;
    private int dialog_center_text_color = R.color.main_font;
    private int dialog_right_text_color = R.color.main_font;

    private int dialog_left_bg = R.color.white;
    private int dialog_center_bg = R.color.white;
    private int dialog_right_bg = R.color.white;

    public CustomDialog(BaseFrameActivity activity) {
        super(activity);
        this.activity = activity;

        // The inflated tree is held only through the fields below; the content text view is
        // detached and re-added by show, so it must stay referenced here.
        View view = View.inflate(activity, R.layout.layout_dialog, null);
        dialog_layout_content = view.findViewById(R.id.layout_content);
        dialog_tv_title = view.findViewById(R.id.tv_title);
        dialog_tv_content = view.findViewById(R.id.tv_content);
        dialog_layout_space_top = view.findViewById(R.id.layout_space_top);
        dialog_layout_action = view.findViewById(R.id.layout_action);
        dialog_layout_line_left_center = view.findViewById(R.id.layout_line_left_center);
        dialog_layout_line_right_center = view.findViewById(R.id.layout_line_right_center);
        dialog_btn_left = view.findViewById(R.id.btn_left);
        dialog_btn_center = view.findViewById(R.id.btn_center);
        dialog_btn_right = view.findViewById(R.id.btn_right);

        Window window = getWindow();
        if (window != null) window.setBackgroundDrawableResource(R.color.transparent);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Width comes from SizeUtils scaling of 836 and height wraps the content, so the dialog
        // grows with its body and buttons.
        int width = SizeUtils.getAutoWidth(836);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
    }

    /**
     * 弹出菜单列表
     */
    public void showMenuList(BaseFrameActivity activity, String titleStr, List<MenuItem> menuItemList, boolean isCancelable, final AdapterView.OnItemClickListener listener) {
        // A fresh list layout is inflated on each call, so the view handed over as custom content
        // has no parent when show adds it.
        View view = View.inflate(activity, R.layout.layout_dialog_listview, null);
        ListView lv_content = view.findViewById(R.id.lv_content);
        AdapterDialogListView adapterDialogListView = new AdapterDialogListView(activity, menuItemList);
        lv_content.setAdapter(adapterDialogListView);
        // Wraps the caller's listener so a null listener is tolerated; item clicks do not close
        // the dialog here.
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (listener != null) listener.onItemClick(adapterView, view, position, id);
            }
        });
        // All button texts are null, so show hides the whole action row, and the null content text
        // also hides the top spacer.
        show(titleStr, null, view, null, null, null, isCancelable, null);
    }

    /**
     * 一个按钮
     */
    public void showOneButton(String titleStr, String contentStr, View customView, String leftStr, boolean isCancelable, final OnDialogButtonClickListener listener) {
        // Only the left button's style is set; centre and right are hidden by show because their
        // texts are null.
        dialog_left_text_color = R.color.main;
        dialog_left_bg = R.drawable.shape_corners_bottom_bg_white;
        show(titleStr, contentStr, customView, leftStr, null, null, isCancelable, listener);
    }

    /**
     * 二个按钮
     */
    public void showTwoButton(String titleStr, String contentStr, View customView, String leftStr, String rightStr, boolean isButtonSameBg, boolean isCancelable, final OnDialogButtonClickListener listener) {
        dialog_left_text_color = R.color.main_font_lv_1;
        dialog_left_bg = R.drawable.shape_corners_bottomleft_bg_white;

        // The flag only changes the right button's text colour; its background is the same in both
        // branches.
        if (isButtonSameBg) {
            dialog_right_text_color = R.color.main_font_lv_1;
            dialog_right_bg = R.drawable.shape_corners_bottomright_bg_white;
        } else {
            dialog_right_text_color = R.color.main;
            dialog_right_bg = R.drawable.shape_corners_bottomright_bg_white;
        }
        // Centre text is null, so show takes the left-plus-right branch and keeps only the divider
        // between left and right.
        show(titleStr, contentStr, customView, leftStr, null, rightStr, isCancelable, listener);
    }

    /**
     * 三个按钮
     */
    public void showThreeButton(String titleStr, String contentStr, View customView, String leftStr, String centerStr, String rightStr, boolean isCancelable, final OnDialogButtonClickListener listener) {
        dialog_left_text_color = R.color.main_font_lv_1;
        dialog_left_bg = R.drawable.shape_corners_bottomleft_bg_white;

        dialog_center_text_color = R.color.main_font_lv_1;
        // The middle button gets a plain colour rather than a rounded shape, since only the outer
        // bottom corners are rounded.
        dialog_center_bg = R.color.white;

        dialog_right_text_color = R.color.main_font_lv_1;
        dialog_right_bg = R.drawable.shape_corners_bottomright_bg_white;

        show(titleStr, contentStr, customView, leftStr, centerStr, rightStr, isCancelable, listener);
    }

    /**
     * Reads the style fields, so callers set them first. Every view is reset to visible before the
     * empty-string rules hide parts, so hiding left by an earlier call never carries over.
     */
    private void show(String titleStr, String contentStr, View customView, String leftStr, String centerStr, String rightStr, boolean isCancelable, final OnDialogButtonClickListener listener) {
        setCancelable(isCancelable);

        // Clearing first lets the same content text view be re-added each time; a custom view that
        // already has another parent would make addView throw.
        dialog_layout_content.removeAllViews();
        if (customView == null) { //文本
            dialog_layout_content.addView(dialog_tv_content);
        } else { //列表、自定义View
            dialog_layout_content.addView(customView);
        }

        dialog_tv_title.setText(titleStr);
        dialog_tv_content.setText(contentStr);

        dialog_btn_left.setText(leftStr);
        dialog_btn_left.setBackgroundResource(dialog_left_bg);
        dialog_btn_left.setTextColor(activity.getResColor(dialog_left_text_color));

        dialog_btn_center.setText(centerStr);
        dialog_btn_center.setBackgroundResource(dialog_center_bg);
        dialog_btn_center.setTextColor(activity.getResColor(dialog_center_text_color));

        dialog_btn_right.setText(rightStr);
        dialog_btn_right.setBackgroundResource(dialog_right_bg);
        dialog_btn_right.setTextColor(activity.getResColor(dialog_right_text_color));

        dialog_tv_title.setVisibility(View.VISIBLE);
        dialog_tv_content.setVisibility(View.VISIBLE);
        dialog_btn_left.setVisibility(View.VISIBLE);
        dialog_btn_center.setVisibility(View.VISIBLE);
        dialog_btn_right.setVisibility(View.VISIBLE);
        dialog_layout_space_top.setVisibility(View.VISIBLE);
        dialog_layout_action.setVisibility(View.VISIBLE);
        dialog_layout_line_left_center.setVisibility(View.VISIBLE);
        dialog_layout_line_right_center.setVisibility(View.VISIBLE);

        // Example: showOneButton with title "Tip", null content and left "OK" hides the content
        // and the spacer, then the left-only branch hides centre, right and both dividers.
        if (BaseUtils.isEmptyString(titleStr)) {
            dialog_tv_title.setVisibility(View.GONE);
        }
        if (BaseUtils.isEmptyString(contentStr)) {
            dialog_tv_content.setVisibility(View.GONE);
            dialog_layout_space_top.setVisibility(View.GONE);
        }
        // With no button text at all the whole action row disappears, which is the menu-list case.
        if (BaseUtils.isEmptyString(leftStr) && BaseUtils.isEmptyString(centerStr) && BaseUtils.isEmptyString(rightStr)) {
            dialog_layout_action.setVisibility(View.GONE);
        }
        if (!BaseUtils.isEmptyString(leftStr) && BaseUtils.isEmptyString(centerStr) && BaseUtils.isEmptyString(rightStr)) {
            dialog_btn_left.setVisibility(View.VISIBLE);
            dialog_btn_center.setVisibility(View.GONE);
            dialog_btn_right.setVisibility(View.GONE);
            dialog_layout_line_left_center.setVisibility(View.GONE);
            dialog_layout_line_right_center.setVisibility(View.GONE);
        }
        // Any other combination, including all three texts set, leaves every button and both
        // dividers visible.
        if (!BaseUtils.isEmptyString(leftStr) && BaseUtils.isEmptyString(centerStr) && !BaseUtils.isEmptyString(rightStr)) {
            dialog_btn_left.setVisibility(View.VISIBLE);
            dialog_btn_center.setVisibility(View.GONE);
            dialog_btn_right.setVisibility(View.VISIBLE);
            dialog_layout_line_left_center.setVisibility(View.VISIBLE);
            dialog_layout_line_right_center.setVisibility(View.GONE);
        }

        // Handlers are replaced on every show, so only the latest listener receives clicks;
        // nothing here dismisses the dialog on a click.
        dialog_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLeftButtonClick(v);
            }
        });
        dialog_btn_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCenterButtonClick(v);
            }
        });
        dialog_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRightButtonClick(v);
            }
        });

        // The window is shown only while the activity is running; any exception from showing is
        // swallowed and printed only in debug builds.
        try {
            if (BaseUtils.isActivityRunning(activity)) show();
        } catch (Exception e) {
            if (BaseData.IS_DEBUG) e.printStackTrace();
        }
    }
}
