/*
 * Connects a DeviceContent2Adapter.ListViewHolder to the five views of a panel row: title, layout,
 * "more" text, flag view and track RecyclerView. The constructor finds each view by id and fills
 * the holder's fields. unbind clears all five fields and can run only once.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class DeviceContent2Adapter$ListViewHolder_ViewBinding implements Unbinder {
  private DeviceContent2Adapter.ListViewHolder target;

  @UiThread
  public DeviceContent2Adapter$ListViewHolder_ViewBinding(DeviceContent2Adapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_device_home_title, "field 'itemIitle'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_device_home_layout, "field 'itemLayout'", LinearLayout.class);
    target.itemMore = Utils.findRequiredViewAsType(source, R.id.item_device_home_more, "field 'itemMore'", TextView.class);
    // The flag view is found without a type check because the holder field is a plain View.
    target.itemFlag = Utils.findRequiredView(source, R.id.item_device_home_view, "field 'itemFlag'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_device_home_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceContent2Adapter.ListViewHolder target = this.target;
    // After the first unbind, target is null, so a repeat call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.itemLayout = null;
    target.itemMore = null;
    target.itemFlag = null;
    target.recyclerView = null;
  }
}
