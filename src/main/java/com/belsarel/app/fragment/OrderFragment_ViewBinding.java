/*
 * Finds each of the twelve views that OrderFragment declares with @BindView inside the given root
 * view and stores it in the matching fragment field; unbind later clears those fields again.
 */
package com.belsarel.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.belsarel.app.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    target.rb_all = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rb_all'", RadioButton.class);
    target.rb_not_service = Utils.findRequiredViewAsType(source, R.id.rb_not_service, "field 'rb_not_service'", RadioButton.class);
    target.rb_not_rating = Utils.findRequiredViewAsType(source, R.id.rb_not_rating, "field 'rb_not_rating'", RadioButton.class);
    target.rb_finish = Utils.findRequiredViewAsType(source, R.id.rb_finish, "field 'rb_finish'", RadioButton.class);
    target.layout_point_not_service = Utils.findRequiredView(source, R.id.layout_point_not_service, "field 'layout_point_not_service'");
    target.layout_point_not_rating = Utils.findRequiredView(source, R.id.layout_point_not_rating, "field 'layout_point_not_rating'");
    target.layout_point_finish = Utils.findRequiredView(source, R.id.layout_point_finish, "field 'layout_point_finish'");
    target.rv_order = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rv_order'", LRecyclerView.class);
    target.layout_content = Utils.findRequiredView(source, R.id.layout_content, "field 'layout_content'");
    target.layout_login_tips = Utils.findRequiredView(source, R.id.layout_login_tips, "field 'layout_login_tips'");
    target.layout_login = Utils.findRequiredView(source, R.id.layout_login, "field 'layout_login'");
    target.img_contact_service = Utils.findRequiredViewAsType(source, R.id.img_contact_service, "field 'img_contact_service'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind throws instead of running again.
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to views from the old layout.
    target.rb_all = null;
    target.rb_not_service = null;
    target.rb_not_rating = null;
    target.rb_finish = null;
    target.layout_point_not_service = null;
    target.layout_point_not_rating = null;
    target.layout_point_finish = null;
    target.rv_order = null;
    target.layout_content = null;
    target.layout_login_tips = null;
    target.layout_login = null;
    target.img_contact_service = null;
  }
}
