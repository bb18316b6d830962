/*
 * Binds the browser activity's web view field to the layout view with id web when it is built, and
 * clears that field on unbind. Unbinding works once: a second call finds the target already
 * cleared and throws.
 */
package com.belsarel.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.view.webview.MobileWebView;
import com.belsarel.app.R;

public class SuperBrowserActivity_ViewBinding implements Unbinder {
  private SuperBrowserActivity target;

  @UiThread
  public SuperBrowserActivity_ViewBinding(SuperBrowserActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperBrowserActivity_ViewBinding(SuperBrowserActivity target, View source) {
    this.target = target;

    target.wv_content = Utils.findRequiredViewAsType(source, R.id.web, "field 'wv_content'", MobileWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperBrowserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_content = null;
  }
}
