/*
 * Wires the item holder's nine view fields to views found by id in an inflated row, and clears
 * them again on unbind. The constructor looks up each id in the source view and, for typed fields,
 * also checks the view's class. unbind drops the holder reference before nulling the fields, so
 * only the first call per binding succeeds.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.RatioImageView;
import com.belsarel.app.R;

public class ServiceHotListItemRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private ServiceHotListItemRecyclerAdapter.ViewHolder target;

  @UiThread
  public ServiceHotListItemRecyclerAdapter$ViewHolder_ViewBinding(ServiceHotListItemRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, so the row layout must contain
    // every id listed here; the quoted text names the field in that error.
    target.layout_root = Utils.findRequiredView(source, R.id.layout_root, "field 'layout_root'");
    target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", RatioImageView.class);
    target.tv_service_name = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tv_service_name'", TextView.class);
    target.tv_service_price = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tv_service_price'", TextView.class);
    target.tv_service_price_unit = Utils.findRequiredViewAsType(source, R.id.tv_service_price_unit, "field 'tv_service_price_unit'", TextView.class);
    target.layout_seller_info = Utils.findRequiredView(source, R.id.layout_seller_info, "field 'layout_seller_info'");
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_seller_name = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tv_seller_name'", TextView.class);
    target.tv_seller_score = Utils.findRequiredViewAsType(source, R.id.tv_seller_score, "field 'tv_seller_score'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceHotListItemRecyclerAdapter.ViewHolder target = this.target;
    // A second call after clearing reaches here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_root = null;
    target.img_cover = null;
    target.tv_service_name = null;
    target.tv_service_price = null;
    target.tv_service_price_unit = null;
    target.layout_seller_info = null;
    target.img_avatar = null;
    target.tv_seller_name = null;
    target.tv_seller_score = null;
  }
}
