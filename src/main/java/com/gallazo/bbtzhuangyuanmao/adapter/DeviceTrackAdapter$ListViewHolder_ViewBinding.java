/*
 * Connects a track row's holder to its views and later detaches them. The constructor finds the
 * title TextView and the cover ImageView inside the row view and stores them in the holder. unbind
 * clears both fields so the holder no longer refers to those views.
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

public class DeviceTrackAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private DeviceTrackAdapter.ListViewHolder target;

  @UiThread
  public DeviceTrackAdapter$ListViewHolder_ViewBinding(DeviceTrackAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or its view is not of the
    // given class. The quoted field name is used in that error.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_track_tv, "field 'itemIitle'", TextView.class);
    target.simpleDraweeView = Utils.findRequiredViewAsType(source, R.id.item_track_iamge, "field 'simpleDraweeView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceTrackAdapter.ListViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.simpleDraweeView = null;
  }
}
