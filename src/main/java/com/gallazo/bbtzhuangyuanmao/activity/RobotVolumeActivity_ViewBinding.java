/*
 * Connects RobotVolumeActivity's record button, indicator and title bar to their views, routes
 * every touch on the record button to touchVolume, and removes that listener in unbind. unbind may
 * be called once; a second call throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class RobotVolumeActivity_ViewBinding implements Unbinder {
  private RobotVolumeActivity target;

  private View view7f080236;

  @UiThread
  public RobotVolumeActivity_ViewBinding(RobotVolumeActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public RobotVolumeActivity_ViewBinding(final RobotVolumeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.robot_volume_iv, "field 'mBtnRcd' and method 'touchVolume'");
    target.mBtnRcd = Utils.castView(view, R.id.robot_volume_iv, "field 'mBtnRcd'", ImageView.class);
    view7f080236 = view;
    // The value touchVolume returns is passed back to the framework as whether the touch was
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchVolume(p0, p1);
      }
    });
    target.ivRcChat = Utils.findRequiredViewAsType(source, R.id.robot_rcd_iv, "field 'ivRcChat'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.robot_volume_titleBar, "field 'titleBar'", SimpleTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotVolumeActivity target = this.target;
    // target is cleared before the fields, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnRcd = null;
    target.ivRcChat = null;
    target.titleBar = null;

    // Removing the touch listener releases its hold on the activity.
    view7f080236.setOnTouchListener(null);
    view7f080236 = null;
  }
}
