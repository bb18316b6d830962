/*
 * Binds the eight views of OrderPayActivity by resource id and later clears them. The one-argument
 * constructor uses the activity window's decor view as the root. The two-argument one looks up
 * each field with ButterKnife's required-view helpers, passing the field name for the error
 * message when a view is missing or of the wrong type. unbind nulls the target and every bound
 * field.
 */
package com.belsarel.app.pay.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
    private OrderPayActivity target;

    @UiThread
    public OrderPayActivity_ViewBinding(OrderPayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderPayActivity_ViewBinding(OrderPayActivity target, View source) {
        this.target = target;

        // Fields the activity holds as plain View use findRequiredView; those held as TextView or
        // ImageView are looked up and cast with findRequiredViewAsType.
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.layout_alipay = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layout_alipay'");
        target.img_state_alipay = Utils.findRequiredViewAsType(source, R.id.img_state_alipay, "field 'img_state_alipay'", ImageView.class);
        target.layout_wechat = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layout_wechat'");
        target.img_state_wechat = Utils.findRequiredViewAsType(source, R.id.img_state_wechat, "field 'img_state_wechat'", ImageView.class);
        target.layout_bank = Utils.findRequiredView(source, R.id.layout_bank, "field 'layout_bank'");
        target.img_state_bank = Utils.findRequiredViewAsType(source, R.id.img_state_bank, "field 'img_state_bank'", ImageView.class);
        target.layout_submit = Utils.findRequiredView(source, R.id.layout_submit, "field 'layout_submit'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderPayActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_price = null;
        target.layout_alipay = null;
        target.img_state_alipay = null;
        target.layout_wechat = null;
        target.img_state_wechat = null;
        target.layout_bank = null;
        target.img_state_bank = null;
        target.layout_submit = null;
    }
}
