/*
 * Binds the welcome pager, its page index RadioGroup and the enter button area into the activity,
 * then clears them on unbind. Unbind is allowed once only, since it nulls target and a later call
 * throws. Fields are unusable after unbind because each one is set back to null.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of WelcomeActivity. Each id must exist in its layout, or the required
 * lookup fails.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {

    private WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // The decor view is used as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        target.vp_welcome = Utils.findRequiredViewAsType(source, R.id.vp_welcome, "field 'vp_welcome'", ViewPager.class);
        target.rg_index = Utils.findRequiredViewAsType(source, R.id.rg_index, "field 'rg_index'", RadioGroup.class);
        // layout_enter uses findRequiredView and is stored as a plain View, unlike the two typed
        // lookups above.
        target.layout_enter = Utils.findRequiredView(source, R.id.layout_enter, "field 'layout_enter'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target first makes a second unbind fail fast at the null check.
        this.target = null;

        target.vp_welcome = null;
        target.rg_index = null;
        target.layout_enter = null;
    }
}
