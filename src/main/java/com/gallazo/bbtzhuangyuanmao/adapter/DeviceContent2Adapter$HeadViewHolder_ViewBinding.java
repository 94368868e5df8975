/*
 * Connects a DeviceContent2Adapter.HeadViewHolder to the Banner view in its layout and lets that
 * link be released. The constructor finds the view by id and casts it to Banner. unbind clears the
 * field.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;
import com.youth.banner.Banner;

public class DeviceContent2Adapter$HeadViewHolder_ViewBinding implements Unbinder {
  private DeviceContent2Adapter.HeadViewHolder target;

  @UiThread
  public DeviceContent2Adapter$HeadViewHolder_ViewBinding(DeviceContent2Adapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.device_home_banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceContent2Adapter.HeadViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
