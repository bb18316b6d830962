/*
 * Binds the hot-section holder's five view fields to views found by id in the row: the title area,
 * title bar, title text, more link and nested list. unbind clears them again, and it drops the
 * target before nulling the fields, so a repeated call throws instead of running twice.
 */
package com.belsarel.app.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

public class ServiceHotListRecyclerAdapter$ViewHolderHot_ViewBinding implements Unbinder {
  private ServiceHotListRecyclerAdapter.ViewHolderHot target;

  @UiThread
  public ServiceHotListRecyclerAdapter$ViewHolderHot_ViewBinding(ServiceHotListRecyclerAdapter.ViewHolderHot target,
      View source) {
    this.target = target;

    target.layout_title = Utils.findRequiredView(source, R.id.layout_title, "field 'layout_title'");
    target.layout_title_bar = Utils.findRequiredView(source, R.id.layout_title_bar, "field 'layout_title_bar'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.layout_title_more = Utils.findRequiredView(source, R.id.layout_title_more, "field 'layout_title_more'");
    // The type check throws if the layout holds a view other than a RecyclerView under this id.
    target.rv_hot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rv_hot'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceHotListRecyclerAdapter.ViewHolderHot target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_title = null;
    target.layout_title_bar = null;
    target.tv_title = null;
    target.layout_title_more = null;
    target.rv_hot = null;
  }
}
