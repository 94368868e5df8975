/*
 * Connects a DeviceContent2Adapter.TabViewHolder to the RecyclerView that holds its tab items and
 * lets that link be released once. The constructor finds the view by id and casts it to
 * RecyclerView. unbind clears the field.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class DeviceContent2Adapter$TabViewHolder_ViewBinding implements Unbinder {
  private DeviceContent2Adapter.TabViewHolder target;

  @UiThread
  public DeviceContent2Adapter$TabViewHolder_ViewBinding(DeviceContent2Adapter.TabViewHolder target,
      View source) {
    this.target = target;

    target.tabRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_home_tab_recyclerview, "field 'tabRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceContent2Adapter.TabViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabRecyclerView = null;
  }
}
