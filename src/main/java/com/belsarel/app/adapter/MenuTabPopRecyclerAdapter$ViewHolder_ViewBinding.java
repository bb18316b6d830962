/*
 * Binds the icon ImageView and name TextView of a menu row into its holder, and clears them on
 * unbind. Both ids must exist in the row layout and have the expected types, or construction
 * throws. Unbind may run only once.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of MenuTabPopRecyclerAdapter.ViewHolder from its row.
 * A missing id throws at bind time.
 */
public class MenuTabPopRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuTabPopRecyclerAdapter.ViewHolder target;

  @UiThread
  public MenuTabPopRecyclerAdapter$ViewHolder_ViewBinding(MenuTabPopRecyclerAdapter.ViewHolder target, View source) {
    this.target = target;

    // img_icon must be an ImageView, because setView hides it or loads an image into it.
    target.img_icon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuTabPopRecyclerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a second unbind throw.
    this.target = null;

    target.img_icon = null;
    target.tv_name = null;
  }
}
