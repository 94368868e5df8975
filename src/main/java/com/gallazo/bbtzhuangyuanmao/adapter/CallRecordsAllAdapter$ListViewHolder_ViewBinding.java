/*
 * Binds a CallRecordsAllAdapter.ListViewHolder's date text and nested RecyclerView to views in its
 * row, and nulls both on unbind. A second unbind throws, because the holder reference is cleared
 * before the fields are.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class CallRecordsAllAdapter$ListViewHolder_ViewBinding implements Unbinder {
  private CallRecordsAllAdapter.ListViewHolder target;

  @UiThread
  public CallRecordsAllAdapter$ListViewHolder_ViewBinding(CallRecordsAllAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.itemData = Utils.findRequiredViewAsType(source, R.id.item_call_records_data, "field 'itemData'", TextView.class);
    // The nested list is looked up by id within this row, so each row gets its own RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_call_records_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallRecordsAllAdapter.ListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemData = null;
    target.recyclerView = null;
  }
}
