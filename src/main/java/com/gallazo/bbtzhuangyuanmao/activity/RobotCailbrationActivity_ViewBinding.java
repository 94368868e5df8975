/*
 * Connects a RobotCailbrationActivity to its layout. It looks up views by id under a root view,
 * stores the start image and the calibration text in the activity's fields, and routes clicks on
 * seven views to the activity's click methods. Each clickable view is kept in its own field so
 * that unbind can later remove its listener. The binding has to be built on the UI thread after
 * the activity's layout exists. unbind may be called only once; a second call throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class RobotCailbrationActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the fields and clicks. unbind sets it to null, and that null is how
   * a repeated unbind is detected.
   */
  private RobotCailbrationActivity target;

  /**
   * Each of these holds a view that was given a click listener, kept only so unbind can remove
   * that listener.
   */
  private View startClickView;
  private View backClickView;
  private View resetClickView;
  private View leftBigClickView;
  private View leftSmallClickView;
  private View rightBigClickView;
  private View rightSmallClickView;

  @UiThread
  public RobotCailbrationActivity_ViewBinding(RobotCailbrationActivity target) {
    // Using the window's decor view as the search root means ids anywhere in the activity's window
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotCailbrationActivity_ViewBinding(final RobotCailbrationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent, so
    // a layout missing any of these ids fails at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.calibration_start, "field 'startIv' and method 'clickStart'");
    // castView throws if the found view is not an ImageView, so a type mismatch in the layout also
    // fails here.
    target.startIv = Utils.castView(view, R.id.calibration_start, "field 'startIv'", ImageView.class);
    startClickView = view;
    // DebouncingOnClickListener ignores further debounced clicks until the one being handled has
    // finished, so rapid taps do not run clickStart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
    // The text view is only bound as a field; it gets no listener and so has no click-view field.
    target.cailbrationTv = Utils.findRequiredViewAsType(source, R.id.calibration_text, "field 'cailbrationTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.robot_back, "method 'clickBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xfmrz, "method 'clickReset'");
    resetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.calibration_left_big, "method 'clickLeftBig'");
    leftBigClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftBig();
      }
    });
    view = Utils.findRequiredView(source, R.id.calibration_left_small, "method 'clickLeftSmall'");
    leftSmallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeftSmall();
      }
    });
    view = Utils.findRequiredView(source, R.id.calibration_right_big, "method 'clickRightBig'");
    rightBigClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightBig();
      }
    });
    view = Utils.findRequiredView(source, R.id.calibration_right_small, "method 'clickRightSmall'");
    rightSmallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightSmall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotCailbrationActivity target = this.target;
    // A null target means unbind already ran, so a double unbind throws instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields means the activity no longer holds references to these
    // views.
    target.startIv = null;
    target.cailbrationTv = null;

    // Removing each listener stops a later click from calling into the cleared activity.
    startClickView.setOnClickListener(null);
    startClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    resetClickView.setOnClickListener(null);
    resetClickView = null;
    leftBigClickView.setOnClickListener(null);
    leftBigClickView = null;
    leftSmallClickView.setOnClickListener(null);
    leftSmallClickView = null;
    rightBigClickView.setOnClickListener(null);
    rightBigClickView = null;
    rightSmallClickView.setOnClickListener(null);
    rightSmallClickView = null;
  }
}
