/*
 * Binds HelpActivity's seven view fields by resource id and clears them on unbind. Rows used only
 * as click targets are looked up as plain views, while the toggle and the two text views are cast
 * to their types. The one-argument constructor searches the window's decor view, and a second
 * unbind throws.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.togglebutton.ToggleButton;
import com.belsarel.app.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the layout lacks the id, binding fails at once and the message
    // names the quoted field, instead of failing later on a null field.
    target.layout_agreement = Utils.findRequiredView(source, R.id.layout_agreement, "field 'layout_agreement'");
    target.layout_update_auto = Utils.findRequiredView(source, R.id.layout_update_auto, "field 'layout_update_auto'");
    target.btn_update_auto = Utils.findRequiredViewAsType(source, R.id.btn_update_auto, "field 'btn_update_auto'", ToggleButton.class);
    target.layout_update_check = Utils.findRequiredView(source, R.id.layout_update_check, "field 'layout_update_check'");
    target.tv_update_content = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'tv_update_content'", TextView.class);
    target.layout_service_tel = Utils.findRequiredView(source, R.id.layout_service_tel, "field 'layout_service_tel'");
    target.tv_service_tel = Utils.findRequiredViewAsType(source, R.id.tv_service_tel, "field 'tv_service_tel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw before any field is touched.
    this.target = null;

    target.layout_agreement = null;
    target.layout_update_auto = null;
    target.btn_update_auto = null;
    target.layout_update_check = null;
    target.tv_update_content = null;
    target.layout_service_tel = null;
    target.tv_service_tel = null;
  }
}
