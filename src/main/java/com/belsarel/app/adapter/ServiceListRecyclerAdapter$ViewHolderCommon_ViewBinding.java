/*
 * Connects a ViewHolderCommon to the views in its row and later releases them. The constructor
 * keeps the holder as target and fills each holder field by looking up an id under the source
 * view. Butter Knife's Utils throws if an id is missing, or if a view is not of the expected
 * class. unbind drops the target and nulls every field, so any later access to those fields in the
 * holder sees null. Each binding can be unbound only once.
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

public class ServiceListRecyclerAdapter$ViewHolderCommon_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is non-null from construction until unbind, which uses
   * null as its "already cleared" marker.
   */
  private ServiceListRecyclerAdapter.ViewHolderCommon target;

  @UiThread
  public ServiceListRecyclerAdapter$ViewHolderCommon_ViewBinding(
      ServiceListRecyclerAdapter.ViewHolderCommon target, View source) {
    this.target = target;

    // layout_root and layout_seller_recommend are looked up without a type check, so any View
    // subclass fits them. Every other field is cast to the class that is passed in.
    target.layout_root = Utils.findRequiredView(source, R.id.layout_root, "field 'layout_root'");
    target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", ImageView.class);
    target.tv_service_mode = Utils.findRequiredViewAsType(source, R.id.tv_service_mode, "field 'tv_service_mode'", TextView.class);
    target.tv_service_name = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    // The tag row must be a FlowLayout, because the adapter calls FlowLayout methods on it when it
    // fills the tags.
    target.layout_tag = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'layout_tag'", FlowLayout.class);
    target.tv_service_description = Utils.findRequiredViewAsType(source, R.id.tv_service_description, "field 'tv_service_description'", TextView.class);
    target.tv_service_price = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tv_service_price'", TextView.class);
    target.tv_service_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_service_price_unit, "field 'tv_service_price_unit'", TextView.class);
    target.tv_service_like_count = Utils.findRequiredViewAsType(source, R.id.tv_service_like_count, "field 'tv_service_like_count'", TextView.class);
    target.tv_service_sold_count = Utils.findRequiredViewAsType(source, R.id.tv_service_sold_count, "field 'tv_service_sold_count'", TextView.class);
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_seller_name = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tv_seller_name'", TextView.class);
    target.tv_seller_score = Utils.findRequiredViewAsType(source, R.id.tv_seller_score, "field 'tv_seller_score'", TextView.class);
    target.layout_seller_recommend = Utils.findRequiredView(source, R.id.layout_seller_recommend, "field 'layout_seller_recommend'");
    target.tv_distance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tv_distance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListRecyclerAdapter.ViewHolderCommon target = this.target;
    // A second unbind on the same binding ends here with an IllegalStateException, not a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the field of this binding no longer refers to
    // the holder once this method returns.
    this.target = null;

    target.layout_root = null;
    target.img_cover = null;
    target.tv_service_mode = null;
    target.tv_service_name = null;
    target.layout_tag = null;
    target.tv_service_description = null;
    target.tv_service_price = null;
    target.tv_service_price_unit = null;
    target.tv_service_like_count = null;
    target.tv_service_sold_count = null;
    target.img_avatar = null;
    target.tv_seller_name = null;
    target.tv_seller_score = null;
    target.layout_seller_recommend = null;
    target.tv_distance = null;
  }
}
