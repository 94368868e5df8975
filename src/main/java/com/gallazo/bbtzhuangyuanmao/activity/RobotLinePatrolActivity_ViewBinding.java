/*
 * Binds the rocker view into RobotLinePatrolActivity and sends debounced clicks on robot_back to
 * clickBack. unbind nulls that field and detaches the listener, and it can succeed only once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.RockerView;

public class RobotLinePatrolActivity_ViewBinding implements Unbinder {
  private RobotLinePatrolActivity target;

  /**
   * Kept only so that unbind can remove the back button's click listener.
   */
  private View backView;

  @UiThread
  public RobotLinePatrolActivity_ViewBinding(RobotLinePatrolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotLinePatrolActivity_ViewBinding(final RobotLinePatrolActivity target, View source) {
    this.target = target;

    View view;
    target.controlRockerView = Utils.findRequiredViewAsType(source, R.id.robot_control_rockerView, "field 'controlRockerView'", RockerView.class);
    view = Utils.findRequiredView(source, R.id.robot_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotLinePatrolActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.controlRockerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
