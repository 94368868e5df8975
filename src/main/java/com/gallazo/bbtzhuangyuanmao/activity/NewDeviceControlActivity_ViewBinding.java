/*
 * Binds NewDeviceControlActivity's title bar, power-off button and list to their views by id, and
 * routes taps on the button to offOnClick. unbind undoes both. Every lookup is required, so a
 * layout without one of these ids fails while binding instead of leaving a null field.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class NewDeviceControlActivity_ViewBinding implements Unbinder {
  private NewDeviceControlActivity target;

  private View view2131296585;

  @UiThread
  public NewDeviceControlActivity_ViewBinding(NewDeviceControlActivity target) {
    // Views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDeviceControlActivity_ViewBinding(final NewDeviceControlActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.device_control_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    view = Utils.findRequiredView(source, R.id.device_control_off_ib, "field 'imageButton' and method 'offOnClick'");
    target.imageButton = Utils.castView(view, R.id.device_control_off_ib, "field 'imageButton'", ImageButton.class);
    // The button is kept so unbind can detach its listener.
    view2131296585 = view;
    // The debouncing listener drops repeated taps, so a quick double tap does not call offOnClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offOnClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_control_lv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDeviceControlActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.imageButton = null;
    target.recyclerView = null;

    // The listener is removed before the reference is dropped, so the button no longer reaches the
    // activity through it.
    view2131296585.setOnClickListener(null);
    view2131296585 = null;
  }
}
