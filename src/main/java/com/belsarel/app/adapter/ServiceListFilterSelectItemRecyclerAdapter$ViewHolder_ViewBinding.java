/*
 * Finds the single name TextView of a sort option row and stores it in the holder. unbind clears
 * that field and forgets the holder. The constructor fills the field once, and one unbind reverses
 * it.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of ServiceListFilterSelectItemRecyclerAdapter.ViewHolder from its row.
 * A missing id throws at bind time.
 */
public class ServiceListFilterSelectItemRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceListFilterSelectItemRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceListFilterSelectItemRecyclerAdapter$ViewHolder_ViewBinding(ServiceListFilterSelectItemRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListFilterSelectItemRecyclerAdapter.ViewHolder target = this.target;
    // If unbind is called after the bindings are cleared, it throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
