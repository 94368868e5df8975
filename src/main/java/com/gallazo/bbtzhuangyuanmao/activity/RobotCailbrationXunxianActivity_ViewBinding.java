/*
 * Binds the back and jiaozhun views of RobotCailbrationXunxianActivity by id under a root view and
 * forwards their debounced clicks to clickBack and clickJiaozhun. Both views are kept so unbind
 * can remove their listeners, and a second unbind throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class RobotCailbrationXunxianActivity_ViewBinding implements Unbinder {
  private RobotCailbrationXunxianActivity target;

  private View backClickView;
  private View jiaozhunClickView;

  @UiThread
  public RobotCailbrationXunxianActivity_ViewBinding(RobotCailbrationXunxianActivity target) {
    // Searching from the decor view lets ids anywhere in the window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotCailbrationXunxianActivity_ViewBinding(final RobotCailbrationXunxianActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.robot_back, "method 'clickBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    // If btn_jiaozhun is missing from the layout, findRequiredView throws here, before any click
    // can be delivered.
    view = Utils.findRequiredView(source, R.id.btn_jiaozhun, "method 'clickJiaozhun'");
    jiaozhunClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickJiaozhun();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotCailbrationXunxianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners means a tap after unbind no longer reaches the cleared activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    jiaozhunClickView.setOnClickListener(null);
    jiaozhunClickView = null;
  }
}
