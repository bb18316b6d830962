/*
 * Finds the feedback input and the limit label under a root view, assigns them to the activity,
 * and clears them on unbind. The order is construct once, unbind once; a second unbind throws
 * because target is already null.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of FeedbackActivity. Each id must exist in its layout, or the required
 * lookup fails.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {

    private FeedbackActivity target;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Looks the views up from the window's decor view, so setContentView must have run first,
        // otherwise the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.edt_feedback = Utils.findRequiredViewAsType(source, R.id.edt_feedback, "field 'edt_feedback'", EditText.class);
        // Both fields go through findRequiredViewAsType, so a view of the wrong class fails here
        // rather than later at a cast.
        target.tv_limit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tv_limit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first is what lets the guard above detect a second unbind.
        this.target = null;

        target.edt_feedback = null;
        target.tv_limit = null;
    }
}
