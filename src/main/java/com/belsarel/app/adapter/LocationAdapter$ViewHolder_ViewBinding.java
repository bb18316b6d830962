/*
 * Binds the name and address TextViews of a POI row into its holder and nulls them on unbind. Both
 * ids must exist in the inflated row layout, or binding throws. Unbinding a second time throws
 * IllegalStateException.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of LocationAdapter.ViewHolder from its row.
 * A missing id throws at bind time.
 */
public class LocationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocationAdapter.ViewHolder target;

  @UiThread
  public LocationAdapter$ViewHolder_ViewBinding(LocationAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // tv_address is bound even when the row will hide it, so the id is always required.
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, the guard above rejects any further unbind.
    this.target = null;

    target.tv_name = null;
    target.tv_address = null;
  }
}
