/*
 * Assigns the five annotated view fields of ServiceTypeFragment from the root view by resource ID:
 * each lookup is required and, except the plain View, checked against the field's type. unbind
 * releases the target and nulls those same fields, so it can run once per binding.
 */
package com.belsarel.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.belsarel.app.R;

public class ServiceTypeFragment_ViewBinding implements Unbinder {
  private ServiceTypeFragment target;

  @UiThread
  public ServiceTypeFragment_ViewBinding(ServiceTypeFragment target, View source) {
    this.target = target;

    target.rv_parent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rv_parent'", RecyclerView.class);
    target.rv_child = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rv_child'", RecyclerView.class);
    target.rv_child_seller = Utils.findRequiredViewAsType(source, R.id.rv_child_seller, "field 'rv_child_seller'", LRecyclerView.class);
    target.srl_child_seller = Utils.findRequiredViewAsType(source, R.id.srl_child_seller, "field 'srl_child_seller'", SwipeRefreshLayout.class);
    target.layout_tips_null_data = Utils.findRequiredView(source, R.id.layout_tips_null_data, "field 'layout_tips_null_data'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTypeFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_parent = null;
    target.rv_child = null;
    target.rv_child_seller = null;
    target.srl_child_seller = null;
    target.layout_tips_null_data = null;
  }
}
