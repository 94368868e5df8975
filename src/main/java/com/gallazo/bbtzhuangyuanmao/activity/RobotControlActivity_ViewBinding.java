/*
 * Binds views from a RobotControlActivity layout into the activity's fields and sends clicks on
 * six views to its handler methods. The constructor finds each view by id under a root view, casts
 * it where a field needs an ImageView or RockerView, keeps each clickable view in a private field
 * and attaches a debouncing click listener to it. unbind reverses all of this and can succeed once
 * per instance, because it clears target and then refuses a second call.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.RockerView;

public class RobotControlActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bindings. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private RobotControlActivity target;

  /**
   * Kept only so that unbind can remove the click listener again. The same holds for the other
   * View fields below.
   */
  private View controlColorView;

  private View emoji1View;

  private View emoji2View;

  private View emoji3View;

  /**
   * The back and style views have no matching activity field, so these references exist only to
   * detach their listeners.
   */
  private View backView;

  private View styleView;

  @UiThread
  public RobotControlActivity_ViewBinding(RobotControlActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotControlActivity_ViewBinding(final RobotControlActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this id, so a layout missing the
    // id fails with a message that points at them.
    view = Utils.findRequiredView(source, R.id.robot_control_color_btn, "field 'controlColor' and method 'clickColorBtn'");
    target.controlColor = Utils.castView(view, R.id.robot_control_color_btn, "field 'controlColor'", ImageView.class);
    controlColorView = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run, so a fast double tap calls clickColorBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickColorBtn();
      }
    });
    // The two rocker views get no click listener, so no reference to them is kept here.
    target.controlRockerView = Utils.findRequiredViewAsType(source, R.id.robot_control_rockerView, "field 'controlRockerView'", RockerView.class);
    target.colorRockerView = Utils.findRequiredViewAsType(source, R.id.robot_control_color_pan, "field 'colorRockerView'", RockerView.class);
    view = Utils.findRequiredView(source, R.id.robot_emoji_1, "field 'emoji1' and method 'clickHappy'");
    target.emoji1 = Utils.castView(view, R.id.robot_emoji_1, "field 'emoji1'", ImageView.class);
    emoji1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHappy();
      }
    });
    view = Utils.findRequiredView(source, R.id.robot_emoji_2, "field 'emoji2' and method 'clickOh'");
    target.emoji2 = Utils.castView(view, R.id.robot_emoji_2, "field 'emoji2'", ImageView.class);
    emoji2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOh();
      }
    });
    view = Utils.findRequiredView(source, R.id.robot_emoji_3, "field 'emoji3' and method 'clickCry'");
    target.emoji3 = Utils.castView(view, R.id.robot_emoji_3, "field 'emoji3'", ImageView.class);
    emoji3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCry();
      }
    });
    view = Utils.findRequiredView(source, R.id.robot_back, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.robot_control_color_style, "method 'clickStyle'");
    styleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStyle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the work means any later unbind call fails the check
    // above.
    this.target = null;

    target.controlColor = null;
    target.controlRockerView = null;
    target.colorRockerView = null;
    target.emoji1 = null;
    target.emoji2 = null;
    target.emoji3 = null;

    // Removing each listener stops the view from keeping the anonymous listener, and through it
    // the activity, reachable after unbind.
    controlColorView.setOnClickListener(null);
    controlColorView = null;
    emoji1View.setOnClickListener(null);
    emoji1View = null;
    emoji2View.setOnClickListener(null);
    emoji2View = null;
    emoji3View.setOnClickListener(null);
    emoji3View = null;
    backView.setOnClickListener(null);
    backView = null;
    styleView.setOnClickListener(null);
    styleView = null;
  }
}
