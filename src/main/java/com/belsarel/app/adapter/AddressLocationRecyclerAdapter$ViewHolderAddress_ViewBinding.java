/*
 * Binds the name, detail and reset TextViews of one address row into its holder, and nulls them on
 * unbind. The lookups run against the row view passed in, so the row layout must contain all three
 * ids. A binding may be unbound once; repeating it throws.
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
 * Binds the @BindView fields of AddressLocationRecyclerAdapter.ViewHolderAddress from its row.
 * A missing id throws at bind time.
 */
public class AddressLocationRecyclerAdapter$ViewHolderAddress_ViewBinding implements Unbinder {
  private AddressLocationRecyclerAdapter.ViewHolderAddress target;

  @UiThread
  public AddressLocationRecyclerAdapter$ViewHolderAddress_ViewBinding(AddressLocationRecyclerAdapter.ViewHolderAddress target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    // tv_reset must be found here because the holder's constructor attaches its click listener
    // right after binding.
    target.tv_reset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tv_reset'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressLocationRecyclerAdapter.ViewHolderAddress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw rather than run again.
    this.target = null;

    target.tv_name = null;
    target.tv_detail = null;
    target.tv_reset = null;
  }
}
