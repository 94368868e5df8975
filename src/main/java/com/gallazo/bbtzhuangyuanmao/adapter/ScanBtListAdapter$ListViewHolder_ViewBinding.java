/*
 * ButterKnife binding that finds the name, MAC and status TextViews of a classic Bluetooth scan
 * row and stores them in the holder's fields. unbind clears the fields and may run only once per
 * binding.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class ScanBtListAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private ScanBtListAdapter.ListViewHolder target;

  @UiThread
  public ScanBtListAdapter$ListViewHolder_ViewBinding(ScanBtListAdapter.ListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or is not a TextView, and the
    // quoted field name appears in that error.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_bt_scan_name, "field 'itemName'", TextView.class);
    target.itemMac = Utils.findRequiredViewAsType(source, R.id.item_bt_scan_mac, "field 'itemMac'", TextView.class);
    target.itemStatus = Utils.findRequiredViewAsType(source, R.id.item_bt_scan_status, "field 'itemStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanBtListAdapter.ListViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemName = null;
    target.itemMac = null;
    target.itemStatus = null;
  }
}
