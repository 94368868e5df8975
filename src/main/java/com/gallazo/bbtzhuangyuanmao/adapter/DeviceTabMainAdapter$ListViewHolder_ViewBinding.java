/*
 * Connects a DeviceTabMainAdapter.ListViewHolder to its row: the constructor looks up the title
 * TextView and the icon ImageView by id and stores both in the holder, and unbind nulls them
 * again.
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

public class DeviceTabMainAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private DeviceTabMainAdapter.ListViewHolder target;

  @UiThread
  public DeviceTabMainAdapter$ListViewHolder_ViewBinding(DeviceTabMainAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required ones, so the item layout must contain both ids or binding fails.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_track_tv, "field 'itemIitle'", TextView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.item_track_iamge, "field 'simpleDraweeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTabMainAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of passing silently.
    this.target = null;

    target.itemIitle = null;
    target.simpleDraweeView = null;
  }
}
