/*
 * Binds LoginActivity's view fields to views found by id under a root view, and clears them again.
 * The one-argument constructor uses the window's decor view as that root. Each lookup is required,
 * so a missing or wrongly typed view fails during binding rather than later. unbind sets every
 * field to null, and a second call throws IllegalStateException.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.CleanEditText;
import com.belsarel.app.R;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind. A null value marks the bindings as cleared.
     */
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // The quoted field name is used in the error message if this view is missing or has the
        // wrong type.
        target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);

        target.edt_phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edt_phone'", CleanEditText.class);
        target.edt_code = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edt_code'", CleanEditText.class);
        target.tv_get_code = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);

        target.layout_login = Utils.findRequiredView(source, R.id.layout_login, "field 'layout_login'");
        target.layout_agreement = Utils.findRequiredView(source, R.id.layout_agreement, "field 'layout_agreement'");

        target.layout_qq = Utils.findRequiredView(source, R.id.layout_qq, "field 'layout_qq'");
        target.layout_wechat = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layout_wechat'");
        target.layout_weibo = Utils.findRequiredView(source, R.id.layout_weibo, "field 'layout_weibo'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call fails the null check above.
        this.target = null;

        target.img_bg = null;

        target.edt_phone = null;
        target.edt_code = null;
        target.tv_get_code = null;

        target.layout_login = null;
        target.layout_agreement = null;

        target.layout_qq = null;
        target.layout_wechat = null;
        target.layout_weibo = null;
    }
}
