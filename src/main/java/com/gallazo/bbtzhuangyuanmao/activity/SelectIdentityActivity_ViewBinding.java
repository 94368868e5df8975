/*
 * Binds the identity-selection screen's views for Butter Knife: the constructor looks up the title
 * bar and the RecyclerView by id and stores them in the activity's fields, and unbind clears both
 * fields.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class SelectIdentityActivity_ViewBinding implements Unbinder {
  private SelectIdentityActivity target;

  @UiThread
  public SelectIdentityActivity_ViewBinding(SelectIdentityActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectIdentityActivity_ViewBinding(SelectIdentityActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.identity_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.identity_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectIdentityActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
