/*
 * Connects a ViewHolderImage, the row used for 16:9 covers, to the views in its layout and later
 * releases them. The constructor keeps the holder as target and fills each field from the source
 * view. Butter Knife's Utils throws if an id is missing or of the wrong class. unbind nulls the
 * target and all fourteen fields, and it may be called only once.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.FlowLayout;
import com.belsarel.app.R;

public class ServiceListRecyclerAdapter$ViewHolderImage_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind. After that, null marks the binding as
   * spent.
   */
  private ServiceListRecyclerAdapter.ViewHolderImage target;

  @UiThread
  public ServiceListRecyclerAdapter$ViewHolderImage_ViewBinding(
      ServiceListRecyclerAdapter.ViewHolderImage target, View source) {
    this.target = target;

    // layout_root and layout_place are fetched as plain Views, with no type check. The other
    // fields are checked against the class given.
    target.layout_root = Utils.findRequiredView(source, R.id.layout_root, "field 'layout_root'");
    target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", ImageView.class);
    // layout_place wraps tv_place. The adapter toggles its visibility as a whole when an item has
    // no place.
    target.layout_place = Utils.findRequiredView(source, R.id.layout_place, "field 'layout_place'");
    target.tv_place = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'tv_place'", TextView.class);
    target.tv_service_name = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.tv_service_price = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tv_service_price'", TextView.class);
    target.tv_service_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_service_price_unit, "field 'tv_service_price_unit'", TextView.class);
    target.layout_tag = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'layout_tag'", FlowLayout.class);
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_seller_name = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tv_seller_name'", TextView.class);
    target.tv_seller_score = Utils.findRequiredViewAsType(source, R.id.tv_seller_score, "field 'tv_seller_score'", TextView.class);
    target.tv_service_like_count = Utils.findRequiredViewAsType(source, R.id.tv_service_like_count, "field 'tv_service_like_count'", TextView.class);
    target.tv_service_sold_count = Utils.findRequiredViewAsType(source, R.id.tv_service_sold_count, "field 'tv_service_sold_count'", TextView.class);
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListRecyclerAdapter.ViewHolderImage target = this.target;
    // Calling unbind twice throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_root = null;
    target.img_cover = null;
    target.layout_place = null;
    target.tv_place = null;
    target.tv_service_name = null;
    target.tv_service_price = null;
    target.tv_service_price_unit = null;
    target.layout_tag = null;
    target.img_avatar = null;
    target.tv_seller_name = null;
    target.tv_seller_score = null;
    target.tv_service_like_count = null;
    target.tv_service_sold_count = null;
    target.tv_distance = null;
  }
}
