/*
 * Binds AlarmRingsActivity's title bar and recycler view by id from a root view and nulls them
 * again on unbind, with no click handlers attached. unbind may run only once, because a second
 * call finds target already cleared and throws.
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

public class AlarmRingsActivity_ViewBinding implements Unbinder {
  private AlarmRingsActivity target;

  @UiThread
  public AlarmRingsActivity_ViewBinding(AlarmRingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmRingsActivity_ViewBinding(AlarmRingsActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing under source or the view has a different class.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.alarm_rings_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alarm_rings_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmRingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
  }
}
