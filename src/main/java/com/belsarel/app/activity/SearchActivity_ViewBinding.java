/*
 * Fills SearchActivity's view fields with views looked up by id, checking each is present and of
 * the expected type, and clears them all on unbind.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsarel.app.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The activity's decor view is the lookup root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // A missing view or wrong type raises an error naming the quoted field.
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
    target.layout_hot = Utils.findRequiredView(source, R.id.layout_hot, "field 'layout_hot'");
    target.gv_hot = Utils.findRequiredViewAsType(source, R.id.gv_hot, "field 'gv_hot'", GridView.class);
    target.layout_history = Utils.findRequiredView(source, R.id.layout_history, "field 'layout_history'");
    target.lv_history = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lv_history'", ListView.class);
    target.layout_clear_history = Utils.findRequiredView(source, R.id.layout_clear_history, "field 'layout_clear_history'");
    target.rv_keyword_suggest = Utils.findRequiredViewAsType(source, R.id.rv_keyword_suggest, "field 'rv_keyword_suggest'", RecyclerView.class);
    target.rv_result = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rv_result'", RecyclerView.class);
    target.layout_voice_recognition = Utils.findRequiredView(source, R.id.layout_voice_recognition, "field 'layout_voice_recognition'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Unbinding works once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.sv_content = null;
    target.layout_hot = null;
    target.gv_hot = null;
    target.layout_history = null;
    target.lv_history = null;
    target.layout_clear_history = null;
    target.rv_keyword_suggest = null;
    target.rv_result = null;
    target.layout_voice_recognition = null;
  }
}
