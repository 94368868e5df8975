/*
 * Utils.findRequiredViewAsType throws if the root lacks device_home_main_recyclerview or that view
 * is not a RecyclerView, so a wrong layout fails at binding time. A second unbind throws
 * IllegalStateException because the first one nulls target.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

/**
 * Binds DeviceHome2Fragment's recycler view from the inflated root; unbind clears it.
 */
public class DeviceHome2Fragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment; null once unbound.
   */
  private DeviceHome2Fragment target;

  @UiThread
  public DeviceHome2Fragment_ViewBinding(DeviceHome2Fragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_home_main_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceHome2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
