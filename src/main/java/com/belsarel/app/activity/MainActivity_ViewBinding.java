/*
 * Binds the four RadioButtons of the main screen's bottom tabs into the activity's fields and
 * nulls them on unbind. The ids are looked up once at construction, so tabs added to the layout
 * later are not covered. Unbind may run only once; the second call sees target null and throws.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of MainActivity. Each id must exist in its layout, or the required
 * lookup fails.
 */
public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Delegates with the decor view as root, which requires the activity's layout to be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each tab must exist and be a RadioButton, or the lookup throws at bind time.
        target.rb_home_page = Utils.findRequiredViewAsType(source, R.id.rb_home_page, "field 'rb_home_page'", RadioButton.class);
        target.rb_service_type = Utils.findRequiredViewAsType(source, R.id.rb_service_type, "field 'rb_service_type'", RadioButton.class);
        target.rb_order = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'rb_order'", RadioButton.class);
        target.rb_mine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'rb_mine'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Releasing target before clearing fields is what makes a repeated unbind detectable.
        this.target = null;

        target.rb_home_page = null;
        target.rb_service_type = null;
        target.rb_order = null;
        target.rb_mine = null;
    }
}
