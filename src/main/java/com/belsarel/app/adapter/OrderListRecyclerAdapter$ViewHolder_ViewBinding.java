/*
 * Binds the order row holder's fourteen views (seller header, state texts, cover, order details
 * and action area) from a row view, then clears them all on unbind. Unbinding twice throws.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.RatioImageView;
import com.belsarel.app.R;

public class OrderListRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListRecyclerAdapter.ViewHolder target;

  @UiThread
  public OrderListRecyclerAdapter$ViewHolder_ViewBinding(OrderListRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Required lookups: the order row layout must contain every id listed, or construction fails.
    target.layout_seller_info = Utils.findRequiredView(source, R.id.layout_seller_info, "field 'layout_seller_info'");
    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", ImageView.class);
    target.tv_seller = Utils.findRequiredViewAsType(source, R.id.tv_seller, "field 'tv_seller'", TextView.class);
    target.tv_state_title = Utils.findRequiredViewAsType(source, R.id.tv_state_title, "field 'tv_state_title'", TextView.class);
    target.layout_state_description = Utils.findRequiredView(source, R.id.layout_state_description, "field 'layout_state_description'");
    target.tv_state_description = Utils.findRequiredViewAsType(source, R.id.tv_state_description, "field 'tv_state_description'", TextView.class);
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    // The cover is looked up as a RatioImageView so the adapter can set its aspect ratio.
    target.img_cover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'img_cover'", RatioImageView.class);
    target.tv_service_title = Utils.findRequiredViewAsType(source, R.id.tv_service_title, "field 'tv_service_title'", TextView.class);
    target.tv_order_time_arrive = Utils.findRequiredViewAsType(source, R.id.tv_order_time_arrive, "field 'tv_order_time_arrive'", TextView.class);
    target.tv_order_code = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tv_order_code'", TextView.class);
    target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
    target.layout_action = Utils.findRequiredView(source, R.id.layout_action, "field 'layout_action'");
    // Typed as LinearLayout because the adapter adds action buttons to it with LinearLayout
    // parameters.
    target.layout_action_content = Utils.findRequiredViewAsType(source, R.id.layout_action_content, "field 'layout_action_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call reaches the throw above.
    this.target = null;

    // Nulls every bound view so the holder no longer references the row.
    target.layout_seller_info = null;
    target.img_avatar = null;
    target.tv_seller = null;
    target.tv_state_title = null;
    target.layout_state_description = null;
    target.tv_state_description = null;
    target.layout_content = null;
    target.img_cover = null;
    target.tv_service_title = null;
    target.tv_order_time_arrive = null;
    target.tv_order_code = null;
    target.tv_order_price = null;
    target.layout_action = null;
    target.layout_action_content = null;
  }
}
