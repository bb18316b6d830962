/*
 * Fills the view fields of a MineFragment from its inflated layout and clears them again. The
 * constructor looks up each id under source and casts it where the field is narrower than View;
 * Utils.findRequired lookups throw when an id is absent. unbind works once per instance: it drops
 * the target link and nulls every field, and a second call throws IllegalStateException.
 */
package com.belsarel.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks bindings that are already released.
     */
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // Ids are resolved under source, the root passed in. The quoted description goes into the
        // error message when an id is missing. Fields typed View use findRequiredView, which does
        // no cast.
        target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", ScrollView.class);
        target.layout_data = Utils.findRequiredView(source, R.id.layout_data, "field 'layout_data'");
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.layout_coupon = Utils.findRequiredView(source, R.id.layout_coupon, "field 'layout_coupon'");
        target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
        target.layout_balance = Utils.findRequiredView(source, R.id.layout_balance, "field 'layout_balance'");
        target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
        target.layout_bind_phone = Utils.findRequiredView(source, R.id.layout_bind_phone, "field 'layout_bind_phone'");
        target.tv_bind_phone_content = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_content, "field 'tv_bind_phone_content'", TextView.class);
        target.layout_address = Utils.findRequiredView(source, R.id.layout_address, "field 'layout_address'");
        target.layout_collection_service = Utils.findRequiredView(source, R.id.layout_collection_service, "field 'layout_collection_service'");
        target.layout_collection_store = Utils.findRequiredView(source, R.id.layout_collection_store, "field 'layout_collection_store'");
        target.layout_share = Utils.findRequiredView(source, R.id.layout_share, "field 'layout_share'");
        target.layout_open_store = Utils.findRequiredView(source, R.id.layout_open_store, "field 'layout_open_store'");
        target.layout_feedback = Utils.findRequiredView(source, R.id.layout_feedback, "field 'layout_feedback'");
        target.layout_help = Utils.findRequiredView(source, R.id.layout_help, "field 'layout_help'");
        target.layout_about = Utils.findRequiredView(source, R.id.layout_about, "field 'layout_about'");
        target.layout_logout = Utils.findRequiredView(source, R.id.layout_logout, "field 'layout_logout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets this.target be cleared first, so any repeat call hits the null check
        // above.
        MineFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the fragment must not touch these fields, since each one is null.
        target.sv_root = null;
        target.layout_data = null;
        target.img_avatar = null;
        target.tv_name = null;
        target.tv_phone = null;
        target.layout_coupon = null;
        target.tv_coupon = null;
        target.layout_balance = null;
        target.tv_balance = null;
        target.layout_bind_phone = null;
        target.tv_bind_phone_content = null;
        target.layout_address = null;
        target.layout_collection_service = null;
        target.layout_collection_store = null;
        target.layout_share = null;
        target.layout_open_store = null;
        target.layout_feedback = null;
        target.layout_help = null;
        target.layout_about = null;
        target.layout_logout = null;
    }
}
