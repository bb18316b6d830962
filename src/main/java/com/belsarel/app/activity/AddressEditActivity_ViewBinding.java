/*
 * Fills the activity's five annotated view fields from a root view, failing with a message that
 * names the field if a required view is missing. unbind sets the same fields back to null.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
  private AddressEditActivity target;

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressEditActivity_ViewBinding(AddressEditActivity target, View source) {
    this.target = target;

    target.layout_location = Utils.findRequiredView(source, R.id.layout_location, "field 'layout_location'");
    target.edt_location = Utils.findRequiredViewAsType(source, R.id.edt_location, "field 'edt_location'", EditText.class);
    target.lv_location = Utils.findRequiredViewAsType(source, R.id.lv_location, "field 'lv_location'", ListView.class);
    target.layout_detail = Utils.findRequiredView(source, R.id.layout_detail, "field 'layout_detail'");
    target.edt_detail = Utils.findRequiredViewAsType(source, R.id.edt_detail, "field 'edt_detail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressEditActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_location = null;
    target.edt_location = null;
    target.lv_location = null;
    target.layout_detail = null;
    target.edt_detail = null;
  }
}
