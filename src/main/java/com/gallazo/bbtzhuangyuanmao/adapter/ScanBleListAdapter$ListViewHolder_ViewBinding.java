/*
 * ButterKnife binding that finds the name, status and MAC TextViews of a BLE scan row and stores
 * them in the holder's fields. unbind clears the fields and may run only once per binding.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class ScanBleListAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private ScanBleListAdapter.ListViewHolder target;

  @UiThread
  public ScanBleListAdapter$ListViewHolder_ViewBinding(ScanBleListAdapter.ListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or is not a TextView,
    // and the quoted field name is used in that error message.
    target.itemIitle = Utils.findRequiredViewAsType(source, R.id.item_ble_scan_name, "field 'itemIitle'", TextView.class);
    target.itemStatus = Utils.findRequiredViewAsType(source, R.id.item_ble_scan_status, "field 'itemStatus'", TextView.class);
    target.itemMac = Utils.findRequiredViewAsType(source, R.id.item_ble_scan_mac, "field 'itemMac'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanBleListAdapter.ListViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemIitle = null;
    target.itemStatus = null;
    target.itemMac = null;
  }
}
