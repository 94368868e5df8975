/*
 * Connects BindDeviceLinkedWifiFragment to its layout by putting debounced click listeners on two
 * buttons, one calling toBinded and one calling toWifi. Neither view is written into the fragment;
 * unbind detaches both listeners and throws if called twice.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class BindDeviceLinkedWifiFragment_ViewBinding implements Unbinder {
  private BindDeviceLinkedWifiFragment target;

  /**
   * These views are held only so unbind can remove their listeners, since the fragment keeps no
   * reference to them.
   */
  private View toBindedView;

  private View toWifiView;

  @UiThread
  public BindDeviceLinkedWifiFragment_ViewBinding(final BindDeviceLinkedWifiFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a renamed or removed button fails
    // when the view is bound, not when it is tapped.
    view = Utils.findRequiredView(source, R.id.bind_device_wifi_linked_to_binded, "method 'toBinded'");
    toBindedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBinded();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_device_wifi_linked_to_wifi, "method 'toWifi'");
    toWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWifi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // With no fragment fields to clear, target is checked and nulled directly, with no local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners breaks the link from the buttons back to the fragment through this
    // binding.
    toBindedView.setOnClickListener(null);
    toBindedView = null;
    toWifiView.setOnClickListener(null);
    toWifiView = null;
  }
}
