/*
 * Finds a category row's title and its FlowLayout of child labels by id and assigns them to the
 * holder. unbind sets both fields back to null and forgets the holder. Only the first unbind after
 * construction succeeds.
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
 * Binds the @BindView fields of ServiceListFilterServiceTypeRecyclerAdapter.ViewHolder from its row.
 * A missing id throws at bind time.
 */
public class ServiceListFilterServiceTypeRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceListFilterServiceTypeRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceListFilterServiceTypeRecyclerAdapter$ViewHolder_ViewBinding(ServiceListFilterServiceTypeRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListFilterServiceTypeRecyclerAdapter.ViewHolder target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing both fields releases the holder's references to this row's views.
    target.tv_title = null;
    target.layout_content = null;
  }
}
