/*
 * Finds the clickable root, the avatar ImageView and the name, score and distance TextViews of a
 * seller row, and assigns them to the holder. unbind sets all five fields to null and forgets the
 * holder. The constructor fills the fields once, and one unbind clears them.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of ServiceTypeChildSellerRecyclerAdapter.ViewHolder from its row.
 * A missing id throws at bind time.
 */
public class ServiceTypeChildSellerRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceTypeChildSellerRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceTypeChildSellerRecyclerAdapter$ViewHolder_ViewBinding(ServiceTypeChildSellerRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // layout_root is declared as a plain View, so findRequiredView is used without a type check.
    target.layout_root = Utils.findRequiredView(source, R.id.layout_root, "field 'layout_root'");
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTypeChildSellerRecyclerAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five fields are cleared, so the holder keeps no reference to this row's views.
    target.layout_root = null;
    target.img_avatar = null;
    target.tv_name = null;
    target.tv_score = null;
    target.tv_distance = null;
  }
}
