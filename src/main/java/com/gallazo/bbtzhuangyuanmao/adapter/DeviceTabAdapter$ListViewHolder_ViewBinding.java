package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

/**
 * Connects a DeviceTabAdapter.ListViewHolder to its row: the constructor looks up the title
 * TextView and the icon ImageView by id and stores both in the holder, and unbind nulls them
 * again.
 */
public class DeviceTabAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private DeviceTabAdapter.ListViewHolder target;

  @UiThread
  public DeviceTabAdapter$ListViewHolder_ViewBinding(DeviceTabAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required ones, so the row layout must contain both ids or binding fails.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_device_tab_title, "field 'itemIitle'", TextView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.item_device_tab_iamge, "field 'simpleDraweeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTabAdapter.ListViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.simpleDraweeView = null;
  }
}
