/*
 * Connects RobotSearchDateActivity's view fields to the views in its layout, wires the search
 * image's click to playIVOnClick, and releases all of it in unbind. Each lookup runs against the
 * given root view, so the activity's content must be in place before construction. unbind may be
 * called once; a second call throws.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RobotSearchDateActivity_ViewBinding implements Unbinder {
  private RobotSearchDateActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was attached to.
   */
  private View view7f0802c2;

  @UiThread
  public RobotSearchDateActivity_ViewBinding(RobotSearchDateActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RobotSearchDateActivity_ViewBinding(final RobotSearchDateActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another type. A layout change therefore shows up at bind time, not later as a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.search_titleBar, "field 'titleBar'", SimpleTitleBar.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'mEditText'", EditText.class);
    target.imageViews = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageViews'", ImageView.class);
    target.search_left_img = Utils.findRequiredViewAsType(source, R.id.search_left_img, "field 'search_left_img'", ImageView.class);
    target.search_cancel_btn = Utils.findRequiredViewAsType(source, R.id.search_cancel_btn, "field 'search_cancel_btn'", Button.class);
    target.search_data_lv = Utils.findRequiredViewAsType(source, R.id.search_data_lv, "field 'search_data_lv'", RecyclerView.class);
    target.mPtrClassic = Utils.findRequiredViewAsType(source, R.id.search_activity_pcfl, "field 'mPtrClassic'", PtrClassicFrameLayout.class);
    view7f0802c2 = Utils.findRequiredView(source, R.id.search_iv, "field 'simpleDraweeView' and method 'playIVOnClick'");
    target.simpleDraweeView = Utils.castView(view7f0802c2, R.id.search_iv, "field 'simpleDraweeView'", ImageView.class);
    // The debouncing listener ignores further clicks until it is re-enabled on the main thread, so
    // near-simultaneous repeat clicks do not each reach playIVOnClick.
    view7f0802c2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playIVOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotSearchDateActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mEditText = null;
    target.imageViews = null;
    target.search_left_img = null;
    target.search_cancel_btn = null;
    target.search_data_lv = null;
    target.mPtrClassic = null;
    target.simpleDraweeView = null;

    // Detaching the listener drops its reference to the activity, so the view no longer keeps the
    // activity reachable.
    view7f0802c2.setOnClickListener(null);
    view7f0802c2 = null;
  }
}
