/*
 * Fills in a HomePageServiceTypeFragment's recycler list and return-to-top view by id from a root
 * view, and releases both when unbind is called.
 */
package com.belsarel.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.belsarel.app.R;

public class HomePageServiceTypeFragment_ViewBinding implements Unbinder {
  private HomePageServiceTypeFragment target;

  @UiThread
  public HomePageServiceTypeFragment_ViewBinding(HomePageServiceTypeFragment target,
      View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id fails here instead of leaving a
    // null field.
    target.rv_service = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rv_service'", LRecyclerView.class);
    target.layout_return_top = Utils.findRequiredView(source, R.id.layout_return_top, "field 'layout_return_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageServiceTypeFragment target = this.target;
    // Unbinding is allowed once only, and any later call fails with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_service = null;
    target.layout_return_top = null;
  }
}
