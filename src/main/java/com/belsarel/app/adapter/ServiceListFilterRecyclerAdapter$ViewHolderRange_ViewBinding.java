/*
 * Finds the title and the start and end EditText boxes of a range row and assigns them to the
 * holder's fields. unbind sets all three fields back to null and also forgets the holder. A
 * binding is used once: construction fills the fields, and a single unbind clears them.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

/**
 * Binds the @BindView fields of ServiceListFilterRecyclerAdapter.ViewHolderRange from its row.
 * A missing id throws at bind time.
 */
public class ServiceListFilterRecyclerAdapter$ViewHolderRange_ViewBinding implements Unbinder {
  private ServiceListFilterRecyclerAdapter.ViewHolderRange target;

  @UiThread
  public ServiceListFilterRecyclerAdapter$ViewHolderRange_ViewBinding(ServiceListFilterRecyclerAdapter.ViewHolderRange target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.edt_start = Utils.findRequiredViewAsType(source, R.id.edt_start, "field 'edt_start'", EditText.class);
    target.edt_end = Utils.findRequiredViewAsType(source, R.id.edt_end, "field 'edt_end'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceListFilterRecyclerAdapter.ViewHolderRange target = this.target;
    // A repeated unbind throws here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three fields go back to null, so the holder no longer points at this row's views after
    // unbind.
    target.tv_title = null;
    target.edt_start = null;
    target.edt_end = null;
  }
}
