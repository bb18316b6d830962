/*
 * Binds a HomePageRecommendFragment's recycler list and return-to-top view from the given root
 * view, and nulls them again on unbind.
 */
package com.belsarel.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.belsarel.app.R;

public class HomePageRecommendFragment_ViewBinding implements Unbinder {
  private HomePageRecommendFragment target;

  @UiThread
  public HomePageRecommendFragment_ViewBinding(HomePageRecommendFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or of the wrong type, and the quoted field name appears in
    // that error message.
    target.rv_service = Utils.findRequiredViewAsType(source, R.id.rv_service, "field 'rv_service'", LRecyclerView.class);
    target.layout_return_top = Utils.findRequiredView(source, R.id.layout_return_top, "field 'layout_return_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageRecommendFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_service = null;
    target.layout_return_top = null;
  }
}
