/*
 * Binds the single ImageView of a ServiceModeListRecyclerAdapter row into its holder, and releases
 * it in unbind. The lookup throws if img_content is missing or is not an ImageView. A second
 * unbind call throws IllegalStateException.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

public class ServiceModeListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceModeListRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceModeListRecyclerAdapter$ViewHolder_ViewBinding(
      ServiceModeListRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceModeListRecyclerAdapter.ViewHolder target = this.target;
    // target becomes null after the first call, so this is what blocks a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_content = null;
  }
}
