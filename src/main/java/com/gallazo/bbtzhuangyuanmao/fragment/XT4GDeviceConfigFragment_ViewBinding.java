/*
 * Connects the fragment to its layout by filling ivSearch and routing cancel-button clicks to
 * clickCancel, and unbind undoes both.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class XT4GDeviceConfigFragment_ViewBinding implements Unbinder {
  private XT4GDeviceConfigFragment target;

  private View viewWifiConfigCancel;

  @UiThread
  public XT4GDeviceConfigFragment_ViewBinding(final XT4GDeviceConfigFragment target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is missing from the inflated layout, naming the field or method
    // in the message.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.wifi_config_imageview, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wifi_config_cancel, "method 'clickCancel'");
    viewWifiConfigCancel = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run clickCancel
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XT4GDeviceConfigFragment target = this.target;
    // Clearing target first makes a second unbind fail fast instead of writing to a detached
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;

    viewWifiConfigCancel.setOnClickListener(null);
    viewWifiConfigCancel = null;
  }
}
