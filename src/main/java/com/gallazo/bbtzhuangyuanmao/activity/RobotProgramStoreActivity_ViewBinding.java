/*
 * Binds the robot_program_titleBar view into RobotProgramStoreActivity's titleBar field, which
 * fails fast if the view is missing or is not a SimpleTitleBar, and clears that field again on a
 * single call to unbind.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class RobotProgramStoreActivity_ViewBinding implements Unbinder {
  private RobotProgramStoreActivity target;

  @UiThread
  public RobotProgramStoreActivity_ViewBinding(RobotProgramStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotProgramStoreActivity_ViewBinding(RobotProgramStoreActivity target, View source) {
    this.target = target;

    // This is the only view bound here; the expandable list is looked up by the activity itself.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.robot_program_titleBar, "field 'titleBar'", SimpleTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotProgramStoreActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
