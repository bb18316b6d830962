/*
 * Finds two views under a root view and stores them in the activity's fields, then nulls those
 * fields again on unbind. Each binding can be unbound only once, because the first unbind clears
 * target and a second call then throws.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of AddressListActivity. Each id must exist in its layout, or the required
 * lookup fails.
 */
public class AddressListActivity_ViewBinding implements Unbinder {

    private AddressListActivity target;

    @UiThread
    public AddressListActivity_ViewBinding(AddressListActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set when this runs or the required lookups find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
        this.target = target;

        // The top line view is kept as a plain View, while the list lookup also checks that the
        // view is a ListView.
        target.layout_line_top = Utils.findRequiredView(source, R.id.layout_line_top, "field 'layout_line_top'");
        target.lv_address = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'lv_address'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any repeated unbind hit the null check above
        // instead of running twice.
        this.target = null;

        target.layout_line_top = null;
        target.lv_address = null;
    }
}
