/*
 * Binds the activity's titleBar field to the view with the title-bar id and clears that field in
 * unbind. The one-argument constructor looks the view up in the window's decor view.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class BindDeviceByWifiActivity_ViewBinding implements Unbinder {
  private BindDeviceByWifiActivity target;

  @UiThread
  public BindDeviceByWifiActivity_ViewBinding(BindDeviceByWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceByWifiActivity_ViewBinding(BindDeviceByWifiActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the view is missing or has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.bind_device_wifi_titleBar, "field 'titleBar'", SimpleTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceByWifiActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
