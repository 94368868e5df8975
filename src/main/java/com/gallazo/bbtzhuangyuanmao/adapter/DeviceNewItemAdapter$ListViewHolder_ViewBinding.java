/*
 * Connects a DeviceNewItemAdapter.ListViewHolder to its inflated row: the constructor finds the
 * title TextView by its id and stores it in the holder, and unbind later clears that field again.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class DeviceNewItemAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private DeviceNewItemAdapter.ListViewHolder target;

  @UiThread
  public DeviceNewItemAdapter$ListViewHolder_ViewBinding(DeviceNewItemAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_classify_title, "field 'itemIitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceNewItemAdapter.ListViewHolder target = this.target;
    // The target is nulled before the field, so a second unbind call finds nothing and throws;
    // each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
  }
}
