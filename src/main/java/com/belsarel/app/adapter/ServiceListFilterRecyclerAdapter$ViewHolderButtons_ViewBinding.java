/*
 * Finds the title TextView and the FlowLayout of a buttons row by id and stores them in the
 * holder's fields. unbind later sets those fields back to null so the holder drops its references
 * to the row's views. The constructor has to run before unbind, and unbind succeeds only once.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.FlowLayout;
import com.belsarel.app.R;

/**
 * Binds the @BindView fields of ServiceListFilterRecyclerAdapter.ViewHolderButtons from its row.
 * A missing id throws at bind time.
 */
public class ServiceListFilterRecyclerAdapter$ViewHolderButtons_ViewBinding implements Unbinder {
  private ServiceListFilterRecyclerAdapter.ViewHolderButtons target;

  @UiThread
  public ServiceListFilterRecyclerAdapter$ViewHolderButtons_ViewBinding(ServiceListFilterRecyclerAdapter.ViewHolderButtons target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.layout_buttons = Utils.findRequiredViewAsType(source, R.id.layout_buttons, "field 'layout_buttons'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListFilterRecyclerAdapter.ViewHolderButtons target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any later unbind reaches the check above.
    this.target = null;

    target.tv_title = null;
    target.layout_buttons = null;
  }
}
