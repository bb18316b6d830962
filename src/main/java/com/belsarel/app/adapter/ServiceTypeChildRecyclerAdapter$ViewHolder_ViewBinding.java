/*
 * Finds the title and the child-label FlowLayout of a category row and assigns them to the
 * holder's fields. unbind clears both fields and forgets the holder. A binding is meant for one
 * construction and one unbind.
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
 * Binds the @BindView fields of ServiceTypeChildRecyclerAdapter.ViewHolder from its row.
 * A missing id throws at bind time.
 */
public class ServiceTypeChildRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceTypeChildRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceTypeChildRecyclerAdapter$ViewHolder_ViewBinding(ServiceTypeChildRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTypeChildRecyclerAdapter.ViewHolder target = this.target;
    // If bindings were already cleared, unbind throws rather than returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set back to null so the holder no longer holds this row's views.
    target.tv_title = null;
    target.layout_content = null;
  }
}
