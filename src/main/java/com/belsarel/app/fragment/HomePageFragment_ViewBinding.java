/*
 * Looks up the fragment's tab strip and content pager in its inflated view, writes them into its
 * fields, and nulls both fields on unbind. The field tab_type is read from the id tab, not from an
 * id named after the field. A second unbind throws, because the first one clears target.
 */
package com.belsarel.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of HomePageFragment. Each id must exist in its layout, or the required
 * lookup fails.
 */
public class HomePageFragment_ViewBinding implements Unbinder {

    private HomePageFragment target;

    @UiThread
    public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
        this.target = target;

        target.tab_type = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab_type'", TabLayout.class);
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tab_type = null;
        target.vp_content = null;
    }
}
