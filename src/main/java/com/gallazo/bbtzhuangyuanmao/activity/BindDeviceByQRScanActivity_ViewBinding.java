package com.gallazo.bbtzhuangyuanmao.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

/**
 * Binds BindDeviceByQRScanActivity's title bar; the fragment container is used by id only.
 */
public class BindDeviceByQRScanActivity_ViewBinding implements Unbinder {
  private BindDeviceByQRScanActivity target;

  @UiThread
  public BindDeviceByQRScanActivity_ViewBinding(BindDeviceByQRScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindDeviceByQRScanActivity_ViewBinding(BindDeviceByQRScanActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.qr_scan_titleBar, "field 'titleBar'", SimpleTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceByQRScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
