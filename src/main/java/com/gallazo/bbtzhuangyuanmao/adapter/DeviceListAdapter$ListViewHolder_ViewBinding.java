/*
 * Binds the title text and icon views of one device-list row into a
 * DeviceListAdapter.ListViewHolder and clears them again. unbind may run only once per binding.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class DeviceListAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private DeviceListAdapter.ListViewHolder target;

  @UiThread
  public DeviceListAdapter$ListViewHolder_ViewBinding(DeviceListAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Throws with the field name if either id is missing from the row layout or has another view
    // type.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_device_add_tv, "field 'itemIitle'", TextView.class);
    target.itemIv = Utils.findRequiredViewAsType(source, R.id.item_device_add_iv, "field 'itemIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListAdapter.ListViewHolder target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.itemIv = null;
  }
}
