/*
 * Binds four views of the location screen, the search input, the search panel and two
 * RecyclerViews, from a root view into the activity's fields, and clears them on unbind. The
 * activity must not touch these fields after unbind, since all four are set back to null.
 * Unbinding twice throws IllegalStateException.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.CleanEditText;
import com.belsarel.app.R;

/**
 * Binds the @BindView fields of LocationActivity. Each id must exist in its layout, or the required
 * lookup fails.
 */
public class LocationActivity_ViewBinding implements Unbinder {

    private LocationActivity target;

    @UiThread
    public LocationActivity_ViewBinding(LocationActivity target) {
        // Binding against the decor view means the layout must already be attached to the window
        // when this constructor is called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocationActivity_ViewBinding(LocationActivity target, View source) {
        this.target = target;

        // The input is required to be a CleanEditText, so using a plain EditText for this id in
        // the layout makes the binding fail.
        target.edt_input = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edt_input'", CleanEditText.class);
        // layout_search is stored as a plain View because only its View behaviour is needed by the
        // field type.
        target.layout_search = Utils.findRequiredView(source, R.id.layout_search, "field 'layout_search'");
        target.rv_location = Utils.findRequiredViewAsType(source, R.id.rv_location, "field 'rv_location'", RecyclerView.class);
        target.rv_search = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rv_search'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this line the binding holds no reference to the activity, and a repeated unbind
        // throws.
        this.target = null;

        target.edt_input = null;
        target.layout_search = null;
        target.rv_location = null;
        target.rv_search = null;
    }
}
