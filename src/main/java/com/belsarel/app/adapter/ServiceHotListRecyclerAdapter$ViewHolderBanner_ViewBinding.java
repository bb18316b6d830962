/*
 * Binds the banner holder's single image field to the img_content view in the row, and nulls it on
 * unbind. A repeated unbind throws IllegalStateException because the target reference is cleared
 * first.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

public class ServiceHotListRecyclerAdapter$ViewHolderBanner_ViewBinding implements Unbinder {
  private ServiceHotListRecyclerAdapter.ViewHolderBanner target;

  @UiThread
  public ServiceHotListRecyclerAdapter$ViewHolderBanner_ViewBinding(
      ServiceHotListRecyclerAdapter.ViewHolderBanner target, View source) {
    this.target = target;

    // Throws if img_content is missing from source or is not an ImageView.
    target.img_content = Utils.findRequiredViewAsType(source, R.id.img_content, "field 'img_content'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceHotListRecyclerAdapter.ViewHolderBanner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_content = null;
  }
}
