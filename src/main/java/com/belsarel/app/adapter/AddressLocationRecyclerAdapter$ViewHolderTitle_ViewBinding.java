/*
 * Binds the single title TextView of a title row into its holder and clears it on unbind. The row
 * layout must contain the title id, or construction throws. Unbinding twice throws.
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
 * Binds the @BindView fields of AddressLocationRecyclerAdapter.ViewHolderTitle from its row.
 * A missing id throws at bind time.
 */
public class AddressLocationRecyclerAdapter$ViewHolderTitle_ViewBinding implements Unbinder {
  private AddressLocationRecyclerAdapter.ViewHolderTitle target;

  @UiThread
  public AddressLocationRecyclerAdapter$ViewHolderTitle_ViewBinding(AddressLocationRecyclerAdapter.ViewHolderTitle target, View source) {
    this.target = target;

    // Only the title is bound, since title rows show nothing but a name.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressLocationRecyclerAdapter.ViewHolderTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, the guard above rejects any later unbind.
    this.target = null;

    target.tv_title = null;
  }
}
