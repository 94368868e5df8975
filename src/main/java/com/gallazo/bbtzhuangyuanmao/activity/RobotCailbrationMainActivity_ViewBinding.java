/*
 * Wires the three click targets of RobotCailbrationMainActivity. It finds the back, zhixian and
 * xunxian views by id under the given root and forwards each debounced click to the matching
 * activity method. The views are kept in fields so unbind can remove their listeners; no activity
 * fields are assigned. unbind may run only once.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class RobotCailbrationMainActivity_ViewBinding implements Unbinder {
  private RobotCailbrationMainActivity target;

  private View backClickView;
  private View zhixianClickView;
  private View xunxianClickView;

  @UiThread
  public RobotCailbrationMainActivity_ViewBinding(RobotCailbrationMainActivity target) {
    // The decor view covers the whole window, so the ids are found wherever they sit in the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotCailbrationMainActivity_ViewBinding(final RobotCailbrationMainActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time, with this description in the message.
    view = Utils.findRequiredView(source, R.id.robot_back, "method 'clickBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zhixian, "method 'clickZhixian'");
    zhixianClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZhixian();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xunxian, "method 'clickXunxian'");
    xunxianClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickXunxian();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotCailbrationMainActivity target = this.target;
    // target doubles as the bound flag: null means already unbound, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the listeners are removed, a tap can no longer reach the cleared activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    zhixianClickView.setOnClickListener(null);
    zhixianClickView = null;
    xunxianClickView.setOnClickListener(null);
    xunxianClickView = null;
  }
}
