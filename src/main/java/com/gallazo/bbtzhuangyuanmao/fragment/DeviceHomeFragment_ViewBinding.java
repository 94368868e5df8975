/*
 * Binds the four view fields of DeviceHomeFragment to views found by id in the inflated layout,
 * and sets them to null again on unbind.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class DeviceHomeFragment_ViewBinding implements Unbinder {
  private DeviceHomeFragment target;

  @UiThread
  public DeviceHomeFragment_ViewBinding(DeviceHomeFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.device_home_viewPager, "field 'viewPager'", ViewPager.class);
    target.dotsLayout = Utils.findRequiredViewAsType(source, R.id.device_home_dots, "field 'dotsLayout'", LinearLayout.class);
    target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_home_tab_recyclerview, "field 'tabRecyclerView'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.device_home_main_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceHomeFragment target = this.target;
    // A second unbind call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // fragment.
    this.target = null;

    target.viewPager = null;
    target.dotsLayout = null;
    target.tabRecyclerView = null;
    target.recyclerView = null;
  }
}
